/*
 * Shows the detail screen of one club, described by the ClubAllInfo passed in the intent extras:
 * its header, its latest event, today's member punch-ins, a paged feed of club posts, and the
 * actions to join, leave and check in. onCreate binds the views, registers with EventBus and with
 * the chat client's message listener, then starts the network loads. Each request sends one "data"
 * parameter, a JSON object with an MD5-derived interfacekey, a timestamp and the stored user id,
 * and each callback fills its own views and fields. Fields such as info.is_join, currentPage,
 * lasttime and the meal punch values from userCal hold state between responses, later clicks and
 * activity results. Events posted from other screens update a feed row or the membership state, or
 * trigger a reload that ends in a result dialog. onDestroy cancels the tagged requests and drops
 * both registrations.
 */
package com.ds.sm.activity.company;

import android.Manifest.permission;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.commit451.nativestackblur.NativeStackBlur;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.company.fragment.ClubDayPunchFragment;
import com.ds.sm.activity.company.fragment.DetailClubCheckinFragment;
import com.ds.sm.activity.company.fragment.RankOfCompanyFragment;
import com.ds.sm.activity.homepage.HomePageCheckinActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.activity.mine.MineWeightActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActivityListInfo;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.ClubAllInfo;
import com.ds.sm.entity.ClubDayPunch;
import com.ds.sm.entity.ClubIntroduce;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.JoinActivity;
import com.ds.sm.entity.RemoveOrPassClub;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.SPUtils;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import easeui.chat.huanxin.ui.EaChatActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DetaileClubActivity extends BaseActivity {
    @Bind(R.id.today_lv)
    MyListView todayLv;
    @Bind(R.id.today_tips_tv)
    HondaTextView todayTipsTv;
    @Bind(R.id.all_event_checkin)
    HondaTextView allEventCheckin;
    @Bind(R.id.group_chat_rl)
    RelativeLayout groupChatRl;
    /**
     * Shown only in the joined state (see setbut). Tapping it opens the leave confirmation.
     */
    private TextView out_tv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;
    private ImageView iv_back;
    /**
     * Set from a string resource in onCreate. It is handed to DynamicAdapter and to the post
     * detail screen, and the praise and comment events are matched against it, so only events
     * carrying this tag change this feed.
     */
    private String TAG;
    private PullToRefreshScrollView pullToRefreshScrollView;
    private TextView des_tv;
    private TextView num_tv;
    private TextView admin_tv;
    private ImageView club_phb;
    /**
     * item, num and content are copied from the last Tabindex check-in event and passed to
     * CheckSuccessDialog1.
     */
    private String item;
    /**
     * Sent with every clubShare request, so that the pages of one listing share a common reference
     * time. It is refreshed when a type-1 (replace) response arrives and when a Tabindex check-in
     * event starts a reload.
     */
    private String lasttime;
    /**
     * Club record read from the intent extras. Its is_join, club_user_num and des fields are
     * changed in place as the membership and introduction change, and later clicks read the
     * changed values.
     */
    private ClubAllInfo info;
    private ListView listView;
    private TextView all_event;
    private RelativeLayout activity_RL;
    private RelativeLayout notice_RL;
    private TextView activity_tv;
    private ImageView event_image;
    private TextView event_name;
    private TextView event_time;
    private TextView event_person_num;
    private ImageView notice_iv;
    /**
     * One-based feed page. clubShare turns it into start = (currentPage - 1) * 10, so page 3 asks
     * for items 20 to 29.
     */
    private int currentPage = 1;
    private DynamicAdapter adapter;
    /**
     * Result of the last check-in, taken from a Tabindex event. The clubShare response reads it
     * only while showdialog is true.
     */
    private CheckReturnInfo checkReturnInfo;
    /**
     * Stays 1 in this class, so the reloads in onCreate and in the Tabindex handler replace the
     * feed rather than append to it.
     */
    private int mType = 1;
    /**
     * Dynamic_position and Dynamic record the feed row that was last opened. The praise and
     * comment events are applied to that row when the detail screen reports back.
     */
    private int Dynamic_position = 0;
    private View Dynamic;
    private TextView sure_bt;
    /**
     * Replaced on each activityList response. The event card's click opens the first entry.
     */
    private ArrayList<ActivityListInfo> activityListInfo;
    /**
     * The same list object is shared with EventcheckinAdapter. clubDayPunch clears and refills it
     * in place so that the adapter keeps seeing the current data.
     */
    private ArrayList<ClubDayPunch> clubDayPunches = new ArrayList<>();
    private EventcheckinAdapter eventcheckinAdapter;
    private String num;
    private String content;
    /**
     * Set by a Tabindex check-in event and read by the next clubShare response. Each Show*Dialog
     * method resets it, so one check-in produces at most one result dialog.
     */
    private boolean showdialog = false;
    /**
     * Photo path from the last check-in event, passed to the success dialog.
     */
    private String sourcePath = "";
    /**
     * Created once in onCreate and reused by every showCheckin call, which replaces its content
     * each time.
     */
    private AlertDialog customDialog;
    private Window window;

    //消息
    ArrayList<String> listMsg = new ArrayList();
    /**
     * Meal slot that the picked photos belong to: 0 breakfast, 1 lunch, 2 dinner, 3 extra meal.
     * Set before the photo chooser opens and read in onActivityResult for request 555.
     */
    int currentItem = 0;
    /**
     * The meal flags and counts are filled by userCal. A flag equal to "1" blocks a new photo for
     * that meal. They stay null until userCal answers, and the "1".equals(...) checks treat null
     * as not punched.
     */
    String breakfast_is_punch;
    String lunch_is_punch;
    String dinner_is_punch;
    String breakfast_punch_num;
    String lunch_punch_num;
    String dinner_punch_num;
    /**
     * Daily calorie figure from userCal. onActivityResult splits it 30/40/30 across breakfast,
     * lunch and dinner.
     */
    int avg_cal;
    /**
     * Stored from the userCal response; nothing else in this class reads it.
     */
    int user_type;
    @Bind(R.id.xunly_name_tv)
    HondaTextView xunlyNameTv;

    /**
     * The chat listener sends what 1 or 2 here so that the badge change runs on this Handler's
     * looper. The Handler is created along with the activity, which binds it to the main looper.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 shows the unread-group badge; what 2 hides it.
            if (msg.what == 1) {
                allChatNoticeIv.setVisibility(View.VISIBLE);
            } else if (msg.what == 2) {
                allChatNoticeIv.setVisibility(View.GONE);
            }
        }
    };
    @Bind(R.id.all_chat_notice_iv)
    ImageView allChatNoticeIv;

    /**
     * 监听消息回调
     */
    EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // If any message in the batch belongs to the club's group conversation, the badge is
            // shown. A batch with none of them hides it, so a later message from another chat
            // clears the badge.
            boolean isGetGroup = false;
            for (int i = 0; i < messages.size(); i++) {
                Logger.i("messages" + messages.get(i).conversationId());
                // The conversation id of a group message is compared with the group id stored in
                // info.
                if (messages.get(i).conversationId().equals(info.groupid)) {
                    isGetGroup = true;
                    break;
                }
            }
            if (isGetGroup) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

        // The remaining callbacks are empty; only new incoming messages affect the badge.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Stores the edited introduction in info.des only; the des_tv click later passes that stored
     * text to the introduction screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ClubIntroduce introduce) {
        Logger.i("onUserEvent");
        info.des = introduce.des;
    }

    /**
     * Applies a praise change from the post detail screen to the row last opened here. The tag
     * check ignores events meant for other feeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise praise) {
        Logger.i("onUserEvent");
        if (praise.tag.equals(TAG)) {
            adapter.sysn_praise(Dynamic_position, praise.is_praise, Dynamic);
        }
    }

    /**
     * Same as the praise handler, but it syncs the reply count of the remembered row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment comment) {
        Logger.i("onUserEvent");
        if (comment.tag.equals(TAG)) {
            adapter.syn_comment(Dynamic_position, comment.reply_num, Dynamic);
        }
    }

    /**
     * Joining an event elsewhere reloads the event card so that its sign-up count is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(JoinActivity activity) {
        Logger.i("onUserEvent");
        activityList();
    }

    /**
     * Membership changes reported by another screen take the same path as this screen's own
     * join/leave response.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(RemoveOrPassClub club) {
        Logger.i("onUserEvent");
        ChangeStatus(club.status);
    }

    /**
     * Handles a finished check-in. Only events whose index is "打卡" pass, and a "快速健身" check-in is
     * ignored. The feed is reloaded from page 1, and when that response arrives it shows the
     * result dialog if showdialog was set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Tabindex tabindex) {
        Logger.i("onUserEvent");
        CheckReturnNewInfo checkReturnNewInfo = null;

        // Any other index returns at once, so checkReturnNewInfo is read only when it was set
        // here.
        if (tabindex.index.equals("打卡")) {
            checkReturnNewInfo = tabindex.checkReturnNewInfo;
        } else {
            return;
        }

        if (checkReturnNewInfo.TAG.equals("快速健身")) {
            return;
        }

        // A check-in with sport_id "36" only shows the share toast. It keeps the previous check-in
        // data and does not set showdialog.
        if (checkReturnNewInfo.checkReturnInfo.sport_id.equals("36")) {
            StringUtils.showLongToast(mApp, getResources().getString(R.string.share_sussces));
        } else {
            checkReturnInfo = checkReturnNewInfo.checkReturnInfo;
            num = checkReturnNewInfo.num;
            item = checkReturnNewInfo.item;
            content = checkReturnNewInfo.content;
            // "新训练分享" and "七分钟课程" check-ins store their data but do not ask for a dialog.
            if (!checkReturnNewInfo.TAG.equals("新训练分享") && !checkReturnNewInfo.TAG.equals("七分钟课程")) {
                showdialog = true;
            }
        }
        // A fresh lasttime and page 1 make the reload include the post that was just created.
        sourcePath = checkReturnNewInfo.sourcePath;
        lasttime = Utils.getTempTime();
        currentPage = 1;
        clubShare(currentPage,mType);
        // A "俱乐部发帖" check-in changes only the feed; every other tag also refreshes the meal flags
        // and today's punch list.
        if (!checkReturnNewInfo.TAG.equals("俱乐部发帖")) {
            userCal();
            clubDayPunch();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detaileclub);
        // Must come before any bound field is used; setbut and initEvents use groupChatRl,
        // xunlyNameTv and others.
        ButterKnife.bind(this);
        // The progress view stays up until a clubDayPunch response calls showContent.
        idStickynavlayoutProgressLayout.showProgress();
        TAG = getString(R.string.com_club);
        // This is paired with the unregister in onDestroy. The @Subscribe handlers above need the
        // registration before any event arrives.
        EventBus.getDefault().register(this);

        // info must be read before initViews and the loads, because all of them use it.
        info = (ClubAllInfo) getIntent().getExtras().getSerializable("ClubAllInfo");
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        lasttime = Utils.getTempTime();
        initViews();
        // The adapter is attached before clubDayPunch runs, so its response only needs
        // notifyDataSetChanged.
        eventcheckinAdapter = new EventcheckinAdapter(clubDayPunches);
        todayLv.setAdapter(eventcheckinAdapter);
        activityList();
        clubDayPunch();
        clubShare(currentPage,mType);
        initEvents();
        // Built here and shown by showCheckin. Touching outside does not close it; close_tv or a
        // choice does.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
        userCal();
        sendDefaultMsg();
    }

    @Override
    protected void initViews() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        out_tv = (TextView) findViewById(R.id.out_tv);

        final ImageView image = (ImageView) findViewById(R.id.image);
        // The logo is loaded as a Bitmap so that it can be blurred before it is displayed as the
        // header background.
        Glide.with(mApp).load(info.club_logo).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                Bitmap finalBitmap = NativeStackBlur.process(bitmap, 80);//second parametre is radius
                image.setImageBitmap(finalBitmap);
            }
        });
        TextView club_name = (TextView) findViewById(R.id.club_name);
        club_name.setText(info.club_name);

        des_tv = (TextView) findViewById(R.id.des_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        notice_RL = (RelativeLayout) findViewById(R.id.notice_RL);
        admin_tv = (TextView) findViewById(R.id.admin_tv);
        notice_iv = (ImageView) findViewById(R.id.notice_iv);
        club_phb = (ImageView) findViewById(R.id.club_phb);
        // The member count is shown as the raw club_user_num text plus the "person" string;
        // ChangeStatus updates both.
        num_tv.setText(info.club_user_num + getString(R.string.person));

        listView = (ListView) findViewById(R.id.listView);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // The adapter receives TAG and the club id, which it can then attach to praise and comment
        // events.
        adapter = new DynamicAdapter(this, TAG, info.id);
        listView.setAdapter(adapter);
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);

        sure_bt = (TextView) findViewById(R.id.sure_bt);
        // setbut needs sure_bt, out_tv, groupChatRl and xunlyNameTv, so it runs only after sure_bt
        // is found.
        setbut();
        all_event = (TextView) findViewById(R.id.all_event);
        activity_RL = (RelativeLayout) findViewById(R.id.activity_RL);
        activity_tv = (TextView) findViewById(R.id.activity_tv);
        event_name = (TextView) findViewById(R.id.event_name);
        event_person_num = (TextView) findViewById(R.id.event_person_num);
        event_time = (TextView) findViewById(R.id.event_time);
        event_image = (ImageView) findViewById(R.id.event_image);
    }

    /**
     * Sets the main button, the leave link and the group chat row from info.is_join. "2" (the
     * state ChangeStatus sets after joining) shows check-in, "1" shows the pending text, and
     * anything else shows apply.
     */
    private void setbut() {
        // Hidden first, so the chat row appears only for a joined member whose club has a groupid
        // other than "0".
        groupChatRl.setVisibility(View.GONE);
        if (info.is_join.equals("2")) {
            sure_bt.setBackgroundResource(R.drawable.bt_fabule_bg);
            sure_bt.setText(R.string.homepage_checkin);
            out_tv.setVisibility(View.VISIBLE);
            if (!info.groupid.equals("0")){
                groupChatRl.setVisibility(View.VISIBLE);
                xunlyNameTv.setText(info.club_name+"互动群");
            }
        } else if (info.is_join.equals("1")) {
            // In the pending state the button gets a solid colour, and the click handler in
            // initEvents has no branch for "1", so tapping does nothing.
            sure_bt.setBackgroundColor(Color.parseColor("#fe8011"));
            sure_bt.setText(R.string.checking);
            out_tv.setVisibility(View.GONE);
        } else {
            sure_bt.setBackgroundResource(R.drawable.bt_fabule_bg);
            sure_bt.setText(R.string.apply_for_join);
            out_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        //点击群聊
        groupChatRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The club id, admin flag and review value are written to SPUtils before the group
                // chat opens.
                SPUtils.put(mApp, "club_id", info.id);
                SPUtils.put(mApp, "isClubAdmin", info.isClubAdmin);
                SPUtils.put(mApp, "review", info.review);

                Intent intent = new Intent(DetaileClubActivity.this, EaChatActivity.class);
                // chatType 2 with the club's groupid as userId. The to_* extras carry the current
                // user's own stored picture, nickname and id.
                intent.putExtra("chatType", 2);
                intent.putExtra("userId", info.groupid);
                intent.putExtra("to_headportrait", (String) SPUtils.get(DetaileClubActivity.this, "picture", ""));
                intent.putExtra("to_username", (String) SPUtils.get(DetaileClubActivity.this, "nickname", ""));
                intent.putExtra("to_user_id", (String) SPUtils.get(DetaileClubActivity.this, "userid", ""));
                startActivity(intent);
            }
        });

        out_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving happens only after the confirmation dialog's first button; see
                // createDialog.
                createDialog(getString(R.string.exit_club_or_not));
            }
        });

        club_phb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("TAG", "club");
                bundle.putString("club_id", info.id);
                bundle.putString("is_join", info.is_join);
                Utils.startFragment(DetaileClubActivity.this, getString(R.string.club_rank), RankOfCompanyFragment.class, bundle);
            }
        });

        des_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileClubIntroduceActivity.class);
                intent.putExtra("club_id", info.id);
                intent.putExtra("des", info.des);
                intent.putExtra("isClubAdmin", info.isClubAdmin);
                startActivity(intent);
            }
        });

        num_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubPersonActivity.class);
                intent.putExtra("club_id", info.id);
                intent.putExtra("isClubAdmin", info.isClubAdmin);
                intent.putExtra("review", info.review);
                startActivity(intent);
            }
        });

        notice_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyNoticeActivity.class);
                intent.putExtra("TAG", "club");
                intent.putExtra("club_id", info.id);
                intent.putExtra("isClubAdmin", info.isClubAdmin);
                startActivity(intent);
            }
        });

        admin_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubAdminActivity.class);
                intent.putExtra("club_id", info.id);
                startActivity(intent);
            }
        });

        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joined members open the check-in sheet and non-members open the apply form.
                // Pending ("1") and any other value do nothing.
                if (info.is_join.equals("2")) {
                    showCheckin();
                } else if (info.is_join.equals("0")) {
                    show_apply();
                }
            }
        });

        allEventCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("club_id", info.id);
                bundle.putString("isClubAdmin", info.isClubAdmin);
                // Passes listMsg as it is at click time, which is empty until the sendDefaultMsg
                // response has arrived.
                bundle.putStringArrayList("listMsg",listMsg);
                Utils.startFragment(DetaileClubActivity.this, "今日营员打卡", ClubDayPunchFragment.class, bundle);
            }
        });

        all_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, CompanyClubEventActivtiy.class);
                intent.putExtra("club_id", info.id);
                intent.putExtra("isClubAdmin", info.isClubAdmin);
                startActivity(intent);
            }
        });

        activity_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, DetaileClubEventActivtiy.class);
                // Opens the first entry of the last activityList response. The card is visible
                // only when that response had an item.
                intent.putExtra("id", activityListInfo.get(0).id);
                startActivity(intent);
            }
        });

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                activityList();
                currentPage = 1;
                clubShare(currentPage,1);
                clubDayPunch();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up moves to the next page and appends it (type 2). From page 1 this asks
                // for start 10. The pull-up mode is enabled only while the last response filled a
                // whole page.
                currentPage = currentPage + 1;
                clubShare(currentPage, 2);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row and position so that later praise or comment events
                // update it. The local info shadows the field, so the club id is read through
                // DetaileClubActivity.this.info.
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", DetaileClubActivity.this.info.id);
                startActivity(intent);
            }
        });

        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", DetaileClubActivity.this.info.id);
                startActivity(intent);
            }
        });

        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", DetaileClubActivity.this.info.id);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the full-screen check-in sheet. show() must run before getWindow and setContentView,
     * and because the content is replaced on each call, every listener below is bound again each
     * time.
     */
    private void showCheckin() {
        customDialog.show();
        window = customDialog.getWindow();
        int width = Utils.getScreenWidth(this);
        // Height is the screen minus the status bar, so the sheet fills the area below it. For
        // example, a 1920 px screen with a 72 px bar gives 1848.
        int height = Utils.getScreenHeight(this) - Utils.getStatusHeight(this);
        window.setLayout(width, height);
        window.setContentView(R.layout.show_detailcheckin);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // Clearing these flags lets the dialog window take focus and the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        /**
         * 关闭事件
         */
        TextView close_tv = (TextView) window.findViewById(R.id.close_tv);
        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });

        RelativeLayout breakfast_RL = (RelativeLayout) window.findViewById(R.id.breakfast_RL);
        RelativeLayout lunch_RL = (RelativeLayout) window.findViewById(R.id.lunch_RL);
        RelativeLayout dinner_RL = (RelativeLayout) window.findViewById(R.id.dinner_RL);
        RelativeLayout addeat_RL = (RelativeLayout) window.findViewById(R.id.add_eat_RL);
        RelativeLayout weight_RL = (RelativeLayout) window.findViewById(R.id.weight_RL);
        RelativeLayout share_RL = (RelativeLayout) window.findViewById(R.id.share_RL);
        RelativeLayout sport_RL = (RelativeLayout) window.findViewById(R.id.sport_RL);


        breakfast_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photo check-ins need both storage and camera permission. If either is missing,
                // request code 1 asks for both, and the user has to tap the meal again afterwards.
                if (ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // "1" means this meal is already punched today (as userCal reported), so only
                    // a toast is shown.
                    if ("1".equals(breakfast_is_punch)) {
                        //已打卡
                        StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                    } else {
                        // currentItem is set before the chooser opens because onActivityResult for
                        // request 555 decides the meal from it.
                        currentItem = 0;
                        Utils.setphotoChoese(DetaileClubActivity.this, 4,555);
                        customDialog.dismiss();
                    }
                }
                else{
                    ActivityCompat.requestPermissions(DetaileClubActivity.this,new String[]{permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA},1);
                }
            }
        });

        lunch_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if ("1".equals(lunch_is_punch)) {
                        //已打卡
                        StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                    } else {
                        currentItem = 1;
                        Utils.setphotoChoese(DetaileClubActivity.this, 4,555);
                        customDialog.dismiss();
                    }
                }
                else{
                    ActivityCompat.requestPermissions(DetaileClubActivity.this,new String[]{permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA},1);
                }
            }
        });

        dinner_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    if ("1".equals(dinner_is_punch)) {
                        //已打卡
                        StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                    } else {
                        currentItem = 2;
                        Utils.setphotoChoese(DetaileClubActivity.this, 4,555);
                        customDialog.dismiss();
                    }
                }
                else{
                    ActivityCompat.requestPermissions(DetaileClubActivity.this,new String[]{permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA},1);
                }
            }
        });

        addeat_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(DetaileClubActivity.this, permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // The extra meal skips the already-punched check and can be chosen any number
                    // of times.
                    currentItem = 3;
                    Utils.setphotoChoese(DetaileClubActivity.this, 4,555);
                    customDialog.dismiss();
                }
                else{
                    ActivityCompat.requestPermissions(DetaileClubActivity.this,new String[]{permission.WRITE_EXTERNAL_STORAGE,permission.CAMERA},1);
                }
            }
        });

        share_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post screen tagged "俱乐部发帖" for this club, without a photo step.
                Intent intent = new Intent(mApp, CheckinNewActivity.class);
                intent.putExtra("TAG", "俱乐部发帖");
                intent.putExtra("club_id", info.id);
                startActivity(intent);
                customDialog.dismiss();
            }
        });

        sport_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetaileClubActivity.this , HomePageCheckinActivity.class);
                // The sport check-in screen opens with a transition that starts from the back
                // arrow.
                ActivityTransitionLauncher.with(DetaileClubActivity.this).from(iv_back).launch(intent);
                customDialog.dismiss();
            }
        });

        weight_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetaileClubActivity.this , MineWeightActivity.class);
                startActivity(intent);
                customDialog.dismiss();
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both results must be granted for the success toast. The permission result is only
        // reported; it does not resume the meal tap.
        if(requestCode == 1){
            if(grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_success_tips));
            }
            else{
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_deny_tips));
            }
        }
    }

    private void show_apply() {
        Intent intent = new Intent(mApp, ClubApplyJionActivity.class);
        // Request 2222 comes back in onActivityResult with the text the user entered.
        startActivityForResult(intent, 2222);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The apply form returns result code 1, and its text is sent as the join target.
        if (resultCode == 1 && requestCode == 2222) {
            String applyString = data.getStringExtra("applyString");
            Logger.i("applyString" + applyString);
            joinOrSignOutClub(applyString);
        } else if (resultCode == 1234 && requestCode == 1234) {
            String sendString = data.getStringExtra("sendString");
            String to_user_id = data.getStringExtra("to_user_id");
            Logger.i("sendString" + sendString);
            sendFeedback(sendString,to_user_id);
        }else if(requestCode == 555 && resultCode==RESULT_OK && data!=null){
            final ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            Intent intent = new Intent(mApp, CheckinNewActivity.class);
            // "饮食建议" is the default tag; only the extra meal replaces it with "加餐".
            intent.putExtra("TAG", "饮食建议");
            String item_name = "";
            if (currentItem == 0) {
                item_name = getString(R.string.diet_breakfast);
            } else if (currentItem == 1) {
                item_name = getString(R.string.diet_lunch);
            } else if (currentItem == 2) {
                item_name = getString(R.string.diet_dinner);
            } else {
                item_name = "加餐";
                intent.putExtra("TAG", "加餐");
            }
            intent.putExtra("item", item_name);

            if (currentItem == 0) {
                intent.putExtra("sport_id", "45");
                // Calorie shares are truncated to int. For example, avg_cal 2000 gives 600 for
                // breakfast, 800 for lunch and 600 for dinner.
                intent.putExtra("cal", (int) (avg_cal * 0.3f) + "");
                intent.putExtra("num", breakfast_punch_num);
            } else if (currentItem == 1) {
                intent.putExtra("sport_id", "46");
                intent.putExtra("cal", (int) (avg_cal * 0.4f) + "");
                intent.putExtra("num", lunch_punch_num);
            } else if (currentItem == 2) {
                intent.putExtra("sport_id", "47");
                intent.putExtra("cal", (int) (avg_cal * 0.3f) + "");
                intent.putExtra("num", dinner_punch_num);
            } else {
                // The extra meal always carries cal "0" and num "0".
                intent.putExtra("sport_id", "18");
                intent.putExtra("cal", "0");
                intent.putExtra("num", "0");
            }
            intent.putStringArrayListExtra("pathList", pathList);
            startActivity(intent);
        }
    }

    private AlertView mAlertView;

    /**
     * Builds the yes/no action sheet for leaving. Position 0 is "yes", which shows the progress
     * dialog and sends the request; the request's callbacks dismiss that dialog.
     */
    private void createDialog(String text) {
        mAlertView = new AlertView(text, null, null,
                new String[]{getString(R.string.yes)},
                new String[]{getString(R.string.no)},
                this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    StringUtils.showCustomProgressDialog(DetaileClubActivity.this);
                    joinOrSignOutClub("");
                }
                mAlertView.dismiss();
            }
        });
        mAlertView.setCancelable(true);
        mAlertView.show();
    }

    private void joinOrSignOutClub(final String target) {
        // The key is Utils.md5Str over the endpoint and the stored user id, hashed again by
        // getMD5Str. The other requests in this class build their key the same way.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/club/joinOrSignOutClub", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("club_id", info.id);
        // The apply text, or an empty string from the leave dialog, goes out as target; the status
        // in the response decides what the screen does.
        jsonObject.addProperty("target", target);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/club/joinOrSignOutClub")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("joinOrSignOutClub" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // code "1" carries data.status, which drives ChangeStatus. Any other
                            // code shows the server's message, and a parse failure shows
                            // data_failed.
                            if (jsonObject.getString("code").equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String status = jsonObject1.getString("status");
                                ChangeStatus(status);
                            } else {
                                String message = jsonObject.getString("message");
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
     * Applies a membership status to info and the UI, then calls setbut; an unknown status changes
     * nothing but the button refresh. club_user_num must parse as an int, because the parse
     * happens before the status is checked.
     */
    private void ChangeStatus(String status) {
        int num = Integer.parseInt(info.club_user_num);
        // Leaving sets is_join to "0", decrements the count and reloads the feed. For example,
        // "25" becomes "24 person".
        if (status.equals("0")) {
            StringUtils.showLongToast(mApp, getString(R.string.has_exit));
            sure_bt.setText(getString(R.string.apply_for_join));
            info.is_join = "0";
            currentPage = 1;
            clubShare(currentPage,1);
            num--;
            info.club_user_num = num + "";
            num_tv.setText(num + getString(R.string.person));
        } else if (status.equals("1")) {
            StringUtils.showLongToast(mApp, getString(R.string.wait_for_check));
            info.is_join = "1";
        } else if (status.equals("2")) {
            StringUtils.showLongToast(mApp, getString(R.string.has_joined));
            info.is_join = "2";
            currentPage = 1;
            clubShare(currentPage,1);
            num++;
            info.club_user_num = num + "";
            num_tv.setText(num + getString(R.string.person));
        } else if (status.equals("-1")) {
            StringUtils.showLongToast(mApp, getString(R.string.check_not_exit));
            info.is_join = "1";
        }
        setbut();
    }

    /**
     * Loads today's member punch-ins for the top list, asking for three from offset 0.
     */
    private void clubDayPunch() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/club/clubDayPunch", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("club_id", info.id);
        jsonObject.addProperty("start", 0 + "");
        jsonObject.addProperty("limit", 3 + "");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/clubDayPunch")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ClubDayPunch>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ClubDayPunch>> data) {
                        // An empty list shows the tip text instead.
                        if (data.data.size() > 0) {
                            todayTipsTv.setVisibility(View.GONE);
                        } else {
                            todayTipsTv.setVisibility(View.VISIBLE);
                        }
                        clubDayPunches.clear();
                        clubDayPunches.addAll(data.data);
                        eventcheckinAdapter.notifyDataSetChanged();
                        // This is the only call in the class that replaces the initial progress
                        // view with the content.
                        idStickynavlayoutProgressLayout.showContent();
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                    }
                });
    }

    /**
     * Loads one page of club posts: type 1 replaces the list and type 2 appends. After a check-in
     * it also shows at most one result dialog.
     */
    private void clubShare(int currentPage, final int type) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/club/clubShare", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("lasttime", lasttime);
        jsonObject.addProperty("club_id", info.id);
        jsonObject.addProperty("start", (currentPage - 1) * 10 + "");
        jsonObject.addProperty("limit", 10 + "");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/clubShare")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> data) {
                        // The pull-to-refresh spinner is stopped before the list changes.
                        pullToRefreshScrollView.onRefreshComplete();
                        if (type == 1) {
                            // lasttime is set when a replace response arrives, after the request
                            // has already sent the previous value.
                            lasttime = Utils.getTempTime();
                            adapter.setItemLast(data.data);
                        } else if (type == 2) {
                            adapter.addItemLast(data.data);
                        }
                        adapter.notifyDataSetChanged();

                        // A full page of 10 enables pull-up for the next page; a shorter page
                        // leaves only pull-down.
                        if (data.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                        // Dialog priority: a lottery (red pack when lottery_type is "1", otherwise
                        // lucky), then a medal if medal_name is not empty, then a level-up, then
                        // the plain success dialog.
                        if (showdialog) {
                            if (checkReturnInfo.lottery_status.equals("1")) {
                                if (checkReturnInfo.lottery_type.equals("1")) {
                                    ShowRedPackDialog(checkReturnInfo.challenge_id);
                                } else {
                                    ShowLuckyDialog(checkReturnInfo.challenge_id);
                                }
                            } else if (!checkReturnInfo.medal_name.equals("")) {
                                ShowMedalDialog();
                            } else if (checkReturnInfo.is_upgrade.equals("1")) {
                                ShowLevelupDialog();
                            } else {
                                ShowDialog();
                            }
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                    }
                });
    }

    /**
     * Each of these dialog methods shows its dialog and clears showdialog, so later page loads do
     * not repeat it.
     */
    private void ShowRedPackDialog(String challenge_id) {
        new CheckRedPackDialog(this, challenge_id).show();
        showdialog = false;
    }

    private void ShowLuckyDialog(String challenge_id) {
        new CheckLuckyDialog(this, challenge_id).show();
        showdialog = false;
    }

    private void ShowDialog() {
        new CheckSuccessDialog1(this, checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content).show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        new LevelupDialog(this, checkReturnInfo).show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        new MedalDialog(this, checkReturnInfo).show();
        showdialog = false;
    }

    /**
     * Loads the event card, asking for one event from offset 0. It runs from onCreate, onResume,
     * pull-down and the JoinActivity event.
     */
    private void activityList() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/club/activityList", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("club_id", info.id);
        jsonObject.addProperty("start", 0 + "");
        jsonObject.addProperty("limit", 1 + "");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/activityList")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<ActivityListInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<ActivityListInfo>> data) {
                        // A new list replaces the old one on each response, so the card click
                        // always uses the latest first entry.
                        activityListInfo = new ArrayList<ActivityListInfo>();
                        activityListInfo.addAll(data.data);
                        if (data.data.size() == 0) {
                            activity_RL.setVisibility(View.GONE);
                            activity_tv.setVisibility(View.VISIBLE);
                        } else {
                            activity_RL.setVisibility(View.VISIBLE);
                            activity_tv.setVisibility(View.GONE);
                            event_name.setText(data.data.get(0).activity_name);
                            // The sign-up count is formatted into the sign_up_num string. The
                            // cover falls back to a placeholder if it fails to load.
                            event_person_num.setText(String.format(getString(R.string.sign_up_num), data.data.get(0).activity_join_num));
                            event_time.setText(data.data.get(0).start_time);
                            Glide.with(mApp).load(data.data.get(0).small_cover_picture).error(R.mipmap.bg_placeholder).crossFade().into(event_image);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error" + message);
                    }
                });

    }

    @Override
    protected void onResume() {
        // Refreshes the notice badge and the event card each time the screen returns. On first
        // open this follows onCreate, so activityList is requested twice.
        super.onResume();
        clubNoticeNum();
        activityList();
    }

    /**
     * Shows the notice dot when the club's notice count is not "0". INVISIBLE keeps the dot's
     * layout space when it is hidden.
     */
    private void clubNoticeNum() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/msg/clubNoticeNum", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("club_id", info.id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/msg/clubNoticeNum")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("clubNoticeNum" + response);
                        // This dismisses the shared progress dialog as well, even though this
                        // request does not show it.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String club_notice_num = jsonObject1.getString("club_notice_num");
                                if (club_notice_num.equals("0")) {
                                    notice_iv.setVisibility(View.INVISIBLE);
                                } else {
                                    notice_iv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                String message = jsonObject.getString("message");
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
     * Rows for today's punch list. It reads the list the activity passes in, so it shows that
     * list's changes after notifyDataSetChanged.
     */
    class EventcheckinAdapter extends BaseAdapter {
        private ArrayList<ClubDayPunch> comments;

        public EventcheckinAdapter(ArrayList<ClubDayPunch> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their ViewHolder; every field below is set again because the row
            // may still hold another member's data.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_eventcheckin, null);
                holder = new ViewHolder();
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.fk_image = (ImageView) convertView.findViewById(R.id.fk_image);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.sport_tv = (TextView) convertView.findViewById(R.id.sport_tv);
                holder.food_tv = (TextView) convertView.findViewById(R.id.food_tv);
                holder.views_details = (TextView) convertView.findViewById(R.id.views_details);
                holder.fankui_tv = (TextView) convertView.findViewById(R.id.fankui_tv);
                holder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ClubDayPunch clubDayPunchInfo = comments.get(position);
            // The feedback button appears only for a club admin looking at another member's row.
            if(info.isClubAdmin.equals("1") && !clubDayPunchInfo.user_id.equals(SPUtils.get(mApp, "userid", ""))){
                holder.fankui_tv.setVisibility(View.VISIBLE);
            }
            else{
                holder.fankui_tv.setVisibility(View.GONE);
            }
            Glide.with(mApp).load(clubDayPunchInfo.picture).crossFade().into(holder.head_iv);
            // "1" and "0" pick the two badge images; any other value sets resource 0, which clears
            // the image.
            if (clubDayPunchInfo.isCertifiedCompany.equals("1")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            } else if (clubDayPunchInfo.isCertifiedCompany.equals("0")) {
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            } else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(clubDayPunchInfo.nickname);
            if(clubDayPunchInfo.finish_feedback.equals("1")){
                holder.fk_image.setVisibility(View.VISIBLE);
            }
            else{
                holder.fk_image.setVisibility(View.GONE);
            }

            holder.sport_tv.setText(clubDayPunchInfo.sport_daka);
            holder.food_tv.setText(clubDayPunchInfo.food_daka);
            // Recycled rows still hold the previous member's thumbnails, so they are removed
            // before the new ones are added.
            holder.image_layout.removeAllViews();
            if (clubDayPunchInfo.image_list.size() != 0) {
                // Thumbnail width is the screen minus 105 dp, split four ways. For example, 1080
                // px at density 3 gives (1080 - 315) / 4 = 191 px, and each thumbnail is 50 dp
                // tall.
                int width = (Utils.getScreenWidth(mApp) - Utils.dip2px(mApp, 105)) / 4;
                int height = Utils.dip2px(mApp, 50);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (width, height);
                for (int i = 0; i < clubDayPunchInfo.image_list.size(); i++) {
                    params = new LinearLayout.LayoutParams(width, height);
                    // Every thumbnail except the last gets a 5 dp right gap.
                    if (i != clubDayPunchInfo.image_list.size() - 1) {
                        params.rightMargin = Utils.dip2px(mApp, 5);
                    }
                    ImageView imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Glide.with(mApp).load(clubDayPunchInfo.image_list.get(i).url).crossFade().into(imageView);
                    // finalI lets the click open the post of that thumbnail's image entry, using
                    // the "今日打卡" tag and the club id.
                    final int finalI = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                            intent.putExtra("friend_news_id", clubDayPunchInfo.image_list.get(finalI).friend_news_id);
                            intent.putExtra("to_user_id", clubDayPunchInfo.user_id);
                            intent.putExtra("is_praise", clubDayPunchInfo.image_list.get(finalI).is_praise);
                            intent.putExtra("reply_num", clubDayPunchInfo.image_list.get(finalI).reply_num);
                            intent.putExtra("TAG", "今日打卡");
                            intent.putExtra("string_id", info.id);
                            startActivity(intent);
                        }
                    });
                    holder.image_layout.addView(imageView, params);
                }
            }

            holder.head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                    intent.putExtra("userid", clubDayPunchInfo.user_id);
                    DetaileClubActivity.this.startActivity(intent);
                }
            });

            holder.fankui_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the feedback form for this row's member; the result comes back as
                    // request 1234.
                    show_fk(clubDayPunchInfo.user_id);
                }
            });

            holder.views_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("isClubAdmin", info.isClubAdmin);
                    bundle.putString("club_id", info.id);
                    bundle.putString("to_user_id", clubDayPunchInfo.user_id);
                    // Opens this member's punch history in a fragment titled with their nickname.
                    Utils.startFragment(DetaileClubActivity.this, clubDayPunchInfo.nickname, DetailClubCheckinFragment.class, bundle);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView head_iv;
            ImageView qy_iv;
            ImageView fk_image;
            TextView nickname_tv;
            TextView sport_tv;
            TextView food_tv;
            TextView views_details;
            TextView fankui_tv;
            LinearLayout image_layout;
        }
    }

    /**
     * Opens the feedback form with the preset messages from sendDefaultMsg and waits for request
     * 1234.
     */
    private void show_fk(String to_user_id){
        Intent intent = new Intent(mApp, ClubFankuiActivity.class);
        intent.putStringArrayListExtra("listMsg",listMsg);
        intent.putExtra("to_user_id",to_user_id);
        startActivityForResult(intent, 1234);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    /**
     * Fetches the preset feedback messages. The data field is parsed with Gson into a list of
     * strings that replaces listMsg; failures are logged only, so listMsg keeps its previous
     * value.
     */
    private void sendDefaultMsg() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/ease/sendDefaultMsg", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/ease/sendDefaultMsg")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("sendDefaultMsg" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                listMsg = new Gson().fromJson(jsonObject.getString("data").toString(),
                                        new TypeToken<ArrayList<String>>() {
                                        }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.i("code: " + e.toString());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity. The chat listener and the EventBus
        // registration made in onCreate are removed too.
        OkHttpUtils.getInstance().cancelTag(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Loads today's meal flags, punch counts and average calories used by the check-in sheet and
     * onActivityResult. It runs on create and after check-in events other than posts.
     */
    private void userCal() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/diet/userCal", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/diet/userCal")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                // The values read but not kept still throw when their key is
                                // absent. That skips the assignments below, shows data_failed and
                                // leaves the earlier values.
                                data.getString("summary");
                                dinner_is_punch = data.getString("dinner_is_punch");
                                lunch_is_punch = data.getString("lunch_is_punch");
                                breakfast_is_punch = data.getString("breakfast_is_punch");

                                data.getString("min_cal");
                                data.getString("max_cal");
                                breakfast_punch_num = data.getString("breakfast_punch_num");
                                lunch_punch_num = data.getString("lunch_punch_num");
                                dinner_punch_num = data.getString("dinner_punch_num");
                                // avg_cal must parse as an int, or the exception path runs and
                                // user_type stays unchanged.
                                avg_cal = data.getInt("avg_cal");
                                user_type = data.getInt("user_type");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Sends one feedback message from a club member's row to that member, tagged with the club id.
     */
    private void sendFeedback(String content, String to_user_id) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/ease/sendFeedback", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("to_user_id", to_user_id);
        jsonObject.addProperty("club_id", info.id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/ease/sendFeedback")
                .tag(this)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("sendFeedback" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                String data = jsonObject.getString("data");
                                JSONObject jsonObject1 = new JSONObject(data);
                                String status = jsonObject1.getString("status");
                                // Status "1" also reloads today's punches, so the list shows the
                                // new feedback state.
                                if (status.equals("1")) {
                                    StringUtils.showLongToast(mApp, "反馈成功");
                                    clubDayPunch();
                                } else {
                                    StringUtils.showLongToast(mApp, "反馈失败");
                                }
                            } else {
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }
}
