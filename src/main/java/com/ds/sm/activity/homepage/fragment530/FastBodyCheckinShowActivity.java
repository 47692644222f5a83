/*
 * Shows the outcome of a quick workout (exercise name, a count or a number of seconds, and the
 * next finish number) and lets the user turn it into a check-in. Once camera and storage
 * permissions are granted, each of three buttons schedules a task that snapshots the top of
 * viewLayout into a gallery image and then sends the handler a code: 1 opens a photo picker, 2
 * opens CheckinFastShowActivity, 3 starts the UploadCheckin service. The path field carries the
 * latest snapshot between those steps and onActivityResult. The activity listens on EventBus and,
 * when the upload result arrives, reposts it with the shown values and closes.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FastBodyCheckinShowActivity extends AppCompatActivity {

    @Bind(R.id.viewLayout)
    RelativeLayout viewLayout;
    @Bind(R.id.item_text)
    HondaTextView itemText;
    @Bind(R.id.num_Km_text)
    HondaTextView numKmText;
    @Bind(R.id.unit_text)
    HondaTextView unitText;
    @Bind(R.id.check_text)
    HondaTextView checkText;
    @Bind(R.id.liner)
    LinearLayout liner;
    @Bind(R.id.finish_num_text)
    HondaTextView finishNumText;
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Bind(R.id.role_iv_image)
    ImageView roleIvImage;
    @Bind(R.id.head_iv_image)
    CircleImageView headIvImage;
    @Bind(R.id.head_iv_layout)
    RelativeLayout headIvLayout;
    @Bind(R.id.cam_layout)
    RelativeLayout camLayout;
    /**
     * Set to the current instance in onCreate and never cleared in this class.
     */
    public static Activity activity;
    /**
     * Stays empty until one of the snapshot tasks has stored an image path.
     */
    String path = "";
    /**
     * Passed to the photo picker; onActivityResult only acts on results that carry this code.
     */
    int REQUEST_CODE = 4444;
    /**
     * Filled from intent extras; num is read only when unit_type is "1".
     */
    String num, sport_id, action_name, cal_rule, finish_times, unit_type;
    /**
     * Read when unit_type is not "1"; initViews divides it by 1000 and labels the result as
     * seconds.
     */
    long elapsed;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastbodycheckinshow);
        // Registering here lets onUserEvent receive the upload result; onDestroy unregisters.
        EventBus.getDefault().register(this);
        sport_id = getIntent().getStringExtra("sport_id");
        action_name = getIntent().getStringExtra("action_name");
        cal_rule = getIntent().getStringExtra("cal_rule");
        finish_times = getIntent().getStringExtra("finish_times");
        unit_type = getIntent().getStringExtra("unit_type");
        // The caller must pass unit_type, because a missing extra is null and equals on it throws.
        if (unit_type.equals("1")) {
            num = getIntent().getStringExtra("num");

        } else {
            elapsed = getIntent().getLongExtra("num", 0);
        }

        activity = this;
        // Binding must follow setContentView so the views exist, and must precede initViews, which
        // uses the bound fields.
        ButterKnife.bind(this);
        initViews();
    }


    protected void initViews() {
        // A linear interpolator keeps the rotation of the role image at a constant speed.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_bg);
        LinearInterpolator lin = new LinearInterpolator();
        anim.setInterpolator(lin);
        roleIvImage.setAnimation(anim);
        // Loads the avatar from the "picture" preference; the default is an empty string.
        Glide.with(this).load(SPUtils.get(this, "picture", "")).crossFade().into(headIvImage);
        itemText.setText(action_name);
        if (unit_type.equals("1")) {
            numKmText.setText(num);
            unitText.setText("个");
        } else {
            // Integer division truncates: 45300 becomes "45".
            numKmText.setText(elapsed / 1000 + "");
            unitText.setText("秒");
        }
        // finish_times must be numeric; the screen shows the next count, so "2" is displayed as
        // "3".
        finishNumText.setText((Integer.parseInt(finish_times) + 1) + "");

    }


    /**
     * Created on the main thread, so every message and every posted task below runs on the UI
     * thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The picker's result comes back to onActivityResult under REQUEST_CODE.
                    Utils.setphotoChoese(FastBodyCheckinShowActivity.this, 3, REQUEST_CODE);

                    break;
                case 2:
                    check();
                    break;
                case 3:
                    if (Utils.isNetConnected(FastBodyCheckinShowActivity.this)) {
                        StringUtils.showCustomProgressDialog(FastBodyCheckinShowActivity.this);
                        ArrayList<String> strings = new ArrayList<>();
                        CheckUpteInfo checkUpteInfo = new CheckUpteInfo();
                        checkUpteInfo.sport_id = sport_id;
                        checkUpteInfo.content = "";
                        checkUpteInfo.has_picture = "1";
                        checkUpteInfo.tag_id = "0";
                        // Calories are the shown number divided by cal_rule in integer math: 45
                        // with a rule of 10 gives "4". A rule of "0" throws ArithmeticException.
                        checkUpteInfo.cal_value = Integer.parseInt(numKmText.getText().toString()) / Integer.parseInt(cal_rule) + "";//转换卡路里
                        checkUpteInfo.challenge_id = "0";
                        checkUpteInfo.source = "0";
                        checkUpteInfo.source_id = "0";
                        checkUpteInfo.unit_type = unit_type;
                        // A count goes into num and seconds go into duration, depending on the
                        // unit type.
                        if (unit_type.equals("1")) {
                            checkUpteInfo.num = numKmText.getText().toString().trim();
                        } else {
                            checkUpteInfo.duration = numKmText.getText().toString().trim();
                        }
                        // Only the snapshot just taken is uploaded.
                        strings.add(path);
                        checkUpteInfo.list = strings;
                        Intent intent1 = new Intent(FastBodyCheckinShowActivity.this, UploadCheckin.class);
                        intent1.putExtra("CheckUpteInfo", checkUpteInfo);
                        // The service's result comes back as a CheckReturnInfo event handled by
                        // onUserEvent.
                        startService(intent1);
                    } else {
                        StringUtils.showLongToast(FastBodyCheckinShowActivity.this, getResources().getString(R.string.check_network));
                    }
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行返回的上传结果
    public void onUserEvent(CheckReturnInfo checkReturnInfo) {

        // Closes the progress dialog that code 3 opened before starting the upload.
        StringUtils.dismissCustomProgressDialog();
        CheckReturnNewInfo info = new CheckReturnNewInfo();
        info.TAG = "快速健身";
        info.checkReturnInfo = checkReturnInfo;
        info.item = action_name;
        if (unit_type.equals("1")) {
            info.num = numKmText.getText().toString().trim();
        } else {
            info.num = numKmText.getText().toString().trim();
        }
        info.content = "";
        info.sourcePath = path;
        // Reposts the wrapped result for other subscribers, then leaves this screen.
        EventBus.getDefault().post(info);
        finish();

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not passed to super, so the default handling that super would begin is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @OnClick({R.id.cam_layout, R.id.check_text, R.id.check_tv})
    public void onViewClicked(View view) {

        // Both storage and camera must be granted. If either is missing, both are requested with
        // code 1 and the tapped action is dropped, so the user has to tap again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                switch (view.getId()) {
                    case R.id.cam_layout:
                        // Each task runs on the main thread after 50 ms and finishes by sending
                        // its own message code.
                        handler.postDelayed(new ChoosePhotoTask(), 50);
                        break;
                    case R.id.check_text:
                        handler.postDelayed(new CheckTask(), 50);
                        break;
                    case R.id.check_tv:
                        handler.postDelayed(new UploadTask(), 50);
                        break;
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the cached bitmap that the snapshot tasks built.
        viewLayout.destroyDrawingCache();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Opens the check-in screen with the same extras as onActivityResult, but pathList holds only
     * the snapshot.
     */
    private void check() {
        ArrayList<String> strings = new ArrayList<>();
        strings.add(path);
        Intent intent = new Intent(this, CheckinFastShowActivity.class);
        intent.putExtra("unit_type", unit_type);
        intent.putExtra("num", numKmText.getText().toString().trim());
        intent.putExtra("item", action_name);
        intent.putExtra("sport_id", sport_id);
        intent.putExtra("cal", Integer.parseInt(numKmText.getText().toString()) / Integer.parseInt(cal_rule) + "");
        intent.putStringArrayListExtra("pathList", strings);
        startActivity(intent);
    }

    private class ChoosePhotoTask implements Runnable {

        @Override
        public void run() {
            // Turning the cache off and on discards any older bitmap, so the snapshot matches what
            // is on screen now.
            viewLayout.setDrawingCacheEnabled(false);
            viewLayout.setDrawingCacheEnabled(true);
            viewLayout.getDrawingCache();
            Bitmap b1 = viewLayout.getDrawingCache();
            int height = b1.getHeight();
            // The bottom 255 dp is cut from the snapshot: with a 1800 px view and a density of 3,
            // 765 px are removed, leaving 1035 px.
            int ui = Utils.dip2px(FastBodyCheckinShowActivity.this, 255);


            Bitmap bitmap = Utils.createBitmap(b1, 0, 0, b1.getWidth() - 1, height - ui, null, false);
            // path is stored before the message is sent, so the handler's step sees the new image.
            path = Utils.saveImageGallery(bitmap);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Same snapshot as ChoosePhotoTask, but it ends with code 2, which opens the check-in screen.
     */
    private class CheckTask implements Runnable {
        @Override
        public void run() {
            viewLayout.setDrawingCacheEnabled(false);
            viewLayout.setDrawingCacheEnabled(true);
            viewLayout.getDrawingCache();
            Bitmap b1 = viewLayout.getDrawingCache();
            int height = b1.getHeight();
            int ui = Utils.dip2px(FastBodyCheckinShowActivity.this, 255);
            Bitmap bitmap = Utils.createBitmap(b1, 0, 0, b1.getWidth() - 1, height - ui, null, false);
            path = Utils.saveImageGallery(bitmap);
            handler.sendEmptyMessage(2);
        }
    }
    /**
     * Same snapshot again, ending with code 3, which uploads it.
     */
    private class UploadTask implements Runnable {
        @Override
        public void run() {
            viewLayout.setDrawingCacheEnabled(false);
            viewLayout.setDrawingCacheEnabled(true);
            viewLayout.getDrawingCache();
            Bitmap b1 = viewLayout.getDrawingCache();
            int height = b1.getHeight();
            int ui = Utils.dip2px(FastBodyCheckinShowActivity.this, 255);
            Bitmap bitmap = Utils.createBitmap(b1, 0, 0, b1.getWidth() - 1, height - ui, null, false);
            path = Utils.saveImageGallery(bitmap);
            handler.sendEmptyMessage(3);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picker result that carries data is handled.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> name = data.getStringArrayListExtra("select_result");
            // The snapshot is put first, so a picked list ["a","b"] becomes [path,"a","b"].
            name.add(0,path);
            Intent intent = new Intent(FastBodyCheckinShowActivity.this, CheckinFastShowActivity.class);
            intent.putExtra("unit_type", unit_type);
            intent.putExtra("num", numKmText.getText().toString().trim());
            intent.putExtra("item", action_name);
            intent.putExtra("sport_id", sport_id);
            intent.putExtra("cal", Integer.parseInt(numKmText.getText().toString()) / Integer.parseInt(cal_rule) + "");
            intent.putStringArrayListExtra("pathList", name);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE as requested in
        // onViewClicked. The toast is all that happens here, and the tapped action is not
        // repeated.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(FastBodyCheckinShowActivity.this, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(FastBodyCheckinShowActivity.this, getString(R.string.request_permission_deny_tips));
            }
        }
    }
}
