/*
 * Screen where the user writes a post, attaches up to four pictures and picks a topic before
 * sharing a check-in. onCreate binds the views and reads TAG and the picture paths from the
 * launching intent. initData then fills the summary block, either from a SportInfo/CheckUpteInfo
 * pair when TAG_NAME is present or from extras chosen by the TAG value. Pressing checkTv builds a
 * CheckUpteInfo, sometimes after one or two server calls, and hands it to the UploadCheckin
 * service. The activity stays on EventBus: a TagInfo event sets the topic, and a CheckReturnInfo
 * event posts a Tabindex and closes the screen. pathList is shared by the grid adapter, the
 * picture picker, the full-screen pager and the upload payload.
 */
package com.ds.sm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.ImagePublishNewAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.entity.SynInfo;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.entity.TagInfo;
import com.ds.sm.entity.WorkoutInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.util.CalUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyGridView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;
import com.vanniktech.emoji.emoji.Emoji;
import com.vanniktech.emoji.listeners.OnEmojiBackspaceClickListener;
import com.vanniktech.emoji.listeners.OnEmojiClickedListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupDismissListener;
import com.vanniktech.emoji.listeners.OnEmojiPopupShownListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardCloseListener;
import com.vanniktech.emoji.listeners.OnSoftKeyboardOpenListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运动分享
 */
