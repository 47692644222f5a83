/*
 * Shows the donation page of a run-for-charity challenge. The launching intent supplies the
 * project text, images, ids and rules, and onCreate copies them into fields before it builds the
 * views. runDonationUserInfo asks the server for the user's donation state and then sets up the
 * donate button, the donated-total row and which participant links are visible. The donate button
 * opens a confirm action sheet whose first item calls donateRun. A successful donation shows
 * either a donation dialog or a medal dialog and then reloads the state. Sharing loads the share
 * image with Glide, draws it onto a 720 by 1280 bitmap and passes that bitmap to a share dialog.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.DonateRulesDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.dialog.RunIsDonateDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every HTTP request made here is tagged with the activity so that onDestroy can cancel whatever
 * is still pending.
 */
public class DetaileRunDonateActivtiy extends BaseActivity {

    private ImageView image_bg;
    private TextView project_name_tv;
    private TextView project_des_tv;
    private TextView project_tv;
    private ImageView head_iv;
    private ImageView qy_iv;
    private TextView share_tv;
    private RelativeLayout link_RL;
    private TextView donate_bt;
    private TextView donate_des;
    private TextView person_tv;
    private TextView person_tv2;
    private TextView company_tv;
    private TextView donate_histroy;
    private ImageView rule_iv;
    private LinearLayout donate_layout;
    private TextView compelte_tv;
    private TextView util_tv;
    /**
     * The "tag" intent extra: the value "all" hides person_tv2, and any other value hides
     * person_tv and company_tv. The response handler applies this once the status request returns.
     */
    private String tag;
    private String project_name;
    private String project_des;
    private String project_link;
    private String total_donate;
    private String sponsor;
    private String challenge_id;
    private String sport_id;
    private String img;
    /**
     * Unit label used after amounts. It is chosen once in onCreate from sport_id and reused in the
     * button text, the completed row and RunIsDonateDialog.
     */
    private String util;
    /**
     * Today's completed amount as the last successful status response reported it. It is shown on
     * the donate button and handed to RunIsDonateDialog after a donation.
     */
    private String today_complete;
    /**
     * Filled by the status response and passed to the history screen. It stays null until a status
     * response with code "1" has been parsed.
     */
    private String total_complete;
    private ProgressLayout progressLayout;
    private String title;
    private String sub_title;
    private String start_time;
    private String end_time;
    private String rule_des;
    /**
     * Read from the intent. The status response handler declares its own local status and does not
     * read or write this field.
     */
    private String status;
    /**
     * Confirm sheet for donating. It is built by createDialog2 at the end of onCreate, which runs
     * before the user can tap donate_bt.
     */
    private AlertView mAlertView1;
    private String share_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailerundonate);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays visible until runDonationUserInfo gets either a response or an
        // error; both callbacks call showContent.
        progressLayout.showProgress();
        tag = getIntent().getStringExtra("tag");
        project_name = getIntent().getStringExtra("project_name");
        project_des = getIntent().getStringExtra("project_des");
        project_link = getIntent().getStringExtra("project_link");
        total_donate = getIntent().getStringExtra("total_donate");
        sponsor = getIntent().getStringExtra("sponsor");
        challenge_id = getIntent().getStringExtra("id");
        sport_id = getIntent().getStringExtra("sport_id");
        img = getIntent().getStringExtra("img");
        title = getIntent().getStringExtra("title");
        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        status = getIntent().getStringExtra("status");
        share_img=getIntent().getStringExtra("share_img");

        // The value "4" selects the kilometer label and any other value selects the step label.
        if (sport_id.equals("4")){
            util = getString(R.string.kilometer);
        }else{
            util = getString(R.string.step);
        }

        // The views must be looked up before initEvents attaches listeners and before the network
        // callback writes to them. createDialog2 must also run before donate_bt can be clicked.
        initViews();

        initEvents();
        runDonationUserInfo();
        createDialog2();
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
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        image_bg = (ImageView) findViewById(R.id.image_bg);
        project_name_tv = (TextView) findViewById(R.id.project_name_tv);
        project_des_tv = (TextView) findViewById(R.id.project_des_tv);
        project_tv = (TextView) findViewById(R.id.project_tv);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        link_RL = (RelativeLayout) findViewById(R.id.link_RL);
        donate_bt = (TextView) findViewById(R.id.donate_bt);
        donate_des = (TextView) findViewById(R.id.donate_des);
        person_tv = (TextView) findViewById(R.id.person_tv);
        person_tv2 = (TextView) findViewById(R.id.person_tv2);
        company_tv = (TextView) findViewById(R.id.company_tv);
        donate_histroy = (TextView) findViewById(R.id.donate_histroy);
        rule_iv = (ImageView) findViewById(R.id.rule_iv);
        donate_layout = (LinearLayout) findViewById(R.id.donate_layout);
        compelte_tv = (TextView) findViewById(R.id.compelte_tv);
        util_tv = (TextView) findViewById(R.id.util_tv);

        // The background comes from the intent's img URL, and the avatar below comes from the
        // stored "picture" preference, which defaults to an empty string.
        Glide.with(mApp)
                .load(img)
                .crossFade()
                .into(image_bg);
        project_name_tv.setText(project_name);
        project_des_tv.setText(project_des);
        project_tv.setText(String.format(getString(R.string.this_project_total_get_donate_money), total_donate));
        Glide.with(mApp)
                .load(SPUtils.get(mApp,"picture",""))
                .crossFade()
                .into(head_iv);

        // The company badge is in colour for "1" and grey for "0". Any other stored value clears
        // the image by passing resource 0.
        if (SPUtils.get(mApp,"isCertifiedCompany","0").equals("1")){
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        }else if (SPUtils.get(mApp,"isCertifiedCompany","0").equals("0")){
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        }else{
            qy_iv.setImageResource(0);
        }

    }

    @Override
    protected void initEvents() {
        // Sharing builds its image asynchronously. The bitmap that createMap1 returns is not used
        // here.
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createMap1();
            }
        });
        // person_tv and person_tv2 open the same screen with the same extras. Only one of them
        // stays visible, depending on tag.
        person_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp,DeataileRunPersonActivity.class);
                intent.putExtra("sport_id",sport_id);
                intent.putExtra("challenge_id",challenge_id);
                startActivity(intent);
            }
        });
        person_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp,DeataileRunPersonActivity.class);
                intent.putExtra("sport_id",sport_id);
                intent.putExtra("challenge_id",challenge_id);
                startActivity(intent);
            }
        });
        company_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp,DeataileRunCompanyActivity.class);
                intent.putExtra("sport_id",sport_id);
                intent.putExtra("challenge_id",challenge_id);
                startActivity(intent);
            }
        });
        // A disabled view gets no click callbacks. The status handler disables donate_bt first and
        // enables it again only when show_donate is "1", so the sheet can only open in that case.
        donate_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertView1.show();
            }
        });
        donate_histroy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp,DeataileDonateHistroyActivity.class);
                intent.putExtra("sport_id",sport_id);
                intent.putExtra("challenge_id",challenge_id);
                // total_complete may still be null if the status request failed or has not
                // returned yet.
                intent.putExtra("total_complete",total_complete);
                startActivity(intent);
            }
        });
        rule_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without rule text no rules dialog is shown.
                if (rule_des!=null){
                    new DonateRulesDialog(DetaileRunDonateActivtiy.this, rule_des).show();
                }

            }
        });
        link_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A project_link of "0" is treated like a missing link, so tapping the row does
                // nothing.
                if (project_link!=null&&!project_link.equals("0")){
                    Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                    intent.putExtra("project_link",project_link);
                    intent.putExtra("title","");
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 捐赠状态
     */
    private void runDonationUserInfo() {
        // The request signature is built by passing the URL and the user id through Utils.md5Str
        // and hashing that result again with Utils.getMD5Str. donateRun repeats the same steps
        // with its own URL.
        String url = "http://api.example:81/index.php/v5/challenge/runDonationUserInfo";
        // If no user id has been stored, "0" is used for both the signature and the client_user_id
        // parameter.
        String client_user_id = (String) SPUtils.get(mApp, "userid", "0");
        String md5 = Utils.md5Str(url, client_user_id);
        String sign = Utils.getMD5Str(md5);
        JsonObject param = new JsonObject();
        param.addProperty("interfacekey", sign);
        param.addProperty("temptime", Utils.getTempTime());
        param.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        param.addProperty("challenge_id", challenge_id);
        param.addProperty("sport_id", sport_id);
        Logger.i("请求参数" + param.toString());
        // All request fields travel together as one JSON string in the single "data" query
        // parameter of a GET request.
        OkHttpUtils.get().url(url).tag(this).addParams("data", param.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // On failure only the progress view is removed. The button keeps the state it had
                // from the layout or from an earlier response.
                progressLayout.showContent();
            }

            @Override
            public void onResponse(String s, int i) {

                Logger.i("runDonationUserInfo"+s);
                progressLayout.showContent();
                // This visibility choice runs on every response before the body is parsed, so it
                // happens even when code is not "1" or the JSON is malformed.
                if (tag.equals("all")){
                    person_tv2.setVisibility(View.GONE);
                }else{
                    person_tv.setVisibility(View.GONE);
                    company_tv.setVisibility(View.GONE);
                }

                try {
                    JSONObject info = new JSONObject(s);
                    // Only code "1" updates the donation views. Any other code leaves them
                    // unchanged, and a missing key throws JSONException, which is caught below and
                    // stops parsing.
                    if (info.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(info.getString("data"));
                        total_complete = data.getString("total_complete");
                        String today_donate_complete = data.getString("today_donate_complete");
                        String  status=data.getString("status");
                        String  show_donate=data.getString("show_donate");
                        String   is_donate=data.getString("is_donate");
                        today_complete =  data.getString("today_complete");
                        // The button starts out disabled. Only the show_donate branch enables it
                        // again, so every other state gives a button that cannot be clicked.
                        donate_bt.setEnabled(false);

                        // Status "-1" shows the not-started text and status "-2" shows the
                        // has-ended text. Both grey the button and hide the description. Any other
                        // status goes on to the is_donate check.
                        if (status.equals("-1")){
                            donate_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                            donate_bt.setTextColor(Color.parseColor("#999999"));
                            donate_bt.setText(R.string.activity_not_start);
                            donate_des.setVisibility(View.GONE);
                        }else if (status.equals("-2")){
                            donate_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                            donate_bt.setTextColor(Color.parseColor("#999999"));
                            donate_bt.setText(R.string.activity_has_end);
                            donate_des.setVisibility(View.GONE);
                        }else{
                            // When is_donate is "1", the button and its description are replaced
                            // by the row that shows today's donated amount with the unit label.
                            if(is_donate.equals("1")){
                                donate_bt.setVisibility(View.GONE);
                                donate_des.setVisibility(View.GONE);
                                donate_layout.setVisibility(View.VISIBLE);
                                compelte_tv.setText(today_donate_complete);
                                util_tv.setText(util);
                            }else{
                                donate_bt.setVisibility(View.VISIBLE);
                                // today_donate is read only in this branch, so a response without
                                // it still works for the other branches. Here a missing key aborts
                                // before the button is enabled.
                                if (show_donate.equals("1")){
                                    String   today_donate=data.getString("today_donate");
                                    donate_bt.setEnabled(true);
                                    donate_bt.setBackgroundResource(R.drawable.donate_bg);
                                    // For example, today_complete "5000" with the step unit
                                    // produces the donate-immediately text followed by "5000" and
                                    // the step label.
                                    donate_bt.setText(getString(R.string.donate_immediately) + today_complete + util);
                                    // The sponsor name from the intent is placed in front of the
                                    // formatted promise text, which has today_donate filled into
                                    // its format placeholder.
                                    donate_des.setText(sponsor+String.format(getString(R.string.company_will_donate_money), today_donate));

                                }else {
                                    donate_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                                    donate_bt.setTextColor(Color.parseColor("#999999"));
                                    donate_bt.setText(R.string.now_not_satisfy_donate_condition);
                                    donate_des.setVisibility(View.GONE);
                                }
                            }

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * 慈善捐赠
     */
    private void donateRun() {
        String url = "http://api.example:81/index.php/v5/challenge/donateRun";
        String client_user_id = (String) SPUtils.get(mApp, "userid", "0");
        String md5 = Utils.md5Str(url, client_user_id);
        String sign = Utils.getMD5Str(md5);
        JsonObject param = new JsonObject();
        param.addProperty("interfacekey", sign);
        param.addProperty("temptime", Utils.getTempTime());
        param.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        param.addProperty("challenge_id", challenge_id);
        param.addProperty("sport_id", sport_id);
        Logger.i("请求参数" + param.toString());
        // Unlike the status request, donating is sent as a POST with the same single "data"
        // parameter and the same tag.
        OkHttpUtils.post().url(url).tag(this).addParams("data", param.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // After a failed request the status is reloaded so that the button again matches
                // what the server holds.
                StringUtils.showLongToast(mApp,getString(R.string.donate_fail));
                runDonationUserInfo();
            }

            @Override
            public void onResponse(String s, int i) {

                Logger.i("donateRun"+s);
                try {
                    JSONObject info = new JSONObject(s);
                    if (info.getString("code").equals("1")) {
                        JSONObject  data = new JSONObject(info.getString("data"));
                        String   status=data.getString("status");
                        // Status "1" means the donation succeeded. "-1" means today's run was
                        // already donated, "-2" means the condition is not met and "0" means
                        // failure. Any other value shows nothing.
                        if (status.equals("1")){
                            String    donate_id= data.getString("donate_id");
                            String  medal_id=data.getString("medal_id");
                            String  medal_pic=data.getString("medal_pic");
                            String  medal_name=data.getString("medal_name");
                            String  medal_des=data.getString("medal_des");
                            // A medal_id of "0" means no medal was awarded, so the plain donation
                            // dialog is shown. It uses today_complete from the last status
                            // response and the intent's punch_share_img.
                            if (medal_id.equals("0")){
                                new RunIsDonateDialog(DetaileRunDonateActivtiy.this, donate_id, today_complete, util,project_name, getIntent().getStringExtra("punch_share_img")).show();
                            }else {
                                CheckReturnInfo checkReturnInfo=new CheckReturnInfo();
                                checkReturnInfo.medal_name=medal_name;
                                checkReturnInfo.medal_des=medal_des;
                                checkReturnInfo.medal_pic=medal_pic;
                                new MedalDialog(DetaileRunDonateActivtiy.this,checkReturnInfo).show();
                            }
                            // The status is reloaded after a success so the page can switch to the
                            // donated row if the server now reports is_donate as "1".
                            runDonationUserInfo();
                        }else if (status.equals("-1")){
                            StringUtils.showLongToast(mApp,getString(R.string.today_run_has_donated_tomorrow_come));
                        }else if (status.equals("-2")){
                            StringUtils.showLongToast(mApp,getString(R.string.not_satisfy_condition));
                        }else if (status.equals("0")){
                            StringUtils.showLongToast(mApp,getString(R.string.donate_fail));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Written by the Glide callback in createMap1. It holds the most recent share bitmap.
     */
    Bitmap bmp=null;
    /**
     * 分享图片的合成
     */
    private Bitmap createMap(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Utils.drawImage(canvas, bitmap, 0, 0, 720, 1280, 0, 0, null);
        Paint paint_name = new Paint();
        paint_name.setColor(Color.WHITE);
        paint_name.setAntiAlias(true);//去锯齿
        // The size is given in sp and converted to pixels, so the text scales with the device font
        // setting while the positions stay fixed in pixels.
        paint_name.setTextSize(Utils.sp2px(mApp, 12));
        Rect titlebounds = new Rect();
        paint_name.getTextBounds("邀你一起用运动做公益", 0, "邀你一起用运动做公益".length(), titlebounds);
        canvas.drawText("邀你一起用运动做公益", 110, 849, paint_name);

        Rect projectbounds = new Rect();
        // The label's measured width decides where the project name starts. The label begins at x
        // 110 and the name follows 8 pixels after it. For example, a label 150 pixels wide puts
        // the name at x 268.
        paint_name.getTextBounds("本期资助项目:", 0, "本期资助项目:".length(), projectbounds);
        canvas.drawText("本期资助项目:", 110, 904, paint_name);

        // The colour is changed only after the white text has been drawn, so only the project name
        // appears in green.
        paint_name.setColor(Color.parseColor("#6cff03"));
        Rect projectbounds2 = new Rect();
        paint_name.getTextBounds(project_name, 0, project_name.length(), projectbounds2);
        canvas.drawText(project_name, projectbounds.width() + 118, 904, paint_name);

        Rect namebounds = new Rect();
        // If no nickname has been stored, the empty default is measured and drawn, which leaves
        // that line blank.
        String s = (String) SPUtils.get(mApp, "nickname", "");
        paint_name.getTextBounds(s, 0, s.length(), namebounds);
        canvas.drawText(s, 110, 794, paint_name);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the tagged requests keeps their callbacks from updating views after the
        // activity is gone.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Builds the action sheet with a Cancel entry and a single confirm item. Only position 0, the
     * confirm item, starts donateRun, and every item click dismisses the sheet.
     */
    private void createDialog2() {
        mAlertView1 = new AlertView(getString(R.string.donate_immediately), null, getString(R.string.Cancel), null,
                new String[]{getString(R.string.sure)},
                this,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    donateRun();
                }
                mAlertView1.dismiss();
            }
        });
        // A cancelable sheet can also be closed without choosing an item, in which case no
        // donation is made.
        mAlertView1.setCancelable(true);

    }

    /**
     * The share_img extra is read again from the intent instead of using the field. A null or
     * empty value means nothing happens. The Glide load finishes later on its own callback, so the
     * value returned is whatever bmp held when this call started.
     */
    private Bitmap createMap1() {
        String   share_img= getIntent().getStringExtra("share_img");
        if (!TextUtils.isEmpty(share_img)) {
            Glide.with(mApp).load(share_img).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Each load creates a new 720 by 1280 bitmap, draws the center-cropped image
                    // over the whole of it, stores it in bmp and opens ShareDialog with it.
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    new ShareDialog(DetaileRunDonateActivtiy.this, bmp).show();
                }
            });
        }
        return bmp;
    }
}
