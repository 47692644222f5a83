/*
 * Screen for creating a club activity: the user enters a name, description and address, picks
 * start and end times and a cover image, then submits. Each time is built as "date hour:min" from
 * three wheel pickers, held in shared fields that onChanged updates live and that each time
 * dialog's cancel button restores. The cover comes from the camera or gallery, is cropped square
 * by UCrop in onActivityResult, and its local path is kept in path. Submission is two requests in
 * order: addActivity posts the text fields and, on code "1", hands the returned activity_id to
 * uploadActivityImage, which posts the image. The progress dialog opened before the first request
 * is closed on each error branch or after the second response.
 */
package com.ds.sm.activity.company;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ClearEditText;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 创建俱乐部活动
 */
public class CompanyClubEventNewActivity extends BaseActivity implements OnWheelChangedListener {
    private TextView setup_tv, text_num;                //完成
    private ImageView iv_back;                          //返回
    private ImageView image;                            //活动封面

    private EditText event_name, event_des;             //活动名称、活动描述

    private RelativeLayout address_RL, start_time_RL, end_time_RL;  //活动地址、开始时间、结束时间
    private TextView event_address, event_start_time, event_end_time;//活动地址、开始时间、结束时间

    /**
     * Camera output target. Its name is built once in onCreate from the current time, so every
     * photo taken on this screen is written to this same file.
     */
    private File file;
    private AlertView mAlertView;                       //Alert
    /**
     * ALBUM_OK and CAMERA_OK are the request codes matched in onActivityResult. The crop result
     * returns under UCrop.REQUEST_CROP and is handled in the default branch.
     */
    private final int ALBUM_OK = 1;                     //相册
    private final int CAMERA_OK = 2;                    //照相
    private final int CUT_OK = 3;
    /**
     * Stays empty until a crop succeeds. The submit check uses it to require a cover, and
     * uploadActivityImage reads the image from this path.
     */
    private String path = "";                           //图片路径

    /**
     * The last address confirmed in the address dialog. It prefills that dialog when it reopens
     * and is sent as "place".
     */
    private String address = "";                        //地址
    /**
     * These wheel fields are reassigned each time a time dialog opens. onChanged compares by
     * identity against all six to tell which wheel moved.
     */
    private WheelView dateWheelview, hourWheelview, minWheelview;      //日期
    private WheelView dateWheelview2, hourWheelview2, minWheelview2;   //日期
    private AlertDialog customDialog;                 //自定义地址
    /**
     * Shared by all three dialogs and overwritten by whichever one was shown last.
     */
    private Window window;                              //弹框

    private String club_id;                             //俱乐部id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyclubeentnew);
        // club_id is null if the extra is absent, and it is sent to the server unchanged.
        club_id = getIntent().getStringExtra("club_id");
        initViews();
        initEvents();
        createDialog();
        file = new File(Environment.getExternalStorageDirectory() + "/com.example.club/", String.valueOf(System.currentTimeMillis()) + ".jpg");
        // Deleting any existing file at this path means the exists() check after the camera
        // returns only passes when a new photo was written.
        file.delete();
        // Created once and reused by showAddress, which sets its content again every time it is
        // shown.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);

        // The wheel data must be loaded here before the pickers open. starttime and endtime are
        // then seeded from the field defaults (today's date, "00", "00"), so both start out equal
        // until the user changes one.
        getAllDate();
        getAllHours();
        getAllMin();
        starttime = startDate + " " + startHour + ":" + startMin;
        endtime = endDate + " " + endHour + ":" + endMin;
        Logger.i(DateUtils.getTime(starttime) + "ddd" + starttime);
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

        setup_tv = (TextView) findViewById(R.id.setup_tv);
        text_num = (TextView) findViewById(R.id.text_num);

        image = (ImageView) findViewById(R.id.image);

        event_name = (EditText) findViewById(R.id.event_name);
        event_des = (EditText) findViewById(R.id.event_des);

        address_RL = (RelativeLayout) findViewById(R.id.address_RL);
        start_time_RL = (RelativeLayout) findViewById(R.id.start_time_RL);
        end_time_RL = (RelativeLayout) findViewById(R.id.end_time_RL);

