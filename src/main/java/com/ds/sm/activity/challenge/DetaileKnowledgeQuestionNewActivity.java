/*
 * Runs a daily knowledge quiz for a challenge in one of two modes: answering it when status is
 * "1", or replaying the stored answers with correct and wrong marks for any other status. onCreate
 * reads challenge_id, day and status from the intent, installs the list adapter for that mode, and
 * knowledgeList fetches the questions. From then on the previous and next buttons move through the
 * questions, sharing index, listArrayList and the finish flag. In answering mode each option tap
 * records a selection map in answerListHashMap and a KnowledgeData entry in listDeta, whose JSON
 * finishKnowledge posts after the last question. Leaving answering mode early, by the header back
 * or the back key, goes through a confirmation dialog.
 */
package com.ds.sm.activity.challenge;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.entity.Answerinfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.entity.KnowledgeAnswer;
import com.ds.sm.entity.KnowledgeData;
import com.ds.sm.entity.KnowledgeList;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaButton;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetaileKnowledgeQuestionNewActivity extends BaseActivity {
    @Bind(R.id.back_RL)
    RelativeLayout backRL;
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;
    @Bind(R.id.view_head)
    RelativeLayout viewHead;
    @Bind(R.id.question_num)
    HondaTextView questionNum;
    @Bind(R.id.qestion_tv)
    HondaTextView qestionTv;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.last_bt)
    HondaButton lastBt;
    @Bind(R.id.finish_bt)
    HondaButton finishBt;
    /**
     * Created only when status is "1"; answerViewAdapter is created otherwise, so just one of the
     * two is ever non-null.
     */
    private AnswerAdapter adapter;
    /**
     * True while index is on the last question. The finish button then submits in answering mode
     * or closes in viewing mode, instead of moving forward.
     */
    private boolean finish = false;
    /**
     * Questions from the server; the knowledgeList response replaces this list as a whole, and
     * index points into it.
     */
    private ArrayList<KnowledgeList> listArrayList = new ArrayList<>();
    /**
     * One selection map per question visited in answering mode, in the same order as
     * listArrayList. An entry is appended the first time a question is reached, so the size is one
     * past the furthest question seen.
     */
    private ArrayList<KnowledgeAnswer> answerListHashMap = new ArrayList<>();
    /**
     * Zero-based position of the shown question; the counter shows index + 1.
     */
    private int index = 0;
    private String challenge_id;
    private String day;
    private String status;
    /**
     * Chosen answer per answered question, at the position matching index. Its size tells whether
     * the current question has an answer yet.
     */
    private List<KnowledgeData> listDeta = new ArrayList<>();
    /**
     * JSON of listDeta, rebuilt after every option tap and sent as knowledge_data on submit. It
     * stays null until an option is tapped.
     */
    private String knowledge_data;
    private HomeVideoDialog homeVideoDialog;

    /**
     * Binding must come before initViews, which uses listview. initViews must run before the
     * request so the adapter exists when the response arrives. The dialog is only used later, from
     * the click and key handlers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileknowledgequestionnew);
        ButterKnife.bind(this);
        challenge_id = getIntent().getStringExtra("challenge_id");
        day = getIntent().getStringExtra("day");
        status = getIntent().getStringExtra("status");
        initViews();
        initEvents();
        knowledgeList();
        createDialog();
    }

    /**
     * Only the adapter for the current mode is created, so any code that touches an adapter has to
     * sit behind the same status check.
     */
    @Override
    protected void initViews() {
        //status 为1时作答，否则查看答案
        if (status.equals("1")) {
            adapter = new AnswerAdapter();
            listview.setAdapter(adapter);
        } else {
            answerViewAdapter = new AnswerViewAdapter();
            listview.setAdapter(answerViewAdapter);
        }


    }

    @Override
    protected void initEvents() {
        // In answering mode the header back asks for confirmation through homeVideoDialog instead
        // of closing.
        backRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("1")) {
                    homeVideoDialog.show();
                } else {
                    finish();
                }
            }
        });

        // Previous button. Both branches do the same steps and differ only in which adapter gets
        // the earlier question's options. On the first question nothing happens.
        lastBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("1")) {
                    if (index == 0) {
                        return;
                    }
                    index--;
                    questionNum.setText((index + 1) + "/" + listArrayList.size());
                    qestionTv.setText(listArrayList.get(index).title);
                    // The selections for this question are already in answerListHashMap, so the
                    // adapter redraws them without adding a new entry.
                    adapter.setItemLast(listArrayList.get(index).answer_list);
                    adapter.notifyDataSetChanged();
                    if (index == 0) {
                        // The grey background marks the previous button as having nowhere to go;
                        // the next forward move restores its drawable.
                        lastBt.setBackgroundColor(0xff999999);
                    }
                    // index is always below the list size here, so this resets the label from
                    // finish back to next question.
                    if (index != listArrayList.size()) {
                        finishBt.setText(getString(R.string.next_question));
                    }
                    finish = false;
                } else {
                    if (index == 0) {
                        return;
                    }
                    index--;
                    questionNum.setText((index + 1) + "/" + listArrayList.size());
                    qestionTv.setText(listArrayList.get(index).title);
                    answerViewAdapter.setItemLast(listArrayList.get(index).answer_list);
                    answerViewAdapter.notifyDataSetChanged();
                    if (index == 0) {
                        lastBt.setBackgroundColor(0xff999999);
                    }
                    if (index != listArrayList.size()) {
                        finishBt.setText(getString(R.string.next_question));
                    }
                    finish = false;
                }

            }
        });

        // Next/finish button. In answering mode the current question needs an answer in listDeta
        // before moving on or submitting. listDeta.size() equal to index means no option has been
        // tapped on this question, e.g. on question 3 (index 2) with only two answers recorded.
        finishBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (status.equals("1")) {
                    if (finish) {
                        if (listDeta.size() == index) {
                            StringUtils.showLongToast(mApp, "请选择一个选项");
                            return;
                        }
                        // The progress dialog and the disabled button stay until finishKnowledge's
                        // callback, which stops a second submit while the request runs.
                        StringUtils.showCustomProgressDialog(DetaileKnowledgeQuestionNewActivity.this);
                        finishBt.setEnabled(false);
                        finishKnowledge();
                    } else {
                        if (listDeta.size() == index) {
                            StringUtils.showLongToast(mApp, "请选择一个选项");
                            return;
                        }
                        index++;
                        questionNum.setText((index + 1) + "/" + listArrayList.size());
                        qestionTv.setText(listArrayList.get(index).title);
                        // On the first visit to this question, an all-false selection map is
                        // appended so the adapter has one to read; four options give
                        // {0:false,1:false,2:false,3:false}. On a revisit the stored map keeps the
                        // earlier choice.
                        if (index == answerListHashMap.size()) {
                            HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
                            for (int i = 0; i < listArrayList.get(index).answer_list.size(); i++) {
                                hashMap.put(i, false);
                            }
                            KnowledgeAnswer answer = new KnowledgeAnswer();
                            answer.hashMap = hashMap;
                            answerListHashMap.add(answer);
                        }
                        // This must follow the entry added above, since getView reads
                        // answerListHashMap at the new index.
                        adapter.setItemLast(listArrayList.get(index).answer_list);
                        adapter.notifyDataSetChanged();
                        lastBt.setBackgroundResource(R.drawable.bt_fabule_bg4);
                        // On the last question the button becomes finish, and the next tap
                        // submits.
                        if (index == listArrayList.size() - 1) {
                            finishBt.setText(getString(R.string.Finsh));
                            finish = true;

                        }
                    }
                } else {
                    // In viewing mode the last question only closes the screen; nothing is
                    // submitted.
                    if (finish) {
                        finish();
                    } else if (!listArrayList.isEmpty()) { // no questions yet: nothing to move to
                        index++;
                        questionNum.setText((index + 1) + "/" + listArrayList.size());
                        qestionTv.setText(listArrayList.get(index).title);

                        answerViewAdapter.setItemLast(listArrayList.get(index).answer_list);
                        answerViewAdapter.notifyDataSetChanged();
                        lastBt.setBackgroundResource(R.drawable.bt_fabule_bg4);
                        if (index == listArrayList.size() - 1) {
                            finishBt.setText(getString(R.string.Finsh));
                            finish = true;
                        }
                    }

                }

            }
        });

    }

    AnswerViewAdapter answerViewAdapter;

    /**
     * Loads the day's questions with a GET whose single data parameter is a JSON object.
     * interfacekey comes from the two Utils hashing helpers applied to the URL and the stored user
     * id, which defaults to "0" when none is stored.
     */
    private void knowledgeList() {

        final String url = "http://app.example:81/index.php/v5/challenge/knowledgeList";
        String md5 = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("challenge_id", challenge_id);
        object.addProperty("day", day);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.get().url(url).addParams("data", object.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeList>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<KnowledgeList>> response) {
                // The response list replaces the field. An empty list leaves the counter, title
                // and buttons untouched.
                listArrayList = response.data;
                if (listArrayList.size() != 0) {
                    questionNum.setText("1/" + listArrayList.size());
                    // index is still 0 when the response arrives, so this shows the first
                    // question.
                    qestionTv.setText(listArrayList.get(index).title);
                    //status 为1时作答，否则查看答案
                    if (status.equals("1")) {
                        // Seeds the selection map for the first question, the entry the answering
                        // adapter reads before the user moves forward.
                        HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
                        for (int i = 0; i < listArrayList.get(index).answer_list.size(); i++) {
                            hashMap.put(i, false);
                        }
                        KnowledgeAnswer answer = new KnowledgeAnswer();
                        answer.hashMap = hashMap;
                        answerListHashMap.add(answer);
                        adapter.setItemLast(listArrayList.get(index).answer_list);
                        adapter.notifyDataSetChanged();
                    } else {
                        answerViewAdapter.setItemLast(listArrayList.get(index).answer_list);
                        answerViewAdapter.notifyDataSetChanged();
                    }
                    // The previous button starts grey because there is no earlier question.
                    lastBt.setBackgroundColor(0xff999999);
                    //只有一题时直接显示完成
                    if (listArrayList.size() == 1) {
                        finish = true;
                        finishBt.setText(getString(R.string.Finsh));
                    } else {
                        finishBt.setText(getString(R.string.next_question));
                    }
                }
            }

            // Errors are only logged, and the question area stays empty.
            @Override
            public void onError(String error) {
                Logger.i("error" + error);

            }
        });
    }

    /**
     * Submits the recorded answers with a POST carrying the same signed fields as knowledgeList,
     * plus knowledge_day and knowledge_data.
     */
    private void finishKnowledge() {
        final String url = "http://app.example:81/index.php/v5/challenge/finishKnowledge";
        String md5 = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(md5));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("challenge_id", challenge_id);
        object.addProperty("knowledge_day", day);
        object.addProperty("knowledge_data", knowledge_data);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils.post().url(url).addParams("data", object.toString()).build().execute(new JsonCallback<CodeMessage<FinishKnowledgeInfo>>() {
            @Override
            public void onJsonResponse(CodeMessage<FinishKnowledgeInfo> response) {
                StringUtils.dismissCustomProgressDialog();
                // The result object is posted on the default EventBus for its subscribers, then
                // the screen closes.
                EventBus.getDefault().post(response.data);
                finish();
            }

            @Override
            public void onError(String error) {
                StringUtils.dismissCustomProgressDialog();
                Logger.i("error" + error);
                StringUtils.showLongToast(mApp, error);
                // Re-enabling the button lets the user try the submit again after the failure
                // toast.
                finishBt.setEnabled(true);
            }
        });
    }


    /**
     * In answering mode the back key opens the confirmation dialog and super is skipped, so the
     * key itself does not close the activity. Other keys, and viewing mode, use the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (status.equals("1") && keyCode == KeyEvent.KEYCODE_BACK) {
            homeVideoDialog.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Options list for answering mode. It reads the current question's selection from
     * answerListHashMap at index, so an entry for index must exist before the list is redrawn.
     */
    class AnswerAdapter extends BaseAdapter {
        ArrayList<Answerinfo> list = new ArrayList<>();

        private AnswerAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHorder horder = null;
            if (view == null) {
                horder = new ViewHorder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.adapter_answer_new, null);
                horder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                horder.image = (ImageView) view.findViewById(R.id.image);
                horder.image_x_v = (ImageView) view.findViewById(R.id.image_x_v);
                horder.answer_tv = (TextView) view.findViewById(R.id.answer_tv);
                view.setTag(horder);
            } else {
                horder = (ViewHorder) view.getTag();
            }

            // Options 0 to 3 get the letter images a to d, and every later option shares the e
            // images. Selected options get white text and the selected background; the others get
            // dark text and the default background.
            if (i == 0) {
                // The Boolean from the map is unboxed, which relies on the map holding a key for
                // every option position.
                if (answerListHashMap.get(index).hashMap.get(i)) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_a_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_a_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 1) {
                if (answerListHashMap.get(index).hashMap.get(i)) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_b_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_b_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 2) {
                if (answerListHashMap.get(index).hashMap.get(i)) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_c_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_c_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 3) {
                if (answerListHashMap.get(index).hashMap.get(i)) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_d_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_d_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else {
                if (answerListHashMap.get(index).hashMap.get(i)) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_e_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_e_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }
            horder.answer_tv.setText(list.get(i).answer);
            // The listener is set on every bind and captures this row's position i.
            horder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rebuilds the map with only the tapped option true, so one option at a time
                    // is selected.
                    HashMap<Integer, Boolean> hashMap = new HashMap<Integer, Boolean>();
                    for (int j = 0; j < listArrayList.get(index).answer_list.size(); j++) {
                        hashMap.put(j, false);
                    }
                    hashMap.put(i, true);
                    KnowledgeAnswer answer = new KnowledgeAnswer();
                    answer.hashMap = hashMap;
                    answerListHashMap.set(index, answer);
                    // hit is "1" only when the tapped option has correct "1". With correct on
                    // option 2 and a tap on option 1, the match is found at b = 2, which is not i,
                    // so hit stays "0".
                    boolean true_answer = false;
                    for (int b = 0; b < listArrayList.get(index).answer_list.size(); b++) {
                        if (listArrayList.get(index).answer_list.get(b).correct.equals("1")) {
                            if (i == b) {
                                true_answer = true;
                            }
                        }
                    }
                    String hit = "0";
                    if (true_answer) {
                        hit = "1";
                    }
                    Answerinfo answerinfo = listArrayList.get(index).answer_list.get(i);
                    KnowledgeData data = new KnowledgeData();
                    data.knowledge_id = listArrayList.get(index).id;
                    data.answer_id = answerinfo.answer_id;
                    data.hit = hit;
                    // set throws when index equals listDeta.size(), which happens on the first
                    // answer to a question, and add then appends at position index. The next
                    // button requires an answer before advancing, so index never exceeds that
                    // size.
                    try {
                        listDeta.set(index, data);
                    } catch (Exception e) {
                        listDeta.add(data);
                    }
                    // Serializing the whole list each time keeps knowledge_data in step with the
                    // latest choices.
                    Gson gson = new Gson();
                    knowledge_data = gson.toJson(listDeta);
                    notifyDataSetChanged();
                    Logger.i(knowledge_data);
                }
            });

            return view;
        }

        class ViewHorder {
            private RelativeLayout relativeLayout;
            private ImageView image;
            private ImageView image_x_v;
            private TextView answer_tv;
        }

        /**
         * Only swaps the list reference; the caller must follow it with notifyDataSetChanged.
         */
        public void setItemLast(ArrayList<Answerinfo> itemLast) {
            this.list = itemLast;
        }
    }


    /**
     * Read-only options list for viewing mode. It draws the stored answer, puts a check on correct
     * options and a cross on a picked option that is not correct, and sets no click handlers.
     */
    class AnswerViewAdapter extends BaseAdapter {
        ArrayList<Answerinfo> list = new ArrayList<>();

        private AnswerViewAdapter() {
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHorder horder = null;
            if (view == null) {
                horder = new ViewHorder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.adapter_answer_new, null);
                horder.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
                horder.image = (ImageView) view.findViewById(R.id.image);
                horder.image_x_v = (ImageView) view.findViewById(R.id.image_x_v);
                horder.answer_tv = (TextView) view.findViewById(R.id.answer_tv);
                view.setTag(horder);
            } else {
                horder = (ViewHorder) view.getTag();
            }
            // The mark is cleared first because rows are recycled and could still show the
            // previous row's check or cross.
            horder.image_x_v.setImageResource(0);
            if (list.get(i).correct.equals("1")) {
                horder.image_x_v.setImageResource(R.mipmap.knowledge_v_bg);
            }
            if (i == 0) {
                // A user_answer_id other than "" gets the selected styling. If that option is not
                // correct, it also gets the cross.
                if (!list.get(i).user_answer_id.equals("")) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_a_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                    //判断是否是正确答案
                    if (!list.get(i).correct.equals("1")) {
                        horder.image_x_v.setImageResource(R.mipmap.knowledge_x_bg);
                    }
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_a_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 1) {
                if (!list.get(i).user_answer_id.equals("")) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_b_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                    if (!list.get(i).correct.equals("1")) {
                        horder.image_x_v.setImageResource(R.mipmap.knowledge_x_bg);
                    }
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_b_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 2) {
                if (!list.get(i).user_answer_id.equals("")) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_c_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                    if (!list.get(i).correct.equals("1")) {
                        horder.image_x_v.setImageResource(R.mipmap.knowledge_x_bg);
                    }
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_c_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else if (i == 3) {
                if (!list.get(i).user_answer_id.equals("")) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_d_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                    if (!list.get(i).correct.equals("1")) {
                        horder.image_x_v.setImageResource(R.mipmap.knowledge_x_bg);
                    }
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_d_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            } else {
                if (!list.get(i).user_answer_id.equals("")) {
                    horder.answer_tv.setTextColor(0xffffffff);
                    horder.image.setImageResource(R.mipmap.knowledge_white_e_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_answer_selcet_bg);
                    if (!list.get(i).correct.equals("1")) {
                        horder.image_x_v.setImageResource(R.mipmap.knowledge_x_bg);
                    }
                } else {
                    horder.answer_tv.setTextColor(0xff25232d);
                    horder.image.setImageResource(R.mipmap.knowledge_black_e_bg);
                    horder.relativeLayout.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }
            horder.answer_tv.setText(list.get(i).answer);
            return view;
        }

        class ViewHorder {
            private RelativeLayout relativeLayout;
            private ImageView image;
            private ImageView image_x_v;
            private TextView answer_tv;
        }

        /**
         * Replaces the list by reference. The previous and next handlers follow it with
         * notifyDataSetChanged, as any caller must.
         */
        public void setItemLast(ArrayList<Answerinfo> itemLast) {
            this.list = itemLast;
        }
    }


    /**
     * Builds the exit confirmation shown in answering mode. Position 1 only dismisses it; position
     * 2 dismisses it and closes the screen without submitting.
     */
    private void createDialog() {

        homeVideoDialog = new HomeVideoDialog(this, getString(R.string.midexit_not_record), getString(R.string.exit), getString(R.string.Cancel));

        homeVideoDialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int position) {
                switch (position) {
                    case 1:
                        homeVideoDialog.dismiss();
                        break;
                    case 2:
                        homeVideoDialog.dismiss();
                        finish();
                        break;
                }
            }
        });


    }
}
