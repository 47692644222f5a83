/*
 * Shows one shared post in full and lets the user praise, comment on, reply to, share, report or
 * delete it. onCreate reads the post and user ids from the intent, initViews finds the views and
 * builds the emoji popup, and shareFullInfo fetches the post; its response runs bindData and, when
 * the post has replies, loads the first page through replyList into ReplyAdapter. The fields
 * to_reply_user_id and to_reply_id hold the current reply target, shared by every entry point that
 * opens the input box and read by the send button, with "0" meaning a comment on the post itself.
 * Praise state lives in shareFullInfo and is flipped locally after each successful praiseUserShare
 * call. onDestroy posts EventBus events only when the praise state or the reply count differs from
 * what the intent carried, then cancels every request tagged with this activity.
 */
package com.ds.sm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageDynamicPraiseActivity;
import com.ds.sm.activity.homepage.HomePageTagDynamicActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.adapter.ActionlistAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.ImageDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.dialog.ShareCardDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.PhotoHeightInfo;
import com.ds.sm.entity.PraiseUsersInfo;
import com.ds.sm.entity.ReplyInfo;
import com.ds.sm.entity.ShareFullInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;
import com.wx.goodview.GoodView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The activity is its own click listener for check_tv, comment_RL, more_zan_RL and shear_biaoqing;
 * onClick tells them apart by view id.
 */
