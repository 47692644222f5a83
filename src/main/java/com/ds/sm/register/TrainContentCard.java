/*
 * Fetches the training plans for the type id saved under "type_id" and shows them as an animated
 * list where only one plan is open and marked chosen at a time. Pressing next after a plan has
 * been opened shows an action sheet asking whether to start today or tomorrow. That choice posts
 * the chosen plan to the server, and on success a full-screen dialog shows the plan, leading to
 * the plan detail screen. The fields list, set and mCuindex hold the fetched plans, the chosen
 * flag for each row and the chosen index, and the list, adapter and request code all read them.
 * EventBus events reload the plans or open the detail screen.
 */
package com.ds.sm.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.homepage.DetaileTrainPlanActivtiy;
import com.ds.sm.activity.homepage.HomePageTrainPlanActivity;
import com.ds.sm.activity.homepage.ShareTrainPlanActivtiy;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PlanType;
import com.ds.sm.entity.TrainContentInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.AnimatedExpandableListView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fields mActivity and mContext and the initViews, initEvents and doNext hooks come from the
 * superclass, BaesRegister2.
 */
public class TrainContentCard extends BaesRegister2 {

    private AnimatedExpandableListView expandablelistview;
    private AlertDialog customDialog;
    /**
     * Static, so every instance shares one sheet; each constructor replaces it through
     * createDialog, and doNext shows the latest one.
     */
    public static AlertView mAlertView;
    private Window window;
    /**
     * Maps each group position to whether that plan is the chosen one; getGroupView unboxes the
     * value, so every shown position needs a key, which trainPlan puts in as false.
     */
    private HashMap<Integer, Boolean> set = new HashMap<>();
    private ArrayList<TrainContentInfo> list = new ArrayList<TrainContentInfo>();
    private com.ds.sm.register.TrainContentCard.AnimatedListAdapter adapter;
    /**
     * Index into list of the chosen plan; addTrainPlan sends its id and showPlan shows its name.
     */
    private int mCuindex = 0;
    /**
     * Both ids are filled only from a successful addTrainPlan response and passed as extras to the
     * detail screen; before that the first is "" and the second null.
     */
    String train_plan_id = "";
    String train_user_plan_id;
    /**
     * Static flag set once any group expands; doNext shows the start-time sheet only when it is
     * true, and the constructor resets it so a new card starts unarmed.
     */
    public static boolean isvalidate = false;
    public static EventBus eventBus = new EventBus();

    public TrainContentCard(HomePageTrainPlanActivity activity, View root) {
        super(activity, root);
        mCuindex = 0;
        isvalidate = false;
        EventBus.getDefault().register(this);
        trainPlan();
        adapter = new com.ds.sm.register.TrainContentCard.AnimatedListAdapter();
        expandablelistview.setAdapter(adapter);
        createDialog();
        customDialog = new AlertDialog.Builder(mActivity, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false); // 点击Dialog外部区域不关闭Dialog
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so the reload and the adapter refresh it triggers
     * touch views safely from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TrainContentInfo user) {
        Logger.i("onUserEvent");
        trainPlan();
    }

