/*
 * Lets the user record one sport session, either typed on a keypad or picked from synced records,
 * estimates its calories, and submits the check-in with or without photos. The SportInfo passed as
 * "ListInfo" chooses the mode. Most sports use a twelve-key keypad that edits the KM and TIME
 * strings and calls checkIn to refresh cal. Sports 4 and 5 first ask the server for synced
 * records. Sport 6 lists synced step records plus one estimated from the step-counter sensor and a
 * local step table. Tapping up_nopic runs onClick's checks, fills a CheckUpteInfo and starts
 * UploadCheckin; the CheckReturnInfo that later arrives on EventBus reaches onUserEvent, which
 * forwards a Tabindex and closes the screen, while up_pic_RL goes through a photo picker and
 * onActivityResult to CheckinNewActivity instead.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.entity.SynInfo;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.steps.DbUtils;
import com.ds.sm.steps.StepData;
import com.ds.sm.util.CalUtils;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description   : 直接打卡
 */
public class HomePageCheckChidActivity extends BaseActivity implements View.OnClickListener, SensorEventListener {

    /**
     * Built in onCreate from the launching intent; Splashhandler2 calls exit on it once the keypad
     * panel has faded out.
     */
    private ExitActivityTransition exitTransition;
    /**
     * Used once, to post the keypad fade-in 300 ms after creation.
     */
    private Handler handler = new Handler();
    private RelativeLayout number_RL, link_RL, syn_layout;
    private TextView num_Km, num_Km_ut, num_Time_ut, num_Time, checkin_Num, sport_name, space_Num, up_nopic;
    private RelativeLayout up_pic_RL;
    private ImageView sport_image;
    /**
     * One flag per fruit image, true while that image shows its unselected picture. Each food
     * click flips its flag and moves food_num by one, so food_num equals the number of false
     * flags.
     */
    boolean bo1 = true, bo2 = true, bo3 = true, bo4 = true, bo5 = true;
    private ImageView food_1, food_2, food_3, food_4, food_5;
    private GridView gridview;
    /**
     * Number of selected fruit images, from 0 to 5; setfood_data copies it into KM so the fruit
     * picker feeds the same field as the keypad.
     */
    int food_num = 0;
    private LinearLayout Km_layout, Time_layout, food_layout, sd_layout;
    /**
     * Passed to the photo picker and matched again in onActivityResult, so both places must use
     * this field.
     */
    int REQUEST_CODE = 4444;
    /**
     * Profile values read in onCreate. Every calorie formula passes weight, height and year to
     * CalUtils; sex equal to "1" selects the BMR_man formula and any other value selects
     * BMR_woman.
     */
    private String sex, weight, height, year;
    /**
     * Which keypad buffer the keys edit: 1 edits KM, 2 edits TIME. Only the Km_layout and
     * Time_layout clicks change it.
     */
    private int index = 1;
    /**
     * Keypad buffers as decimal strings, where "0" means nothing typed. For sports 4 and 5, KM is
     * a distance that may carry one decimal digit and TIME is whole minutes; for other sports KM
     * alone holds the amount and is parsed with Integer.parseInt.
     */
    private String TIME = "0", KM = "0";
    private SportInfo info;
    private CheckUpteInfo checkUpteInfo;
    private ListView syn_lv;
    private SynAdapter synAdapter;
    /**
     * Last computed calorie estimate, also used as a gate: onClick rejects most sports while it is
     * 0. synchronous sets it to 1 when synced records exist, so that choice passes the gate
     * without typed input.
     */
    private float cal = 0;
    /**
     * Highlight flag per row of the synced list. SynAdapter unboxes states.get(i), so every row
     * shown needs an entry here before the list is redrawn.
     */
    private HashMap<Integer, Boolean> states = new HashMap<Integer, Boolean>();
    /**
     * Synced records from the server. For sport 6 it also holds the sensor-estimated row, and the
     * adapter shares this same list object after setItemLast.
     */
    private ArrayList<SynInfo> listSyn = new ArrayList<>();
    /**
     * Row of listSyn that onClick submits. It is set by tapping a row and starts at 0, matching
     * the first row highlighted after a fetch.
     */
    private int purposeIndex = 0;
    /**
     * Amount reported by onUserEvent when listSyn is not empty. onClick copies the chosen record's
     * total_length into it just before the upload.
     */
    String Synvl = "0";
    /**
     * True until onSensorChanged has appended its estimated row once; afterwards the row at size
     * is replaced rather than appended again.
     */
    private boolean bofi = true;
    /**
     * Index of the sensor-estimated row in listSyn, fixed the first time it is appended.
     */
    int size = 0;
    private String TAG_NAME, TAG;
    /**
     * Points at the current instance once onCreate runs; the upload paths pass it as the context
     * of the progress dialog.
     */
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagecheckchid);
        TAG_NAME = getString(R.string.sport_input);
        // Must be registered before any upload starts so the CheckReturnInfo event reaches
        // onUserEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        exitTransition = ActivityTransition.with(getIntent()).to(findViewById(R.id.child_rl)).duration(300).start(savedInstanceState);
        activity = this;
        TAG = "直接打卡";
        // Every later step dereferences info and info.sport_id, so the launching intent must
        // supply a SportInfo under "ListInfo".
        info = (SportInfo) getIntent().getSerializableExtra("ListInfo");
        sex = (String) SPUtils.get(this, "gender", "1");
        weight = (String) SPUtils.get(this, "weight", "60");
        height = (String) SPUtils.get(this, "height", "170");
        String year_s = (String) SPUtils.get(this, "birthday", "1985");
        // Keeps only the first four characters of the stored birthday as the year; a stored value
        // shorter than four characters would throw here.
        year = year_s.substring(0, 4);
        // initEvents attaches listeners to views that initViews looks up, so this order is
        // required.
        initViews();
        initEvents();
    }

    /**
     * 获取事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnInfo info) {
        // Runs on the main thread for each posted CheckReturnInfo. It closes the progress dialog
        // shown before the upload, wraps the result with this screen's TAG, the amount and the
        // sport name into a Tabindex for other subscribers, and then closes this screen.
        Logger.i("onUserEvent");
        StringUtils.dismissCustomProgressDialog();
        CheckReturnNewInfo checkReturnInfo = new CheckReturnNewInfo();
        checkReturnInfo.TAG = TAG;
        checkReturnInfo.checkReturnInfo = info;
        // Typed input reports the keypad text, e.g. "5.2"; a synced choice reports Synvl, the
        // chosen record's total_length copied in onClick.
        if (listSyn.size() == 0) {
            checkReturnInfo.num = num_Km.getText().toString().trim();
        } else {
            checkReturnInfo.num = Synvl;
        }
        checkReturnInfo.item = sport_name.getText().toString().trim();
        Tabindex tabindex = new Tabindex();
        tabindex.TAG = TAG;
        tabindex.index = "打卡";
        tabindex.checkReturnNewInfo = checkReturnInfo;
        EventBus.getDefault().post(tabindex);
        // Also closes the HomePageCheckinActivity screen when its static reference is set, so the
        // user returns past both screens.
        if (HomePageCheckinActivity.activity != null) {
            HomePageCheckinActivity.activity.finish();
        }
        finish();
    }

    @Override
    protected void initViews() {
        RelativeLayout head = (RelativeLayout) findViewById(R.id.head_rl);
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // run() is called directly rather than posted, so the fade-out starts at once on
                // the main thread, the same as onBackPressed.
                new Splashhandler2().run();
            }
        });
        RelativeLayout bg_image = (RelativeLayout) findViewById(R.id.bg_image);
        // Any non-null "fitness" extra switches to the alternate background; the value itself is
        // not read.
        if (getIntent().getStringExtra("fitness") != null) {
            bg_image.setBackgroundResource(R.mipmap.iv_moh_bg);
        }
        number_RL = (RelativeLayout) findViewById(R.id.number_RL);
        gridview = (GridView) findViewById(R.id.gridview);
        food_layout = (LinearLayout) findViewById(R.id.food_layout);
        gridview.setAdapter(new NumberAdapter());
        // The delay matches the 300 ms enter transition started in onCreate, so the keypad panel
        // fades in after the screen has moved into place.
        handler.postDelayed(new Splashhandler(), 300);
        sport_image = (ImageView) findViewById(R.id.sport_image);
        sport_name = (TextView) findViewById(R.id.sport_name);
        Glide.with(mApp).load(info.v4_sport_icon).into(sport_image);
        sport_name.setText(info.item);

        sd_layout = (LinearLayout) findViewById(R.id.sd_layout);
        syn_layout = (RelativeLayout) findViewById(R.id.syn_layout);
        Km_layout = (LinearLayout) findViewById(R.id.Km_layout);
        Time_layout = (LinearLayout) findViewById(R.id.Time_layout);
        num_Km = (TextView) findViewById(R.id.num_Km);
        num_Km_ut = (TextView) findViewById(R.id.num_Km_ut);
        num_Time = (TextView) findViewById(R.id.num_Time);
        num_Time_ut = (TextView) findViewById(R.id.num_Time_ut);
        checkin_Num = (TextView) findViewById(R.id.checkin_Num);
        checkin_Num.setText(info.vigor_des);
        space_Num = (TextView) findViewById(R.id.space_Num);
        syn_lv = (ListView) findViewById(R.id.syn_lv);
        link_RL = (RelativeLayout) findViewById(R.id.link_RL);
        // The link row stays hidden unless tips holds a non-empty string; its click handler passes
        // that same string on as "project_link".
        if (info.tips != null && !info.tips.equals("")) {
            link_RL.setVisibility(View.VISIBLE);
        }
        food_1 = (ImageView) findViewById(R.id.food_1);
        food_2 = (ImageView) findViewById(R.id.food_2);
        food_3 = (ImageView) findViewById(R.id.food_3);
        food_4 = (ImageView) findViewById(R.id.food_4);
        food_5 = (ImageView) findViewById(R.id.food_5);
        up_nopic = (TextView) findViewById(R.id.up_nopic);
        up_pic_RL = (RelativeLayout) findViewById(R.id.up_pic_RL);
        up_nopic.setOnClickListener(this);
        up_pic_RL.setOnClickListener(this);
        // Both submit controls start disabled and grey. Valid input, a successful fetch of synced
        // records or the sensor row turns them on, except for sport 42, which turns them on just
        // below.
        up_nopic.setEnabled(false);
        up_pic_RL.setEnabled(false);
        // Chooses the mode by sport id. Sport 6 shows the synced list and fetches it; sports 4 and
        // 5 hide both panels until the fetch decides between the list and the keypad; several ids
        // only change the unit label; any other id uses the time unit.
        if (info.sport_id.equals("6")) {
            synAdapter = new SynAdapter();
            syn_lv.setAdapter(synAdapter);
            sd_layout.setVisibility(View.GONE);
            syn_layout.setVisibility(View.VISIBLE);
            synchronous(info.sport_id);
        } else if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
            synAdapter = new SynAdapter();
            syn_lv.setAdapter(synAdapter);
            sd_layout.setVisibility(View.GONE);
            syn_layout.setVisibility(View.GONE);
            synchronous(info.sport_id);
        } else if (info.sport_id.equals("19")) {
            num_Km_ut.setText(getResources().getString(R.string.homepage_seds));
        } else if (info.sport_id.equals("32") | info.sport_id.equals("33") | info
                .sport_id.equals("40")) {
            num_Km_ut.setText(getResources().getString(R.string.homepage_ge));
        } else if (info.sport_id.equals("34")) {
            num_Km_ut.setText(R.string.cup);
        } else if (info.sport_id.equals("42")) {
            up_nopic.setEnabled(true);
            up_pic_RL.setEnabled(true);
            up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
            up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
            num_Km_ut.setText(R.string.zhi);
        } else {
            num_Km_ut.setText(getResources().getString(R.string.homepage_time_ut));
        }
        link_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent it = new Intent(mApp, CompanyProjectlinkActivity.class);
                it.putExtra("project_link", info.tips);
                it.putExtra("title", "");
                startActivity(it);
            }
        });
        /******************** fruit ******************/
        food_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The five fruit handlers share one pattern: the first tap shows the selected
                // picture and adds one to food_num, the next tap restores the unselected drawable
                // and subtracts one, then setfood_data refreshes KM and the buttons.
                if (bo1) {
                    food_1.setImageResource(R.mipmap.iv_hong2_bg);
                    bo1 = false;
                    food_num++;
                } else {
                    food_1.setImageResource(R.drawable.iv_friut_hong1_bg);
                    bo1 = true;
                    food_num--;
                }
                setfood_data();
            }
        });
        food_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bo2) {
                    food_2.setImageResource(R.mipmap.iv_cheng2_bg);
                    bo2 = false;
                    food_num++;
                } else {
                    food_2.setImageResource(R.drawable.iv_friut_cheng1_bg);
                    bo2 = true;
                    food_num--;
                }
                setfood_data();
            }
        });
        food_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bo3) {
                    food_3.setImageResource(R.mipmap.iv_lv2_bg);
                    bo3 = false;
                    food_num++;
                } else {
                    food_3.setImageResource(R.drawable.iv_friut_lv1_bg);
                    bo3 = true;
                    food_num--;
                }
                setfood_data();
            }
        });
        food_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bo4) {
                    food_4.setImageResource(R.mipmap.iv_zi2_bg);
                    bo4 = false;
                    food_num++;
                } else {
                    food_4.setImageResource(R.drawable.iv_friut_zi1_bg);
                    bo4 = true;
                    food_num--;
                }
                setfood_data();
            }
        });
        food_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bo5) {
                    food_5.setImageResource(R.mipmap.iv_bai2_bg);
                    bo5 = false;
                    food_num++;
                } else {
                    food_5.setImageResource(R.drawable.iv_friut_bai1_bg);
                    bo5 = true;
                    food_num--;
                }
                setfood_data();
            }
        });
    }

    /**
     * Copies the fruit count into KM and the keypad display. It leaves cal unchanged, so onClick's
     * zero-calorie gate sees whatever the keypad last computed.
     */
    private void setfood_data() {
        KM = food_num + "";
        num_Km.setText(KM);
        // With no fruit selected the buttons go grey and disabled and the default hint returns;
        // e.g. selecting three fruits sets KM to "3" and fills the diet hint with "3".
        if (food_num == 0) {
            up_nopic.setEnabled(false);
            up_pic_RL.setEnabled(false);
            checkin_Num.setText(info.vigor_des);
            up_nopic.setBackgroundResource(R.mipmap.ic_checkin_greay_bg);
            up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_grey);
        } else {
            up_nopic.setEnabled(true);
            up_pic_RL.setEnabled(true);
            checkin_Num.setText(String.format(getString(R.string.homepagecheckchildactivity_diet), KM));
            up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
            up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
        }
    }

    @Override
    public void onClick(View view) {
        // The upload only proceeds after these checks, in order: a per-sport limit on KM, a
        // nonzero cal for most sports, then a daily-duration cap. info.sport_id must be numeric,
        // and KM must be an integer string except for sports 4 and 5, which parse it as a float.
        switch (Integer.parseInt(info.sport_id)) {
            case 11:
            case 23:
                // Upper limits on the typed amount: 240 for sports 11 and 23, 200 for 32, 33 and
                // 40, 43 for sport 4, 150 for sport 5, 30 for 31, 600 for 19, 120 for 41 and 20
                // for 42. An amount above the limit shows that sport's tip and stops.
                if (Integer.parseInt(KM) > 240) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips6));
                    return;
                }
                break;
            case 32:
            case 33:
            case 40:
                if (Integer.parseInt(KM) > 200) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips5));
                    return;
                }
                break;
            case 4:
                if (Float.parseFloat(KM) > 43) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips1));
                    return;
                }
                break;
            case 5:
                if (Float.parseFloat(KM) > 150) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips2));
                    return;
                }
                break;
            case 31:
                if (Integer.parseInt(KM) > 30) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips3));
                    return;
                }
                break;
            case 19:
                if (Integer.parseInt(KM) > 600) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips4));
                    return;
                }
                break;
            case 34:
                // Sport 34 has a lower bound instead: amounts below 6 are rejected, so "5" shows
                // the tip and "6" passes.
                if (Integer.parseInt(KM) < 6) {
                    StringUtils.showLongToast(mApp, getString(R.string.homepagecheckchildactivity_tips9));
                    return;
                }
                break;
            case 41:
                if (Integer.parseInt(KM) > 120) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips8));
                    return;
                }
                break;
            case 42:
                if (Integer.parseInt(KM) > 20) {
                    StringUtils.showLongToast(mApp, getString(R.string.homepagecheckchildactivity_tips10));
                    return;
                }
                break;
            default:
                // Any other sport is capped at 120, except sports 6 and 39, which skip the check;
                // sport 6 never has its KM parsed here.
                if (!info.sport_id.equals("6") && !info.sport_id.equals("39") && Integer.parseInt(KM) > 120) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.homepage_tips7));
                    return;
                }
                break;
        }
        // A zero estimate blocks the upload except for sports 6, 39, 34, 42 and 44. This catches
        // an empty keypad and ids that checkIn maps to 0 through its default case.
        if (!info.sport_id.equals("6") && !info.sport_id.equals("39")
                && !info.sport_id.equals("34") && !info.sport_id.equals("42")
                && !info.sport_id.equals("44") && cal == 0) {
            StringUtils.showLongToast(mApp, getString(R.string.data_input_error));
            return;
        }
        // For the listed duration sports, today's earlier minutes in all_durations plus KM may not
        // exceed 120. For example, all_durations "90" with KM "40" is rejected, because 40 exceeds
        // 120 − 90 = 30; a null all_durations skips this check.
        if ((info.all_durations != null) && (info.sport_id.equals("25") || info.sport_id.equals("14")
                || info.sport_id.equals("23") || info.sport_id.equals("11") || info.sport_id.equals("8")
                || info.sport_id.equals("3") || info.sport_id.equals("10") || info.sport_id.equals("21")
                || info.sport_id.equals("26") || info.sport_id.equals("12") || info.sport_id.equals("13")
                || info.sport_id.equals("16") || info.sport_id.equals("15") || info.sport_id.equals("28")
                || info.sport_id.equals("22") || info.sport_id.equals("37") || info.sport_id.equals("38"))
                && Integer.parseInt(KM) > 120 - Integer.parseInt(info.all_durations)) {
            StringUtils.showLongToast(mApp, "小主，今天忙坏了吧？每天累计运动2小时就够了！");
            return;
        }
        // Built fresh on every tap. The picture path uses this same object later in
        // onActivityResult, so it must be filled before the picker opens.
        checkUpteInfo = new CheckUpteInfo();
        checkUpteInfo.sport_id = info.sport_id;
        checkUpteInfo.content = "";
        checkUpteInfo.has_picture = "0";
        checkUpteInfo.tag_id = "0";
        checkUpteInfo.challenge_id = "0";
        if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
            // A synced choice sends the chosen record's length, time, calories and source ids
            // unchanged; typed input sends KM as distance, TIME as duration, the rounded estimate
            // and "0" source ids.
            if (listSyn.size() > 0) {
                SynInfo synInfo = listSyn.get(purposeIndex);
                checkUpteInfo.kilometre = synInfo.total_length;
                checkUpteInfo.duration = synInfo.total_time;
                checkUpteInfo.cal_value = synInfo.total_cal;
                checkUpteInfo.source = synInfo.source;
                checkUpteInfo.source_id = synInfo.id;
                checkUpteInfo.name = synInfo.name;
                Synvl = synInfo.total_length;
            } else {
                checkUpteInfo.kilometre = KM;
                checkUpteInfo.duration = TIME;
                checkUpteInfo.cal_value = Math.round(cal) + "";
                checkUpteInfo.source = "0";
                checkUpteInfo.source_id = "0";
            }

        } else if (info.sport_id.equals("32") || info.sport_id.equals("33") || info.sport_id.equals("40")
                || info.sport_id.equals("44")) {

            // Count-based sports send KM as num instead of as a duration.
            checkUpteInfo.num = KM;
            checkUpteInfo.cal_value = Math.round(cal) + "";
            checkUpteInfo.source = "0";
            checkUpteInfo.source_id = "0";
        } else {
            // All remaining sports send the typed KM as the duration.
            checkUpteInfo.duration = KM;
            checkUpteInfo.cal_value = Math.round(cal) + "";
            checkUpteInfo.source = "0";
            checkUpteInfo.source_id = "0";
        }
        // Only the two submit controls use this listener, and both share all of the checks above.
        switch (view.getId()) {
            case R.id.up_nopic:
                // Sport 6 reads the row at purposeIndex, so listSyn must hold at least one row
                // here. Fewer than 5000 steps is rejected.
                if (info.sport_id.equals("6")) {
                    SynInfo synInfo = listSyn.get(purposeIndex);
                    if (Integer.parseInt(synInfo.total_length) < 5000) {
                        StringUtils.showLongToast(mApp, getString(R.string.homepagecheckchildactivity_tips11));
                        return;
                    } else if (synInfo.name.equals(getString(R.string.smart_caculate))) {//智能计算
                        update_ihuoli_steps(synInfo.total_length);
                        return;
                    } else {
                        checkUpteInfo.steps = synInfo.total_length;
                        checkUpteInfo.cal_value = synInfo.total_cal;
                        checkUpteInfo.source = synInfo.source;
                        checkUpteInfo.source_id = synInfo.id;
                        checkUpteInfo.name = synInfo.name;
                        Synvl = synInfo.total_length;
                    }
                }
                // The progress dialog opened here is closed in onUserEvent; checkUpteInfo is
                // tagged "nopic" before being passed to the service.
                if (Utils.isNetConnected(mApp)) {
                    StringUtils.showCustomProgressDialog(activity);
                    Intent i = new Intent(HomePageCheckChidActivity.this, UploadCheckin.class);
                    checkUpteInfo.TAG = "nopic";
                    i.putExtra("CheckUpteInfo", checkUpteInfo);
                    startService(i);
                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }
                break;
            case R.id.up_pic_RL:
                // Without both storage and camera permission, this requests them with code 1 and
                // stops. onRequestPermissionsResult only shows a toast, so the user has to tap
                // again after granting.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1);
                    return;
                }
                // Applies the same 5000-step rule as the plain upload, but with no special case
                // for the sensor row: that row is submitted with its own values.
                if (info.sport_id.equals("6")) {
                    SynInfo synInfo = listSyn.get(purposeIndex);
                    if (Integer.parseInt(synInfo.total_length) < 5000) {
                        StringUtils.showLongToast(mApp, getString(R.string.homepagecheckchildactivity_tips11));
                        return;
                    } else {
                        checkUpteInfo.steps = synInfo.total_length;
                        checkUpteInfo.cal_value = synInfo.total_cal;
                        checkUpteInfo.source = synInfo.source;
                        checkUpteInfo.source_id = synInfo.id;
                        checkUpteInfo.name = synInfo.name;
                        Synvl = synInfo.total_length;
                    }
                }
                // The picker's result comes back to onActivityResult under REQUEST_CODE.
                Utils.setphotoChoese(this, 4, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void initEvents() {
        Km_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the keypad edit KM and highlights the KM figure while greying the time
                // figure.
                index = 1;
                num_Time.setTextColor(getResources().getColor(R.color.gray_line_bg));
                num_Time_ut.setTextColor(getResources().getColor(R.color.gray_line_bg));
                num_Km.setTextColor(getResources().getColor(R.color.bule_bg));
                num_Km_ut.setTextColor(getResources().getColor(R.color.black2));
            }
        });
        Time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Makes the keypad edit TIME. For sports 4 and 5 it also drops a trailing dot from
                // KM, e.g. "12." becomes "12", so the distance parses cleanly when the pace is
                // computed.
                index = 2;
                num_Time.setTextColor(getResources().getColor(R.color.bule_bg));
                num_Time_ut.setTextColor(getResources().getColor(R.color.black2));
                num_Km.setTextColor(getResources().getColor(R.color.gray_line_bg));
                num_Km_ut.setTextColor(getResources().getColor(R.color.gray_line_bg));
                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                    if (KM.length() > 1 && KM.charAt(KM.length() - 1) == '.') {
                        KM = KM.substring(0, KM.length() - 1);
                        num_Km.setText(KM);
                    }
                }
            }
        });
        syn_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Moves the selection to the tapped row: all flags are cleared, the tapped one is
                // set and the list is redrawn, and purposeIndex tells onClick which record to
                // submit.
                purposeIndex = i;
                for (int index = 0; index < listSyn.size(); index++) {
                    states.put(index, false);
                }
                states.put(i, true);
                synAdapter.notifyDataSetChanged();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Key 11 is backspace, applied to the active buffer before the limits below;
                // deleting the last character leaves "0" rather than an empty string.
                if (position == 11) {
                    if (index == 1) {
                        if (KM.length() == 1) {
                            KM = "0";
                        } else {
                            KM = KM.substring(0, KM.length() - 1);
                        }
                    } else if (index == 2) {
                        if (TIME.length() == 1) {
                            TIME = "0";
                        } else {
                            TIME = TIME.substring(0, TIME.length() - 1);
                        }
                    }
                }
                // Length limits: for sports 4 and 5, KM holds at most 5 characters and TIME at
                // most 3; for other sports KM holds at most 3. A press on a full field returns
                // before anything changes. Any press for sports 4 and 5 also reveals the time
                // field and the km unit.
                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                    Time_layout.setVisibility(View.VISIBLE);
                    num_Km_ut.setText(getResources().getString(R.string.homepage_km_ut));
                    if (index == 1) {
                        if (KM.length() == 5) {
                            return;
                        }
                    } else if (index == 2) {
                        if (TIME.length() == 3) {
                            return;
                        }
                    }
                } else if (KM.length() == 3) {
                    return;
                }
                // Keys 0 to 8 map to the digits 7 8 9 / 4 5 6 / 1 2 3, matching NumberAdapter's
                // labels; key 9 is the decimal point and key 10 is zero.
                switch (position) {
                    case 0:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "7";
                            } else {
                                // Every digit key replaces a lone "0" instead of appending, so no
                                // leading zero appears. For sports 4 and 5, KM ignores a digit
                                // once one already follows the dot: "12.5" stays as it is, while
                                // "1." becomes "1.7".
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "7";
                                        }
                                    } else {
                                        KM = KM + "7";
                                    }
                                } else {
                                    KM = KM + "7";
                                }
                            }
                        } else if (index == 2) {
                            // TIME gets the same leading-zero rule but no decimal handling.
                            if (TIME.equals("0")) {
                                TIME = "7";
                            } else {
                                TIME = TIME + "7";
                            }
                        }
                        break;
                    case 1:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "8";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "8";
                                        }
                                    } else {
                                        KM = KM + "8";
                                    }
                                } else {
                                    KM = KM + "8";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "8";
                            } else {
                                TIME = TIME + "8";
                            }
                        }
                        break;
                    case 2:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "9";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "9";
                                        }
                                    } else {
                                        KM = KM + "9";
                                    }
                                } else {
                                    KM = KM + "9";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "9";
                            } else {
                                TIME = TIME + "9";
                            }
                        }

                        break;
                    case 3:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "4";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "4";
                                        }
                                    } else {
                                        KM = KM + "4";
                                    }
                                } else {
                                    KM = KM + "4";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "4";
                            } else {
                                TIME = TIME + "4";
                            }
                        }

                        break;
                    case 4:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "5";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "5";
                                        }
                                    } else {
                                        KM = KM + "5";
                                    }
                                } else {
                                    KM = KM + "5";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "5";
                            } else {
                                TIME = TIME + "5";
                            }
                        }

                        break;
                    case 5:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "6";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "6";
                                        }
                                    } else {
                                        KM = KM + "6";
                                    }
                                } else {
                                    KM = KM + "6";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "6";
                            } else {
                                TIME = TIME + "6";
                            }
                        }
                        break;
                    case 6:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "1";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "1";
                                        }
                                    } else {
                                        KM = KM + "1";
                                    }
                                } else {
                                    KM = KM + "1";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "1";
                            } else {
                                TIME = TIME + "1";
                            }
                        }

                        break;
                    case 7:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "2";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "2";
                                        }
                                    } else {
                                        KM = KM + "2";
                                    }
                                } else {
                                    KM = KM + "2";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "2";
                            } else {
                                TIME = TIME + "2";
                            }
                        }

                        break;
                    case 8:
                        if (index == 1) {
                            if (KM.equals("0")) {
                                KM = "3";
                            } else {
                                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                    if (KM.length() >= 3) {
                                        if (KM.charAt(KM.length() - 2) != '.') {
                                            KM = KM + "3";
                                        }
                                    } else {
                                        KM = KM + "3";
                                    }
                                } else {
                                    KM = KM + "3";
                                }
                            }
                        } else if (index == 2) {
                            if (TIME.equals("0")) {
                                TIME = "3";
                            } else {
                                TIME = TIME + "3";
                            }
                        }
                        break;
                    case 9:
                        // A dot is added only for sports 4 and 5, only to KM, only when none
                        // exists and only when KM is not 4 characters long; "1234" is blocked
                        // because its decimal digit would exceed the 5-character limit.
                        if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                            if (index == 1) {
                                if (!KM.contains(".") && KM.length() != 4) {
                                    KM = KM + ".";
                                }
                            }
                        }
                        break;
                    case 10:
                        // Zero appends only to a nonzero buffer. For sports 4 and 5, KM also
                        // refuses zero after a dot, so "10" can be typed but not "1.0".
                        if (index == 1) {
                            if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                                if (!KM.contains(".")) {
                                    if (!KM.equals("0")) {
                                        KM = KM + "0";
                                    }
                                }
                            } else {
                                if (!KM.equals("0")) {
                                    KM = KM + "0";
                                }
                            }
                        } else if (index == 2) {
                            if (!TIME.equals("0")) {
                                TIME = TIME + "0";
                            }
                        }
                        break;
                }
                // Only the buffer being edited is redrawn.
                if (index == 1) {
                    num_Km.setText(KM);
                } else if (index == 2) {
                    num_Time.setText(TIME);
                }

                // Sports 4 and 5 estimate only when both distance and time are nonzero and the
                // distance does not end in a dot; otherwise the pace text is cleared. The early
                // return on a trailing dot also skips the button update below.
                if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                    if (!KM.equals("0") && !TIME.equals("0")) {
                        if (KM.length() > 1 && KM.charAt(KM.length() - 1) == '.') {
                            return;
                        } else {
                            checkIn(KM, TIME);
                        }
                    } else {
                        space_Num.setText("");
                    }
                } else if (info.sport_id.equals("40")) {

                    // Sport 40 computes 0.3 per unit inline, e.g. "10" gives 3.0, the same rate
                    // checkIn uses for it.
                    cal = Integer.parseInt(KM) * 0.3f;
                } else {
                    checkIn(KM, TIME);
                }
                // Button state depends on the sport. The sports not listed here enable the buttons
                // and show the rounded estimate whenever KM is not "0". Sports 39 and 34 show
                // fixed hints. Sport 42 only swaps text. The final branch, reached only by 4 and
                // 5, needs both KM and TIME nonzero.
                if (!info.sport_id.equals("4") && !info.sport_id.equals("5") && !info.sport_id.equals("39")
                        && !info.sport_id.equals("34") && !info.sport_id.equals("42")) {
                    if (KM.equals("0")) {
                        up_nopic.setEnabled(false);
                        up_pic_RL.setEnabled(false);
                        checkin_Num.setText(info.vigor_des);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_greay_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_grey);
                    } else {
                        up_nopic.setEnabled(true);
                        up_pic_RL.setEnabled(true);
                        checkin_Num.setText(getResources().getString(R.string.homepage_expend) + Math.round(cal) +
                                getResources().getString(R.string.homepage_cal));
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
                    }
                } else if (info.sport_id.equals("39")) {
                    if (KM.equals("0")) {
                        up_nopic.setEnabled(false);
                        up_pic_RL.setEnabled(false);
                        checkin_Num.setText(info.vigor_des);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_greay_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_grey);
                    } else {
                        up_nopic.setEnabled(true);
                        up_pic_RL.setEnabled(true);
                        checkin_Num.setText(R.string.basically_flat_on_the_basic_metabolism);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
                    }
                } else if (info.sport_id.equals("34")) {
                    if (KM.equals("0")) {
                        up_nopic.setEnabled(false);
                        up_pic_RL.setEnabled(false);
                        checkin_Num.setText(info.vigor_des);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_greay_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_grey);
                    } else {
                        up_nopic.setEnabled(true);
                        up_pic_RL.setEnabled(true);
                        checkin_Num.setText(R.string.homepagecheckchildactivity_tips12);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
                    }
                } else if (info.sport_id.equals("42")) {
                    if (KM.equals("0")) {
                        checkin_Num.setText(info.vigor_des);
                    } else {
                        checkin_Num.setText(R.string.homepagecheckchildactivity_tips13);
                    }

                } else {
                    if (KM.equals("0") || TIME.equals("0")) {
                        up_nopic.setEnabled(false);
                        up_pic_RL.setEnabled(false);
                        checkin_Num.setText(info.vigor_des);
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_greay_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_grey);
                    } else {
                        up_nopic.setEnabled(true);
                        up_pic_RL.setEnabled(true);
                        checkin_Num.setText(getResources().getString(R.string.homepage_expend) + Math.round(cal) +
                                getResources().getString(R.string.homepage_cal));
                        up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
                        up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same fade-out and exit transition as tapping the header, rather
        // than finishing at once.
        new Splashhandler2().run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sensor listener is normally already removed after the first reading; this covers
        // leaving the screen before one arrives.
        EventBus.getDefault().unregister(this);
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Request code 1 comes from the picture button and asks for two permissions, so
                // success needs both entries granted. Either way the user only sees a toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is forwarded only when it returns OK with data. The sport, the
        // CheckUpteInfo built in onClick, the displayed amount, the sport name and the chosen
        // paths go to CheckinNewActivity, and then both check-in screens close.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                Bundle bundle = new Bundle();
                bundle.putSerializable("SportInfo", info);
                bundle.putSerializable("CheckUpteInfo", checkUpteInfo);
                Intent it = new Intent(mApp, CheckinNewActivity.class);
                it.putExtra("TAG", TAG);
                it.putExtra("TAG_NAME", TAG_NAME);
                it.putExtra("num", num_Km.getText().toString().trim());
                it.putExtra("item", sport_name.getText().toString().trim());
                it.putStringArrayListExtra("pathList", (ArrayList<String>) pathList);
                it.putExtras(bundle);
                startActivity(it);
                if (HomePageCheckinActivity.activity != null) {
                    HomePageCheckinActivity.activity.finish();
                }
                finish();
            }
        }
    }

    private void checkIn(String KM, String TIME) {
        // Sets cal for the current sport. Most sports multiply the profile's BMR by a CalUtils
        // factor of the minutes held in the KM parameter; these KM and TIME parameters shadow the
        // fields of the same name. Sports 32, 33 and 40 use fixed rates per unit, and 39 and
        // unknown ids give 0.
        switch (Integer.parseInt(info.sport_id)) {
            case 1:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.combinedCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.combinedCal(Integer.parseInt(KM));
                }
                break;
            case 3:
            case 23:
            case 28:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.snokeCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.snokeCal(Integer.parseInt(KM));
                }
                break;
            case 4:
                // Pace is minutes divided by distance, formatted with Locale.US so the split on
                // "." works in every locale. The fractional tenth becomes seconds times 6: TIME 30
                // and KM "4" give "7.5", shown as 7′30″.
                if (Float.parseFloat(KM) == 0) {
                    space_Num.setText(getString(R.string.lactate_threshold_pace) + "：" + "0");
                } else {
                    String tempSpace = String.format(Locale.US, "%.1f", (Integer.parseInt(TIME) / Float.parseFloat(KM)));
                    space_Num.setText(getString(R.string.lactate_threshold_pace) + "：" + tempSpace
                            .split("\\.")[0] + "′" + Integer.parseInt(tempSpace.split("\\.")[1]) * 6 +
                            "″");
                }
                Logger.i("DSFSDDF=" + CalUtils.BMR_man(weight, height, year) + "----" + CalUtils.runCal
                        (Integer
                                .parseInt(TIME), Float.parseFloat(KM)) + "----" + (Integer.parseInt(TIME) / 60F));
                // Sport 4 scales the BMR-based rate by hours, e.g. TIME 30 multiplies by 0.5.
                if (sex.equals("1")) {
                    /******** 增加时间单位min计算 kcal******/
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.runCal(Integer.parseInt(TIME), Float
                            .parseFloat(KM)) * (Integer.parseInt(TIME) / 60F);
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.runCal(Integer.parseInt(TIME), Float
                            .parseFloat(KM)) * (Integer.parseInt(TIME) / 60F);
                }
                break;
            case 5:
            case 8:
            case 12:
            case 37:
                if (sex.equals("1")) {
                    // Sport 5 feeds TIME into cycleCal because its KM is a distance, while sports
                    // 8, 12 and 37 feed the minutes in KM.
                    if (Integer.parseInt(info.sport_id) == 5) {
                        cal = CalUtils.BMR_man(weight, height, year) * CalUtils.cycleCal(Integer.parseInt(TIME));
                    } else {
                        cal = CalUtils.BMR_man(weight, height, year) * CalUtils.cycleCal(Integer.parseInt(KM));
                    }
                } else {
                    if (Integer.parseInt(info.sport_id) == 5) {
                        cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.cycleCal(Integer.parseInt(TIME));
                    } else {
                        cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.cycleCal(Integer.parseInt(KM));
                    }
                }
                break;
            case 6:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.stepsCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.stepsCal(Integer.parseInt(KM));
                }
                break;
            case 10:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.danceCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.danceCal(Integer.parseInt(KM));
                }
                break;
            case 11:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.mountainCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.mountainCal(Integer.parseInt(KM));
                }
                break;
            case 13:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.footballCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.footballCal(Integer.parseInt(KM));
                }
                break;
            case 14:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.badmintonCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.badmintonCal(Integer.parseInt(KM));
                }
                break;
            case 15:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.tabletennisCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.tabletennisCal(Integer.parseInt(KM));
                }
                break;
            case 16:
                // Sport 16 uses the same factor as sport 15, and sports 1 and 25 share
                // combinedCal.
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.tabletennisCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.tabletennisCal(Integer.parseInt(KM));
                }
                break;
            case 19:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.plankBadCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.plankBadCal(Integer.parseInt(KM));
                }
                break;
            case 21:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.taijiCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.taijiCal(Integer.parseInt(KM));
                }
                break;
            case 22:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.dragonboatCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.dragonboatCal(Integer.parseInt(KM));
                }
                break;
            case 25:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.combinedCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.combinedCal(Integer.parseInt(KM));
                }
                break;
            case 26:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.golfCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.golfCal(Integer.parseInt(KM));
                }
                break;
            case 31:
            case 38:
            case 41:
                if (sex.equals("1")) {
                    cal = CalUtils.BMR_man(weight, height, year) * CalUtils.bgsCal(Integer.parseInt(KM));
                } else {
                    cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.bgsCal(Integer.parseInt(KM));
                }
                break;
            case 32:
                // Count sports use flat rates: 2 per unit for 32 and 1 per unit for 33, e.g. "15"
                // gives 30 and 15.
                cal = Integer.parseInt(KM) * 2;
                break;
            case 33:
                cal = Integer.parseInt(KM) * 1;
                break;
            case 39:
                cal = 0;
                break;
            case 40:
                cal = Integer.parseInt(KM) * 0.3f;
                break;

            default:
                // Unlisted ids leave cal at 0, which onClick then rejects unless the id is one of
                // its exempt sports.
                cal = 0;
                break;
        }
    }

    private void synchronous(final String eventType) {
        // Sends sport_id with the user id, a timestamp and a key derived by Utils.md5Str over this
        // endpoint and the user id, then Utils.getMD5Str; the whole JSON goes as one "data"
        // parameter.
        String jsonNoMd5 = "http://checkin.example:81/index.php/v5/punch/synchronous";
        String userid = (String) SPUtils.get(mApp, "userid", "0");
        String jsonMd5 = Utils.md5Str(jsonNoMd5, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(jsonMd5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("sport_id", eventType);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(jsonNoMd5).addParams("data", jsonObject.toString()).build().execute(new
                JsonCallback<CodeMessage<ArrayList<SynInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<SynInfo>> response) {
                // The field now holds the response list itself, and setItemLast below hands the
                // adapter that same object, so rows added later by onSensorChanged appear in the
                // list without another setItemLast.
                listSyn = response.data;
                if (listSyn.size() == 0) {
                    // With no records, sports 4 and 5 fall back to the manual keypad with the time
                    // field shown; other sports only get a toast.
                    if (eventType.equals("4") || eventType.equals("5")) {
                        sd_layout.setVisibility(View.VISIBLE);
                        syn_layout.setVisibility(View.GONE);
                        Time_layout.setVisibility(View.VISIBLE);
                        num_Km_ut.setText(getResources().getString(R.string.homepage_km_ut));
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.no_syn_data));
                    }
                } else {
                    // Highlights row 0 to match purposeIndex's initial value, and fills states for
                    // every row before the adapter redraws.
                    for (int index = 0; index < response.data.size(); index++) {
                        if (index == 0) {
                            states.put(index, true);// first
                        } else {
                            states.put(index, false);
                        }
                    }
                    // A nonzero placeholder so onClick's zero-calorie gate passes; the values sent
                    // come from the chosen record.
                    cal = 1;
                    synAdapter.setItemLast(response.data);
                    synAdapter.notifyDataSetChanged();
                    sd_layout.setVisibility(View.GONE);
                    syn_layout.setVisibility(View.VISIBLE);
                    up_nopic.setEnabled(true);
                    up_pic_RL.setEnabled(true);
                    up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
                    up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
                }
                // Each successful fetch for sport 6 ends here, whether or not the list was empty,
                // so the step sensor is started and adds its own estimated row.
                if (eventType.equals("6")) {
                    cal = 1;
                    synAdapter.setItemLast(response.data);
                    synAdapter.notifyDataSetChanged();
                    sd_layout.setVisibility(View.GONE);
                    syn_layout.setVisibility(View.VISIBLE);
                    startStepDetector();
                }
            }

            @Override
            public void onError(String error) {
                Logger.i("error" + error);
                // On failure only sports 4 and 5 fall back to manual entry; sport 6 gets no list
                // and no sensor reading.
                if (eventType.equals("4") || eventType.equals("5")) {
                    sd_layout.setVisibility(View.VISIBLE);
                    syn_layout.setVisibility(View.GONE);
                    Time_layout.setVisibility(View.VISIBLE);
                    num_Km_ut.setText(getResources().getString(R.string.homepage_km_ut));
                }
            }
        });
    }

    /**
     * Renders the synced records with the row flagged in states drawn in blue and the others in
     * grey, showing each record's total, source name and upload time.
     */
    public class SynAdapter extends BaseAdapter {
        private ArrayList<SynInfo> infoList = new ArrayList<>();

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int i) {
            return infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHorder viewHorder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_syn, null);
                viewHorder = new ViewHorder(view);
                view.setTag(viewHorder);
            } else {
                viewHorder = (ViewHorder) view.getTag();
            }
            SynInfo synInfo = infoList.get(i);
            // Unboxes the flag, so states needs an entry for position i before the redraw.
            if (states.get(i)) {
                viewHorder.syn_rl.setBackgroundColor(getResources().getColor(R.color.bule_bg));
            } else {
                viewHorder.syn_rl.setBackgroundColor(getResources().getColor(R.color.gray));
            }
            viewHorder.total_tv.setText(synInfo.total_length);
            if (info.sport_id.equals("6")) {
                // Sport 6 rows are labelled in steps, and all other sports in km.
                viewHorder.util_tv.setText(R.string.step);
            } else {
                viewHorder.util_tv.setText(getResources().getString(R.string.homepage_km_ut));
            }
            viewHorder.syn_tv.setText(synInfo.name);
            viewHorder.time.setText(synInfo.upload_time);

            return view;
        }

        public void setItemLast(ArrayList<SynInfo> info) {
            // Keeps the passed list itself rather than a copy, which is what lets later changes to
            // listSyn show up.
            this.infoList = info;
        }

        public ArrayList<SynInfo> getListInfo() {
            return infoList;
        }

        private class ViewHorder {
            private RelativeLayout syn_rl;
            private TextView total_tv, syn_tv, util_tv, time;

            public ViewHorder(View view) {
                syn_rl = (RelativeLayout) view.findViewById(R.id.syn_rl);
                total_tv = (TextView) view.findViewById(R.id.total_tv);
                util_tv = (TextView) view.findViewById(R.id.util_tv);
                syn_tv = (TextView) view.findViewById(R.id.syn_tv);
                time = (TextView) view.findViewById(R.id.time);

            }
        }
    }

    /**
     * Supplies the twelve keypad cells laid out like a phone pad; the positions here must match
     * the key mapping in initEvents.
     */
    private class NumberAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.adapter_number, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                holder.delete_image = (ImageView) convertView.findViewById(R.id.delete_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            switch (position) {
                case 0:
                    holder.text.setText("7");
                    break;
                case 1:
                    holder.text.setText("8");
                    break;
                case 2:
                    holder.text.setText("9");
                    break;
                case 3:
                    holder.text.setText("4");
                    break;
                case 4:
                    holder.text.setText("5");
                    break;
                case 5:
                    holder.text.setText("6");
                    break;
                case 6:
                    holder.text.setText("1");
                    break;
                case 7:
                    holder.text.setText("2");
                    break;
                case 8:
                    holder.text.setText("3");
                    break;
                case 9:
                    // The dot cell is drawn only for sports 4 and 5; for other sports this cell
                    // keeps whatever the inflated layout shows.
                    if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                        holder.delete_image.setVisibility(View.VISIBLE);
                        holder.text.setVisibility(View.GONE);
                        holder.delete_image.setBackgroundResource(R.drawable.bg_numdian);
                    }
                    break;
                case 10:
                    // Resets visibility because a recycled cell may have been showing an image.
                    holder.delete_image.setVisibility(View.GONE);
                    holder.text.setVisibility(View.VISIBLE);
                    holder.text.setText("0");
                    break;
                case 11:
                    holder.delete_image.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.GONE);
                    holder.delete_image.setBackgroundResource(R.drawable.bg_number_check);
                    break;
            }
            return convertView;
        }

        @Override
        public int getCount() {
            return 12;
        }

        class ViewHolder {
            private TextView text;
            private ImageView delete_image;
        }
    }

    /**
     * Fades the keypad panel out over 300 ms. Only when the fade ends does it hide the panel, run
     * the exit transition and post the string "child" on EventBus for other subscribers.
     */
    private class Splashhandler2 implements Runnable {
        @Override
        public void run() {
            number_RL.setAlpha(1f);
            number_RL.animate().alpha(0f).setDuration(300).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    number_RL.setVisibility(View.INVISIBLE);
                    exitTransition.exit(HomePageCheckChidActivity.this);
                    EventBus.getDefault().post("child");
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    /**
     * Fades the keypad panel in from fully transparent over 300 ms with no end listener.
     */
    private class Splashhandler implements Runnable {
        @Override
        public void run() {
            number_RL.setAlpha(0f);
            number_RL.setVisibility(View.VISIBLE);
            number_RL.animate().alpha(1f).setDuration(300).setListener(null);
        }
    }

    /**
     * Created by startStepDetector and unregistered after the first reading or in onDestroy.
     */
    private SensorManager sensorManager;
    /**
     * CURRENT_SETP is today's stored tuisuanstep value, read by initTodayData; TODAY_STEP is
     * today's stored step value, read by initData.
     */
    int CURRENT_SETP, TODAY_STEP;
    /**
     * Today's date key, set by initTodayData and initData and used by save; it is static, so it is
     * shared across instances.
     */
    private static String CURRENTDATE = "";
    /**
     * Uptime and wall-clock time captured when detection starts; getDayHours and getTodayHours
     * scale every reading against this moment.
     */
    long Clocktime;
    Calendar rightNow;

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The step counter reports steps since the last reboot; this scales the total by
        // getTodayHours over getDayHours. With getDayHours 207 and getTodayHours 36, a total of
        // 2070 gives 2070 / 207 × 36 = 360.
        int tempStep = (int) sensorEvent.values[0];// 总步数
        int step = (int) (tempStep / getDayHours() * (getTodayHours()));
        initTodayData();// 初始化当日数据
        // A value above the stored estimate is saved; otherwise the stored estimate is used.
        // initTodayData must run first because save relies on the date key and database it
        // prepares.
        if (step > CURRENT_SETP) {
            save(step);
        } else {
            step = CURRENT_SETP;
        }
        initData();
        // The estimate never drops below today's recorded step value, and that floor is saved too.
        if (step < TODAY_STEP) {// 不低于当日已记录步数
            save(TODAY_STEP);
            step = TODAY_STEP;
        }
        // The estimate is capped and saved at 60000 steps.
        if (step > 60000) {// 最多步数人为控制
            save(60000);
            step = 60000;
        }
        getCal(step);
        SynInfo synInfo = new SynInfo();
        synInfo.total_length = step + "";
        synInfo.total_cal = Math.round(cal) + "";
        synInfo.upload_time = DateUtils.TodayTime();
        synInfo.source = "android";
        synInfo.id = "1";
        synInfo.name = getString(R.string.smart_caculate);
        // The first reading appends the row and remembers its index; later readings overwrite that
        // index, so the list never gains a second sensor row.
        if (bofi) {// 首次加入列表
            size = listSyn.size();
            listSyn.add(synInfo);
            bofi = false;
        } else {// 之后替换同一位置
            listSyn.set(size, synInfo);
        }
        for (int index = 0; index < listSyn.size(); index++) {
            states.put(index, false);
        }
        // Row 0 is highlighted after every reading, whichever row the user picked before.
        states.put(0, true);//默认选中第一个
        // When the sensor row is the only row, the adapter receives the list and the submit
        // controls are enabled here, since synchronous found no records to enable them.
        if (size == 0) {
            synAdapter.setItemLast(listSyn);
            up_nopic.setEnabled(true);
            up_pic_RL.setEnabled(true);
            up_nopic.setBackgroundResource(R.mipmap.ic_checkin_light_bg);
            up_pic_RL.setBackgroundResource(R.mipmap.ic_checkin_pic_light);
        }
        synAdapter.notifyDataSetChanged();
        // Stops after one reading, so the row shows the estimate at that moment.
        sensorManager.unregisterListener(this);
    }

    /**
     * Same BMR times stepsCal formula as checkIn's sport 6, applied to a step count.
     */
    private void getCal(int steps) {
        if (sex.equals("1")) {
            cal = CalUtils.BMR_man(weight, height, year) * CalUtils.stepsCal(steps);
        } else {
            cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.stepsCal(steps);
        }
    }

    /**
     * 主要用来获取当日的数据
     */
    private void initTodayData() {
        // Opens the step database and reads today's row. Exactly one row sets CURRENT_SETP from
        // tuisuanstep, with null read as 0; no row sets 0; more than one row only logs and leaves
        // the previous value.
        CURRENTDATE = DateUtils.TodayDate();
        DbUtils.createDb(this, "com.ds.sm.stepsdb");
        DbUtils.getLiteOrm().setDebugged(false);
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        if (list.size() != 0 && !list.isEmpty()) {
            if (list.size() == 1) {
                Log.v("xf", "StepData=" + list.get(0).toString());
                if (list.get(0).getTuisuanstep() == null) {
                    CURRENT_SETP = 0;
                } else {
                    CURRENT_SETP = (Integer.parseInt(list.get(0).getTuisuanstep()));
                }
            } else {
                Log.v("xf", "出错了！");
            }
        } else {
            CURRENT_SETP = 0;
        }
    }

    private void initData() {
        // Same lookup as initTodayData, but it fills TODAY_STEP from the step column.
        CURRENTDATE = DateUtils.TodayDate();
        DbUtils.createDb(this, "com.ds.sm.stepsdb");
        DbUtils.getLiteOrm().setDebugged(false);
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        if (list.size() != 0 && !list.isEmpty()) {
            if (list.size() == 1) {
                Log.v("xf", "StepData=" + list.get(0).toString());
                if (list.get(0).getStep() == null) {
                    TODAY_STEP = 0;
                } else {
                    TODAY_STEP = (Integer.parseInt(list.get(0).getStep()));
                }
            } else {
                Log.v("xf", "出错了！");
            }
        } else {
            TODAY_STEP = 0;
        }
    }

    /**
     * 保存当日记录
     */
    private void save(int step) {
        Logger.i("save");
        // With exactly one row for today, updates its tuisuanstep; with none, inserts a new row
        // dated CURRENTDATE; with more than one, writes nothing.
        List<StepData> list = DbUtils.getQueryByWhere(StepData.class, "today", new String[]{CURRENTDATE});
        if (list.size() != 0 && !list.isEmpty()) {
            if (list.size() == 1) {
                StepData data = list.get(0);
                data.setTuisuanstep(step + "");
                DbUtils.update(data);
            }
        } else {
            StepData data = new StepData();
            data.setToday(CURRENTDATE);
            data.setTuisuanstep(step + "");
            DbUtils.insert(data);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private void startStepDetector() {
        // Replaces any earlier manager reference and registers for the step counter at normal
        // rate; a device without one gets a toast and no sensor row.
        if (sensorManager != null) {
            sensorManager = null;
        }
// 获取传感器管理器的实例
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor detectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (detectorSensor != null) {
            sensorManager.registerListener(this, detectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            StringUtils.showLongToast(mApp, getString(R.string.no_step_senor));
        }
        // Captured after registering; the scaling helpers read these values when the reading
        // arrives.
        Clocktime = SystemClock.elapsedRealtime();
        rightNow = Calendar.getInstance();

    }

    /**
     * 获取更新时间比例
     *
     * @return
     */
    private float getDayHours() {
        // Counts whole or partial days of uptime past today's time of day, then subtracts 25200000
        // ms per counted day and converts to minutes divided by 6. Uptime 100,000,000 ms at 10:00
        // gives day 1, then 74,800,000 ms, 1246 minutes and 207.
        int day = (int) ((Clocktime - getTodayhm()) / 86400000);//过了几天
        if ((Clocktime - getTodayhm()) % 86400000 > 0) {
            day = day + 1;
        }
        long todayTime = Clocktime - day * 25200000L;
        long h_m = (todayTime / 1000) / 60 / 6;
        return h_m;
    }

    /**
     * 获取今日比例用户时间
     *
     * @return
     */
    private int getTodayHours() {
        // Counts ten-minute slots since midnight and subtracts 24 when above 24. At 10:35 that is
        // 60 + 3 = 63, giving 39; at 03:20 it is 18 + 2 = 20, unchanged.
        int h = rightNow.get(Calendar.HOUR_OF_DAY);
        int m = rightNow.get(Calendar.MINUTE) / 10;
        int h_tempa = h * 6 + m;
        return h_tempa > 24 ? (h_tempa - 24) : (h * 6 + m);
    }

    /**
     * 获取当前时间的小时分秒
     *
     * @return
     */
    private long getTodayhm() {
        // Milliseconds since midnight for the captured time; the largest value, 86,399,000, fits
        // in an int.
        int h = rightNow.get(Calendar.HOUR_OF_DAY);
        int m = rightNow.get(Calendar.MINUTE);
        int s = rightNow.get(Calendar.SECOND);
        return h * 60 * 60 * 1000 + m * 60 * 1000 + s * 1000;
    }

    private void update_ihuoli_steps(String steps) {
        // Computes calories for the given steps and sends both to the server, signed the same way
        // as synchronous.
        getCal(Integer.parseInt(steps));
        String caloric = Math.round(cal) + "";
        String json = "http://checkin.example:81/index.php/v5/punch/update_ihuoli_steps";
        String userid = (String) SPUtils.get(mApp, "userid", "0");
        String data = Utils.md5Str(json, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(data));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("device_source", "android");
        jsonObject.addProperty("steps", "" + steps);
        jsonObject.addProperty("cal_value", caloric);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(json).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("update_ihuoli_steps" + response);
                // Any response counts as success and triggers the refetch and submit in synchrTS;
                // the response body is only logged.
                synchrTS(info.sport_id);
            }
        });
    }

    /**
     * 上传智能计算步数后重新获取同步数据并直接打卡
     */
    private void synchrTS(String eventType) {
        String json = "http://checkin.example:81/index.php/v5/punch/synchronous";
        String userid = (String) SPUtils.get(mApp, "userid", "0");
        String data = Utils.md5Str(json, userid);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(data));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", userid);
        jsonObject.addProperty("sport_id", eventType);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(json).addParams("data", jsonObject.toString()).build().execute(new
                JsonCallback<CodeMessage<ArrayList<SynInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<SynInfo>> response) {
                // Uses a local list that shadows the field, so listSyn and the adapter keep their
                // old rows. The response must hold at least one row, because row 0 is read
                // unchecked.
                ArrayList<SynInfo> listSyn = response.data;
                checkUpteInfo = new CheckUpteInfo();
                checkUpteInfo.sport_id = info.sport_id;
                checkUpteInfo.content = "";
                checkUpteInfo.has_picture = "0";
                checkUpteInfo.tag_id = "0";
                checkUpteInfo.challenge_id = "0";
                // Submits the server's first record, expected to carry the steps just sent,
                // through the same "nopic" upload path as onClick.
                checkUpteInfo.steps = listSyn.get(0).total_length;
                checkUpteInfo.cal_value = listSyn.get(0).total_cal;
                checkUpteInfo.source = listSyn.get(0).source;
                checkUpteInfo.source_id = listSyn.get(0).id;
                checkUpteInfo.name = listSyn.get(0).name;
                if (Utils.isNetConnected(mApp)) {
                    StringUtils.showCustomProgressDialog(activity);
                    Intent i = new Intent(HomePageCheckChidActivity.this, UploadCheckin.class);
                    checkUpteInfo.TAG = "nopic";
                    i.putExtra("CheckUpteInfo", checkUpteInfo);
                    startService(i);
                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }
            }

            @Override
            public void onError(String error) {
                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            }
        });
    }

}