        event_address = (TextView) findViewById(R.id.event_address);
        event_start_time = (TextView) findViewById(R.id.event_start_time);
        event_end_time = (TextView) findViewById(R.id.event_end_time);
    }

    @Override
    protected void initEvents() {
        //完成
        setup_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order, and the first failure shows its toast and stops. Only
                // when every check passes is the progress dialog shown and the request sent. The
                // time fields are filled only by a dialog's confirm button, so even the default
                // times must be confirmed.
                if (event_name.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_input_activity_name));
                } else if (event_des.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_input_activity_descript));
                } else if (path.equals("") || path == null) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_choose_activity_pic));
                } else if (event_address.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_input_activity_address));
                } else if (event_start_time.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_input_activity_start_time));
                } else if (event_end_time.getText().toString().trim().isEmpty()) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.please_input_activity_deadline));
                } else if (DateUtils.getTime(endtime) <= DateUtils.getTime(starttime)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.start_time_must_less_than_end_time));
                } else {
                    // This dialog stays open across both requests. Only the callbacks in
                    // addActivity and uploadActivityImage close it.
                    StringUtils.showCustomProgressDialog(CompanyClubEventNewActivity.this);
                    addActivity();
                }
            }
        });

        //活动封面
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertView.show();
            }
        });

        //开始时间
        start_time_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showstarttime();
            }
        });

        //结束时间
        end_time_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showendtime();
            }
        });

        //活动地址
        address_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddress();
            }
        });

        event_des.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter follows the length up to 200. Past 200 the text is not cut: the
                // counter keeps its last value and a toast shows on each further change.
                if (s.length() <= 200) {
                    text_num.setText(s.length() + "/" + 200);
                } else {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "200"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    //弹出地址（自定义弹窗）
    private void showAddress() {
        // The window is configured after show(), and setContentView runs on every call. Because of
        // that, the views and listeners below are rebuilt each time the dialog opens.
        customDialog.show();
        window = customDialog.getWindow();
        // Full screen width, and screen height minus the status bar.
        window.setLayout(Utils.getScreenWidth(CompanyClubEventNewActivity.this), Utils.getScreenHeight(CompanyClubEventNewActivity.this) - Utils.getStatusHeight(CompanyClubEventNewActivity.this));
        window.setContentView(R.layout.show_address);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        //允许弹窗获取焦点并显示软键盘
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView title = (TextView) window.findViewById(R.id.header_title);
        title.setText(getString(R.string.activity_address));
        final TextView tv_num = (TextView) window.findViewById(R.id.tv_num);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        name.setHint(getString(R.string.please_input_activity_address));
        // Prefills the last confirmed address so reopening the dialog edits it rather than
        // starting over.
        name.setText(address);
        tv_num.setText(name.getText().toString().length() + "/50");
        name.setFocusableInTouchMode(true);
        name.requestFocus();
        //延时弹出软键盘
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 50 characters or more only a toast shows and the counter is left unchanged.
                // Input is not truncated here.
                if (name.getText().toString().length() >= 50) {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "50"));
                } else {
                    tv_num.setText(name.getText().toString().length() + "/50");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected, but the accepted text is stored untrimmed.
                if (name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_activity_address));
                } else {
                    address = name.getText().toString();
                    event_address.setText(address);
                    customDialog.dismiss();
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    //开始时间
    String startDate = DateUtils.TodayDate3(), startHour = "00", startMin = "00";

    /**
     * Opens a new bottom dialog on each call. Current values are snapshotted so cancel can undo
     * changes the wheels made live through onChanged, while confirm only copies starttime into the
     * visible field.
     */
    private void showstarttime() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.show_area);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);

        dateWheelview = (WheelView) window.findViewById(R.id.id_province);
        hourWheelview = (WheelView) window.findViewById(R.id.id_city);
        minWheelview = (WheelView) window.findViewById(R.id.id_district);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView head_tv = (TextView) window.findViewById(R.id.head_tv);
        head_tv.setText(R.string.activity_start_time);
        // The start-time fields change as soon as a wheel moves, so this snapshot is the only way
        // cancel can restore them.
        final String oldStarttime = starttime, oldDate = startDate, oldHour = startHour, oldMin = startMin;
        tv_confirm.setText(getString(R.string.sure));

        // Adapters and positions are set before the listeners are attached, so these
        // setCurrentItem calls do not reach onChanged.
        setUpData();
        dateWheelview.addChangingListener(this);
        hourWheelview.addChangingListener(this);
        minWheelview.addChangingListener(this);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no wheel was moved, this shows whatever starttime already held, from onCreate
                // or a previous confirm.
                event_start_time.setText(starttime);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores all four fields together so starttime stays consistent with its parts.
                starttime = oldStarttime;
                startDate = oldDate;
                startHour = oldHour;
                startMin = oldMin;
                dialog.dismiss();
            }
        });
    }

    //初始化start数据
    private void setUpData() {
        // The date wheel displays allDates, while onChanged reads valueDates at the same index, so
        // both lists must line up index by index. Hour and minute values are read straight from
        // the same arrays shown here.
        dateWheelview.setViewAdapter(new ArrayWheelAdapter<String>(mApp, allDates));
        hourWheelview.setViewAdapter(new ArrayWheelAdapter<String>(this, allHours));
        hourWheelview.setCurrentItem(0);
        minWheelview.setViewAdapter(new ArrayWheelAdapter<String>(this, allMin));
        minWheelview.setCurrentItem(0);
        // Seven rows are visible on each wheel.
        dateWheelview.setVisibleItems(7);
        hourWheelview.setVisibleItems(7);
        minWheelview.setVisibleItems(7);
    }

    //初始化end数据
    private void setUpData2() {
        // Same setup as setUpData, applied to the end-time wheels.
        dateWheelview2.setViewAdapter(new ArrayWheelAdapter<String>(mApp, allDates));
        hourWheelview2.setViewAdapter(new ArrayWheelAdapter<String>(this, allHours));
        hourWheelview2.setCurrentItem(0);
        minWheelview2.setViewAdapter(new ArrayWheelAdapter<String>(this, allMin));
        minWheelview2.setCurrentItem(0);
        dateWheelview2.setVisibleItems(7);
        hourWheelview2.setVisibleItems(7);
        minWheelview2.setVisibleItems(7);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Each branch replaces one part and rebuilds the whole string from all three parts. For
        // example, with hour "09" and minute "30" the result is "<date> 09:30".
        if (wheel == dateWheelview) {
            startDate = valueDates.get(newValue);
            starttime = startDate + " " + startHour + ":" + startMin;
            Logger.i(DateUtils.getTime(starttime) + "ddd" + starttime);
        } else if (wheel == hourWheelview) {
            startHour = allHours[newValue];
            starttime = startDate + " " + startHour + ":" + startMin;
            Logger.i(DateUtils.getTime(starttime) + "ddd" + starttime);
        } else if (wheel == minWheelview) {
            startMin = allMin[newValue];
            starttime = startDate + " " + startHour + ":" + startMin;
            Logger.i(DateUtils.getTime(starttime) + "ddd" + starttime);
        } else if (wheel == dateWheelview2) {
            endDate = valueDates.get(newValue);
            endtime = endDate + " " + endHour + ":" + endMin;
            Logger.i(DateUtils.getTime(endtime) + "ddd" + endtime);
        } else if (wheel == hourWheelview2) {
            endHour = allHours[newValue];
            endtime = endDate + " " + endHour + ":" + endMin;
            Logger.i(DateUtils.getTime(endtime) + "ddd" + endtime);
        } else if (wheel == minWheelview2) {
            endMin = allMin[newValue];
            endtime = endDate + " " + endHour + ":" + endMin;
            Logger.i(DateUtils.getTime(endtime) + "ddd" + endtime);
        }
    }

    /*******************结束时间****************************/

    //结束时间
    String endDate = DateUtils.TodayDate3(), endHour = "00", endMin = "00";
    /**
     * Both strings start empty and are first built in onCreate. They are the values validated and
     * sent.
     */
    private String starttime = "", endtime = "";

    //显示底部结束时间
    private void showendtime() {
        // Mirrors showstarttime for the end time, using the second set of wheels and the end
        // fields.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.show_area);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);

        dateWheelview2 = (WheelView) window.findViewById(R.id.id_province);
        hourWheelview2 = (WheelView) window.findViewById(R.id.id_city);
        minWheelview2 = (WheelView) window.findViewById(R.id.id_district);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) window.findViewById(R.id.tv_confirm);
        TextView head_tv = (TextView) window.findViewById(R.id.head_tv);
        head_tv.setText(R.string.activity_end_time);
        // Snapshot used by cancel to undo live changes to the end fields.
        final String oldEndtime = endtime, oldDate = endDate, oldHour = endHour, oldMin = endMin;
        tv_confirm.setText(getString(R.string.sure));

        setUpData2();
        dateWheelview2.addChangingListener(this);
        hourWheelview2.addChangingListener(this);
        minWheelview2.addChangingListener(this);

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event_end_time.setText(endtime);
                dialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                endtime = oldEndtime;
                endDate = oldDate;
                endHour = oldHour;
                endMin = oldMin;
                dialog.dismiss();
            }
        });
    }

    //创建DialogAlert
    private void createDialog() {
        // Action sheet with camera at position 0 and gallery at position 1. Any other position,
        // such as the cancel button, only dismisses the sheet.
        mAlertView = new AlertView(getString(R.string.upload_club_pic), null, getResources().getString(R.string.Cancel), null, new String[]{getResources().getString(R.string.photo_reg), getResources().getString(R.string.album_reg)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    //拍照
                    case 0:
                        // When permission is missing it is requested with code 1 and the method
                        // returns before dismiss(), so the sheet stays open. After granting, the
                        // user has to tap the choice again.
                        if (ContextCompat.checkSelfPermission(CompanyClubEventNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CompanyClubEventNewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            takePhoto();
                        }
                        break;
                    //相册
                    case 1:
                        if (ContextCompat.checkSelfPermission(CompanyClubEventNewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CompanyClubEventNewActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            // 激活系统图库，选择一张图片
                            Intent photo_inent = new Intent(Intent.ACTION_PICK, null);
                            // Requests any image type from external storage. The chosen item's URI
                            // comes back in data.getData().
                            photo_inent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(photo_inent, ALBUM_OK);
                        }
                        break;
                    default:
                        break;
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * 拍摄照片
     */
    public void takePhoto() {
        Logger.i("takePhoto");
        // Creates the target folder so the camera app can write into it.
        file.getParentFile().mkdirs();
        //生成图片
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //判断版本
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {    //Android7.0以下直接使用Uri.fromFile(file)获取Uri
            // Below API 24 a plain file URI is passed to the camera.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(cameraIntent, CAMERA_OK);
        } else {    //Android7.0及以上通过MediaStore插入记录获取Uri
            // On API 24 and above, a MediaStore row whose DATA column is this file's path provides
            // a content URI. The camera then writes to the same file that onActivityResult checks.
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, CAMERA_OK);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only reports the result with a toast. The photo or gallery action is not
                // resumed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("requestCode = " + requestCode);
        switch (requestCode) {
            case ALBUM_OK:
                // data is null when the picker is cancelled, and in that case no crop starts.
                if (data != null) {
                    clipPhoto(data.getData(), ALBUM_OK);
                }
                break;
            case CAMERA_OK:
                //拍照
                if (file.exists()) {
                    clipPhoto(Uri.fromFile(file), CAMERA_OK);
                }
                break;

            default:

                // UCrop.REQUEST_CROP must differ from ALBUM_OK and CAMERA_OK, or the crop result
                // would be caught by the cases above.
                if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);
                    //处理剪切后的结果
                    Bitmap temp = null;
                    try {
                        // Sets path to the crop output in the cache dir, which marks the cover as
                        // chosen for the submit check.
                        path = resultUri.getPath().toString();
                        Logger.i("path" + path);
                        // Decodes the cropped file for the preview. The stream is closed in
                        // finally even if decoding throws.
                        InputStream in = getContentResolver().openInputStream(resultUri);
                        try {
                            temp = BitmapFactory.decodeStream(in);
                        } finally {
                            if (in != null) {
                                in.close();
                            }
                        }
                        image.setImageBitmap(temp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    // A failed crop leaves path and the preview unchanged.
                    UCrop.getError(data);
                    StringUtils.showLongToast(mApp, getString(R.string.fall));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every crop writes to the same fixed file in the cache dir and overwrites the previous one.
     * Output is forced to a 1:1 ratio, at most 200 by 200 pixels.
     */
    public void clipPhoto(Uri sourceUri, int flag) {
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(this.getCacheDir(), "SampleCropImage.jpeg")));
        UCrop.Options options = new UCrop.Options();
        // Passing 0 for all three tabs sets the gestures allowed in the crop screen.
        options.setAllowedGestures(0, 0, 0);
        options.setShowCropFrame(true);
        uCrop.withOptions(options);
        //裁剪比例 1：1
        uCrop.withAspectRatio(1, 1);
        //（max width，max height）
        uCrop.withMaxResultSize(200, 200);
        uCrop.start(this);
    }

    //剪切照片
    private void setPicToView(Intent data) {
        Bitmap temp = null;
        try {
            temp = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            image.setImageBitmap(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送活动信息
     */
    private void addActivity() {
        String urlStr = "http://api.example:81/index.php/v5/club/addActivity";
        // The key is derived from the URL and the stored user id (default "0"), then passed
        // through Utils.getMD5Str again when it is added to the payload.
        String interfacekey = Utils.md5Str(urlStr, SPUtils.get(getApplication(), "userid", "0"));

        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));
        json.addProperty("activity_name", event_name.getText().toString());
        // Only the description goes through StringUtils.encodeDecode. The name and place are sent
        // as typed.
        json.addProperty("des", StringUtils.encodeDecode(event_des.getText().toString()));
        json.addProperty("place", address);
        // Times are sent through the same DateUtils.getTime conversion used in the
        // start-before-end check.
        json.addProperty("start_time", DateUtils.getTime(starttime));
        json.addProperty("end_time", DateUtils.getTime(endtime));
        json.addProperty("club_id", club_id);
        Logger.i("请求参数" + json.toString());
        // The whole payload is sent as one JSON string in the form field "data".
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("data", json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure closes the progress dialog and shows a generic failure
                        // toast.
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addClub" + response);
                        try {
                            JSONObject object = new JSONObject(response);
                            // On code "1" the progress dialog stays open, and the returned
                            // activity_id is passed on to the image upload.
                            if (object.getString("code").equals("1")) {
                                String data = object.getString("data");
                                JSONObject object1 = new JSONObject(data);
                                String activity_id = object1.getString("activity_id");
                                uploadActivityImage(activity_id);
                            } else {
                                // Any other code closes the progress dialog and shows the server's
                                // "message".
                                StringUtils.dismissCustomProgressDialog();
                                String message = object.getString("message");
                                StringUtils.showLongToast(getBaseContext(), message);
                            }
                        } catch (Exception e) {
                            // A response that cannot be parsed closes the progress dialog without
                            // a toast.
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                        }
                    }
                });
    }

    /**
     * 上传活动图片
     *
     * @param activity_id
     */
    private void uploadActivityImage(String activity_id) {
        // Must run only after addActivity succeeds, because it needs that call's activity_id. It
        // also needs path set by a successful crop.
        String urlStr = "http://api.example:81/index.php/v5/club/uploadActivityImage";
        String interfacekey = Utils.md5Str(urlStr, SPUtils.get(getApplication(), "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));
        json.addProperty("activity_id", activity_id);
        Logger.i("请求参数" + json.toString());
        // The image is attached as multipart part "file" named "head_img.jpg", with its contents
        // taken from RefreshUserInfo.savepath for the cropped path.
        OkHttpUtils
                .post()
                .url(urlStr)
                .addParams("data", json.toString())
                .addFile("file", "head_img.jpg", RefreshUserInfo.savepath("head_img.jpg", path)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("uploadClubImage" + e);
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("uploadClubImage" + response);
                        // The progress dialog is closed before parsing, so it closes for every
                        // response.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only success closes the screen. On failure the screen stays open,
                            // and submitting again repeats addActivity, not just the upload.
                            if (object.getString("code").equals("1")) {
                                StringUtils.showLongToast(getBaseContext(), getString(R.string.create_success));
                                finish();
                            } else {
                                String message = object.getString("message");
                                StringUtils.showLongToast(getBaseContext(), message);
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
        // On each touch down, the keyboard is hidden when Utils.isShouldHideInput decides the
        // touch falls outside the focused view. The event is still passed on.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
