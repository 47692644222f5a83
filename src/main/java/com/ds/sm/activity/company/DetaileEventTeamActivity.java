/*
 * Shows how a team's members rank within an event and lets the current user join or leave the
 * team. onCreate reads the ids and join flags from the intent, then teamUserRanking fetches pages
 * of ten ranked members; the first three go to a fixed podium through intData and the rest go to
 * RankAdapter. Pull-down reloads page one and pull-up appends the next page. The join and exit
 * dialogs both send joinOrSignOutUser, whose returned status updates is_join and user_is_join and
 * reloads the ranking; every ranking response then redraws the exit and apply controls from those
 * two flags in its finally block. EventBus events from other screens also change the flags or
 * force a reload, and onDestroy posts an EventTeamRefrsh only when the flags differ from their
 * starting values.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.EventTeamRefrsh;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.PassTeam;
import com.ds.sm.entity.TeamReview;
import com.ds.sm.entity.TeamUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 团队详情
 */
public class DetaileEventTeamActivity extends BaseActivity {
    /**
     * Assigned by the generated binder inside ButterKnife.bind in onCreate, so it is null until
     * that call has run.
     */
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;

    /**
     * Membership flag that controls the apply button in the ranking response's finally block: "0"
     * shows an enabled apply button, and "2" shows a disabled checking button when is_join is also
     * "1". Any other value hides the button.
     */
    private String user_is_join;

    private ListView listView;
    private RankAdapter adapter;
    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * One-based page index. Each page holds ten users, so the request offset is (currentPage - 1)
     * * 10.
     */
    private int currentPage = 1;
    /**
     * Never reassigned in this class, so every call that passes it does a full reload that
     * replaces the list.
     */
    private int mType = 1;

    private LinearLayout rank_layout;
    private LinearLayout rank_text_layout;
    private ProgressLayout progressLayout;
    private ImageView null_iv;
    private String team_id;
    private String event_id;

    private RelativeLayout GL_RL;
    private TextView cygl_tv;//成员管理
    private TextView cygl_chid_tv;
    private TextView out_tv;//退出团队
    private Button apply_bt;//申请参与
    /**
     * When "1", the exit control is shown. It is set from the intent, the PassTeam event and the
     * join/exit response.
     */
    private String is_join;
    /**
     * The next three values are refreshed by each successful ranking response and forwarded to the
     * member management screen.
     */
    private int apply_num;
    private int team_user_num;
    private int daily_punch;
    private AlertView mAlertView;
    /**
     * Starts from the intent extra, is replaced by TeamReview events, and is forwarded when the
     * management screen opens.
     */
    private String team_review;


    private RelativeLayout rank2_RL;
    private RelativeLayout rank1_RL;
    private RelativeLayout rank3_RL;
    private ImageView image2;
    private ImageView image1;
    private ImageView image3;
    private RelativeLayout text2_RL;
    private RelativeLayout text1_RL;
    private RelativeLayout text3_RL;
    private TextView nickname2;
    private TextView nickname1;
    private TextView nickname3;
    private TextView complete2;
    private TextView complete1;
    private TextView complete3;
    private TextView complete_ut2;
    private TextView complete_ut1;
    private TextView complete_ut3;

