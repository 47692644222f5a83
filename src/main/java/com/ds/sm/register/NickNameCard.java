/*
 * Registration page where the user picks an avatar, enters a nickname and chooses a birth year on
 * a TuneWheel, with values kept in SPUtils. Tapping the avatar opens an action sheet: the camera
 * branch writes the shot to a timestamped file, and the album branch opens PhotoSelectionActivity.
 * The page registers on the default EventBus. An ImageItem event starts ClipImageActivity with a
 * square crop into the static mOutputPath, and a CilpEvent shows the cropped image and stores its
 * path. validate() saves the nickname and year when the nickname is not empty.
 */
package com.ds.sm.register;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.activity.login.PhotoSelectionActivity;
import com.ds.sm.activity.mine.ClipImageActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CilpEvent;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.StringUtils;
import com.ds.sm.view.TuneWheel;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NickNameCard extends BaesRegister {
    private static final String TAG = "NickNameCard";
    /**
     * Hides the base mContext and is still null while the base constructor runs initViews() and
     * initEvents().
     */
    private Activity mContext;

    public NickNameCard(MatrActivity activity, View view) {
        super(activity, view);
        mContext = activity;
        // createDialog() reads mContext, so it must come after the assignment above.
        createDialog();
        // Registration relies on the @Subscribe methods below, whose events are delivered on the
        // main thread.
        EventBus.getDefault().register(this);
        //先取本地的头像地址
        String path = (String) SPUtils.get(mContext, "picture", "path");
        Glide.with(mContext).load(path).error(R.mipmap.bg_placeholder).crossFade().into(head_iv);//头像
        String nickname = (String) SPUtils.get(mContext, "nickname", "nickName");//昵称
        nickname_et.setText(nickname);
        // Puts the cursor after the saved nickname.
        nickname_et.setSelection(nickname.length());
        years_tv.setText(years + "");//生日
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // years defaults to 1985, the same value given here as the first argument, with the
        // current year as the second.
        tuneWheel.initViewParam(1985, currentYear, 10);
    }

    /**
     * These view fields must stay without initializers: they are assigned in initViews() during
     * the super constructor, and an initializer would reset them after it returns.
     */
    private RelativeLayout head_Rl;
    private ImageView head_iv;
    private EditText nickname_et;
    private TextView years_tv;
    private TuneWheel tuneWheel;
    public static EventBus eventBus = new EventBus();//创建事件处理类

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ImageItem posting) {//接收到事件后会去调用这个方法
        Logger.i("onUserEvent");
        // The crop is fixed at 1:1 and writes to mOutputPath, which the action sheet sets before a
        // photo is chosen; the result returns to mContext under request code 21845.
        ClipImageActivity.prepare()
                .aspectX(1).aspectY(1)
                .inputPath(posting.sourcePath)
                .outputPath(NickNameCard.mOutputPath)
                .startForResult(mContext, 21845);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CilpEvent event) {//接收到事件后会去调用这个方法
        Logger.i("onUserEvent");
        Glide.with(mContext).load(event.PATH).error(R.mipmap.bg_placeholder).crossFade().into(head_iv);//头像
        // The cropped path is saved under the headsourcepath key, separate from the picture key
        // read at startup.
        SPUtils.put(mContext, "headsourcepath", event.PATH);
    }

    @Override
    public void initViews() {//初始化控件
        Logger.i("initViews");
        head_Rl = (RelativeLayout) findViewById(R.id.head_Rl);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        nickname_et = (EditText) findViewById(R.id.nickname_et);
        years_tv = (TextView) findViewById(R.id.years_tv);
        tuneWheel = (TuneWheel) findViewById(R.id.birth_tw);
    }

    @Override
    public void initEvents() {//点击
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel value is truncated to a whole year.
                years = (int) value;
                years_tv.setText(years + "");
            }
        });

        head_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertView.show();
            }
        });
    }

    private AlertView mAlertView;

    private void createDialog() {
        //添加自定义风格
        mAlertView = new AlertView(mContext.getResources().getString(R.string.upload_avatar), null,
                mContext.getResources().getString(R.string.Cancel), null,
                new String[]{mContext.getResources().getString(R.string.photo_reg),
                        mContext.getResources().getString(R.string.album_reg)},
                mContext,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0://拍照选择
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            mOutputPath = new File(mContext.getExternalCacheDir(), "chose.jpg").getPath();
                            takePhoto();
                        } else {
                            // Without both permissions it requests them and returns, skipping
                            // dismiss() below, so the sheet stays open and the user must tap again
                            // after granting.
                            ActivityCompat.requestPermissions(mContext, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA}, 1);/*新版本对动态权限的特殊处理*/
                            return;
                        }
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(mContext, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            // mOutputPath is set before leaving for the album, so the later
                            // ImageItem event crops into it.
                            mOutputPath = new File(mContext.getExternalCacheDir(), "chose.jpg").getPath();
                            Intent intent = new Intent(mContext, PhotoSelectionActivity.class);
                            intent.putExtra("TAG", "NickNameCard");
                            mContext.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                mAlertView.dismiss();
            }
        });
        mAlertView.setCancelable(true);
    }

    /**
     * Static, so one value is shared by every instance and read by onUserEvent.
     */
    public static String mOutputPath;

    @Override
    public boolean validate() {//验证
        String str = nickname_et.getText().toString();
        // Length is checked without trimming, so a nickname of spaces passes; the birth year is
        // stored as text.
        if (str.length() > 0) {
            SPUtils.put(mContext, "nickname", nickname_et.getText().toString());
            SPUtils.put(mContext, "birthday", years + "");
            return true;
        } else {
            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.check_nickname));
            return false;
        }
    }

    /**
     * Never reassigned, so isChange() always returns true.
     */
    private boolean mIsChange = true;

    /**
     * This default is assigned only after the base constructor finishes; the wheel callback
     * overwrites it.
     */
    private int years = 1985;

    @Override
    public boolean isChange() {
        return mIsChange;
    }

    @Override
    public void doNext() {
        super.doNext();
    }

    public void takePhoto() {
        Intent intent;
        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file gets a timestamped name in a fixed folder on external storage; missing parent
        // folders are created, and an existing file with the same name is deleted.
        File file2 = new File(Environment.getExternalStorageDirectory() + "/com.ihuoli/", System.currentTimeMillis() + ".jpg");
        if (!file2.exists()) {
            file2.getParentFile().mkdirs();
        } else if (file2.exists()) {
            file2.delete();
        }
        // The target path is kept in MatrActivity's static field; with EXTRA_OUTPUT set the camera
        // writes to that file, and the result arrives in the activity under request code 1.
        MatrActivity.path = file2.getPath();
        if (Build.VERSION.SDK_INT < 24) {//判断7.0android系统进行处理
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file2));
            mContext.startActivityForResult(intent, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file2.getAbsolutePath());
            Uri uri = mContext.getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            mContext.startActivityForResult(intent, 1);
        }
    }
}