    /**
     * Uses the ids from the last successful addTrainPlan, so posted before any plan was added it
     * opens the detail screen with an empty plan id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PlanType planType) {
        Logger.i("onUserEvent");
        Intent intent = new Intent(mContext, DetaileTrainPlanActivtiy.class);
        intent.putExtra("train_plan_id", train_plan_id);
        intent.putExtra("train_user_plan_id", train_user_plan_id);
        mContext.startActivity(intent);
    }

    @Override
    public void initViews() {
        expandablelistview = (AnimatedExpandableListView) findViewById(R.id.expandablelistview);
    }

    @Override
    public void initEvents() {
        // Returning true stops the default toggle, so clicking an open group never collapses it.
        // Example: with three plans, clicking group 2 leaves set as {0:false, 1:false, 2:true} and
        // mCuindex as 2.
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int groupPos, long id) {
                if (expandablelistview.isGroupExpanded(groupPos)) {
                } else {
                    expandablelistview.expandGroupWithAnimation(groupPos);
                }
                // Walks the keys 0 to n-1 that trainPlan put in, so exactly the clicked row is
                // marked chosen.
                for (int i = 0; i < set.size(); i++) {
                    if (groupPos == i) {
                        set.put(i, true);
                    } else {
                        set.put(i, false);
                    }
                }
                mCuindex = groupPos;
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        // Collapses every other group so only one is open, then arms the next step and turns the
        // host's next text blue.
        expandablelistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                int groupCount = expandablelistview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < groupCount; i++) {
                    if (groupPosition != i) {
                        expandablelistview.collapseGroup(i);
                    }
                }
                isvalidate = true;
                HomePageTrainPlanActivity.next_text.setTextColor(Color.parseColor("#0096d6"));
            }
        });
    }

    @Override
    public void doNext() {
        super.doNext();
        if (isvalidate) {
            mAlertView.show();
        }
    }

    @Override
    public boolean isChange() {
        return false;
    }

    @Override
    public boolean validate() {
        return false;
    }


    /**
     * Keeps its own list reference, which setItemLast swaps in; each group is a plan name with one
     * child row holding its intro text.
     */
    private class AnimatedListAdapter extends AnimatedExpandableListView
            .AnimatedExpandableListAdapter {
        private List<TrainContentInfo> list = new ArrayList<TrainContentInfo>();

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored because every group has exactly one child.
            return list.get(groupPosition).plan_intro;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(final int groupPosition, final int childPosition,
                                     boolean isLastChild, View convertView, ViewGroup parent) {
            com.ds.sm.register.TrainContentCard.AnimatedListAdapter.ChildHolder holder;
            // Inflates the row once and keeps its view in a holder tag, so recycled rows skip
            // findViewById.
            if (convertView == null) {
                holder = new com.ds.sm.register.TrainContentCard.AnimatedListAdapter.ChildHolder();
                convertView = View.inflate(mContext, R.layout.adapter_trainchild, null);
                holder.item_child = (TextView) convertView.findViewById(R.id.train_des_tv);

                convertView.setTag(holder);
            } else {
                holder = (com.ds.sm.register.TrainContentCard.AnimatedListAdapter.ChildHolder) convertView.getTag();
            }
            holder.item_child.setText(list.get(groupPosition).plan_intro);
            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return 1;
        }

        @Override
        public View getGroupView(final int groupPosition, final boolean isExpanded,
                                 View convertView,
                                 ViewGroup parent) {

            com.ds.sm.register.TrainContentCard.AnimatedListAdapter.GroupHolder holder;
            if (convertView == null) {
                holder = new com.ds.sm.register.TrainContentCard.AnimatedListAdapter.GroupHolder();
                convertView = View.inflate(mContext, R.layout.adapter_trainparent, null);
                holder.item_parent = (TextView) convertView.findViewById(R.id.train_name_tv);
                holder.choose_iv = (ImageView) convertView.findViewById(R.id.choose_iv);
                convertView.setTag(holder);
            } else {
                holder = (com.ds.sm.register.TrainContentCard.AnimatedListAdapter.GroupHolder) convertView.getTag();
            }
            holder.item_parent.setText(list.get(groupPosition).plan_name);
            // Picks the chosen or unchosen circle from set, so the marker follows clicks and not
            // the expanded state.
            if (set.get(groupPosition)) {
                holder.choose_iv.setBackgroundResource(R.mipmap.iv_quan1);
            } else {
                holder.choose_iv.setBackgroundResource(R.mipmap.iv_quan2);
            }
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are positions, which hasStableIds reports as stable.
            return groupPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Stores the given list itself, not a copy; the caller must call notifyDataSetChanged to
         * redraw.
         */
        public void setItemLast(ArrayList<TrainContentInfo> list) {
            this.list = list;
        }

        private class GroupHolder {
            TextView item_parent;
            ImageView choose_iv;
        }

        private class ChildHolder {
            TextView item_child;
        }
    }


    /**
     * Action sheet titled with the start-time string, a cancel button and two options; position 0
     * (start today) sends "1" and position 1 (start tomorrow) sends "0", and any other position
     * only dismisses the sheet.
     */
    private void createDialog() {
        mAlertView = new AlertView(mContext.getResources().getString(R.string.start_time), null, mContext.getResources().getString(R.string.Cancel), null,
                new String[]{mContext.getResources().getString(R.string.today_start), mContext.getResources().getString(R.string.tomorrow_start)}, mContext, AlertView.Style.ActionSheet, new OnItemClickListener() {

            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        // The progress dialog shown here is dismissed in both the error and
                        // response callbacks of addTrainPlan.
                        StringUtils.showCustomProgressDialog(mActivity);
                        addTrainPlan("1");
                        break;
                    case 1:
                        StringUtils.showCustomProgressDialog(mActivity);
                        addTrainPlan("0");
                        break;
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }


    /**
     * Posts the whole request as one JSON string in the "data" form field: interface key, time
     * value, user id (default "0"), the today flag from createDialog and the chosen plan's id.
     */
    private void addTrainPlan(String str) {
        // The key passes the endpoint and the saved user id through Utils.md5Str, and the result
        // goes through Utils.getMD5Str before it is sent.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/plan/addTrainPlan", SPUtils.get(mContext, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        jsonObject.addProperty("today", str);
        jsonObject.addProperty("train_plan_id", list.get(mCuindex).id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/plan/addTrainPlan")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addTrainPlan" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Code "1" means success; its "data" is read as a string and parsed
                            // again for the two ids and the label shown in the dialog. Any other
                            // code shows the server message, and a missing field or bad JSON shows
                            // the generic data error.
                            if (code.equals("1")) {
                                JSONObject json = new JSONObject(jsonObject.getString("data"));
                                train_plan_id = json.getString("train_plan_id");
                                train_user_plan_id = json.getString("train_user_plan_id");
                                String label = json.getString("label");
                                showPlan(label);
                            } else {
                                StringUtils.showLongToast(mActivity, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mActivity, mActivity.getString(R.string.data_error));
                        }
                    }
                });
    }

    private void showPlan(String str) {
        // show() comes first because an AlertDialog sets up its own layout when first shown; the
        // setContentView below then replaces it, so the findViewById calls find the show_plan
        // views.
        customDialog.show();
        window = customDialog.getWindow();
        // Full screen width and the screen height minus the status bar, anchored to the bottom, so
        // the dialog covers everything below the status bar.
        window.setLayout(Utils.getScreenWidth(mContext)
                , Utils.getScreenHeight(mContext) - Utils.getStatusHeight(mActivity));
        window.setContentView(R.layout.show_plan);
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); // 添加动画
        // Clearing these flags lets the dialog window take focus and show the soft keyboard that
        // the next line asks for.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        RelativeLayout out_RL = (RelativeLayout) window.findViewById(R.id.out_RL);
        TextView finish_tv = (TextView) window.findViewById(R.id.finish_tv);
        TextView plan_name = (TextView) window.findViewById(R.id.plan_name);
        TextView plan_intro = (TextView) window.findViewById(R.id.plan_intro);
        plan_name.setText(list.get(mCuindex).plan_name);
        plan_intro.setText(str);

        // The outer area and the finish button both open the detail screen and finish the host
        // activity, ending the registration flow.
        out_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetaileTrainPlanActivtiy.class);
                intent.putExtra("train_plan_id", train_plan_id);
                intent.putExtra("train_user_plan_id", train_user_plan_id);
                mContext.startActivity(intent);
                mActivity.finish();
            }
        });
        finish_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, DetaileTrainPlanActivtiy.class);
                intent.putExtra("train_plan_id", train_plan_id);
                intent.putExtra("train_user_plan_id", train_user_plan_id);
                mContext.startActivity(intent);
                mActivity.finish();
            }
        });
        TextView share_friends_tv = (TextView) window.findViewById(R.id.share_friends_tv);
        share_friends_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen receives the server label under the "date" key, together with
                // the chosen plan's name.
                Intent intent = new Intent(mContext, ShareTrainPlanActivtiy.class);
                intent.putExtra("date", str);
                intent.putExtra("plan_name", list.get(mCuindex).plan_name);
                mContext.startActivity(intent);
            }
        });
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Acts on key release only, so one back press opens the detail screen once;
                // returning false still lets the dialog handle the key as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Intent intent = new Intent(mContext, DetaileTrainPlanActivtiy.class);
                    intent.putExtra("train_plan_id", train_plan_id);
                    intent.putExtra("train_user_plan_id", train_user_plan_id);
                    mContext.startActivity(intent);
                    mActivity.finish();
                }
                return false;
            }
        });
    }

    /**
     * Copies the current "type_id" into "type_old_id" before requesting, then asks for the plans
     * of that type with a GET carrying the same JSON "data" field.
     */
    private void trainPlan() {
        String old_id = (String) SPUtils.get(mContext, "type_id", "0");
        SPUtils.put(mContext, "type_old_id", old_id);
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/plan/trainPlan", SPUtils.get(mContext, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        jsonObject.addProperty("type_id", old_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/plan/trainPlan")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TrainContentInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TrainContentInfo>> response) {
                        list.clear();
                        list = response.data;
                        // Every fetched position starts unchosen, so after a reload no row is
                        // marked until the user clicks one.
                        for (int i = 0; i < response.data.size(); i++) {
                            set.put(i, false);
                        }
                        // The card and the adapter now share response.data, so both index the same
                        // plans by mCuindex.
                        adapter.setItemLast(response.data);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String mes) {
                        // On failure the message is logged and shown as a toast; the list keeps
                        // whatever it held before.
                        Logger.i("error" + mes);
                        StringUtils.showLongToast(mActivity, mes);
                    }
                });
    }
}
