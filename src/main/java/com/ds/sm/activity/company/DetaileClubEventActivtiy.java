/*
 * Shows one club activity's details, chosen by the "id" extra of the launching intent, and lets
 * the user join it. onCreate builds the views, starts the detail request, wires the click handlers
 * and builds the join sheet. The detail response fills the shared info field and then chains a
 * request for up to five participant avatars, which sizes a one-row grid. Joining posts to the
 * server and, on success, reloads the details and posts a JoinActivity event on the EventBus. The
 * address is shown read-only in a full-screen bottom dialog.
 */
package com.ds.sm.activity.company;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActivityInfo;
import com.ds.sm.entity.ClubManagerInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.JoinActivity;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Fields hold the bound views, the activity id from the intent, the avatar cell size and the
 * latest detail record.
 */
public class DetaileClubEventActivtiy extends BaseActivity {
    private ImageView image_bg;
    private TextView eventname_tv;
    private TextView add_bt;
    private TextView event_time;
    private TextView event_address;
    private TextView eventdes_tv;
    private GridView head_view;
    private HeadViewAdapter adapter;
    private String id;
    /**
     * Avatar cell size in pixels, converted from 40dp. At density 3 this is 120, and the grid
     * width is this times the number of avatars.
     */
    private int itemWidth;
    /**
     * Stays null until the first detail response, so every click handler checks it before use.
     */
    private ActivityInfo info;
    /**
     * One dialog, created once in onCreate and reused for every address display.
     */
    private AlertDialog customDialog;
    private Window window;
    private AlertView mAlertView;
    private RelativeLayout head_view_RL, address_RL;
    private TextView jionren_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileclubevent);
        id = getIntent().getStringExtra("id");
        itemWidth = Utils.dip2px(mApp, 40);
        initViews();
        activityInfo();
        initEvents();
        createDialog();

        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .create();
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.activity_detail), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DetaileClubEventActivtiy.this.finish();
            }
        });

        image_bg = (ImageView) findViewById(R.id.image_bg);
        // Width and height are both the screen width, so the cover image is square.
        image_bg.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWidth(this), Utils.getScreenWidth(this)));
        eventname_tv = (TextView) findViewById(R.id.eventname_tv);
        add_bt = (TextView) findViewById(R.id.add_bt);
        jionren_tv = (TextView) findViewById(R.id.jionren_tv);
        event_time = (TextView) findViewById(R.id.event_time);
        event_address = (TextView) findViewById(R.id.event_address);
        eventdes_tv = (TextView) findViewById(R.id.eventdes_tv);
        head_view_RL = (RelativeLayout) findViewById(R.id.head_view_RL);
        address_RL = (RelativeLayout) findViewById(R.id.address_RL);
        head_view = (GridView) findViewById(R.id.head_view);
        adapter = new HeadViewAdapter();
        head_view.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        add_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet opens only for status "0". activityInfo also disables the button for
                // every other status.
                if (info != null && info.activity_status.equals("0")) {
                    mAlertView.show();
                }
            }
        });

        address_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info != null) showaddress();
            }
        });

        head_view_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The participant list screen gets the activity id and the join count from the
                // loaded record.
                if (info == null) return;
                Intent j = new Intent(mApp, DetaileClubEventJoinActivtiy.class);
                j.putExtra("activity_id", id);
                j.putExtra("activity_join_num", info.activity_join_num);
                startActivity(j);
            }
        });
    }

    /**
     * 地址
     */
    private void showaddress() {
        // The window is set up after show() so that its content is not replaced by the dialog's
        // own layout when it is first shown.
        customDialog.show();
        window = customDialog.getWindow();
        // Full width, and full height minus the status bar. For example, 1920 minus 72 gives 1848.
        window.setLayout(Utils.getScreenWidth(this),
                Utils.getScreenHeight(this) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_des);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // Clearing these flags lets the window take focus and interact with the input method, and
        // the soft keyboard is asked to show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView back = (ImageView) window.findViewById(R.id.iv_back);
        TextView save = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_num = (TextView) window.findViewById(R.id.text_num);
        EditText editText = (EditText) window.findViewById(R.id.des_et);

        // The description editor layout is reused as a viewer: the divider, save button and
        // counter are hidden and the text is disabled.
        window.findViewById(R.id.view1).setVisibility(View.GONE);
        TextView headtitle = (TextView) window.findViewById(R.id.header_title);
        headtitle.setText(getString(R.string.activity_address));
        save.setVisibility(View.GONE);
        editText.setEnabled(false);
        tv_num.setVisibility(View.GONE);
        editText.setText(info.place);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }


    /**
     * Builds an action sheet with a cancel label and a single "加入" item. Only position 0 starts a
     * join, after showing the progress dialog.
     */
    private void createDialog() {
        mAlertView = new AlertView(getString(R.string.detaileclubeventactivity_tips), null,
                getResources().getString(R.string.Cancel), new String[]{"加入"},
                null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(DetaileClubEventActivtiy.this);
                    joinActivity();
                }
            }
        }).setCancelable(true);
    }

    /**
     * 加入活动
     */
    private void joinActivity() {
        // Each request is signed the same way: the endpoint address and the stored user id
        // (default "0") go through md5Str, that result is hashed again by getMD5Str, and a
        // temptime is added.
        String md5 = Utils.md5Str("http://api.club.example:81/index.php/v5/club/joinActivity", SPUtils.get(mApp, "userid", "0"));
        JsonObject j = new JsonObject();
        j.addProperty("interfacekey", Utils.getMD5Str(md5));
        j.addProperty("temptime", Utils.getTempTime());
        j.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        j.addProperty("activity_id", id);
        Logger.i("请求参数" + j.toString());
        // The JSON is sent as the text of one form parameter named "data".
        OkHttpUtils.post().url("http://api.club.example:81/index.php/v5/club/joinActivity").addParams("data", j.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The progress dialog shown from the sheet is dismissed on both paths so it never
                // stays up.
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("joinActivity" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject j = new JSONObject(response);
                    // Code "1" means success. Reloading the details updates the button state and
                    // join count and refetches the avatars, and the event lets subscribers
                    // elsewhere refresh. Any other code shows the server's message.
                    if (j.getString("code").equals("1")) {
                        activityInfo();
                        EventBus.getDefault().post(new JoinActivity());
                    } else {
                        String message = j.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 活动详情
     */
    private void activityInfo() {
        String md5 = Utils.md5Str("http://api.club.example:81/index.php/v5/club/activityInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject j = new JsonObject();
        j.addProperty("interfacekey", Utils.getMD5Str(md5));
        j.addProperty("temptime", Utils.getTempTime());
        j.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        j.addProperty("activity_id", id);
        Logger.i("请求参数" + j.toString());
        // A GET with the same "data" parameter. JsonCallback parses the reply into CodeMessage,
        // and only the first list element is used.
        OkHttpUtils.get().url("http://api.club.example:81/index.php/v5/club/activityInfo").addParams("data", j.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<ActivityInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ActivityInfo>> response) {
                // Assigning info here enables the address, participant and join handlers.
                info = response.data.get(0);
                Glide.with(mApp)
                        .load(info.cover_picture)
                        .error(R.mipmap.bg_placeholder)
                        .crossFade()
                        .into(image_bg);
                eventname_tv.setText(info.activity_name);
                // Status "0" gives an enabled blue join button, "1" a disabled joined state, and
                // any other value a disabled out-of-date state.
                if (info.activity_status.equals("0")) {
                    add_bt.setEnabled(true);
                    add_bt.setTextColor(getResources().getColor(R.color.bule_head));
                    add_bt.setBackgroundResource(R.drawable.bt_buleline);
                    add_bt.setText(getString(R.string.join_immediactly));
                } else if (info.activity_status.equals("1")) {
                    add_bt.setEnabled(false);
                    add_bt.setTextColor(getResources().getColor(R.color.gray_radius_bg));
                    add_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                    add_bt.setText(getString(R.string.has_joined));
                } else {
                    add_bt.setEnabled(false);
                    add_bt.setTextColor(getResources().getColor(R.color.gray_radius_bg));
                    add_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                    add_bt.setText(R.string.out_of_date);
                }
                // The join count is formatted into the has_joined_num resource string.
                jionren_tv.setText(String.format(getString(R.string.has_joined_num), info.activity_join_num));
                event_time.setText(info.activity_time);
                event_address.setText(info.place);
                eventdes_tv.setText(StringUtils.cotentDecode(info.des));
                // The avatar request follows each detail load, so a refresh after joining also
                // refreshes the avatars.
                activityUserList();
            }

            @Override
            public void onError(String errorMsg) {
                Logger.i("error" + errorMsg);
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }
        });
    }

    private void activityUserList() {
        String md5 = Utils.md5Str("http://api.club.example:81/index.php/v5/club/activityUserList", SPUtils.get(mApp, "userid", "0"));
        JsonObject j = new JsonObject();
        j.addProperty("interfacekey", Utils.getMD5Str(md5));
        j.addProperty("temptime", Utils.getTempTime());
        j.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        j.addProperty("activity_id", id);
        // Only the first page is requested: from offset 0, at most five users.
        j.addProperty("start", "0");
        j.addProperty("limit", "5");
        Logger.i("请求参数" + j.toString());
        OkHttpUtils.get().url("http://api.club.example:81/index.php/v5/club/activityUserList").addParams("data", j.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<ClubManagerInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ClubManagerInfo>> response) {
                // The grid is as wide as the cells it holds. Three users at 120px give 360 by 120,
                // aligned right and centered vertically.
                int i = itemWidth * response.data.size();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(i, itemWidth);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                head_view.setLayoutParams(layoutParams);
                head_view.setColumnWidth(itemWidth);
                head_view.setStretchMode(GridView.NO_STRETCH);
                // One column per user with no stretching keeps all avatars in a single row.
                head_view.setNumColumns(response.data.size());
                // The adapter takes the response list itself, not a copy, and the notify redraws
                // the grid.
                adapter.setItemLast(response.data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                // A failure is only logged, so the grid keeps whatever avatars it showed before.
                Logger.i("error" + errorMsg);
            }
        });
    }

    /**
     * Adapter for the avatar grid. Its list is replaced as a whole through setItemLast, never
     * edited item by item.
     */
    class HeadViewAdapter extends BaseAdapter {
        ArrayList<ClubManagerInfo> praise_users = new ArrayList<>();

        public HeadViewAdapter() {
        }

        @Override
        public int getCount() {
            return praise_users.size();
        }

        @Override
        public Object getItem(int position) {
            return praise_users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHorder viewHorder;
            // Standard holder pattern: inflate once, cache the ImageView in the tag, and reuse it
            // when the grid recycles the view.
            if (convertView == null) {
                viewHorder = new ViewHorder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_head_view_image, null);
                viewHorder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(viewHorder);
            } else {
                viewHorder = (ViewHorder) convertView.getTag();
            }
            Glide.with(mApp)
                    .load(praise_users.get(position).picture)
                    .crossFade()
                    .into(viewHorder.image);
            // Each tap on an avatar opens the same participant list as the header row. The
            // listener is set again on every bind because views are recycled.
            viewHorder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent j = new Intent(mApp, DetaileClubEventJoinActivtiy.class);
                    j.putExtra("activity_id", id);
                    j.putExtra("activity_join_num", info.activity_join_num);
                    startActivity(j);
                }
            });
            return convertView;
        }

        public void setItemLast(ArrayList<ClubManagerInfo> list) {
            praise_users = list;
        }

        /**
         * Returns the adapter's own list, so changes made through it show after the next notify.
         */
        public ArrayList<ClubManagerInfo> getListInfo() {
            return praise_users;
        }

        class ViewHorder {
            private ImageView image;
        }
    }
}
