/*
 * Runs a multiple-choice quiz for one challenge day, or replays it for review. The quiz is
 * downloaded with `challenge_id` and `day`, and `status` picks the mode. With "1", tapping an
 * answer records it and moves on, and the last tap sends every recorded answer through
 * `finishKnowledge`. With "2", the next button steps through the questions and the adapter marks
 * right and wrong answers. `index`, `listArrayList` and the answer `list` are shared by the click
 * handlers and the network callbacks, and all of them move forward together one question at a
 * time.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.entity.Answerinfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.entity.KnowledgeData;
import com.ds.sm.entity.KnowledgeList;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class KnowledgeQuestionActivity extends BaseActivity {
    private ListView listview;
    private AnswerAdapter adapter;
    private TextView header_tv_title;
    private TextView qestion_tv;
    private String challenge_id;
    private String day;
    private String status;
    private HomeVideoDialog homeVideoDialog;
    /**
     * Replaced wholesale by the server response, so it stays empty until `knowledgeList` succeeds.
     */
    private ArrayList<KnowledgeList> listArrayList = new ArrayList<>();
    private Button next_bt;
    /**
     * Zero-based position of the question on screen; the header shows it as `index + 1`.
     */
    private int index = 0;
    private TextView share_tv;
    /**
     * Set once the last question is on screen in browse mode, after which the next button closes
     * the screen instead of advancing.
     */
    private boolean finish = false;
    /**
     * True while the final answers are being submitted, so further taps are ignored; it is reset
     * on failure to allow a retry.
     */
    private boolean subit = false;
    /**
     * JSON of every answer recorded so far, rebuilt after each tap and sent by `finishKnowledge`.
     */
    private String knowledge_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledgequestion);
        challenge_id = getIntent().getStringExtra("challenge_id");
        day = getIntent().getStringExtra("day");
        status = getIntent().getStringExtra("status");
        initViews();
        initEvents();
        knowledgeList();
        createDialog();
    }

    @Override
    protected void initViews() {
        RelativeLayout back_RL = (RelativeLayout) findViewById(R.id.back_RL);
        back_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In review mode the screen closes straight away; in other modes the user is asked
                // to confirm first.
                if (status.equals("2")) {
                    finish();
                } else {
                    homeVideoDialog.show();
                }
            }
        });
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        share_tv = (TextView) findViewById(R.id.share_tv);
        qestion_tv = (TextView) findViewById(R.id.qestion_tv);
        listview = (ListView) findViewById(R.id.listview);
        adapter = new AnswerAdapter();
        listview.setAdapter(adapter);
        next_bt = (Button) findViewById(R.id.next_bt);
        // In answering mode, progress comes from tapping an answer, so the next button is hidden;
        // INVISIBLE keeps its layout space.
        if (status.equals("1")) {
            next_bt.setVisibility(View.INVISIBLE);
        }
    }

    private void createDialog() {
        homeVideoDialog = new HomeVideoDialog(this, getString(R.string.midexit_not_record), getString(R.string.exit), getString(R.string.Cancel));
        homeVideoDialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int position) {
                // Position 1 only dismisses the dialog, position 2 also closes the screen, and any
                // other value is ignored.
                switch (position) {
                    case 1:
                        homeVideoDialog.dismiss();
                        break;
                    case 2:
                        homeVideoDialog.dismiss();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                // Sends the current question's `extend` value as the link; this view is shown only
                // when `extend` is non-empty.
                intent.putExtra("project_link", listArrayList.get(index).extend);
                intent.putExtra("title", getString(R.string.extend_read));
                startActivity(intent);
            }
        });

        // Answers can be picked only in answering mode; in other modes rows do not react to taps.
        if (status.equals("1")) {
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (subit) {
                        return;
                    }
                    // `f` becomes true only if the tapped row is one flagged `correct == "1"`. For
                    // example, with flags ["0","1","0"], tapping row 1 gives hit "1" and tapping
                    // row 0 gives hit "0".
                    boolean f = false;
                    for (int i = 0; i < listArrayList.get(index).answer_list.size(); i++) {
                        if (listArrayList.get(index).answer_list.get(i).correct.equals("1")) {
                            if (position == i) {
                                f = true;
                            }
                        }
                    }
                    String hit = "0";
                    if (f) {
                        hit = "1";
                    }
                    Answerinfo information = listArrayList.get(index).answer_list.get(position);
                    KnowledgeData knowledgeData = new KnowledgeData();
                    knowledgeData.knowledge_id = listArrayList.get(index).id;
                    knowledgeData.answer_id = information.answer_id;
                    knowledgeData.hit = hit;
                    // Appends to the activity-level `list`, so answers pile up in question order,
                    // one per tap.
                    list.add(knowledgeData);
                    Gson gson = new Gson();
                    // The whole list is serialized again each time, so `knowledge_data` always
                    // covers every answer so far.
                    knowledge_data = gson.toJson(list);
                    Logger.i(knowledge_data);
                    // On the last question the answers are submitted instead of advancing. With 3
                    // questions, a tap at `index` 2 submits.
                    if (index == listArrayList.size() - 1) {
                        subit = true;
                        StringUtils.showCustomProgressDialog(KnowledgeQuestionActivity.this);
                        finishKnowledge();
                    } else {
                        index++;
                        // Converts the zero-based index into the 1-based count shown in the
                        // header, for example "[ 2/5 ]" when `index` is 1.
                        int i1 = index + 1;
                        header_tv_title.setText("[ " + i1 + "/" + listArrayList.size() + " ]");
                        qestion_tv.setText(listArrayList.get(index).title);
                        adapter.setItemLast(listArrayList.get(index).answer_list);
                        adapter.notifyDataSetChanged();
                        // The extended-reading link is shown only for questions that carry a
                        // non-empty `extend`.
                        if (listArrayList.get(index).extend != null && !listArrayList.get(index).extend.equals("")) {
                            share_tv.setVisibility(View.VISIBLE);
                        } else {
                            share_tv.setVisibility(View.GONE);
                        }
                    }

                }
            });
        }


        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // `finish` is true only while the last question is shown, so this press ends the
                // review.
                if (finish) {
                    finish();
                } else {
                    // Already at the last question, so there is nothing to advance to.
                    if (index >= listArrayList.size() - 1) {
                        return;
                    }
                    index++;
                    int i1 = index + 1;
                    header_tv_title.setText("[ " + i1 + "/" + listArrayList.size() + " ]");
                    qestion_tv.setText(listArrayList.get(index).title);
                    adapter.setItemLast(listArrayList.get(index).answer_list);
                    adapter.notifyDataSetChanged();
                    // Reaching the last question relabels the button, and the next press closes
                    // the screen.
                    if (index == listArrayList.size() - 1) {
                        next_bt.setText(getString(R.string.Finsh));
                        finish = true;
                    }
                    if (listArrayList.get(index).extend != null && !listArrayList.get(index).extend.equals("")) {
                        share_tv.setVisibility(View.VISIBLE);
                    } else {
                        share_tv.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Loads the day's questions. The request parameters go as one JSON string in the `data` query
     * parameter, and `interfacekey` is an MD5 built from the URL and the stored user id (default
     * "0").
     */
    private void knowledgeList() {
        final String url = "http://api.example:81/index.php/v5/challenge/knowledgeList";
        String interfaceStr = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", interfaceStr);
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("challenge_id", challenge_id);
        object.addProperty("day", day);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", "" + object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeList>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<KnowledgeList>> data) {
                        // The data is installed while `index` is still 0, so the first question is
                        // rendered. An empty list returns early and leaves the views blank.
                        listArrayList = data.data;
                        if (listArrayList.size() == 0) {
                            return;
                        }
                        header_tv_title.setText("[ " + "1/" + listArrayList.size() + " ]");
                        qestion_tv.setText(listArrayList.get(index).title);
                        adapter.setItemLast(listArrayList.get(index).answer_list);
                        adapter.notifyDataSetChanged();
                        if (listArrayList.get(index).extend != null && !listArrayList.get(index).extend.equals("")) {
                            share_tv.setVisibility(View.VISIBLE);
                        } else {
                            share_tv.setVisibility(View.GONE);
                        }
                        // With a single question, the button already reads as finish, and pressing
                        // it closes the screen.
                        if (listArrayList.size() == 1) {
                            finish = true;
                            next_bt.setText(getString(R.string.Finsh));
                        } else {
                            next_bt.setText(getString(R.string.next));
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Failures are only logged, and the question list stays empty.
                        Logger.i("error" + error);
                    }
                });
    }

    /**
     * Submits the accumulated answers for this challenge day as a POST, with the same signed
     * `data` parameter used for loading.
     */
    private void finishKnowledge() {
        final String url = "http://api.example:81/index.php/v5/challenge/finishKnowledge";
        String interfaceStr = Utils.getMD5Str(Utils.md5Str(url, SPUtils.get(mApp, "userid", "0")));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", interfaceStr);
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("challenge_id", challenge_id);
        object.addProperty("knowledge_day", day);
        object.addProperty("knowledge_data", knowledge_data);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.post()
                .url(url)
                .addParams("data", "" + object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<FinishKnowledgeInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<FinishKnowledgeInfo> data) {
                        StringUtils.dismissCustomProgressDialog();
                        // Hands the returned `FinishKnowledgeInfo` to EventBus subscribers before
                        // closing.
                        EventBus.getDefault().post(data.data);
                        finish();
                    }

                    @Override
                    public void onError(String error) {
                        StringUtils.dismissCustomProgressDialog();
                        Logger.i("error" + error);
                        StringUtils.showLongToast(mApp, error);
                        // Drops the answer just added for the last question, so tapping again
                        // appends a fresh one instead of a duplicate; clearing `subit` then allows
                        // that retry.
                        list.remove(list.size() - 1);
                        subit = false;
                    }
                });
    }


    /**
     * Shows the answers of the current question. `setItemLast` swaps the list, and the caller must
     * then call `notifyDataSetChanged`.
     */
    class AnswerAdapter extends BaseAdapter {
        ArrayList<Answerinfo> list = new ArrayList<>();

        public AnswerAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHorder holder;
            if (convertView == null) {
                holder = new ViewHorder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_answer, null);
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.answer_tv = (TextView) convertView.findViewById(R.id.answer_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHorder) convertView.getTag();
            }
            // The first three rows get their own icons and every later row shares the fourth.
            // Setting the icon on every bind also clears marks left on a recycled row.
            if (position == 0) {
                holder.image.setImageResource(R.mipmap.iv_answer_1);
            } else if (position == 1) {
                holder.image.setImageResource(R.mipmap.iv_answer_2);
            } else if (position == 2) {
                holder.image.setImageResource(R.mipmap.iv_answer_3);
            } else {
                holder.image.setImageResource(R.mipmap.iv_answer_4);

            }
            holder.answer_tv.setText(list.get(position).answer);
            // In review mode the correct answer is shown with the right mark. An answer the user
            // chose (non-empty `user_answer_id`) that is not correct gets the wrong mark, and the
            // remaining rows keep their position icon.
            if (status.equals("2")) {
                if (list.get(position).correct.equals("1") && !list.get(position).user_answer_id.equals("")) {
                    holder.image.setImageResource(R.mipmap.iv_answer_dui);
                } else {
                    if (list.get(position).correct.equals("1")) {
                        holder.image.setImageResource(R.mipmap.iv_answer_dui);
                    }
                    if (!list.get(position).user_answer_id.equals("")) {
                        holder.image.setImageResource(R.mipmap.iv_answer_cuo);
                    }
                }
            }
            return convertView;
        }

        /**
         * Keeps the passed list itself rather than a copy.
         */
        public void setItemLast(ArrayList<Answerinfo> list) {
            this.list = list;
        }

        class ViewHorder {
            private ImageView image;
            private TextView answer_tv;

        }
    }

    /**
     * Answers recorded in this session; entries are removed only when a submission fails.
     */
    List<KnowledgeData> list = new ArrayList<>();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (!status.equals("2")){
                if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
                    homeVideoDialog.show();
                    return false;
                }

            }
        return super.onKeyDown(keyCode, event);
    }
}