public class CheckinNewActivity extends BaseActivity {
    /**
     * Fields below are assigned by CheckinNewActivity$$ViewBinder during ButterKnife.bind in
     * onCreate and are null before that.
     */
    @Bind(R.id.cancel_tv)
    HondaTextView cancelTv;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.share_txt)
    EmojiEditText shareTxt;
    @Bind(R.id.gridview)
    MyGridView gridview;
    @Bind(R.id.biaoqing_iv)
    ImageView biaoqingIv;
    @Bind(R.id.shear_biaoqing)
    RelativeLayout shearBiaoqing;
    @Bind(R.id.topic_tv)
    HondaTextView topicTv;
    @Bind(R.id.delete_bt_pic)
    ImageView deleteBtPic;
    @Bind(R.id.topic_layout)
    LinearLayout topicLayout;
    @Bind(R.id.scrollview)
    ScrollView scrollview;
    @Bind(R.id.shear_shearpage)
    RelativeLayout shearShearpage;
    @Bind(R.id.add_pictures)
    RelativeLayout addPictures;
    @Bind(R.id.sport_iv)
    ImageView sportIv;
    @Bind(R.id.sport_name)
    HondaTextView sportName;
    @Bind(R.id.sport_number)
    HondaTextView sportNumber;
    @Bind(R.id.sport_gl)
    HondaTextView sportGl;
    @Bind(R.id.sport_syn)
    HondaTextView sportSyn;
    @Bind(R.id.sport_layout)
    LinearLayout sportLayout;
    @Bind(R.id.jiaolian_tv)
    HondaTextView jiaolianTv;
    /**
     * Selected topic id sent as tag_id. "0" means no topic; a TagInfo event replaces it, and
     * jiaolianTv sets "2915", which topicLayout checks so it can restore that button.
     */
    private String Tagid = "0";
    /**
     * Request code passed to the picture picker and matched again in onActivityResult.
     */
    int REQUEST_CODE = 3333;
    /**
     * Picture paths in display order. The same list reference is passed to the grid adapter,
     * MyPageAdapter and CheckUpteInfo.list.
     */
    ArrayList<String> pathList;
    ImagePublishNewAdapter adapter;

    private SportInfo sportInfo;
    /**
     * Payload handed to UploadCheckin. In the update case it is read from the intent; otherwise it
     * is rebuilt on each press of checkTv or inside a network callback.
     */
    private CheckUpteInfo checkUpteInfo;            //运动的上传信息
    WorkoutInfo workoutInfo;
    /**
     * Value of the TAG extra. It selects the branch in initData and in the checkTv handler, and it
     * is copied into the events posted after upload.
     */
    private String TAG;
    /**
     * Calories computed by getCal and rounded in update_ihuoli_steps.
     */
    float cal;                          //热量
    private AlertView backAlertView;
    private EmojiPopup emojiPopup;

    /**
     * Full-screen dialog created once in onCreate and shown again by PhotoWindows for each
     * preview.
     */
    AlertDialog customDialog;
    Window window;
    ViewPager pager;


    /**
     * Receives a topic chosen elsewhere, on the main thread. It stores the id for the upload and
     * shows the name wrapped in # together with the delete icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TagInfo info) {
        Logger.i("onUserEvent" + info.tag_id + info.tag_name);
        // When the event is present, this marks the topic as chosen, so the next tap on
        // topicLayout clears it instead of opening the picker.
        if (info != null) {
            Tagid = info.tag_id;
            topicTv.setText("#" + info.tag_name + "#");
            topicTv.setTextColor(getResources().getColor(R.color.black1));
            deleteBtPic.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 上传返回
     *
     * @param checkReturnInfo
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnInfo checkReturnInfo) {
        // Runs when a CheckReturnInfo is posted. It closes the progress dialog, packs the reply,
        // the item and num extras, the trimmed text and the first picture path into a Tabindex,
        // posts it on the bus, then finishes.
        Logger.i("onUserEvent+CheckReturnInfo");
        StringUtils.dismissCustomProgressDialog();
        CheckReturnNewInfo checkReturnNewInfo = new CheckReturnNewInfo();
        checkReturnNewInfo.TAG = TAG;
        checkReturnNewInfo.checkReturnInfo = checkReturnInfo;
        // item and num are read from the intent again here, so they are the same values initData
        // displayed.
        checkReturnNewInfo.item = getIntent().getStringExtra("item");
        checkReturnNewInfo.num = getIntent().getStringExtra("num");
        checkReturnNewInfo.content = shareTxt.getText().toString().trim();
        // With no pictures, sourcePath stays unset instead of get(0) throwing.
        if (pathList.size() != 0) {
            checkReturnNewInfo.sourcePath = pathList.get(0);
        }
        // The Tabindex carries this screen's TAG and a fixed index string alongside the packed
        // result.
        Tabindex tabindex = new Tabindex();
        tabindex.TAG = TAG;
        tabindex.index = "打卡";
        tabindex.checkReturnNewInfo = checkReturnNewInfo;
        EventBus.getDefault().post(tabindex);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkinnew);
        // Registration happens before any upload can be started from this screen, so the
        // CheckReturnInfo reply has a receiver. onDestroy unregisters.
        EventBus.getDefault().register(this);
        TAG = getIntent().getStringExtra("TAG");
        // Views must be bound before the pathList branch below touches addPictures and gridview.
        ButterKnife.bind(this);
        // Without a pathList extra, an empty list is used and the add-pictures button replaces the
        // grid. pathList is non-null after this, which initViews and the click handlers rely on.
        if (getIntent().getStringArrayListExtra("pathList") != null) {
            pathList = getIntent().getStringArrayListExtra("pathList");
        } else {
            pathList = new ArrayList<>();
            addPictures.setVisibility(View.VISIBLE);
            gridview.setVisibility(View.GONE);
        }
        // Order matters: initViews creates the adapter that initEvents attaches its delete
        // listener to.
        initViews();
        initEvents();
        initData();
        // Created here so PhotoWindows can reuse one dialog. The back confirm dialog is built last
        // and is only used on clicks.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        initBackDialog();
    }

    @Override
    protected void initViews() {
        // The adapter receives pathList at once, so the grid shows the pictures passed in the
        // intent.
        adapter = new ImagePublishNewAdapter(mApp);
        gridview.setAdapter(adapter);
        adapter.setItem(pathList);
        adapter.notifyDataSetChanged();

        shareTxt.setFocusableInTouchMode(true);
        shareTxt.requestFocus();
        // The keyboard request runs once, 1000 ms later, on a Timer thread, after shareTxt has
        // been given focus above.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) shareTxt.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(shareTxt, 0);
            }
        }, 1000);

        // The emoji popup needs the bound shareTxt and scrollview, so it is set up here after
        // binding.
        setUpEmojiPopup();
    }

    private void initData() {
        // A TAG_NAME extra means an existing sport record is being shared. SportInfo and
        // CheckUpteInfo must both be in the intent, because their fields are read without null
        // checks.
        if (getIntent().getStringExtra("TAG_NAME") != null) {
            sportInfo = (SportInfo) getIntent().getSerializableExtra("SportInfo");
            checkUpteInfo = (CheckUpteInfo) getIntent().getSerializableExtra("CheckUpteInfo");
            sportLayout.setVisibility(View.VISIBLE);
            // sport_id "6" uses a local icon and a step count; every other id loads v4_small_icon
            // with Glide.
            if (sportInfo.sport_id.equals("6")) {
                sportIv.setImageResource(R.mipmap.iv_steps);
            } else {
                Glide.with(mApp).load(sportInfo.v4_small_icon).crossFade().into(sportIv);
            }
            sportName.setText(sportInfo.item);
            // didaka is a format string filled with the count; here sport_num is used as given.
            sportNumber.setText(String.format(getString(R.string.didaka), sportInfo.sport_num));
            if (sportInfo.sport_id.equals("6")) {    //步数单独处理
                // Steps show checkUpteInfo.steps followed by the step unit string.
                sportGl.setText(checkUpteInfo.steps + getResources().getString(R.string.step));
            } else {
                // The unit depends on sport_id. "4"/"5" show kilometre with km, "9"/"19" kilometre
                // with seds, "32"/"33"/"40" num with ge, and "34" duration with cup. Any other id
                // shows duration with time units, unless config is "1", which hides the line.
                if (sportInfo.sport_id.equals("4") || sportInfo.sport_id.equals("5")) {
                    sportGl.setText(checkUpteInfo.kilometre + getResources().getString(R.string.homepage_km_ut));
                } else if (sportInfo.sport_id.equals("9") || sportInfo.sport_id.equals("19")) {
                    sportGl.setText(checkUpteInfo.kilometre + getResources().getString(R.string.homepage_seds));
                    // For "19" the text just set is overwritten with the num extra, so only the
                    // intent value shows.
                    if (sportInfo.sport_id.equals("19")) {
                        sportGl.setText(getIntent().getStringExtra("num") + getResources().getString(R.string.homepage_seds));
                    }
                } else if (sportInfo.sport_id.equals("32") || sportInfo.sport_id.equals("33") || sportInfo.sport_id.equals("40")) {
                    sportGl.setText(checkUpteInfo.num + getResources().getString(R.string.homepage_ge));
                } else if (sportInfo.sport_id.equals("34")) {
                    sportGl.setText(checkUpteInfo.duration + getResources().getString(R.string.cup));
                } else {
                    if (sportInfo.config.equals("1")) {
                        sportGl.setVisibility(View.GONE);
                    }else{
                        sportGl.setText(checkUpteInfo.duration + getString(R.string.homepage_time_ut));
                    }
                }
            }



            // source_id "0" hides the source line. Otherwise the source name shows, except that
            // the smart_caculate label is replaced by phone_caculate_step.
            if (!checkUpteInfo.source_id.equals("0")) {
                if (checkUpteInfo.name.equals(getResources().getString(R.string.smart_caculate))) {
                    sportSyn.setText(getResources().getString(R.string.phone_caculate_step));
                } else {
                    sportSyn.setText(checkUpteInfo.name);
                }
            } else {
                sportSyn.setVisibility(View.GONE);
            }
        } else {
            // Without TAG_NAME, the TAG extra picks the layout, so TAG must be non-null here. Any
            // TAG not listed below gives a plain post: checkTv reads release and the summary block
            // is hidden.
            if (TAG.equals("新训练分享")) {
                sportIv.setVisibility(View.GONE);
                sportName.setText(getIntent().getStringExtra("title_String"));
                // finish_times must be a decimal string, or parseInt throws. The shown count is
                // one more, so "4" becomes "5" inside didaka.
                int finish_num = Integer.parseInt(getIntent().getStringExtra("finish_times"));
                sportNumber.setText(String.format(getString(R.string.didaka), finish_num + 1 + ""));
                sportGl.setText(getIntent().getStringExtra("timeTv") + getString(R.string.homepage_time_ut));
                sportSyn.setVisibility(View.GONE);
            } else if (TAG.equals("七分钟课程")) {
                sportIv.setVisibility(View.GONE);
                sportName.setText(getIntent().getStringExtra("title"));
                // Here the count arrives as an int extra defaulting to 0, so a missing value shows
                // 1.
                int finish_num = getIntent().getIntExtra("finish_num", 0);
                sportNumber.setText(String.format(getString(R.string.didaka), finish_num + 1 + ""));
                sportGl.setText(getIntent().getStringExtra("totaltimes") + getString(R.string.homepage_time_ut));
                sportSyn.setVisibility(View.GONE);
            } else if (TAG.equals("饮食建议")) {
                sportIv.setVisibility(View.GONE);
                sportGl.setVisibility(View.GONE);
                sportSyn.setVisibility(View.GONE);
                // Only this branch shows jiaolianTv, the button that sets the "2915" topic.
                jiaolianTv.setVisibility(View.VISIBLE);
                sportName.setText(getIntent().getStringExtra("item"));
                String num = getIntent().getStringExtra("num");
                sportNumber.setText(String.format(getString(R.string.didaka), num));
            } else if (TAG.equals("加餐")) {
                sportIv.setVisibility(View.GONE);
                sportGl.setVisibility(View.GONE);
                sportSyn.setVisibility(View.GONE);
                jiaolianTv.setVisibility(View.GONE);
                sportNumber.setVisibility(View.GONE);
                sportName.setText(getIntent().getStringExtra("item"));
            } else if (TAG.equals("工位健身详情")) {
                sportIv.setVisibility(View.GONE);
                // workoutInfo is assigned only in this branch. finishStationPlan reads it, and
                // checkTv reaches that method only for the same TAG.
                workoutInfo = (WorkoutInfo) getIntent().getSerializableExtra("info");
                sportName.setText(getIntent().getStringExtra("item"));
                sportNumber.setText(String.format(getString(R.string.didaka), workoutInfo.finish_times + 1 + ""));
                sportGl.setText(getIntent().getStringExtra("num") + getString(R.string.homepage_time_ut));
                sportSyn.setVisibility(View.GONE);
            } else {
                // Default case: a plain post with no summary block.
                checkTv.setText(getResources().getString(R.string.release));
                sportLayout.setVisibility(View.GONE);
            }

        }

    }

    @Override
    protected void initEvents() {
        // Cancel asks for confirmation through backAlertView instead of closing at once.
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAlertView.show();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyboard is hidden before either the picker or the preview opens.
                InputMethodManager inputManager = (InputMethodManager) shareTxt.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(shareTxt.getWindowToken(), 0);
                // A tap at position pathList.size(), one past the last picture, opens the picker,
                // asking for at most 4 minus the current count (one picture allows 3 more). Any
                // other position previews that picture.
                if (i == getDataSize()) {
                    Utils.setphotoChoese(CheckinNewActivity.this, 4 - pathList.size(), REQUEST_CODE); //图片选择器
                } else {
                    // currentPosition must be set before PhotoWindows, which opens the pager at
                    // it.
                    currentPosition = i;
                    PhotoWindows();
                }
            }
        });

        addPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same limit as the grid: 4 minus the pictures already chosen.
                Utils.setphotoChoese(CheckinNewActivity.this, 4 - pathList.size(), REQUEST_CODE); //图片选择器
            }
        });

        // After a picture is removed the grid refreshes, and when none are left the add-pictures
        // button takes the grid's place.
        adapter.setListener(new ImagePublishNewAdapter.DeleteOnclick() {
            @Override
            public void OnDelete(int position) {
                // position must be a valid index into pathList, or remove throws.
                pathList.remove(position);
                adapter.setItem(pathList);
                adapter.notifyDataSetChanged();
                if (pathList.size() == 0) {
                    addPictures.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                } else {
                    addPictures.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                }


            }
        });
        biaoqingIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens or closes the emoji panel; the panel's shown and dismiss listeners swap
                // this icon.
                emojiPopup.toggle();
            }
        });

        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no topic, the topic activity opens and its choice comes back as a TagInfo
                // event. With a topic set, the tap clears it back to "0".
                if (Tagid.equals("0")) {
                    Intent topicIntent = new Intent(mApp, CheckinTopicActivity.class);
                    startActivity(topicIntent);
                } else if (Tagid.equals("2915")) {
                    Tagid = "0";
                    topicTv.setText(getString(R.string.topic_input));
                    topicTv.setTextColor(Color.parseColor("#acabb1"));
                    deleteBtPic.setVisibility(View.GONE);

                    jiaolianTv.setEnabled(true);
                    jiaolianTv.setTextColor(Color.parseColor("#ffffff"));
                    jiaolianTv.setBackgroundResource(R.drawable.bt_login_bg);
                } else {
                    Tagid = "0";
                    topicTv.setText(getString(R.string.topic_input));
                    topicTv.setTextColor(Color.parseColor("#acabb1"));
                    deleteBtPic.setVisibility(View.GONE);
                }


            }
        });

        jiaolianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets a fixed topic id and label, then disables the button until topicLayout
                // clears this topic.
                Tagid = "2915";
                topicTv.setText("#求教练点评#");
                topicTv.setTextColor(getResources().getColor(R.color.black1));
                deleteBtPic.setVisibility(View.VISIBLE);

                jiaolianTv.setTextColor(Color.parseColor("#acabb1"));
                jiaolianTv.setBackgroundResource(R.drawable.checkin_topic_bg);
                jiaolianTv.setEnabled(false);
            }
        });

        // Submit requires a network connection. It either updates the existing sport record
        // (TAG_NAME present) or builds a new CheckUpteInfo from TAG. Branches that return early
        // start the upload from a network callback; all others fall through to attach pathList and
        // start UploadCheckin.
        checkTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Utils.isNetConnected(mApp)) {      //是否有网络
                    if (getIntent().getStringExtra("TAG_NAME") != null) {  //判断是新分享还是更新
                        StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                        // Steps from the smart_caculate source are first pushed to the server and
                        // read back by update_ihuoli_steps and synchrTS, which start the service
                        // themselves.
                        if (sportInfo.sport_id.equals("6") && checkUpteInfo.name.equals(getString(R.string.smart_caculate))) {  //如果是步数。并且是手机同步数据的，
                            update_ihuoli_steps(checkUpteInfo.steps);
                            return;
                        } else {
                            // Otherwise only the user's text, picture count and topic are written
                            // onto the CheckUpteInfo taken from the intent.
                            checkUpteInfo.content = shareTxt.getText().toString().trim();
                            // has_picture is the count as a string, for example "2" for two paths.
                            checkUpteInfo.has_picture = pathList.size() + "";
                            checkUpteInfo.tag_id = Tagid;
                        }
                    } else {
                        if (TAG.equals("新训练分享")) {
                            // This TAG takes sport id, calories and duration from the
                            // ptrainer_quest_id, calTv and timeTv extras.
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            checkUpteInfo = new CheckUpteInfo();
                            checkUpteInfo.sport_id = getIntent().getStringExtra("ptrainer_quest_id");
                            checkUpteInfo.content = shareTxt.getText().toString().trim();
                            checkUpteInfo.has_picture = pathList.size() + "";
                            checkUpteInfo.tag_id = Tagid;
                            checkUpteInfo.cal_value = getIntent().getStringExtra("calTv");
                            checkUpteInfo.challenge_id = "0";
                            checkUpteInfo.duration = getIntent().getStringExtra("timeTv");
                            checkUpteInfo.source = "0";
                            checkUpteInfo.source_id = "0";
                        } else if (TAG.equals("七分钟课程")) {
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            // Course completion is reported to the server first; finishPtrainer
                            // then starts the upload.
                            finishPtrainer();
                            return;
                        } else if (TAG.equals("工位健身详情")) {
                            // The station plan is reported finished first; finishStationPlan then
                            // starts the upload.
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            finishStationPlan();  //完成工位健身
                            return;
                        } else if (TAG.equals("饮食建议")) {
                            // Diet entries take sport_id and cal from the intent, with duration
                            // "0".
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            checkUpteInfo = new CheckUpteInfo();
                            checkUpteInfo.sport_id = getIntent().getStringExtra("sport_id");
                            checkUpteInfo.content = shareTxt.getText().toString().trim();
                            checkUpteInfo.has_picture = pathList.size() + "";
                            checkUpteInfo.tag_id = Tagid;
                            checkUpteInfo.cal_value = getIntent().getStringExtra("cal");
                            checkUpteInfo.challenge_id = "0";
                            checkUpteInfo.duration = "0";
                            checkUpteInfo.source = "0";
                            checkUpteInfo.source_id = "0";
                        } else if (TAG.equals("加餐")) {
                            // Same shape as the diet case, but calories are fixed at "0".
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            checkUpteInfo = new CheckUpteInfo();
                            checkUpteInfo.sport_id = getIntent().getStringExtra("sport_id");
                            checkUpteInfo.content = shareTxt.getText().toString().trim();
                            checkUpteInfo.has_picture = pathList.size() + "";
                            checkUpteInfo.tag_id = Tagid;
                            checkUpteInfo.cal_value = "0";
                            checkUpteInfo.challenge_id = "0";
                            checkUpteInfo.duration = "0";
                            checkUpteInfo.source = "0";
                            checkUpteInfo.source_id = "0";
                        } else {
                            // Plain posts need text or at least one picture. Empty input only
                            // shows a toast, before any progress dialog appears.
                            if (pathList.size() == 0 && shareTxt.getText().toString().trim().equals("")) {
                                StringUtils.showLongToast(mApp, getString(R.string.upload_picture_tips));
                                return;
                            }
                            StringUtils.showCustomProgressDialog(CheckinNewActivity.this);
                            checkUpteInfo = new CheckUpteInfo();
                            // Plain posts use the fixed sport id "36", with zeroed calorie,
                            // duration and source fields.
                            checkUpteInfo.sport_id = "36";
                            checkUpteInfo.content = shareTxt.getText().toString().trim();
                            checkUpteInfo.has_picture = pathList.size() + "";
                            checkUpteInfo.tag_id = Tagid;
                            checkUpteInfo.cal_value = "0";
                            checkUpteInfo.challenge_id = "0";
                            checkUpteInfo.duration = "0";
                            checkUpteInfo.source = "0";
                            checkUpteInfo.source_id = "0";
                            // Club posts also carry the TAG and the club_id extra.
                            if (TAG.equals(getString(R.string.club_release))) {
                                checkUpteInfo.TAG = getString(R.string.club_release);
                                checkUpteInfo.club_id = getIntent().getStringExtra("club_id");
                            }

                        }
                    }
                    // Reached by every branch that did not return: the list reference goes into
                    // the payload, then the service starts with it.
                    checkUpteInfo.list = pathList;
                    Intent intent = new Intent(CheckinNewActivity.this, UploadCheckin.class); //服务调用
                    intent.putExtra("CheckUpteInfo", checkUpteInfo);
                    startService(intent);
                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }
            }
        });


    }

    /**
     * Count of chosen pictures, 0 when pathList is null. The grid listener uses it to recognise
     * the tap past the last picture.
     */
    private int getDataSize() {
        return this.pathList == null ? 0 : this.pathList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results with RESULT_OK and a non-null intent are handled.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            ArrayList<String> stringArrayListExtra = data
                    .getStringArrayListExtra("select_result");
            // The select_result paths are appended after the existing ones, and the grid then
            // replaces the add button.
            pathList.addAll(stringArrayListExtra);
            adapter.setItem(pathList);
            adapter.notifyDataSetChanged();
            addPictures.setVisibility(View.GONE);
            gridview.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Set by PhotoWindows and updated by pageChangeListener; it stays null until the first preview
     * opens.
     */
    TextView header_tv_title;
    /**
     * Keeps currentPosition and the "n/total" title in step with the visible page.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() { //图片详情
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            // position + 1 is added before the string join, so page 0 of 3 shows "1/3".
            header_tv_title.setText(position + 1 + "/" + pathList.size());
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
    };
    MyPageAdapter myPageAdapter;
    /**
     * Index of the picture being previewed; written by grid taps and by page changes.
     */
    int currentPosition = 0;

    /**
     * Shows the shared dialog full screen with the zoom layout and a pager over pathList, starting
     * at currentPosition. The window is configured after show().
     */
    private void PhotoWindows() {
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        window = customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(this),
                Utils.getScreenHeight(this));
        window.setContentView(R.layout.activity_imagezoom);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.window_centre);
        // Clearing these two flags lets the dialog window take focus and work with the input
        // method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView iv_back = (ImageView) window.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });


        header_tv_title = (TextView) window.findViewById(R.id.header_tv_title);
        pager = (ViewPager) window.findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        // A new adapter on each call builds its ImageViews from pathList as it is at that moment.
        myPageAdapter = new MyPageAdapter(pathList);
        pager.setAdapter(myPageAdapter);
        pager.setCurrentItem(currentPosition);
        // Same title format as pageChangeListener, so opening at index 2 of 4 shows "3/4".
        header_tv_title.setText(currentPosition + 1 + "/" + pathList.size());
    }

    /**
     * Creates one ImageView per path up front, then adds or removes those same views as pages come
     * and go. dataList is the list passed in, so getCount follows that list, while mViews keeps
     * the size it had at construction.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<String> dataList = new ArrayList<>();
        private ArrayList<ImageView> mViews = new ArrayList<>();

        public MyPageAdapter(List<String> data) {
            this.dataList = data;
            for (int i = 0; i < data.size(); i++) {
                ImageView imageView = new ImageView(CheckinNewActivity.this);
                // Glide loads each path into its view with a placeholder, once per adapter.
                Glide.with(mApp).load(data.get(i)).placeholder(R.mipmap.bg_placeholder).crossFade().into(imageView);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(imageView);
            }

        }

        /**
         * Returns the prebuilt view for the position. The view itself serves as the page key,
         * which is what isViewFromObject compares.
         */
        public Object instantiateItem(View container, int position) {

            ImageView mImageView = mViews.get(position);
            ((ViewPager) container).addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removal is skipped when position is past the end of mViews, for example after
            // removeView has shortened it.
            if (mViews.size() >= position + 1) {
                ((ViewPager) container).removeView(mViews.get(position));
            }

        }
        @Override
        public int getCount() {
            // The page count follows dataList, not mViews.
            return dataList.size();
        }

        public void removeView(int position) {
            // Drops a cached view only when position is in range; the pager is not notified.
            if(position + 1 <=mViews.size()) {
                mViews.remove(position);
            }
        }

        @Override
        public int getItemPosition(Object object)   {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild them.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * 设置 Emoji 面板
     */
    private void setUpEmojiPopup() {
        // The popup is anchored to scrollview and types into shareTxt. Only the shown, dismiss and
        // keyboard-close listeners change anything; the rest only log.
        emojiPopup = EmojiPopup.Builder.fromRootView(scrollview)
                .setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
                    @Override
                    public void onEmojiBackspaceClicked(final View v) {
                        Logger.i("Clicked on Backspace");

                    }
                })
                .setOnEmojiClickedListener(new OnEmojiClickedListener() {
                    @Override
                    public void onEmojiClicked(final Emoji emoji) {
                        Logger.i("Clicked on emoji");

                    }
                })
                .setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
                    @Override
                    public void onEmojiPopupShown() {
                        Logger.i("onEmojiPopupShown");
                        // While the panel is open, the icon switches to a keyboard image;
                        // dismissal switches it back.
                        biaoqingIv.setImageResource(R.mipmap.ic_keyboard_grey_500_36dp);
                    }
                })
                .setOnSoftKeyboardOpenListener(new OnSoftKeyboardOpenListener() {
                    @Override
                    public void onKeyboardOpen(final int keyBoardHeight) {
                        Logger.i("Opened soft keyboard");

                    }
                })
                .setOnEmojiPopupDismissListener(new OnEmojiPopupDismissListener() {
                    @Override
                    public void onEmojiPopupDismiss() {
                        Logger.i("onEmojiPopupDismiss");
                        biaoqingIv.setImageResource(R.mipmap.iv_biaoqing);
                    }
                })
                .setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
                    @Override
                    public void onKeyboardClose() {
                        // Closing the soft keyboard closes the emoji panel with it.
                        emojiPopup.dismiss();
                    }
                })
                .build(shareTxt);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel; only a press with no panel open goes to the
        // default handling.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else
            super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 点击返回键的处理
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog and reports the event as not handled; other keys
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAlertView.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initBackDialog() {
        // Built once in onCreate, with two buttons in order: sure, then Cancel.
        backAlertView = new AlertView(getString(R.string.return_clean_content_pic), null, null, null, new String[]{
                getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)
        }, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Position 0 is the sure button: focus and the emoji panel are dropped and the
                // keyboard is hidden before the screen closes. Every click, including cancel,
                // dismisses the dialog.
                if (position == 0) {
                    shareTxt.setFocusable(false);
                    if(emojiPopup!=null &&emojiPopup.isShowing()){
                        emojiPopup.dismiss();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(shareTxt.getWindowToken(), 0);
                    finish();
                }
                backAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * 手机计步数上传
     *
     * @param s
     */
    private void update_ihuoli_steps(String s) {
        // s must parse as an int. getCal stores the total in cal, which is rounded to a whole
        // number, so 123.6 becomes "124".
        getCal(Integer.parseInt(s)); //算卡路里
        String calValue = "" + Math.round(cal);  //四舍五入
        // Each request carries a key that Utils.md5Str derives from the endpoint and the stored
        // userid (default "0") and Utils.getMD5Str passes through again, plus temptime and the
        // user id.
        String interfacekey = Utils.md5Str("http://api.checkin.example:81/index.php/v5/punch/update_steps", SPUtils.get(mApp, "userid", "0"));
        //根据接口地址和用户id，进行md5加密字符串

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("device_source", "android");
        jsonObject.addProperty("steps", s + "");
        jsonObject.addProperty("cal_value", calValue);
        Logger.i("请求参数" + jsonObject.toString());
        // The JSON goes as a single data query parameter. Success only logs the body and moves on
        // to synchrTS; failure closes the progress dialog and shows the network toast.
        OkHttpUtils.get().url("http://api.checkin.example:81/index.php/v5/punch/update_steps")
                .addParams("data", jsonObject.toString()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("update_steps" + response);
                        synchrTS();  //更新总卡路里，总公里数

                    }
                });
    }

    /**
     * 计算出热量
     *
     * @param steps
     */
    private void getCal(int steps) {
        // Stored profile values, with defaults: gender "1", weight "60", height "170", birthday
        // "1985". birthday must have at least four characters, since the first four are used as
        // the year.
        String gender = (String) SPUtils.get(this, "gender", "1");  //性别
        String weight = (String) SPUtils.get(this, "weight", "60");  //体重
        String height = (String) SPUtils.get(this, "height", "170");  //身高
        String birthday = (String) SPUtils.get(this, "birthday", "1985");  //生日
        String year = birthday.substring(0, 4);
        // The gender-specific BMR value from CalUtils is multiplied by CalUtils.stepsCal(steps).
        if (gender.equals("1")) {//男生
            cal = CalUtils.BMR_man(weight, height, year) * CalUtils.stepsCal(steps);
        } else {
            cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.stepsCal(steps);
        }
    }

    /**
     * 获取最新步数了,更新卡路里，公里数
     */
    private void synchrTS() {
        // Reads back the synced totals for sport_id "6" and uploads them with the user's text,
        // pictures and topic.
        String interfacekey = Utils.md5Str("http://api.checkin.example:81/index.php/v5/punch/synchronous", SPUtils.get(mApp, "userid", "0"));
        //根据接口地址和用户id，进行md5加密字符串

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("sport_id", "6");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.checkin.example:81/index.php/v5/punch/synchronous")
                .addParams("data", jsonObject.toString()).build().
                execute(new JsonCallback<CodeMessage<ArrayList<SynInfo>>>() {
                    @Override
                    public void onError(String e) {
                        // On error the progress dialog closes and the callback's message is shown.
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, e);
                    }

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<SynInfo>> codeMessage) {
                        // Only the first SynInfo is used, so the list must not be empty. Steps,
                        // calories, source and name all come from it, and the fresh CheckUpteInfo
                        // replaces the one from the intent.
                        ArrayList<SynInfo> data = codeMessage.data;
                        checkUpteInfo = new CheckUpteInfo();
                        checkUpteInfo.content = shareTxt.getText().toString().trim();
                        checkUpteInfo.has_picture = pathList.size() + "";
                        checkUpteInfo.tag_id = Tagid;
                        checkUpteInfo.sport_id = "6";
                        checkUpteInfo.steps = data.get(0).total_length;
                        checkUpteInfo.cal_value = data.get(0).total_cal;
                        checkUpteInfo.source = data.get(0).source;
                        checkUpteInfo.source_id = data.get(0).id;
                        checkUpteInfo.name = data.get(0).name;
                        checkUpteInfo.list = pathList;
                        // As on the other paths, the finished payload reaches UploadCheckin
                        // through the CheckUpteInfo extra.
                        Intent intent = new Intent(CheckinNewActivity.this, UploadCheckin.class); //服务调用
                        intent.putExtra("CheckUpteInfo", checkUpteInfo);
                        startService(intent);

                    }
                });
    }

    /**
     * 七分钟课程完成
     */
    private void finishPtrainer() {
        String interfacekey = Utils.md5Str("http://api.checkin.example:81/index.php/v5/ptrainer/finishPtrainer", SPUtils.get(mApp, "userid", "0"));
        //根据接口地址和用户id，进行md5加密字符串

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // The quest id comes from the intent; the same extra later becomes sport_id in the upload.
        jsonObject.addProperty("ptrainer_quest_id", getIntent().getStringExtra("ptrainer_quest_id"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.checkin.example:81/index.php/v5/ptrainer/finishPtrainer")
                .addParams("data", jsonObject.toString()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }

                    // Any body that reaches onResponse counts as completion and is only logged.
                    // The upload payload is then built from the kaluli and totaltimes extras.
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        checkUpteInfo = new CheckUpteInfo();
                        checkUpteInfo.sport_id = getIntent().getStringExtra("ptrainer_quest_id");
                        checkUpteInfo.content = shareTxt.getText().toString().trim();
                        checkUpteInfo.has_picture = pathList.size() + "";
                        checkUpteInfo.tag_id = Tagid;
                        checkUpteInfo.cal_value = getIntent().getStringExtra("kaluli");
                        checkUpteInfo.challenge_id = "0";
                        checkUpteInfo.duration = getIntent().getStringExtra("totaltimes");
                        checkUpteInfo.source = "0";
                        checkUpteInfo.source_id = "0";
                        checkUpteInfo.list = pathList;
                        Intent intent = new Intent(CheckinNewActivity.this, UploadCheckin.class); //服务调用
                        intent.putExtra("CheckUpteInfo", checkUpteInfo);
                        startService(intent);

                    }
                });
    }

    /**
     * 完成工位健身
     */
    private void finishStationPlan() {
        String interfacekey = Utils.md5Str("http://api.checkin.example:81/index.php/v5/plan/finishStationPlan", SPUtils.get(mApp, "userid", "0"));
        //根据接口地址和用户id，进行md5加密字符串

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // workoutInfo was set in initData for this TAG. Its train_plan_id identifies the plan here
        // and becomes sport_id in the upload.
        jsonObject.addProperty("station_plan_id", workoutInfo.train_plan_id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.checkin.example:81/index.php/v5/plan/finishStationPlan")
                .addParams("data", jsonObject.toString()).build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i(response);
                        checkUpteInfo = new CheckUpteInfo();
                        checkUpteInfo.sport_id = workoutInfo.train_plan_id;
                        checkUpteInfo.content = shareTxt.getText().toString().trim();
                        checkUpteInfo.has_picture = pathList.size() + "";
                        checkUpteInfo.tag_id = Tagid;
                        checkUpteInfo.cal_value = workoutInfo.cal;
                        checkUpteInfo.challenge_id = "0";
                        // duration is video_duration divided by 60, turned into a string.
                        checkUpteInfo.duration = workoutInfo.video_duration / 60 + "";
                        checkUpteInfo.source = "0";
                        checkUpteInfo.source_id = "0";
                        checkUpteInfo.list = pathList;
                        Intent intent = new Intent(CheckinNewActivity.this, UploadCheckin.class); //服务调用
                        intent.putExtra("CheckUpteInfo", checkUpteInfo);
                        startService(intent);

                    }
                });
    }
}
