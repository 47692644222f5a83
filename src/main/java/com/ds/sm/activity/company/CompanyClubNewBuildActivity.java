/*
 * Lets the user create a club by picking a cover image, entering a name and description, and
 * choosing camp start and end dates, then submits it in two chained requests. The image comes from
 * the camera or the gallery, is cropped square by UCrop, and its path is stored in `path` for both
 * validation and upload. `begin` and `end` default to now and now plus 60 days, and the two date
 * pickers overwrite them. On submit, `addClub` posts the form fields and, if the reply has code
 * "1", passes the returned club_id to `uploadClubImage`. The progress dialog opened on submit
 * stays up across both requests and closes on each error or final reply.
 */
package com.ds.sm.activity.company;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Screen for creating a club. State written by the pickers and crop callbacks is read later by the
 * submit button and the upload request.
 */
public class CompanyClubNewBuildActivity extends BaseActivity {
    //所在活动的返回值的标记
    private final int ALBUM_OK = 1;
    /**
     * Request code for the camera intent. onActivityResult matches it through the literal 2.
     */
    private final int CAMERA_OK = 2;
    private final int CUT_OK = 3;

    /**
     * Target file for camera captures. It is named by the creation time in milliseconds under
     * external storage, so each instance of the screen gets its own name.
     */
    private File file;
    /**
     * Local path of the cropped cover image. It stays empty until a crop succeeds, and submit
     * refuses to proceed while it is empty.
     */
    private String path = "";
    private AlertView mAlertView;
    private ImageView image;
    private EditText club_name, club_des;
    private RelativeLayout start_time_RL, end_time_RL;