    /**
     * The last page parsed from the ranking response. On a first load, the entries left after the
     * top three are handed to the adapter, which keeps this same list object.
     */
    private ArrayList<TeamUserInfo> list;
    /**
     * Snapshots of the starting intent flags. onDestroy compares them with the current flags to
     * decide whether other screens need a refresh.
     */
    private String BDis_join;
    private String BDuser_is_join;

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(MoveUserTeam event) {
        // Another screen changed team membership, so the ranking is reloaded from the first page.
        currentPage = 1;
        teamUserRanking(currentPage, mType);
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(PassTeam passuser) {
        // For an "apply" result, the flags change only when bo is true: status "1" marks the user
        // as joined and anything else marks them as not joined. Any other tag with bo true marks
        // the user as not joined. The reload below runs even when bo is false.
        if (passuser.tag.equals("apply")) {
            if (passuser.bo) {
                if (passuser.status.equals("1")) {
                    is_join = "1";
                    user_is_join = "1";
                } else {
                    is_join = "0";
                    user_is_join = "0";
                }
            }
        } else {
            if (passuser.bo) {
                is_join = "0";
                user_is_join = "0";
            }
        }
        currentPage = 1;
        teamUserRanking(currentPage, mType);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TeamReview review) {
        // Only stored here; it takes effect the next time the management screen is opened.
        team_review = review.review;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileeventteam);
        // The binding must come before setText on headerTvTitle below, because the binder is what
        // assigns that field.
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy. The three onUserEvent handlers
        // receive events on the main thread, so they can touch views directly.
        EventBus.getDefault().register(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until the first ranking response or error calls showContent.
        progressLayout.showProgress();
        event_id = getIntent().getStringExtra("event_id");
        team_id = getIntent().getStringExtra("team_id");
        is_join = getIntent().getStringExtra("is_join");
        team_review = getIntent().getStringExtra("team_review");
        user_is_join = getIntent().getStringExtra("user_is_join");
        // These read the same extras again, but store them as the unchanged baseline that
        // onDestroy checks.
        BDis_join = getIntent().getStringExtra("is_join");
        BDuser_is_join = getIntent().getStringExtra("user_is_join");
        headerTvTitle.setText(getIntent().getStringExtra("team_name"));
        // initViews assigns the views and the adapter that the asynchronous ranking callback
        // writes to, so it runs before the request starts.
        initViews();
        teamUserRanking(currentPage, mType);
        initEvents();

    }

    /**
     * Builds an action sheet with a cancel entry and a single action button labelled Bt_str. The
     * join and exit dialogs differ only in their text.
     */
    private void createDialog(String tip, String Bt_str) {
        mAlertView = new AlertView(tip, null, getResources().getString(R.string.Cancel), null, new String[]{Bt_str}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Only position 0 sends the request. The join and exit choices send the same call,
                // and the server's returned status decides what happened.
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(DetaileEventTeamActivity.this);
                    joinOrSignOutUser();
                }
                // Dismisses the sheet for any position, whether or not a request was sent.
                mAlertView.dismiss();
            }
        }).setCancelable(true);
        mAlertView.show();
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rank_layout = (LinearLayout) findViewById(R.id.rank_layout);
        rank_text_layout = (LinearLayout) findViewById(R.id.rank_text_layout);
        null_iv = (ImageView) findViewById(R.id.null_iv);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);

        GL_RL = (RelativeLayout) findViewById(R.id.GL_RL);
        cygl_tv = (TextView) findViewById(R.id.cygl_tv);
        cygl_chid_tv = (TextView) findViewById(R.id.cygl_chid_tv);
        out_tv = (TextView) findViewById(R.id.out_tv);
        apply_bt = (Button) findViewById(R.id.apply_bt);

        rank2_RL = (RelativeLayout) findViewById(R.id.rank2_RL);
        rank1_RL = (RelativeLayout) findViewById(R.id.rank1_RL);
        rank3_RL = (RelativeLayout) findViewById(R.id.rank3_RL);
        image2 = (ImageView) findViewById(R.id.image2);
        image1 = (ImageView) findViewById(R.id.image1);
        image3 = (ImageView) findViewById(R.id.image3);
        text2_RL = (RelativeLayout) findViewById(R.id.text2_RL);
        text1_RL = (RelativeLayout) findViewById(R.id.text1_RL);
        text3_RL = (RelativeLayout) findViewById(R.id.text3_RL);
        nickname2 = (TextView) findViewById(R.id.nickname2);
        nickname1 = (TextView) findViewById(R.id.nickname1);
        nickname3 = (TextView) findViewById(R.id.nickname3);
        complete2 = (TextView) findViewById(R.id.complete2);
        complete1 = (TextView) findViewById(R.id.complete1);
        complete3 = (TextView) findViewById(R.id.complete3);
        complete_ut2 = (TextView) findViewById(R.id.complete_ut2);
        complete_ut1 = (TextView) findViewById(R.id.complete_ut1);
        complete_ut3 = (TextView) findViewById(R.id.complete_ut3);

        listView = (ListView) findViewById(R.id.listView);
        adapter = new RankAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * Fills the three podium slots from a list of one to three users; callers never pass an empty
     * list. With one user, slots 2 and 3 are hidden; with two, slot 3 is hidden; any other size
     * fills all three from indexes 0 to 2.
     */
    private void intData(final ArrayList<TeamUserInfo> list) {
        if (list.size() == 1) {
            rank1_RL.setVisibility(View.VISIBLE);
            rank2_RL.setVisibility(View.INVISIBLE);
            rank3_RL.setVisibility(View.INVISIBLE);
            text1_RL.setVisibility(View.VISIBLE);
            text2_RL.setVisibility(View.INVISIBLE);
            text3_RL.setVisibility(View.INVISIBLE);
            Glide.with(mApp).load(list.get(0).picture).crossFade().into(image1);
            nickname1.setText(list.get(0).nickname);
            complete1.setText(list.get(0).complete);
            complete_ut1.setText(list.get(0).unit);

        } else if (list.size() == 2) {
            rank1_RL.setVisibility(View.VISIBLE);
            rank2_RL.setVisibility(View.VISIBLE);
            rank3_RL.setVisibility(View.INVISIBLE);
            text1_RL.setVisibility(View.VISIBLE);
            text2_RL.setVisibility(View.VISIBLE);
            text3_RL.setVisibility(View.INVISIBLE);
            Glide.with(mApp).load(list.get(0).picture).crossFade().into(image1);
            nickname1.setText(list.get(0).nickname);
            complete1.setText(list.get(0).complete);
            complete_ut1.setText(list.get(0).unit);
            Glide.with(mApp).load(list.get(1).picture).crossFade().into(image2);
            nickname2.setText(list.get(1).nickname);
            complete2.setText(list.get(1).complete);
            complete_ut2.setText(list.get(1).unit);
        } else {
            rank1_RL.setVisibility(View.VISIBLE);
            rank2_RL.setVisibility(View.VISIBLE);
            rank3_RL.setVisibility(View.VISIBLE);
            text1_RL.setVisibility(View.VISIBLE);
            text2_RL.setVisibility(View.VISIBLE);
            text3_RL.setVisibility(View.VISIBLE);
            Glide.with(mApp).load(list.get(0).picture).crossFade().into(image1);
            nickname1.setText(list.get(0).nickname);
            complete1.setText(list.get(0).complete);
            complete_ut1.setText(list.get(0).unit);
            Glide.with(mApp).load(list.get(1).picture).crossFade().into(image2);
            nickname2.setText(list.get(1).nickname);
            complete2.setText(list.get(1).complete);
            complete_ut2.setText(list.get(1).unit);
            Glide.with(mApp).load(list.get(2).picture).crossFade().into(image3);
            nickname3.setText(list.get(2).nickname);
            complete3.setText(list.get(2).complete);
            complete_ut3.setText(list.get(2).unit);
        }
        // The listeners read the list parameter captured here, not the field. Slots 2 and 3 index
        // entries 1 and 2, which exist only when those slots were made visible above.
        rank1_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                intent.putExtra("userid", list.get(0).user_id);
                startActivity(intent);
            }
        });
        rank2_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                intent.putExtra("userid", list.get(1).user_id);
                startActivity(intent);
            }
        });
        rank3_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                intent.putExtra("userid", list.get(2).user_id);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initEvents() {
        // Exit and join both go through createDialog, which ends in the same joinOrSignOutUser
        // request.
        out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(getString(R.string.exit_team_or_not), getString(R.string.exit_team));
            }
        });
        apply_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog(getString(R.string.join_team_or_not), getString(R.string.join_team));
            }
        });
        // Opens the management screen on tab index 0 and passes the counts from the latest ranking
        // response.
        cygl_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileEventTeamStaffActivity.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("team_id", team_id);
                intent.putExtra("apply_num", apply_num);
                intent.putExtra("team_user_num", team_user_num);
                intent.putExtra("daily_punch", daily_punch);
                intent.putExtra("team_review", team_review);
                intent.putExtra("currentItem", 0);
                startActivity(intent);
            }
        });
        cygl_chid_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileEventTeamStaffActivity.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("team_id", team_id);
                intent.putExtra("apply_num", apply_num);
                intent.putExtra("team_user_num", team_user_num);
                intent.putExtra("daily_punch", daily_punch);
                intent.putExtra("team_review", team_review);
                // Picks the opening tab from the pending application count. For example, apply_num
                // 0 gives index 1 and apply_num 3 gives index 2.
                if (apply_num == 0) {
                    intent.putExtra("currentItem", 1);
                } else {
                    intent.putExtra("currentItem", 2);
                }
                startActivity(intent);
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down resets to page one and replaces the whole list, including the podium.
                currentPage = 1;
                teamUserRanking(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // Pull-up moves to the next page in append mode (type 2). If the request fails,
                // onError rolls currentPage back so the next pull retries the same page.
                currentPage++;
                int type = 2;
                teamUserRanking(currentPage, type);
            }
        });
    }

    /**
     * Holds the ranked users below the top three. setItemLast replaces the backing list with the
     * caller's own object, and addItemLast appends a following page to it.
     */
    class RankAdapter extends BaseAdapter {
        ArrayList<TeamUserInfo> listinfo = new ArrayList<TeamUserInfo>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return listinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup p) {
            // Standard view-holder reuse: a new row is inflated only when convertView is null;
            // otherwise the holder stored in the row's tag is reused.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(p.getContext(), R.layout.adapter_teamrank, null);
                viewHolder = new ViewHolder();
                viewHolder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                viewHolder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);//排名
                viewHolder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);//用户图像
                viewHolder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                viewHolder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);//用户昵称
                viewHolder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);//用户活力等级
                viewHolder.complete = (TextView) convertView.findViewById(R.id.complete);//完成量
                viewHolder.complete_ut = (TextView) convertView.findViewById(R.id.complete_ut);//完成量单位
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            final TeamUserInfo info = listinfo.get(position);
            // The top three are shown on the podium, so list position 0 is rank 4. After page 2 is
            // appended behind the seven users from page 1, position 7 shows rank 11, which matches
            // the server offset of 10.
            viewHolder.rank_tv.setText("" + (position + 4));
            Glide.with(mApp).load(info.picture).crossFade().into(viewHolder.head_iv);//头像
            // "1" and "0" pick the coloured or grey badge. Any other value sets resource 0, which
            // clears the badge so a recycled row does not keep the previous user's icon.
            if (info.isCertifiedCompany.equals("1")) {
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
                viewHolder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                viewHolder.qy_iv.setImageResource(0);
            }
            viewHolder.nickname_tv.setText(info.nickname);
            viewHolder.level_tv.setText(getString(R.string.homepage_vigor_level) + " " + info.vigor_level);

            viewHolder.complete.setText(info.complete);//完成量
            viewHolder.complete_ut.setText(info.unit);//完成量单位
            // The listener is set again on every bind, so a recycled row opens the profile of the
            // user it now shows.
            viewHolder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", info.user_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            private RelativeLayout head_iv_RL;
            private TextView rank_tv;
            private ImageView head_iv;
            private ImageView qy_iv;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView complete;
            private TextView complete_ut;
        }


        /**
         * Appends in place to the current backing list; the caller still has to call
         * notifyDataSetChanged.
         */
        public void addItemLast(ArrayList<TeamUserInfo> datas) {
            listinfo.addAll(datas);
        }

        public void setItemLast(ArrayList<TeamUserInfo> datas) {
            listinfo = datas;

        }

        public ArrayList<TeamUserInfo> getListInfo() {
            return listinfo;
        }

    }

    /**
     * Fetches one page of the team ranking. type 1 replaces the podium and the list; any other
     * type appends to the adapter. The request key is built by passing the endpoint URL and the
     * stored user id (default "0") through Utils.md5Str and then Utils.getMD5Str.
     */
    private void teamUserRanking(final int current, final int type) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/rank/teamUserRanking", SPUtils.get(mApp, "userid", "0"));

        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("event_id", event_id);
        object.addProperty("team_id", team_id);
        object.addProperty("allrank", "1");
        // Offset is derived from the page number. For example, current 1 gives start 0 and current
        // 3 gives start 20, with ten users per page.
        object.addProperty("start", "" + (current - 1) * 10);
        object.addProperty("limit", 10 + "");

        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/rank/teamUserRanking")
                .tag(this)
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only append requests moved the page forward, so only they undo the
                        // increment.
                        if (type == 2) {
                            currentPage--;
                        }
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("teamUserRanking" + response);
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            // Any code other than "1" shows the server's message instead. The
                            // finally block still runs in either case.
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String teamAdmin = data.getString("teamAdmin");//1为团队管理者
                                apply_num = data.getInt("apply_num");//申请人数
                                team_user_num = data.getInt("team_user_num");
                                daily_punch = data.getInt("daily_punch");
                                if (teamAdmin.equals("1")) {
                                    GL_RL.setVisibility(View.VISIBLE);
                                    // For team admins, a non-zero number of pending applications
                                    // is highlighted in blue. Otherwise the row shows how many
                                    // users checked in today.
                                    if (apply_num != 0) {
                                        cygl_chid_tv.setTextColor(getResources().getColor(R.color.bule_bg));
                                        cygl_chid_tv.setText(String.format(getString(R.string.apply_person_num), "" + apply_num));
                                    } else {
                                        cygl_chid_tv.setTextColor(getResources().getColor(R.color.black3));
                                        cygl_chid_tv.setText(String.format(getString(R.string.today_check_persons), "" + daily_punch));
                                    }
                                } else {
                                    GL_RL.setVisibility(View.GONE);
                                }

                                // A null or missing rank_list leaves an empty list, so the size
                                // checks below treat it as no members.
                                list = new ArrayList<TeamUserInfo>();
                                if (!data.isNull("rank_list")) {
                                    list = new Gson().fromJson(data.get("rank_list").toString(), new TypeToken<ArrayList<TeamUserInfo>>() {
                                    }.getType());
                                }
                                if (type == 1) {
                                    //第一次加载
                                    if (list.size() == 0) {
                                        // An empty first page turns pull-to-refresh off
                                        // completely. After that, only events or a join/exit
                                        // response reload the page.
                                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                                        rank_layout.setVisibility(View.GONE);
                                        rank_text_layout.setVisibility(View.GONE);
                                        null_iv.setVisibility(View.VISIBLE);
                                        adapter.setItemLast(list);
                                        adapter.notifyDataSetChanged();
                                        if (teamAdmin.equals("1")) {
                                            GL_RL.setVisibility(View.VISIBLE);
                                        } else {
                                            GL_RL.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rank_layout.setVisibility(View.VISIBLE);
                                        rank_text_layout.setVisibility(View.VISIBLE);
                                        null_iv.setVisibility(View.GONE);
                                        // A full first page of ten shows three users on the podium
                                        // and leaves seven in the list. So exactly seven remaining
                                        // means a full page, and pulling up for more is allowed;
                                        // fewer means this was the last page.
                                        if (list.size() > 3) {//前三名单独展示，其余放入列表
                                            ArrayList<TeamUserInfo> listGrid = new ArrayList<TeamUserInfo>();
                                            listGrid.add(list.get(0));
                                            listGrid.add(list.get(1));
                                            listGrid.add(list.get(2));
                                            intData(listGrid);
                                            // Removing index 0 three times drops the first three
                                            // users, which are already on the podium.
                                            for (int i = 0; i < 3; i++) {
                                                list.remove(0);
                                            }
                                            adapter.setItemLast(list);
                                            adapter.notifyDataSetChanged();
                                            if (list.size() == 7) {
                                                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                            } else {
                                                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            }
                                        } else {
                                            intData(list);
                                            // With three or fewer users, all of them sit on the
                                            // podium and the list below is emptied.
                                            adapter.setItemLast(new ArrayList<TeamUserInfo>());
                                            adapter.notifyDataSetChanged();
                                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        }
                                    }
                                } else {
                                    adapter.addItemLast(list);
                                    adapter.notifyDataSetChanged();
                                    null_iv.setVisibility(View.GONE);
                                    // A full ten-user page may have more users after it, so
                                    // pull-up stays enabled. A shorter page ends paging.
                                    if (list.size() == 10) {
                                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else {
                                        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                }
                            } else {
                                String message = json.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after a success, a failure code or a parse exception, so the
                            // exit and apply controls always reflect the latest flags. Both flags
                            // need to be non-null here, since equals is called on them.
                            if (is_join.equals("1")) {
                                out_tv.setVisibility(View.VISIBLE);
                            } else {
                                out_tv.setVisibility(View.GONE);
                            }
                            if (user_is_join.equals("0")) {
                                apply_bt.setEnabled(true);
                                apply_bt.setVisibility(View.VISIBLE);
                                apply_bt.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_fabule_bg));
                                apply_bt.setText(getString(R.string.apply_join));
                            } else if (user_is_join.equals("2") && is_join.equals("1")) {
                                apply_bt.setEnabled(false);
                                apply_bt.setVisibility(View.VISIBLE);
                                apply_bt.setBackgroundColor(Color.parseColor("#dfa52a"));
                                apply_bt.setText(getString(R.string.checking));
                            } else {
                                apply_bt.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }


    /**
     * Sends a join or exit request for this team without paging fields. The reply's status decides
     * how the local flags change.
     */
    private void joinOrSignOutUser() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/event/joinOrSignOutUser", SPUtils.get(mApp, "userid", "0"));

        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("event_id", event_id);
        object.addProperty("team_id", team_id);

        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/event/joinOrSignOutUser")
                .tag(this)
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The progress dialog was opened by the action-sheet click, so both the
                        // error path and the response path close it.
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("praiseUserShare" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            String message = json.getString("message");
                            if (code.equals("1")) {
                                JSONObject data = new JSONObject(json.getString("data"));
                                String status = data.getString("status");//0已退出1已加入2需管理员审核-1审核不存在
                                // Statuses "1", "2" and "0" update both flags and reload page one,
                                // which redraws the buttons in the ranking's finally block. Status
                                // "-1" only shows a message and leaves the flags as they were.
                                if (status.equals("1")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.join_success));
                                    is_join = "1";
                                    user_is_join = "1";
                                    currentPage = 1;
                                    teamUserRanking(currentPage, mType);
                                } else if (status.equals("2")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.wait_for_check));
                                    is_join = "1";
                                    user_is_join = "2";
                                    currentPage = 1;
                                    teamUserRanking(currentPage, mType);
                                } else if (status.equals("-1")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.check_not_exit));
                                } else if (status.equals("0")) {
                                    StringUtils.showLongToast(mApp, getString(R.string.exit_success));
                                    is_join = "0";
                                    user_is_join = "0";
                                    currentPage = 1;
                                    teamUserRanking(currentPage, mType);
                                } else {
                                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                                }
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            // A malformed reply is reported as a failed action; the flags are left
                            // unchanged.
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts a refresh only when the join state differs from the values passed in the intent.
        // The current user_is_join goes with it so the listening screen can update.
        if (!BDis_join.equals(is_join) || !BDuser_is_join.equals(user_is_join)) {
            EventTeamRefrsh refrsh = new EventTeamRefrsh();
            refrsh.tag = "detaileteam";
            refrsh.user_is_join = user_is_join;
            EventBus.getDefault().post(refrsh);
        }
        // Cancels ranking and join requests that are still in flight, so their callbacks do not
        // run against a destroyed activity.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
