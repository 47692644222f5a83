/*
 * Builds a shareable image card for a training plan and can publish it to the server. The plan
 * name and date arrive as intent extras, and the nickname, company and avatar come from SPUtils.
 * The Glide callback must store the rounded avatar in bitmap before the share button does
 * anything. On share, createMap draws a 720x1280 card. When fb_bool is true, the card is saved and
 * sent in two chained requests: sharevoid creates the share record and uploadShareImage attaches
 * the file using the returned share_id. The card is then shown in a ShareDialog. The description
 * can be edited in a reusable full-screen dialog built by showbj.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

public class ShareTrainPlanActivtiy extends BaseActivity{

    private ImageView ib_back;
    private TextView bj_tv;
    private TextView plan_name;
    private TextView plan_intro;
    private TextView nickname_tv;
    private TextView company_tv;
    private TextView share_des_tv;
    private TextView share_tv;
    private ImageView head_iv;
    private ImageView sure_iv;
    private RelativeLayout dyn_Rl;
    private ImageView qy_iv;
    /**
     * Created once in onCreate and reused by every showbj call, which rebuilds its content each
     * time it is opened.
     */
    private AlertDialog customDialog;
    /**
     * Rounded avatar set by the Glide callback; it stays null until loading finishes, and the
     * share button ignores taps while it is null.
     */
    private Bitmap bitmap;
    /**
     * Toggled by dyn_Rl; when true, a share tap also saves the card and uploads it, and when false
     * it only opens the ShareDialog.
     */
    private boolean fb_bool = true;
    /**
     * Set true only after uploadShareImage gets a response, so later taps show the dialog without
     * posting again.
     */
    private boolean ischeck = false;
    /**
     * Defaults are replaced in onCreate by the "plan_name" and "date" intent extras, which feed
     * both the header views and createMap.
     */
    private String name = "";
    private String date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_share_plan);
        name = getIntent().getStringExtra("plan_name");
        date = getIntent().getStringExtra("date");
        initViews();
        initEvents();
        // The dialog is created after initEvents, but this is not a problem: it is only used once
        // bj_tv is clicked, and that click calls showbj.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        ib_back = (ImageView) findViewById(R.id.ib_back);
        bj_tv = (TextView) findViewById(R.id.bj_tv);
        plan_name = (TextView) findViewById(R.id.plan_name);
        plan_intro = (TextView) findViewById(R.id.plan_intro);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        share_des_tv = (TextView) findViewById(R.id.share_des_tv);
        share_tv = (TextView) findViewById(R.id.share_tv);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        sure_iv = (ImageView) findViewById(R.id.sure_iv);
        dyn_Rl = (RelativeLayout) findViewById(R.id.dyn_Rl);
        // The avatar loads asynchronously; head_iv gets the raw bitmap, while the rounded copy
        // kept in bitmap is the one drawn into the shared card.
        Glide.with(ShareTrainPlanActivtiy.this).load(SPUtils.get(ShareTrainPlanActivtiy.this, "picture", "")).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                head_iv.setImageBitmap(resource);
                bitmap = Utils.makeRoundCorner(resource);
            }
        });
        nickname_tv.setText((String) SPUtils.get(mApp,"nickname",""));
        // "1" picks the coloured badge and "0" the grey one; any other stored value clears the
        // image, and createMap draws no badge in that case.
        if (SPUtils.get(mApp, "isCertifiedCompany", "0").equals("1")){
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        }else if (SPUtils.get(mApp, "isCertifiedCompany", "0").equals("0")){
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        }else
            qy_iv.setImageResource(0);
        plan_name.setText(name);
        plan_intro.setText(date);
        company_tv.setText((String) SPUtils.get(mApp,"company_name","0"));
    }

    @Override
    protected void initEvents() {
        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showbj();
            }
        });
        // Each tap flips fb_bool and swaps the check mark so the icon always matches the current
        // choice.
        dyn_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fb_bool) {//  true显示朋友圈
                    fb_bool = false;
                    sure_iv.setBackgroundResource(R.mipmap.iv_srue_plan2);;
                }else{
                    fb_bool = true;
                    sure_iv.setBackgroundResource(R.mipmap.iv_srue_plan1);
                }
            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is rebuilt on every tap, so it reflects the latest description set
                // through showbj.
                if (bitmap != null) {
                    Bitmap map = createMap();
                    if (fb_bool) {
                        // Without storage permission, the code requests it with request code 1 and
                        // returns before the dialog is shown; after granting, the user has to tap
                        // share again.
                        if (!(ContextCompat.checkSelfPermission(ShareTrainPlanActivtiy.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                            ActivityCompat.requestPermissions(ShareTrainPlanActivtiy.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        if (!ischeck) {
                            // The card is written to storage first because uploadShareImage sends
                            // it as a file path, and sharevoid passes that path through to the
                            // upload.
                            String filePath = Utils.saveImage(map);
                            sharevoid(filePath);
                        }
                    }
                    // Reached whether or not an upload was started, so the dialog opens without
                    // waiting for the network calls.
                    ShareDialog dd = new ShareDialog(ShareTrainPlanActivtiy.this, map);
                    dd.show();
                }
            }
        });
    }

    /**
     * Only reports the outcome for request code 1 with a toast; it does not resume the share that
     * was interrupted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    private Window window;
    /**
     * Opens the reused dialog, sizes it to the screen width by the screen height minus the status
     * bar, and docks it at the bottom with the keyboard shown. Views are looked up on the window
     * after setContentView and listeners are bound again on each call.
     */
    private void showbj(){
        customDialog.show();
        window = customDialog.getWindow();
        //设置dialog的大小
        window.setLayout(Utils.getScreenWidth(mApp), Utils.getScreenHeight(mApp) - Utils.getStatusHeight(this));
        //内容。layout的布局
        window.setContentView(R.layout.show_planbj);
        window.setGravity(Gravity.BOTTOM);
        //动画
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE); //代码执行后使得EditText可以点击
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//显示键盘

        ImageView header_iv_back = (ImageView) window.findViewById(R.id.header_iv_back);
        TextView bj_tv = (TextView) window.findViewById(R.id.bj_tv);
        RelativeLayout RL1 = (RelativeLayout) window.findViewById(R.id.RL1);
        RelativeLayout RL2 = (RelativeLayout) window.findViewById(R.id.RL2);
        RelativeLayout RL3 = (RelativeLayout) window.findViewById(R.id.RL3);
        final EditText des_et = (EditText) window.findViewById(R.id.des_et);
        final TextView text_num = (TextView) window.findViewById(R.id.text_num);
        final TextView quick_1_tv = (TextView) window.findViewById(R.id.quick_1_tv);
        final TextView quick_2_tv = (TextView) window.findViewById(R.id.quick_2_tv);
        final TextView quick_3_tv = (TextView) window.findViewById(R.id.quick_3_tv);
        header_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        // The editor starts from the current description, with the cursor at the end and the
        // counter set, e.g. a 12-character text shows "12/50".
        String des  = share_des_tv.getText().toString();
        des_et.setText(des);
        des_et.setSelection(des.length());
        text_num.setText(des.length() +"/50");
        des_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            // The counter only updates up to 50 characters; past that it keeps its last value and
            // a toast shows the limit, so typing a 51st character leaves "50/50" on screen.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 记录字符时发生的变化
                if (s.length() <= 50) {
                    text_num.setText(s.length() + "/50");
                }else {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text),"50"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The three quick options, RL1 to RL3, each replace the whole edit text with their label
        // and refresh the counter the same way the initial fill does.
        RL1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = quick_1_tv.getText().toString();
                des_et.setText(des);
                des_et.setSelection(des.length());
                text_num.setText(des.length() + "/50");
            }
        });
        RL2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = quick_2_tv.getText().toString();
                des_et.setText(des);
                des_et.setSelection(des.length());
                text_num.setText(des.length() + "/50");
            }
        });
        RL3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = quick_3_tv.getText().toString();
                des_et.setText(des);
                des_et.setSelection(des.length());
                text_num.setText(des.length() + "/50");
            }
        });
        // Confirming copies the edited text into share_des_tv, which createMap and sharevoid read
        // later; the back button dismisses without copying.
        bj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_des_tv.setText(des_et.getText().toString());
                customDialog.dismiss();
            }
        });
    }

    /**
     * Draws everything onto a fixed 720x1280 ARGB_8888 bitmap, so the positions are absolute
     * pixels whatever the screen size. It reads the current text of nickname_tv, company_tv and
     * share_des_tv, the name and date fields, and the rounded avatar, which must be non-null.
     */
    private Bitmap createMap(){
        Bitmap bgb1 = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bgb1);
        canvas.drawColor(Color.parseColor("#faf8f9"));
        Bitmap qrBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_share_bobg);
        Utils.drawImage(canvas, qrBitmap,0, 1068, 720,
                217, 0, 0, null);

        Bitmap top = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_bg_ss);
        Utils.drawImage(canvas, top,49, 210, 622,
                730, 0, 0, null);
        Utils.drawImage(canvas, bitmap,280, 130, 160,
                160, 0, 0, null);
        // Uses the same stored flag as initViews; for any value other than "1" or "0", no badge is
        // drawn.
        if (SPUtils.get(ShareTrainPlanActivtiy.this, "isCertifiedCompany", "0").equals("1")){
            Bitmap qy = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_qiy);
            Utils.drawImage(canvas, qy,415, 255, 30,
                    30, 0, 0, null);
        }else if (SPUtils.get(ShareTrainPlanActivtiy.this, "isCertifiedCompany", "0").equals("0")){
            Bitmap qy = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_grey_qiy);
            Utils.drawImage(canvas, qy,415, 255, 30,
                    30, 0, 0, null);
        }

        Paint mPaintA = new Paint();
        mPaintA.setColor(Color.parseColor("#6d889d"));
        mPaintA.setAntiAlias(true);
        mPaintA.setTextSize(Utils.sp2px(mApp, 8f));
        Rect boundsA = new Rect();
        mPaintA.getTextBounds(nickname_tv.getText().toString(), 0, nickname_tv.getText().toString().length(), boundsA);
        // Centres text on x=360, half the card width: a nickname measuring 200 px wide starts at
        // 360-100=260.
        canvas.drawText(nickname_tv.getText().toString(), 360 - (boundsA.width()/2), 330, mPaintA);

        Rect boundsA1 = new Rect();
        mPaintA.getTextBounds(company_tv.getText().toString(), 0, company_tv.getText().toString().length(), boundsA1);
        canvas.drawText(company_tv.getText().toString(), 360 - (boundsA1.width()/2), 370, mPaintA);

        mPaintA.setColor(Color.parseColor("#999999"));
        Rect bound = new Rect();
        mPaintA.getTextBounds(date, 0, date.length(), bound);
        canvas.drawText(date, 360 - (bound.width()/2), 860, mPaintA);

        // The title uses a larger bold paint; these settings stay on mPaintA for the divider lines
        // drawn after it.
        mPaintA.setTextSize(Utils.sp2px(mApp, 12f));
        mPaintA.setColor(Color.BLACK);
        mPaintA.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        Rect boun = new Rect();
        mPaintA.getTextBounds(name, 0, name.length(), boun);
        canvas.drawText(name, 360 - (boun.width()/2), 800, mPaintA);

        Bitmap ic_small_plan = BitmapFactory.decodeResource(getResources(), R.mipmap.iv_small_xiez);
        Utils.drawImage(canvas, ic_small_plan,277, 630, 166,
                90, 0, 0, null);

        // The two lines are mirror images around x=360: 360-246 and 474-360 are both 114, and both
        // outer ends lie 245 px from the centre.
        mPaintA.setColor(Color.parseColor("#d5d5d5"));
        mPaintA.setStrokeWidth((float) 1);
        canvas.drawLine(115, 675, 246, 675, mPaintA);
        canvas.drawLine(474, 675, 605, 675, mPaintA);

        String other = share_des_tv.getText().toString();
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setAntiAlias(true);  //指定是否使用抗锯齿功能，如果使用，会使绘图速度变慢
        textPaint.setTextSize(Utils.sp2px(mApp, 10f));
        // Wraps the description to 490 px; starting at x=115 this ends at 605, the same right edge
        // as the divider lines.
        StaticLayout layout = new StaticLayout(other, textPaint, 490, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        // Moves the origin so the StaticLayout, which draws from (0,0), lands at (115,400); it is
        // the last drawing step, so no earlier position is shifted.
        canvas.translate(115, 400); //从115，400开始画
        layout.draw(canvas);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        return bgb1;
    }

    /**
     * First of the two publishing calls: it creates the share record with the current description
     * and a fixed set of field values, then passes the returned data and the saved image path to
     * uploadShareImage.
     */
    private void sharevoid(final String ImagePath){
        String url = "http://api.example:81/index.php/v5/punch/shareContent";
        // The interfacekey is derived from this endpoint URL and the stored user id, so each
        // endpoint computes its own key the same way.
        String pwd = Utils.md5Str(url, SPUtils.get(getApplication(), "userid", "0"));
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(pwd));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));//当前用户
        params.addProperty("sport_id", "36");
        params.addProperty("has_picture", "1");
        // The text goes through StringUtils.encodeDecode before sending, so the server receives
        // the description in that encoded form rather than the raw TextView text.
        params.addProperty("content", StringUtils.encodeDecode(share_des_tv.getText().toString()));
        params.addProperty("duration", "0");
        params.addProperty("cal_value", "0");
        params.addProperty("tag_id", "0");
        params.addProperty("source", "0");
        params.addProperty("source_id", "0");
        params.addProperty("challenge_id", "0");
        Logger.i("请求参数" + params.toString());
        // All parameters travel as one JSON string in the "data" form field, the same layout that
        // uploadShareImage uses.
        OkHttpUtils.post()
                .url(url)
                .addParams("data", params.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<CheckReturnInfo>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<CheckReturnInfo> response) {
                        // Chains the image upload using the share_id in response.data.
                        uploadShareImage(response.data, ImagePath);
                    }

                    @Override
                    public void onError(String error) {
                        // On failure the error is logged and shown as a toast; no upload follows
                        // and ischeck stays false, so the next share tap tries again.
                        Logger.i("error" + error);
                        StringUtils.showLongToast(getBaseContext(), error);
                    }
                });
    }

    /**
     * Second publishing call: it posts the same signed parameters plus share_id, and sends the
     * saved card as the multipart "file" part named head_img.jpg.
     */
    private void uploadShareImage(CheckReturnInfo data, String ImagePath){
        String url = "http://api.example:81/index.php/v5/punch/uploadShareImage";
        String pwd = Utils.md5Str(url, SPUtils.get(getApplication(), "userid", "0"));
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(pwd));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));//当前用户
        params.addProperty("share_id", data.share_id);
        Logger.i("请求参数" + params.toString());
        OkHttpUtils.post()
                .url(url)
                .addParams("data", params.toString())
                .addFile("file", "head_img.jpg", new File(ImagePath))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed upload leaves ischeck false, so tapping share again repeats
                        // both requests from the start.
                        Logger.i("uploadShareImage" + e);
                        StringUtils.showLongToast(getBaseContext(),  getString(R.string.request_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("uploadShareImage" + response);
                       // Any response counts as success here; the body is only logged, and further
                       // share taps only open the dialog.
                       ischeck = true;
                    }
                });
    }
}