    private TextView text_num;
    //开营时间
    TimePickerView beginTimePickerView;
    private TextView event_start_time;
    //结营时间
    TimePickerView endTimePickerView;
    private TextView event_end_time;
    /**
     * Camp start time in epoch milliseconds. init sets it and the begin picker updates it, and
     * submit compares it with end.
     */
    long begin;
    /**
     * Camp end time in epoch milliseconds. It defaults to 60 days after begin.
     */
    long end;
    private TextView setup_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubnewbuild);
        // initViews must run before init, because init writes the default dates into the TextViews
        // it looks up.
        initViews();
        init();
        initEvents();
        // The action sheet built here is shown by the image click listener set up in initEvents.
        createDialog();
        file = new File(Environment.getExternalStorageDirectory() + "/" + "com.ihuoli" + "/",
                String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Removes any existing file at the capture path, so a later exists() check reflects only
        // what the camera wrote.
        file.delete();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setup_tv = (TextView) findViewById(R.id.setup_tv);
        text_num = (TextView) findViewById(R.id.text_num);
        image = (ImageView) findViewById(R.id.image);
        club_name = (EditText) findViewById(R.id.club_name);
        club_des = (EditText) findViewById(R.id.club_des);
        start_time_RL = (RelativeLayout) findViewById(R.id.start_time_RL);
        end_time_RL = (RelativeLayout) findViewById(R.id.end_time_RL);
        event_start_time = (TextView) findViewById(R.id.event_start_time);
        event_end_time = (TextView) findViewById(R.id.event_end_time);
    }

    @Override
    protected void initEvents() {
        setup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failing one shows a toast. The order
                // is cover image, name, start date, end date, description, then date order. Only
                // when all pass does the progress dialog open and addClub run.
                if (path.equals("") || path == null) {
                    StringUtils.showLongToast(mApp,
                            getString(R.string.please_choose_club_pic));
                } else if (club_name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp,
                            getString(R.string.please_input_club_name));
                } else if (event_start_time.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp,
                            getResources().getString(R.string.please_input_activity_start_time));
                } else if (event_end_time.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp,
                            getResources().getString(R.string.please_input_activity_deadline));
                } else if (club_des.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp,
                            getString(R.string.please_input_club_descript));
                } else if (end < begin) {
                    StringUtils.showLongToast(mApp, "开营时间必须小于结营时间");
                } else {
                    StringUtils.showCustomProgressDialog(CompanyClubNewBuildActivity.this);
                    addClub();
                }

            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertView.show();
            }
        });
        club_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updates the counter as the user types, for example 57 characters shows "57/200".
                // Past 200 the counter keeps its last value and a toast warns instead. Nothing
                // here truncates the text.
                if (s.length() <= 200) {
                    text_num.setText(s.length() + "/200");
                } else {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "200"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        start_time_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginTimePickerView.show();
            }
        });
        end_time_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endTimePickerView.show();
            }
        });
    }

    private void init() {
        //默认结营时间为当前时间后60天
        Calendar calendar = Calendar.getInstance();
        int mCurrentYear = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so this adds one, and the startDate.set call below
        // subtracts it again.
        int mCurrentMonth = calendar.get(Calendar.MONTH) + 1;
        int mCurrentDay = calendar.get(Calendar.DAY_OF_MONTH);
        begin = System.currentTimeMillis();
        // The 60-day default in milliseconds is 60 × 60 × 24 × 60 × 1000 = 5,184,000,000. That is
        // larger than the int maximum of 2,147,483,647, so the L suffix keeps the product in long
        // arithmetic.
        end = begin + 60L * 60 * 24 * 60 * 1000;
        Logger.i("begin" + begin + "end" + end);
        // The same DateUtils.dateToString text shown here is later sent as start_time and
        // end_time. The labels are therefore the request payload, not just display.
        event_start_time.setText(DateUtils.dateToString(new Date(begin)));
        event_end_time.setText(DateUtils.dateToString(new Date(end)));
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(mCurrentYear, mCurrentMonth - 1, 1);
        // 12 - 1 is December as a zero-based month. If the current year is Y, the upper bound is
        // 31 December of Y+1.
        endDate.set(mCurrentYear + 1, 12 - 1, 31);
        //开营时间
        beginTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                event_start_time.setText(DateUtils.dateToString(date));
                begin = date.getTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("开营时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xff0096d6)//确定按钮文字颜色
                .setCancelColor(0xff0096d6)//取消按钮文字颜色
                .setTitleBgColor(0xffeeeeee)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();

        endTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                event_end_time.setText(DateUtils.dateToString(date));
                end = date.getTime();
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(16)//滚轮文字大小
                .setTitleSize(16)//标题文字大小
                .setTitleText("结营时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(0xff0096d6)//确定按钮文字颜色
                .setCancelColor(0xff0096d6)//取消按钮文字颜色
                .setTitleBgColor(0xffeeeeee)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
    }

    private void createDialog() {
        // Action sheet with two choices: position 0 takes a photo and position 1 opens the
        // gallery. The cancel button and outside taps close it without any choice.
        mAlertView = new AlertView(getString(R.string.upload_club_pic), null, getResources().getString(R.string.Cancel)
                , null,
                new String[]{getResources().getString(R.string.photo_reg),
                        getResources().getString(R.string.album_reg)},
                this,
                AlertView.Style.ActionSheet,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        Logger.i("position" + position);
                        switch (position) {
                            case 0:// 拍照
                                // Without storage permission this asks for it under request code 1
                                // and returns early. The sheet then stays open, and the user must
                                // tap an option again after granting.
                                if (ContextCompat.checkSelfPermission(CompanyClubNewBuildActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(CompanyClubNewBuildActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    return;
                                }
                                takePhoto();
                                break;
                            case 1:// 相册
                                // Same permission gate as the camera branch. Once it passes, the
                                // gallery picker is started under ALBUM_OK.
                                if (ContextCompat.checkSelfPermission(CompanyClubNewBuildActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(CompanyClubNewBuildActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                    return;
                                }
                                Intent intentPick = new Intent(Intent.ACTION_PICK, null);
                                intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intentPick, ALBUM_OK);
                                break;
                            default:
                                break;
                        }
                        mAlertView.dismiss();
                    }
                }).setCancelable(true);
    }

    /**
     * Launches the system camera so it writes the photo into `file`. onActivityResult then reads
     * that file under request code 2.
     */
    public void takePhoto() {
        Logger.i("takePhoto");
        // Creates the parent directory so the camera has somewhere to write the file.
        file.getParentFile().mkdirs();
        //调用系统自带的相机
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, CAMERA_OK);
        } else {  //7.0调用系统相机的方法
            // 处理图片安全路径问题
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            // 去拍照
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_OK);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the request code used by both action-sheet branches. This only reports the
        // outcome with a toast and does not relaunch the camera or gallery.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //权限申请成功
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                //权限申请失败
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("requestCode = " + requestCode);
        switch (requestCode) {
            // A null intent means nothing was picked, so no crop is started. When an image was
            // picked, its URI goes to the cropper.
            case ALBUM_OK:
                if (data != null) {
                    /*判断是否有返回值(判断用户是否有点击取消)*/
                    clipPhoto(data.getData(), 1);
                }
                break;
            case 2:
                // The camera branch tests only whether the capture file exists, not resultCode.
                // The file URI is then cropped.
                if (file.exists()) {
                    clipPhoto(Uri.fromFile(file), 2);
                }
                break;
            default:

                // Crop results arrive under UCrop.REQUEST_CROP and are handled in this default
                // branch. On success the output path becomes `path`, and the decoded bitmap is
                // shown as the preview.
                if (resultCode == RESULT_OK) {
                    if (requestCode == UCrop.REQUEST_CROP) {
                        final Uri resultUri = UCrop.getOutput(data);
                        try {
                            // This is the cache file chosen in clipPhoto. Its path is what submit
                            // validates and what uploadClubImage sends.
                            path = resultUri.getPath().toString();
                            Logger.i("path" + path);
                            InputStream is = getContentResolver().openInputStream(resultUri);
                            Bitmap bm = BitmapFactory.decodeStream(is);
                            is.close();
                            image.setImageBitmap(bm);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Logger.i("cropError" + cropError);
                    StringUtils.showLongToast(mApp, getString(R.string.fall));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Crops the given image into a fixed cache file, so each crop overwrites the previous one. The
     * settings give a 1:1 aspect ratio capped at 200×200 pixels, and the result returns through
     * onActivityResult under UCrop.REQUEST_CROP.
     */
    public void clipPhoto(Uri uri, int type) {
        UCrop crop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage.jpeg")));
        UCrop.Options options = new UCrop.Options();
        options.setAllowedGestures(0, 0, 0);
        options.setShowCropFrame(true);

        crop.withOptions(options);
        crop.withAspectRatio(1, 1);
        crop.withMaxResultSize(200, 200);
        crop.start(this);
    }

    /**
     * Decodes the image behind the intent's data URI and shows it in the preview, printing the
     * stack trace if opening or decoding fails.
     */
    private void setPicToView(Intent data) {
        Bitmap bm = null;
        try {
            bm = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            image.setImageBitmap(bm);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    //    1.添加社团
    private void addClub() {
        // interfacekey comes from the endpoint URL and the stored user id through the Utils
        // helpers. uploadClubImage derives its key the same way from its own URL.
        String md5str = Utils.md5Str("http://api.example:81/index.php/v5/club/addClub", (String) SPUtils.get(getApplication(), "userid", "0"));
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        // The stored user id falls back to "0" when none is saved.
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));
        // The name is sent as typed, untrimmed, while the description passes through
        // StringUtils.encodeDecode first.
        jsonObject.addProperty("club_name", club_name.getText().toString());


        jsonObject.addProperty("club_des", StringUtils.encodeDecode(club_des.getText().toString()));
        //开营
        jsonObject.addProperty("start_time", event_start_time.getText().toString());
        //结营
        jsonObject.addProperty("end_time", event_end_time.getText().toString());
        Logger.i("请求参数" + jsonObject.toString());
        String url = "http://api.example:81/index.php/v5/club/addClub";
        // All fields travel in a single form parameter named "data" holding the JSON text.
        OkHttpUtils.post().url(url)
                .addParams("data", jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("addClub" + response);
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // getString converts the code field to text, so both a numeric 1 and the
                    // string "1" count as success. On success the progress dialog is left open for
                    // the image upload that follows.
                    if (jsonObject1.getString("code").equals("1")) {
                        //成功


                        String data = jsonObject1.getString("data");
                        // The data field is read as a string and parsed again as its own JSON
                        // object to pull out club_id. A missing key or bad JSON falls into the
                        // catch block, which closes the dialog.
                        JSONObject jsonObject2 = new JSONObject(data);
                        String club_id = jsonObject2.getString("club_id");


                        uploadClubImage(club_id);
                    } else {
                        StringUtils.dismissCustomProgressDialog();
                        String str = jsonObject1.getString("message");
                        StringUtils.showLongToast(getBaseContext(), str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.dismissCustomProgressDialog();
                    StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
                }
            }
        });
    }

    //    2.上传社团封面图
    private void uploadClubImage(String club_id) {
        // The second step of creation: it posts the same identity fields plus club_id, and
        // attaches the cropped image as a multipart file part named "file".
        String md5str = Utils.md5Str("http://api.example:81/index.php/v5/club/uploadClubImage",
                (String) SPUtils.get(getApplication(), "userid", "0"));
        final JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));
        jsonObject.addProperty("club_id", club_id);
        Logger.i("请求参数" + jsonObject.toString());
        String url = "http://api.example:81/index.php/v5/club/uploadClubImage";
        OkHttpUtils.post().url(url)
                .addParams("data", jsonObject.toString())
                .addFile("file", "head_img.jpg", RefreshUserInfo.savepath("head_img.jpg", path))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("uploadClubImage" + e);
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("uploadClubImage" + response);
                // The dialog closes before the reply is parsed, so every outcome below already has
                // it dismissed.
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    // Only success closes the screen. Any other code shows the server message and
                    // keeps the form as filled, while the club created by addClub remains on the
                    // server.
                    if (jsonObject1.getString("code").equals("1")) {
                        //成功
                        StringUtils.showLongToast(getBaseContext(), getString(R.string.create_success));
                        finish();
                    } else {
                        String str = jsonObject1.getString("message");
                        StringUtils.showLongToast(getBaseContext(), str);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, hides the soft keyboard when Utils.isShouldHideInput accepts the
        // focused view and the event. The event is always passed on to super, so taps still reach
        // their targets.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