public class DetaileDynamicActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout head_iv_RL;
    private RelativeLayout back,more_zan_RL,prise_RL,comment_RL,share_RL;
    private TextView syn_tv, check_tv,nickname_tv, level_tv, time_tv, tag_tv, sport_name, no_tv, sport_number;
    private TextView zan_NUM,all_comment_no,biaoqing_tv;
    private ImageView head_iv,prise_iv,send_iv,biaoqing_iv,qy_iv;
    /**
     * Set in onCreate when the intent carries any non-null "comment" extra; initEvents then opens
     * the comment box as soon as the screen is shown.
     */
    private boolean bo = false;
    private ListView action_list,listview,comment_LV;
    private GridView head_view;
    private ShareFullInfo shareFullInfo;
    private EmojiPopup emojiPopup;
    private EmojiEditText comment_txt;
    private RelativeLayout biaoqing_frame;

    private HeadViewAdapter headViewAdapter;

    private PullToRefreshScrollView pullToRefreshScrollView;
    /**
     * 1-based page of the reply list; replyList turns it into a row offset of (page - 1) * 10.
     */
    private int currentPage = 1;
    /**
     * Load mode passed to replyList from shareFullInfo: 1 replaces the adapter's list, 2 (used by
     * pull-up) appends to it.
     */
    private int mType = 1;

    /**
     * Filled from Utils.getScreenHeight and passed unchanged to ImageDialog when an image row is
     * tapped.
     */
    int Width;
    /**
     * Pixel size of one praise avatar cell; bindData and praiseList make the avatar grid exactly
     * count × itemWidth wide.
     */
    int itemWidth;
    /**
     * Created with the activity, so posted runnables run on the main thread after the current
     * callback (onCreate) has returned.
     */
    private Handler handler = new Handler();
    private ReplyAdapter replyAdapter;
    /**
     * Target of the next send; "0" for both means a top-level comment, and replyUserShare then
     * leaves both fields out of the request.
     */
    private String to_reply_user_id = "0",to_reply_id = "0";
    /**
     * All read from the intent in onCreate; reply_num keeps the count the opener had so onDestroy
     * can tell whether replies were added.
     */
    private String friend_news_id,to_user_id ,reply_num,string_id = "0";
    /**
     * Caller-supplied marker copied into both EventBus events and forwarded to the tag screen, so
     * the receiver can tell which list opened this screen.
     */
    private String TAG;
    private LinearLayout share_layout;
    private EmojiTextView content_tv;
    /**
     * Created on the first praise tap; its is_praise is set only after the server confirms a
     * toggle.
     */
    private EventBusDynamicPraise detaileDynamic;
    /**
     * Rebuilt by every bindData call, so after a successful comment and re-fetch it carries the
     * new reply count.
     */
    private EventBusDynamicComment dynamicComment;
    /**
     * Praise state the opening screen had; compared against detaileDynamic.is_praise in onDestroy.
     */
    private String is_praise;
    private ProgressLayout  progressLayout;
    private ImageView comment_iv;
    private LinearLayout shear_biaoqing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailedynamic);
        TAG = getIntent().getStringExtra("TAG");
        is_praise = getIntent().getStringExtra("is_praise");

        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until a response path calls showContent: shareFullInfo when
        // there are no replies, otherwise replyList.
        progressLayout.showProgress();

        friend_news_id = getIntent().getStringExtra("friend_news_id");
        to_user_id = getIntent().getStringExtra("to_user_id");
        reply_num = getIntent().getStringExtra("reply_num");
        string_id = getIntent().getStringExtra("string_id");
        if(getIntent().getStringExtra("comment")!= null){
           bo = true;
        }

        // Utils.getScreenHeight is the source for Width here; the value is only handed to
        // ImageDialog.
        Width = Utils.getScreenHeight(this);

        //每个矩形的宽度为 40dp
        itemWidth=Utils.dip2px(mApp, 40);

        // initViews must run first because every later step and the network callbacks write into
        // the found views; shareFullInfo only queues an asynchronous request, so its response
        // arrives after initEvents has wired the listeners.
        initViews();
        shareFullInfo();
        initEvents();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        check_tv = (TextView) findViewById(R.id.check_tv);
        head_iv_RL = (RelativeLayout) findViewById(R.id.head_iv_RL);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        level_tv = (TextView) findViewById(R.id.level_tv);
        time_tv = (TextView) findViewById(R.id.time_tv);
        tag_tv = (TextView) findViewById(R.id.tag_tv);
        listview = (ListView) findViewById(R.id.listview);
        head_view = (GridView) findViewById(R.id.head_view);
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
        // Pull-up stays off until replyList sees a full page of 10 and switches to PULL_FROM_END.
        pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        share_layout = (LinearLayout) findViewById(R.id.share_layout);
        sport_name = (TextView) findViewById(R.id.sport_name);
        no_tv = (TextView) findViewById(R.id.no_tv);
        sport_number = (TextView) findViewById(R.id.sport_number);
        syn_tv = (TextView) findViewById(R.id.syn_tv);
        action_list = (ListView) findViewById(R.id.action_list);
        content_tv = (EmojiTextView) findViewById(R.id.content_tv);

        more_zan_RL = (RelativeLayout) findViewById(R.id.more_zan_RL);
        comment_LV = (ListView) findViewById(R.id.comment_LV);
        zan_NUM = (TextView) findViewById(R.id.zan_NUM);
        all_comment_no = (TextView) findViewById(R.id.all_comment_no);

        comment_RL = (RelativeLayout) findViewById(R.id.comment_RL);
        prise_RL = (RelativeLayout) findViewById(R.id.prise_RL);
        share_RL = (RelativeLayout) findViewById(R.id.share_RL);
        comment_iv = (ImageView) findViewById(R.id.comment_iv);
        prise_iv = (ImageView) findViewById(R.id.prise_iv);
        back = (RelativeLayout) findViewById(R.id.back);
        send_iv = (ImageView) findViewById(R.id.send_iv);
        biaoqing_iv = (ImageView) findViewById(R.id.biaoqing_iv);
        biaoqing_frame = (RelativeLayout) findViewById(R.id.biaoqing_frame);
        comment_txt = (EmojiEditText) findViewById(R.id.comment_txt);
        biaoqing_tv = (TextView) findViewById(R.id.biaoqing_tv);
        shear_biaoqing = (LinearLayout) findViewById(R.id.shear_biaoqing);

        // Built last because the popup needs biaoqing_frame, comment_txt, biaoqing_tv and
        // biaoqing_iv already found.
        setUpEmojiPopup();
    }

    @Override
    protected void initEvents() {

        // Only pull-from-end is ever enabled in this class, so the pull-down callback has nothing
        // to do.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request and loaded with type 2 so rows are
                // appended; for example page 2 asks for start "10", limit "10".
                currentPage++;
                replyList(currentPage,2);
            }
        });

        check_tv.setOnClickListener(this);
        more_zan_RL.setOnClickListener(this);

        listview.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            protected void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                // Opens the tapped image by position with the post's share_id; the image list only
                // gets an adapter in bindData, after shareFullInfo is set.
                new ImageDialog(DetaileDynamicActivity.this, position, Width,shareFullInfo.share_id).show();
            }
        });

        prise_RL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The progress dialog opened here is closed by whichever praiseUserShare path ends
                // the flow: praiseList's callbacks, the zero-count branch, a non-success code, a
                // parse failure or a request error.
                StringUtils.showCustomProgressDialog(DetaileDynamicActivity.this);
                praiseUserShare();
            }
        });

        comment_RL.setOnClickListener(this);

        shear_biaoqing.setOnClickListener(this);

        // An empty click listener still makes the frame clickable, so taps on the input area are
        // consumed there instead of reaching views behind it.
        biaoqing_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Closes the keyboard and the input frame and drops the draft; the reply target is left as
        // it is, and the next entry point overwrites it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager)
                        comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(comment_txt.getWindowToken(), 0);
                biaoqing_frame.setVisibility(View.GONE);
                comment_txt.setText("");
            }
        });
        send_iv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //评论分享
                if (!comment_txt.getText().toString().trim().equals("")) {
                    StringUtils.showCustomProgressDialog(DetaileDynamicActivity.this);
                    replyUserShare(comment_txt.getText().toString().trim(), to_reply_user_id, to_reply_id);
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.input_comment1));
                }
            }
        });

        // Posted to the handler so the frame and focus change happen after onCreate returns; the
        // keyboard request waits a further 500 ms on a Timer, after the frame is visible and the
        // field has focus.
        if (bo == true) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    biaoqing_frame.setVisibility(View.VISIBLE);
                    // Opening from the intent always starts a top-level comment, never a reply.
                    to_reply_user_id = "0";
                    to_reply_id = "0";
                    comment_txt.setHint(getString(R.string.input_comment1));
                    comment_txt.setFocusableInTouchMode(true);
                    comment_txt.requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager)
                                    comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(comment_txt, 0);
                        }
                    }, 500);

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_tv:
                // The stored user id is compared with the post owner's id: the owner gets the
                // delete dialog, anyone else the report dialog, matching the label bindData put on
                // check_tv.
                if (SPUtils.get(mApp,"userid","0").equals(shareFullInfo.user_id)) {
                    //删除
                    deleteDialog();


                } else {
                    //举报
                    reportDialog();

                }
                break;
            case R.id.comment_RL:
                biaoqing_frame.setVisibility(View.VISIBLE);
                // Entering from the comment button resets the target to the post itself, undoing
                // any reply target left from a reply row.
                to_reply_user_id = "0";
                to_reply_id = "0";
                comment_txt.setHint(getString(R.string.input_comment1));
                comment_txt.setFocusableInTouchMode(true);
                comment_txt.requestFocus();
                // Same 500 ms delayed keyboard request as the intent path in initEvents.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager)
                                comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(comment_txt, 0);
                    }
                }, 500);
                break;
            case R.id.more_zan_RL:
                //更多点赞
                if (headViewAdapter.getListInfo().size() > 0) {
                    Intent intent = new Intent(this,HomePageDynamicPraiseActivity.class);
                    intent.putExtra("friend_news_id",friend_news_id);
                    startActivity(intent);
                }
                break;
            case R.id.shear_biaoqing:
                // Switches between the emoji panel and the keyboard; the popup listeners set up in
                // setUpEmojiPopup swap the button label and icon to match.
                emojiPopup.toggle();
                break;

        }

    }

    private void reportDialog(){
        // A stored super_admin flag of "1" adds a delete entry to the sheet; for everyone else the
        // extra-items array stays null.
        String[] superAdminItems = null;
        if(((String) SPUtils.get(mApp,"super_admin","0")).equals("1")){
            superAdminItems = new String[1];
            superAdminItems[0] = getString(R.string.delete);
        }else{
            superAdminItems = null;
        }
        new AlertView(getString(R.string.accuse), getResources().getString(R.string.Cancel),
                superAdminItems, new String[]{getString(R.string.not_real_false_checkcard),
                getString(R.string.content_not_health_or_not_good),
                getString(R.string.advertise_or_promote), getString(R.string.other)}, this, AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        // The switch maps positions 0–3 to the four report reasons in the order
                        // they are passed to AlertView, and 4 to deleting the post; every report
                        // sends the reason's display text as report_content.
                        switch (position) {
                            case 0:
                                shareReport(getString(R.string.not_real_false_checkcard));
                                break;
                            case 1:
                                shareReport(getString(R.string.content_not_health_or_not_good));
                                break;
                            case 2:
                                shareReport(getString(R.string.advertise_or_promote));
                                break;
                            case 3:
                                shareReport(getString(R.string.other));
                                break;
                            case 4:
                                deleteShare();
                                break;
                            default:

                                break;
                        }
                    }
                }).setCancelable(true).show();
    }

    /**
     * Confirms deletion for the post owner; the sheet lists a single delete entry, and the
     * listener only logs the position before calling deleteShare.
     */
    private void deleteDialog() {
        new AlertView(getString(R.string.delete_card_will_deduct_vigour), null,
                getResources().getString(R.string.Cancel), new String[]{getResources().getString(R.string.delete)},
                null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                deleteShare();
            }
        }).setCancelable(true).show();
    }

    private void shareFullInfo() {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/shareFullInfo", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("friend_news_id",friend_news_id);
        jsonObject.addProperty("to_user_id",to_user_id);
        // Asks the server to size images for the screen width minus 26dp; the pic_height it
        // returns is used as each image row's height in ImageAdapter.
        jsonObject.addProperty("pic_width",Utils.getScreenWidth(this)-Utils.dip2px(this,26));
        Logger.i("请求参数" + jsonObject.toString());
        // The whole JSON object travels as one "data" query parameter of a GET; tag(this) lets
        // onDestroy cancel it.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/social/shareFullInfo").addParams("data", jsonObject.toString()).tag(this).build().execute(new JsonCallback<CodeMessage<ArrayList<ShareFullInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ShareFullInfo>> response) {
                // An empty result means the post no longer exists, so the user is told and the
                // screen closes.
                if (response.data.size() != 0) {
                    bindData(response.data.get(0));
                    // reply_num is parsed as an integer; a positive count gets a fresh
                    // ReplyAdapter and a load of currentPage with mType 1. After a successful
                    // send, replyUserShare resets currentPage to 1 and calls this method again, so
                    // replies reload from the first page into a new adapter.
                    if (Integer.parseInt(response.data.get(0).reply_num) > 0) {
                        replyAdapter = new ReplyAdapter();
                        comment_LV.setAdapter(replyAdapter);
                        replyList(currentPage,mType);
                    } else {
                        // With no replies no list request is made, so the progress view is cleared
                        // here.
                        progressLayout.showContent();
                    }
                } else {
                    StringUtils.showLongToast(mApp,getString(R.string.card_deleted));
                    finish();
                }
            }

            @Override
            public void onError(String error) {
                // A failed fetch is only logged and shown as a toast.
                Logger.i("error" + error);
                StringUtils.showLongToast(mApp, error);
            }
        });
    }


    private void replyList(final int page, final int type) {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/replyList", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("friend_news_id", friend_news_id);
        // Offsets are sent as strings: page 1 gives start "0", page 3 gives "20", always with
        // limit "10".
        jsonObject.addProperty("start", "" + (page - 1) * 10);
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/social/replyList").addParams("data", jsonObject.toString()).tag(this).build().execute(new JsonCallback<CodeMessage<ArrayList<ReplyInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ReplyInfo>> response) {
                // The pull animation is stopped before the rows change, for both first loads and
                // appends.
                pullToRefreshScrollView.onRefreshComplete();
                if (type == 1) {
                    // Type 1 hands the response list itself to the adapter; type 2 adds its rows
                    // to the list the adapter already holds.
                    replyAdapter.setItemLast(response.data);
                } else if (type == 2) {
                    replyAdapter.addItemLast(response.data);
                }
                replyAdapter.notifyDataSetChanged();

                // A full page of exactly 10 means more may follow, so pull-up is enabled; fewer
                // disables it. With 23 replies the pages return 10, 10 and 3, and the third turns
                // pull-up off; with exactly 20, a third pull returns 0 rows and turns it off.
                if (response.data.size() == 10) {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);

                }
                progressLayout.showContent();
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // On failure the pull animation is stopped and the progress view is cleared like
                // on success.
                pullToRefreshScrollView.onRefreshComplete();
                progressLayout.showContent();
            }
        });
    }


    private void bindData(final ShareFullInfo bean) {
        // Stored so the click handlers, the report and praise requests and the share dialog all
        // read the same bound post; praiseUserShare later edits its is_praise and praise_num in
        // place.
        shareFullInfo = bean;

        // Same owner test as onClick, so the label always matches the dialog that a tap will open.
        if (SPUtils.get(mApp,"userid","0").equals(bean.user_id)) {
            check_tv.setText(getResources().getString(R.string.delete));
        } else {
            check_tv.setText(getString(R.string.accuse));
        }

        Glide.with(mApp).load(bean.picture).crossFade().into(head_iv);
        nickname_tv.setText(bean.nickname);
        // A company flag of "1" gets the coloured badge, "0" the grey one, and any other value
        // clears the image with resource 0.
        if(bean.isCertifiedCompany.equals("1")){
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        }else if(bean.isCertifiedCompany.equals("0")){
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        }else{
            qy_iv.setImageResource(0);
        }
        level_tv.setText(getString(R.string.virour_level) + bean.vigor_level);

        time_tv.setText(bean.add_date);
        // An empty content string hides the text view; otherwise the stored text is passed through
        // StringUtils.cotentDecode before display.
        if (!bean.content.equals("")) {
            content_tv.setVisibility(View.VISIBLE);

            String content = StringUtils.cotentDecode(bean.content);

            content_tv.setText(content);
        } else {
            content_tv.setVisibility(View.GONE);
        }

        // A tag_id of "0" means the post has no tag; a real tag is shown wrapped in '#' on both
        // sides.
        if (!bean.tag_id.equals("0")) {
            tag_tv.setVisibility(View.VISIBLE);
            tag_tv.setText("#" + bean.tag_name + "#");
        } else {
            tag_tv.setVisibility(View.GONE);

        }
        // The tap opens the tag's post list and forwards TAG and string_id from the intent along
        // with the tag's id and name.
        tag_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp,HomePageTagDynamicActivity.class);
                intent.putExtra("TAG",TAG);
                intent.putExtra("tag_id",bean.tag_id);
                intent.putExtra("tag_name",bean.tag_name);
                intent.putExtra("string_id",string_id);
                startActivity(intent);
            }
        });

        // The image ListView sits inside the pull-to-refresh scroll view; its height is set from
        // its rows by the Utils call that follows.
        listview.setAdapter(new ImageAdapter(bean.image_list));
        Utils.setListViewHeightBasedOnChildren(listview);

        // A sport_id of "36" is a plain post without a sport card, so the card block is hidden;
        // the share dialog uses the same test to pick its text.
        if (!bean.sport_id.equals("36")) { // 运动分享
            share_layout.setVisibility(View.VISIBLE);
            sport_name.setText(bean.sport_title);
            // The total card count is formatted into the check_card_times string.
            no_tv.setText(String.format(getString(R.string.check_card_times), bean.total_card));
            // A day_record that is null, "0" or empty hides the number entirely.
            if (bean.day_record == null || bean.day_record.equals("0") || bean.day_record.equals("")) {
                sport_number.setVisibility(View.GONE);
            } else {
                sport_number.setVisibility(View.VISIBLE);
                sport_number.setText(bean.day_record);
            }

            // A source of "0" means there is no sync source to show.
            if (!bean.source.equals("0")) {
                syn_tv.setVisibility(View.VISIBLE);
                syn_tv.setText(bean.source);
            } else {
                syn_tv.setVisibility(View.GONE);
            }
        } else {
            share_layout.setVisibility(View.GONE);
        }

        // A null or empty plan_action list hides the action list; otherwise ActionlistAdapter
        // renders it.
        if (bean.plan_action != null) { // 运动要求
            if (bean.plan_action.size() != 0) {
                ActionlistAdapter actionlistAdapter = new ActionlistAdapter(bean.plan_action);
                action_list.setAdapter(actionlistAdapter);
            } else {
                action_list.setVisibility(View.GONE);
            }
        } else {
            action_list.setVisibility(View.GONE);
        }

        zan_NUM.setText(bean.praise_num);
        // The comment event is rebuilt with the bound reply count; onDestroy posts it only when
        // that count differs from the intent's reply_num.
        dynamicComment = new EventBusDynamicComment();
        dynamicComment.tag = TAG;
        dynamicComment.reply_num = bean.reply_num;
        all_comment_no.setText(getString(R.string.all_comments) + "(" + bean.reply_num + ")");
        // The praise icon reflects the server's is_praise; praiseUserShare switches it locally
        // afterwards.
        if (bean.is_praise.equals("1")) {
            prise_iv.setImageResource(R.mipmap.iv_share_sprise);
        } else {
            prise_iv.setImageResource(R.mipmap.iv_share_sprise1);
        }

        headViewAdapter = new HeadViewAdapter();
        // The avatar grid is exactly one row of cells with no stretch, right-aligned and
        // vertically centred; for example 3 praisers at 40dp give a 120dp-wide grid with 3
        // columns. The -1 passed to addRule is RelativeLayout.TRUE.
        int len = bean.praise_users.size() * itemWidth;
        RelativeLayout.LayoutParams params_grid = new RelativeLayout.LayoutParams(len, itemWidth);
        params_grid.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params_grid.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        head_view.setLayoutParams(params_grid);
        head_view.setColumnWidth(itemWidth);
        head_view.setStretchMode(GridView.NO_STRETCH);
        head_view.setNumColumns(bean.praise_users.size());

        // The list is set before the adapter is attached, so no notifyDataSetChanged is needed
        // here.
        headViewAdapter.setItemLast(bean.praise_users);
        head_view.setAdapter(headViewAdapter);

        share_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title, text, description, url, imageUrl;

                // A plain post (sport_id "36") shares with a "whose share" title and uses the
                // decoded content as description, falling back to the title when content is null
                // or empty.
                if (bean.sport_id.equals("36")) {
                    title = String.format(getString(R.string.whoes_share), bean.nickname);
                    if (bean.content == null || bean.content.equals("")) {
                        description = title;
                    } else {
                        description = StringUtils.cotentDecode(bean.content);
                    }
                    text = String.format(getString(R.string.whoes_share), bean.nickname);
                } else {
                    // A sport post joins sport title, formatted card count and day record with "·"
                    // for the description; the text also puts the nickname in front.
                    title = String.format(getString(R.string.whoes_check_card), bean.nickname);
                    description = bean.sport_title + "·" + String.format(getString(R.string.check_card_times), bean.total_card) + "·" + bean.day_record;
                    text = bean.nickname + "·" + bean.sport_title + "·" + String.format(String.format(getString(R.string.check_card_times), bean.total_card)) + "·" + bean.day_record;
                }
                // The first image's zheng_url becomes the share thumbnail; a post without images
                // sends an empty string.
                if (bean.image_list.size() != 0) {
                    imageUrl = bean.image_list.get(0).zheng_url;
                } else {
                    imageUrl = "";
                }
                // The share link is built from the post's user_friend_news_id and the owner's
                // user_id.
                url = "http://wx.example/index.php/wx/i/eventShare?newsid=" + bean.user_friend_news_id + "&id=" + bean.user_id + "&/#/community/details/1461745649637";

                new ShareCardDialog(DetaileDynamicActivity.this, title, text, description, url,imageUrl).show();
            };
        });

        // Tapping the author's avatar area opens that user's profile.
        head_iv_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp,MinePersonInfoActivity.class);
                intent.putExtra("userid",bean.user_id);
                startActivity(intent);
            }
        });

    }

    /**
     * Re-fetches the first praisers after a praise toggle and rebuilds the avatar strip from them.
     */
    private void praiseList() {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/praiseList", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("friend_news_id", friend_news_id);
        jsonObject.addProperty("start", "0");
        // Only the first 5 praisers are requested, starting at offset 0.
        jsonObject.addProperty("limit", "5");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/social/praiseList").addParams("data", jsonObject.toString()).tag(this).build().execute(new JsonCallback<CodeMessage<ArrayList<PraiseUsersInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<PraiseUsersInfo>> response) {

                // The grid is resized the same way bindData does it, now from the number of
                // returned users, before the adapter gets the new list.
                int len =  response.data.size() * itemWidth;
                RelativeLayout.LayoutParams params_grid = new RelativeLayout.LayoutParams(len, itemWidth);
                params_grid.addRule(RelativeLayout.CENTER_VERTICAL, -1);
                params_grid.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                head_view.setLayoutParams(params_grid);

                head_view.setColumnWidth(itemWidth);
                head_view.setStretchMode(GridView.NO_STRETCH);
                head_view.setNumColumns(response.data.size());

                headViewAdapter.setItemLast(response.data);
                headViewAdapter.notifyDataSetChanged();
                // the list is capped at 5 entries, so show the full count
                zan_NUM.setText(shareFullInfo.praise_num);
                // Closes the progress dialog opened by the praise tap; the error path below does
                // the same.
                StringUtils.dismissCustomProgressDialog();

            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                StringUtils.dismissCustomProgressDialog();
            }
        });
    }

    private void shareReport(String report_content) {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/shareReport", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // The report names the post by its share_id and the owner by to_user_id from the intent,
        // and sends as a POST.
        jsonObject.addProperty("share_id", shareFullInfo.share_id);
        jsonObject.addProperty("share_user_id", to_user_id);
        jsonObject.addProperty("report_content", report_content);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/social/shareReport").addParams("data", jsonObject.toString()).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("shareReport" +response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A "code" of "1" is success; any other code shows the server's "message", and
                    // a response that cannot be parsed shows the generic data_failed toast.
                    if (object.getString("code").equals("1")) {

                        StringUtils.showLongToast(mApp,getString(R.string.report_success));
                    } else {
                        String msg = object.getString("message");
                        StringUtils.showLongToast(mApp, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    private void deleteShare() {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/deleteShare", to_user_id);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", to_user_id);
        jsonObject.addProperty("friend_news_id", friend_news_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/social/deleteShare").addParams("data", jsonObject.toString()).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("deleteShare" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A successful delete closes the screen after the toast, since the post no
                    // longer exists.
                    if (object.getString("code").equals("1")) {
                        StringUtils.showLongToast(mApp,getString(R.string.delete_success));
                        finish();
                    } else {
                        String msg = object.getString("message");
                        StringUtils.showLongToast(mApp, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * One endpoint serves both praise and un-praise; the server's "1" code confirms the toggle,
     * and the direction is taken from the local is_praise before the call.
     */
    private void praiseUserShare() {
        final GoodView goodView;
        goodView = new GoodView(mApp);
        // Created lazily, so if the user never gets a successful toggle the event keeps a null
        // is_praise and onDestroy posts nothing for praise.
        if (detaileDynamic == null) {
            detaileDynamic = new EventBusDynamicPraise();
        }
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/praiseUserShare", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("user_friend_news_id", friend_news_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/social/praiseUserShare").addParams("data", jsonObject.toString()).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("praiseUserShare" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    if (object.getString("code").equals("1")) {
                        // Was praised, so this undoes it: icon to unpraised, "-1" toast, and
                        // praise_num decremented as an integer, for example "5" becomes "4".
                        if (shareFullInfo.is_praise.equals("1")) {
                            prise_iv.setImageResource(R.mipmap.iv_share_sprise1);

                            StringUtils.showLongToast(mApp, getString(R.string.favour_add) + "-1");
                            shareFullInfo.is_praise = "0";
                            shareFullInfo.praise_num = "" + (Integer.parseInt(shareFullInfo.praise_num) - 1);

                            // With praisers left, praiseList reloads the strip and closes the
                            // dialog; at zero (for example "1" became "0") the strip is cleared
                            // locally and the dialog is closed here, since no list request is
                            // made.
                            if (!shareFullInfo.praise_num.equals("0")) {
                                praiseList();
                            } else {
                                headViewAdapter.setItemLast(new ArrayList<PraiseUsersInfo>());
                                headViewAdapter.notifyDataSetChanged();
                                zan_NUM.setText("0");
                                StringUtils.dismissCustomProgressDialog();
                            }
                            detaileDynamic.tag = TAG;
                            detaileDynamic.is_praise = "0";
                        } else {
                            // New praise: a GoodView floats the praise icon above prise_RL over a
                            // 500 px distance before the counters change.
                            goodView.setImage(R.mipmap.iv_share_sprise);
                            goodView.setDistance(500);
                            goodView.show(prise_RL);
                            prise_iv.setImageResource(R.mipmap.iv_share_sprise);
                            StringUtils.showLongToast(mApp, getString(R.string.favour_add) + "+1");
                            shareFullInfo.is_praise = "1";
                            // praise_num goes up by one, for example "4" becomes "5", and
                            // praiseList then shows the new count and closes the dialog.
                            shareFullInfo.praise_num = "" + (Integer.parseInt(shareFullInfo.praise_num) + 1);
                            praiseList();
                            detaileDynamic.tag = TAG;
                            detaileDynamic.is_praise = "1";
                        }
                    } else {
                        // Any other code leaves the local state unchanged and shows the server's
                        // message.
                        String msg = object.getString("message");
                        StringUtils.showLongToast(mApp, msg);
                        StringUtils.dismissCustomProgressDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                    StringUtils.dismissCustomProgressDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The praise event is posted only when the final state differs from the intent's; praising
        // and then un-praising ends on the starting value, so nothing is posted.
        if(detaileDynamic!= null && detaileDynamic.is_praise != null){
            if(!is_praise.equals(detaileDynamic.is_praise)){
                EventBus.getDefault().post(detaileDynamic);//点赞回传
            }
        }

        if(dynamicComment!= null){
            // The comment event is posted only when a re-fetch changed the reply count from the
            // one the intent carried.
            if(!reply_num.equals(dynamicComment.reply_num)){
                EventBus.getDefault().post(dynamicComment);//评论回传
            }
        }
        // Cancels every pending request built with tag(this), so no callback runs against this
        // finished screen.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onBackPressed() {
        // An open emoji panel is closed first; only when it is not showing does back go to the
        // default handling.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Praiser avatars for the strip next to the praise count; the list it shows is swapped
     * wholesale through setItemLast.
     */
    class HeadViewAdapter extends BaseAdapter {
        ArrayList<PraiseUsersInfo> praise_users = new ArrayList<>();

        public HeadViewAdapter() {
            super();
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
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHorder holder;
            if (convertView == null) {
                holder = new ViewHorder();
                // A new row is inflated only when there is no recycled view; the holder is kept in
                // the view's tag for reuse.
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_head_view_image, null);
                holder.image = (ImageView) v.findViewById(R.id.image);
                v.setTag(holder);
                convertView = v;
            } else {
                holder = (ViewHorder) convertView.getTag();
            }
            Glide.with(mApp).load(praise_users.get(position).picture).crossFade().into(holder.image);

            // Each avatar opens the full praise list for this post, the same target as
            // more_zan_RL.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp,HomePageDynamicPraiseActivity.class);
                    intent.putExtra("friend_news_id",friend_news_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Keeps the passed list object itself; bindData attaches the adapter afterwards, while
         * praiseList calls notifyDataSetChanged itself.
         */
        public void setItemLast(ArrayList<PraiseUsersInfo> praise_users) {
            this.praise_users = praise_users;
        }

        public ArrayList<PraiseUsersInfo> getListInfo() {
            return this.praise_users;
        }

        class ViewHorder{
            private ImageView image;
        }
    }

    /**
     * Rows of the post's images, one full-width image per row.
     */
    class ImageAdapter extends BaseAdapter {
        private ArrayList<PhotoHeightInfo> list;

        public ImageAdapter(ArrayList<PhotoHeightInfo> list) {
            super();
            this.list = list;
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHorder holder;
            if (convertView == null) {
                holder = new ViewHorder();
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, null);
                holder.image = (ImageView)v.findViewById(R.id.image);
                // The row height is the server's pic_height parsed as an integer and used directly
                // in pixels.
                holder.image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Integer.parseInt(list.get(position).pic_height)));
                v.setTag(holder);
                convertView = v;
            } else {
                holder = (ViewHorder) convertView.getTag();
            }
            // Each row loads the image's zheng_url, whether the view is new or recycled.
            Glide.with(mApp).load(list.get(position).zheng_url).crossFade().into(holder.image);

            return convertView;
        }

        class ViewHorder {
            private ImageView image;

        }
    }


    /**
     * Rows of the reply list; replyList fills it with setItemLast for the first page and
     * addItemLast for later pages.
     */
    class ReplyAdapter extends BaseAdapter {
        private ArrayList<ReplyInfo> comments = new ArrayList<>();

        public ReplyAdapter() {
            super();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // The holder caches every child view in the row's tag, so recycled rows skip the
                // lookups.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_reply, null);
                holder = new ViewHolder();
                holder.head_iv_RL= (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
                holder.reply_RL = (RelativeLayout) convertView.findViewById(R.id.reply_RL);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
                holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
                holder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
                holder.Rl_1 = (RelativeLayout) convertView.findViewById(R.id.Rl_1);
                holder.comment_tv = (EmojiTextView) convertView.findViewById(R.id.comment_tv);
                holder.reply_tv = (EmojiTextView) convertView.findViewById(R.id.reply_tv);
                holder.comment_RL = (RelativeLayout) convertView.findViewById(R.id.comment_RL);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final ReplyInfo bean = comments.get(position);

            // A null to_reply_id marks a top-level comment, so the quoted-reply block is hidden;
            // otherwise the row also shows the quoted reply.
            if (bean.to_reply_id == null) {
                //原来的评论
                Glide.with(mApp).load(bean.picture).crossFade().into(holder.head_iv);
                holder.nickname_tv.setText(bean.nickname);

                if(bean.isCertifiedCompany.equals("1")){
                    holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
                }else if(bean.isCertifiedCompany.equals("0")){
                    holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                }else{
                    holder.qy_iv.setImageResource(0);
                }
                holder.level_tv.setText(getString(R.string.virour_level) + bean.vigor_level);
                holder.time_tv.setText(bean.add_date);
                holder.reply_RL.setVisibility(View.GONE);
                // A null content hides the comment text; otherwise it is decoded with
                // StringUtils.cotentDecode and trimmed.
                if( bean.content != null){
                    holder.comment_tv.setVisibility(View.VISIBLE);
                    String content = StringUtils.cotentDecode(bean.content);
                    holder.comment_tv.setText(content.trim());
                }else{
                    holder.comment_tv.setVisibility(View.GONE);
                }

            } else {
                //回复的评论
                Glide.with(mApp).load(bean.picture).crossFade().into(holder.head_iv);
                holder.nickname_tv.setText(bean.nickname);
                if(bean.isCertifiedCompany.equals("1")){
                    holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
                }else if(bean.isCertifiedCompany.equals("0")){
                    holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                }else{
                    holder.qy_iv.setImageResource(0);
                }
                holder.level_tv.setText(getString(R.string.virour_level) + bean.vigor_level);
                holder.time_tv.setText(bean.add_date);

                if( bean.content != null){
                    holder.comment_tv.setVisibility(View.VISIBLE);
                    String content = StringUtils.cotentDecode(bean.content);
                    holder.comment_tv.setText(content.trim());
                }else{
                    holder.comment_tv.setVisibility(View.GONE);
                }
                holder.reply_RL.setVisibility(View.VISIBLE);

                // A null quoted content hides the quote text; when present it is decoded and
                // trimmed, and reply_name is shown in front of it followed by ": ".
                if( bean.to_reply_content != null){
                    holder.reply_tv.setVisibility(View.VISIBLE);
                    String content = StringUtils.cotentDecode(bean.to_reply_content);
                    holder.reply_tv.setText(content.trim());
                    holder.reply_name.setText(bean.reply_name + ": ");
                }else{
                    holder.reply_tv.setVisibility(View.GONE);
                }

            }

            // Tapping either the row body or its comment area makes this comment the reply target,
            // hints "reply" plus its author's nickname, and opens the keyboard after the usual 500
            // ms delay.
            holder.Rl_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    biaoqing_frame.setVisibility(View.VISIBLE);
                    to_reply_user_id = bean.user_id;
                    to_reply_id = bean.reply_id;
                    comment_txt.setHint(getString(R.string.reply) + bean.nickname);
                    comment_txt.setFocusableInTouchMode(true);
                    comment_txt.requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager)
                                    comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(comment_txt, 0);
                        }
                    }, 500);
                }
            });

            holder.comment_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    biaoqing_frame.setVisibility(View.VISIBLE);
                    to_reply_user_id = bean.user_id;
                    to_reply_id = bean.reply_id;
                    comment_txt.setHint(getString(R.string.reply) + bean.nickname);
                    comment_txt.setFocusableInTouchMode(true);
                    comment_txt.requestFocus();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager)
                                    comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(comment_txt, 0);
                        }
                    }, 500);
                }
            });

            // Tapping a commenter's avatar area opens that user's profile.
            holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp,MinePersonInfoActivity.class);
                    intent.putExtra("userid",bean.user_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * Adds the page's rows to whatever list the adapter holds, which after a first load is the
         * response list that setItemLast stored.
         */
        public void addItemLast(ArrayList<ReplyInfo> list) {
            comments.addAll(list);
        }

        /**
         * Replaces the list by reference; the caller must call notifyDataSetChanged afterwards, as
         * replyList does.
         */
        public void setItemLast(ArrayList<ReplyInfo> comments) {
            this.comments = comments;
        }

        public ArrayList<ReplyInfo> getListInfo() {
            return this.comments;
        }

        class ViewHolder{
            private ImageView head_iv,qy_iv;
            private RelativeLayout reply_RL,head_iv_RL;
            private TextView reply_name;
            private TextView nickname_tv;
            private TextView level_tv;
            private TextView time_tv;
            private EmojiTextView comment_tv;
            private EmojiTextView reply_tv;
            private RelativeLayout Rl_1,comment_RL;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed: an open input frame is closed and its draft cleared,
        // otherwise the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
           if(biaoqing_frame.getVisibility() == View.VISIBLE){
               biaoqing_frame.setVisibility(View.GONE);
               comment_txt.setText("");
               return true;
           }else{
               finish();
               return true;
           }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The popup is rooted at the input frame and attached to comment_txt; its shown and dismissed
     * listeners keep the toggle button's label and icon in step with what is on screen.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(biaoqing_frame).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClicked(View v) {
                Logger.i("Clicked on Backspace");
            }
        }).setOnEmojiClickedListener(new OnEmojiClickedListener() {
            @Override
            public void onEmojiClicked(Emoji emoji) {
                Logger.i("Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                Logger.i("onEmojiPopupShown");
                // While the emoji panel is up, the toggle button offers the keyboard instead.
                biaoqing_tv.setText(getResources().getString(R.string.keybody));
                biaoqing_iv.setImageResource(R.mipmap.ic_keyboard_grey_500_36dp);
            }
        }).setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
            @Override
            public void onKeyboardOpen(final int keyBoardHeight) {
                Logger.i("Opened soft keyboard");
            }
        }).setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
            @Override
            public void onEmojiPopupDismiss() {
                Logger.i("onEmojiPopupDismiss");
                // When the panel closes, the toggle button goes back to offering emoji.
                biaoqing_tv.setText(getResources().getString(R.string.bq));
                biaoqing_iv.setImageResource(R.mipmap.iv_biaoqing);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                // When the soft keyboard closes, the emoji panel is closed with it.
                emojiPopup.dismiss();
            }
        }).build(comment_txt);
    }

    private void replyUserShare(final String content, final String to_reply_user_id, String to_reply_id) {
        //接口MD5值
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/social/replyUserShare", (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("user_friend_news_id", friend_news_id);
        // The text is passed through StringUtils.encodeDecode before sending; displayed comments
        // go through StringUtils.cotentDecode.
        jsonObject.addProperty("content", StringUtils.encodeDecode(content));

        // The parameters shadow the fields of the same names; the reply target is only sent when
        // to_reply_user_id is not "0".
        if(!to_reply_user_id.equals("0")){
            jsonObject.addProperty("to_reply_user_id", to_reply_user_id);
            jsonObject.addProperty("to_reply_id", to_reply_id);
        }
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/social/replyUserShare").addParams("data", jsonObject.toString()).tag(this).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("replyUserShare" + response);
                // The progress dialog from the send button is closed before the response is
                // parsed, whatever the outcome.
                StringUtils.dismissCustomProgressDialog();
                try {
                    Logger.i("onResponse: " + response);
                    JSONObject json = new JSONObject(response);
                    if (json.getString("code").equals("1")) {

                        InputMethodManager inputManager = (InputMethodManager)
                                comment_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(comment_txt.getWindowToken(), 0);
                        biaoqing_frame.setVisibility(View.GONE);
                        comment_txt.setText("");
                        // On success the input is closed and cleared, currentPage goes back to 1,
                        // and the post is fetched again, which rebinds the counts, rebuilds the
                        // comment event and reloads replies from the first page.
                        currentPage= 1;
                        shareFullInfo();

                        // The toast chooses comment or reply from the target passed in: "0" means
                        // a top-level comment.
                        if (to_reply_user_id.equals("0")) {
                            StringUtils.showLongToast(mApp,getString(R.string.comment_success));
                        } else {
                            StringUtils.showLongToast(mApp,getString(R.string.reply_success));
                        }
                    } else {
                        String msg = json.getString("message");
                        StringUtils.showLongToast(mApp, msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

}
