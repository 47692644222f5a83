/*
 * Lets the user edit their profile one field at a time, with each field shown as a row on screen.
 * Tapping a row opens an action sheet, a text dialog or a wheel dialog. A confirmed value goes to
 * editUserInfo, which posts that single key/value pair to the server; when the reply code is "1",
 * it writes the value to SPUtils under the same key and refreshes the row. initViews fills the
 * rows from those same SPUtils keys, so the screen and local storage only change together on a
 * successful reply. The avatar follows its own path: the action sheet launches the camera (handled
 * in onActivityResult) or the album picker, ClipImageActivity crops the image into mOutputPath,
 * and a CilpEvent on the EventBus shows the new image and uploads it through editUserPicture. The
 * address picker chains three wheels, province to city to district, and onChanged keeps them in
 * step.
 */
package com.ds.sm.activity.mine;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.PhotoSelectionActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CilpEvent;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ClearEditText;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaButton;
import com.ds.sm.view.TuneWheel;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Serves as the click listener for all twelve rows and as the change listener for the three
 * address wheels. onClick therefore dispatches by view id, and onChanged dispatches by comparing
 * the wheel against the wheel fields.
 */
public class MineModifyInfoActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    private ImageView head_iv;
    private RelativeLayout head_RL;
    private RelativeLayout nickname_RL;
    private RelativeLayout sex_RL;
    private RelativeLayout year_RL;
    private RelativeLayout xyan_RL;
    private TextView name;
    private TextView sex;
    private TextView year;
    private TextView xuanyan;
    private RelativeLayout real_RL;
    private RelativeLayout contact_RL;
    private RelativeLayout email_RL;
    private RelativeLayout area_RL;
    private RelativeLayout address_RL;
    private TextView realname;
    private TextView contact;
    private TextView email;
    private TextView area;
    private TextView address;
    /**
     * Gender action sheet, built once in createDialog and shown again on each tap of the gender
     * row.
     */
    private AlertView mAlertView;
    /**
     * Avatar-source action sheet, built once in createDialog2: item 0 is the camera and item 1 is
     * the album.
     */
    private AlertView mAlertView2;
    private RelativeLayout heigt_RL;
    private RelativeLayout weigt_RL;
    private TextView heigt;
    private TextView wheigt;
    private ImageView qy_iv;

    /**
     * Each showArea call reassigns these to the wheels of its new dialog. onChanged compares by
     * reference, so they always point at the wheels of the most recently opened area dialog.
     */
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    /**
     * Window of whichever dialog was opened last; every show method overwrites it.
     */
    private Window window;
    /**
     * A single full-screen dialog shared by all the text and wheel pickers. Each show method
     * replaces its content view and attaches fresh listeners to the new views, so no listener
     * carries over from a previous field.
     */
    private AlertDialog customDialog;

    /**
     * Absolute path of the camera output file, set by takePhoto and checked in onActivityResult to
     * decide whether a capture produced a file.
     */
    private String path;
    /**
     * Destination of the cropped avatar. Both action-sheet branches set it to chose.jpg in the
     * external cache before launching, and both crop starts pass it as the output path.
     */
    private String mOutputPath;
    /**
     * Last value chosen on the year wheel, read by its confirm button. It starts at 0, is replaced
     * by the stored birthday when one exists, and keeps its value between openings within this
     * activity.
     */
    int birth = 0;
    /**
     * Weight in kilograms held between wheel callbacks and confirm; 60 is used when nothing is
     * stored.
     */
    float weight = 60;
    /**
     * Height in centimetres held between wheel callbacks and confirm; it starts at 0 when nothing
     * is stored.
     */
    int height = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.
                activity_modifyinfo);
        // Registered here and unregistered in onDestroy, so both onUserEvent handlers only receive
        // events while this activity is alive.
        EventBus.getDefault().register(this);
        // Province data is loaded before initViews because initViews reads the Down maps to turn
        // the stored address values back into names.
        initProvinceDatas();
        initViews();
        initEvents();

        // One dialog instance is created and reused by the picker methods; touching outside it
        // does not close it, so only cancel or confirm dismisses it.
        customDialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
        createDialog();
        createDialog2();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerBar = (HeaderLayout) findViewById(R.id.headerbar);
        headerBar.setTitleText(getString(R.string.edit_personal_material), true);
        // The back arrow only finishes the activity. Every field is sent to the server as soon as
        // it is confirmed, so there is nothing left to commit on exit.
        headerBar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_RL = (RelativeLayout) findViewById(R.id.head_RL);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        nickname_RL = (RelativeLayout) findViewById(R.id.nickname_RL);
        sex_RL = (RelativeLayout) findViewById(R.id.sex_RL);
        year_RL = (RelativeLayout) findViewById(R.id.year_RL);
        xyan_RL = (RelativeLayout) findViewById(R.id.xyan_RL);
        name = (TextView) findViewById(R.id.name);
        sex = (TextView) findViewById(R.id.sex);
        year = (TextView) findViewById(R.id.year);
        xuanyan = (TextView) findViewById(R.id.xuanyan);

        heigt_RL = (RelativeLayout) findViewById(R.id.heigt_RL);
        weigt_RL = (RelativeLayout) findViewById(R.id.weigt_RL);
        heigt = (TextView) findViewById(R.id.heigt);
        wheigt = (TextView) findViewById(R.id.wheigt);

        real_RL = (RelativeLayout) findViewById(R.id.real_RL);
        contact_RL = (RelativeLayout) findViewById(R.id.contact_RL);
        email_RL = (RelativeLayout) findViewById(R.id.email_RL);
        area_RL = (RelativeLayout) findViewById(R.id.area_RL);
        address_RL = (RelativeLayout) findViewById(R.id.address_RL);
        realname = (TextView) findViewById(R.id.realname);
        contact = (TextView) findViewById(R.id.contact);
        email = (TextView) findViewById(R.id.email);
        area = (TextView) findViewById(R.id.area);
        address = (TextView) findViewById(R.id.address);

        // contact_address is stored as three comma-separated values built from the UP maps on
        // confirm in showArea. The literal string "null" is treated the same as an empty value.
        String contact_address = (String) SPUtils.get(mApp, "contact_address", "");
        if (!contact_address.equals("") && !contact_address.equals("null")) {
            // A stored value "a,b,c" becomes the Down-map names of a, b and c joined by spaces. At
            // least three parts are needed, because str[2] is read.
            String[] str = contact_address.split("\\,");
            String input = mProvinceDatasDown.get(str[0]) + " " + mCitisDatasMapDown.get(str[1]) + " " + mDistrictDatasMapDown.get(str[2]);
            area.setText(input);
        } else {
            area.setText("");
        }
        realname.setText((String) SPUtils.get(mApp, "realname", ""));
        contact.setText((String) SPUtils.get(mApp, "contact_phone", ""));
        email.setText((String) SPUtils.get(mApp, "company_email", ""));
        address.setText((String) SPUtils.get(mApp, "detail_address", ""));
        // Height and weight are stored without units, so the units are appended here; with nothing
        // stored the rows show just "cm" and "kg".
        heigt.setText(SPUtils.get(mApp, "height", "") + "cm");
        wheigt.setText(SPUtils.get(mApp, "weight", "") + "kg");
        name.setText((String) SPUtils.get(mApp, "nickname", ""));
        // Only "1" shows male. Any other value, including an empty or missing one, shows female;
        // this matches the gender sheet, which sends "1" or "2".
        if (SPUtils.get(mApp, "gender", "").equals("1")) {
            sex.setText(getString(R.string.male));
        } else {
            sex.setText(getString(R.string.female));
        }
        year.setText((String) SPUtils.get(mApp, "birthday", ""));
        xuanyan.setText((String) SPUtils.get(mApp, "signature", ""));

        // The stored picture value is loaded into the avatar view with a cross-fade; Glide handles
        // the loading off the main thread.
        Glide.with(mApp)
                .load(SPUtils.get(mApp, "picture", ""))
                .crossFade()
                .into(head_iv);

        // "1" shows the coloured icon. "0", including a missing key because the default is "0",
        // shows the grey icon. Any other value clears the image through resource 0.
        if (SPUtils.get(mApp, "isCertifiedCompany", "0").equals("1")) {
            qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if (SPUtils.get(mApp, "isCertifiedCompany", "0").equals("0")) {
            qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            qy_iv.setImageResource(0);
        }
    }

    @Override
    protected void initEvents() {
        // All twelve editable rows route through onClick; the header's back arrow is wired
        // separately in initViews.
        head_RL.setOnClickListener(this);
        nickname_RL.setOnClickListener(this);
        year_RL.setOnClickListener(this);
        xyan_RL.setOnClickListener(this);
        sex_RL.setOnClickListener(this);
        heigt_RL.setOnClickListener(this);
        weigt_RL.setOnClickListener(this);
        real_RL.setOnClickListener(this);
        contact_RL.setOnClickListener(this);
        email_RL.setOnClickListener(this);
        area_RL.setOnClickListener(this);
        address_RL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The head and gender rows show action sheets that were built once. Every other row builds
        // its dialog content again on each tap.
        switch (v.getId()) {
            case R.id.head_RL:
                mAlertView2.show();
                break;
            case R.id.nickname_RL:
                showNickname();
                break;
            case R.id.sex_RL:
                mAlertView.show();
                break;
            case R.id.year_RL:
                showYear();
                break;
            case R.id.heigt_RL:
                showHeight();
                break;
            case R.id.weigt_RL:
                showWeight();
                break;
            case R.id.real_RL:
                showRealname();
                break;
            case R.id.contact_RL:
                showPhone();
                break;
            case R.id.email_RL:
                showEmail();
                break;
            case R.id.area_RL:
                showArea();
                break;
            case R.id.address_RL:
                showAddress();
                break;
            case R.id.xyan_RL:
                showXyan();
                break;
            default:
                break;
        }
    }

    private void createDialog() {
        // Positions 0 and 1 are the two gender items; any other position sends nothing and only
        // closes the sheet.
        mAlertView = new AlertView(getString(R.string.gender), null, getString(R.string.Cancel), null,
                new String[]{getString(R.string.male), getString(R.string.female)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        // Male is sent as "1" and female as "2". editUserInfo stores the same
                        // code, and initViews reads it back under that rule.
                        editUserInfo("gender", "1");
                        break;
                    case 1:
                        editUserInfo("gender", "2");
                        break;
                    default:
                        break;
                }
                // The sheet closes straight after the pick. The request runs asynchronously, and
                // the row only changes if the reply succeeds.
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    private void createDialog2() {
        mAlertView2 = new AlertView(getString(R.string.upload_avatar), null, getResources().getString(R.string.Cancel), null, new String[]{getResources().getString(R.string.photo_reg),
                getResources().getString(R.string.album_reg)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        // The camera branch needs both storage and camera permission. If either is
                        // missing, both are requested together under request code 1.
                        if (ContextCompat.
                                checkSelfPermission(MineModifyInfoActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.
                                checkSelfPermission(MineModifyInfoActivity.this,
                                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            // The crop destination is fixed before the camera starts so
                            // onActivityResult can pass it to ClipImageActivity.
                            mOutputPath = new File(getExternalCacheDir(),
                                    "chose.jpg").getPath();
                            takePhoto();
                        } else {
                            // the action sheet stays open while permissions are requested
                            ActivityCompat.requestPermissions(MineModifyInfoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.CAMERA}, 1);
                            return;
                        }
                        break;
                    case 1:
                        // The album branch only needs storage permission.
                        if (ContextCompat.
                                checkSelfPermission(MineModifyInfoActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // After the user grants permission, onRequestPermissionsResult only
                            // shows a toast, so the user has to pick the item again to actually
                            // open the album.
                            ActivityCompat.requestPermissions(MineModifyInfoActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        } else {
                            mOutputPath = new File(getExternalCacheDir(),
                                    "chose.jpg").getPath();
                            // The picker is started with startActivity, not for a result, so this
                            // branch never returns through onActivityResult.
                            Intent intent = new Intent(mApp, PhotoSelectionActivity.class);
                            intent.putExtra("TAG", "NickNameCard");
                            startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
                mAlertView2.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * Prepares a fresh output file for the capture and starts the camera for result code 1, which
     * onActivityResult handles.
     */
    public void takePhoto() {//调起相机程序
        Logger.i("takePhoto");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Each call names the file with the current milliseconds under a com.example folder in
        // external storage.
        File file = new File(Environment.getExternalStorageDirectory() + "/com.example/", System.currentTimeMillis() + ".jpg");
        // Missing parent folders are created. A file that already has the same name is deleted so
        // the camera writes a fresh one.
        if (!file.exists()) {
            /*判断文件的父路径是否存在，否则创建*/
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        // Kept in a field because onActivityResult runs later and needs to find the captured file.
        path = file.getPath();

        if (Build.VERSION.SDK_INT < 24) {
            //拍照后原图回显的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            //拍照后原图回显的Uri
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Handles request code 1, which both action-sheet branches share. The camera request yields
     * two results and the album request yields one. For example, album [GRANTED] has length 1, so
     * the second check is skipped and the success toast shows. Camera [GRANTED, DENIED] fails the
     * second check and the deny toast shows. Either way only a toast appears, and the original
     * action is not resumed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                // 权限申请成功
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                File f = new File(path);
                if (f.exists() && requestCode == 1) {
                    // Starts a square 1:1 crop from the captured file into mOutputPath with
                    // request code 0x5555. That code is not handled in this method.
                    ClipImageActivity.prepare().aspectX(1).aspectY(1).inputPath(path).outputPath(mOutputPath).startForResult(this, 0x5555);
                }
                break;
        }
    }

    /**
     * Crops an image delivered as an ImageItem event, using its sourcePath, with the same 1:1
     * settings as the camera path. It relies on mOutputPath having been set by the action sheet
     * beforehand.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ImageItem bean) {
        Logger.i("onUserEvent");
        ClipImageActivity.prepare().aspectX(1).aspectY(1).inputPath(bean.sourcePath).outputPath(mOutputPath).startForResult(this, 0x5555);
    }

    /**
     * Receives a CilpEvent carrying an image path in PATH. The image is shown in the avatar
     * straight away, or the placeholder if it fails to load, before the upload finishes. The
     * progress dialog opened here is closed by both callbacks of editUserPicture.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CilpEvent bean) {
        Logger.i("onUserEvent");

        Glide.with(mApp)
                .load(bean.PATH)
                .error(R.mipmap.bg_placeholder)
                .crossFade()
                .into(head_iv);

        StringUtils.showCustomProgressDialog(this);
        editUserPicture(bean.PATH);
    }

    /**
     * Uploads the avatar as a multipart POST. The signing fields match editUserInfo: interfacekey
     * is getMD5Str of md5Str over the URL and the stored userid, followed by temptime and
     * client_user_id. The JSON goes in form field "data", and the image is sent as part "file"
     * named head_img.jpg, taken from whatever RefreshUserInfo.savepath returns for the path. The
     * request is tagged with this activity so onDestroy can cancel it.
     */
    private void editUserPicture(String url) {
        String sign = Utils.md5Str("http://api.example:81/index.php/v5/user/editUserPicture", SPUtils.get(mApp, "userid", "0"));

        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        // 基础参数
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));

        OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/editUserPicture").
                addParams("data", json.toString())
                .addFile("file", "head_img.jpg", RefreshUserInfo.savepath("head_img.jpg", url))
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network or HTTP failure, the progress dialog is closed and a
                        // generic error toast is shown. The avatar already displayed stays as it
                        // is.
                        Logger.i("editUserPicture" + e);
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, mApp.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("editUserPicture" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");

                            // Only code "1" shows the server's message. Other codes close the
                            // dialog silently, and the picture key in SPUtils is not updated here
                            // in either case.
                            if (code.equals("1")) {
                                StringUtils.dismissCustomProgressDialog();
                                String headpic = jsonObject.getString("message");
                                StringUtils.showLongToast(mApp, headpic);

                            }
                        } catch (Exception e) {
                            // A malformed reply, or one missing code or message, is only printed.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Opens the shared dialog as a bottom sheet, full screen width and tall enough to fill the
     * screen minus the status bar, with a 50-character text field for the detailed address.
     */
    private void showAddress() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_address);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // AlertDialog windows can carry these flags, and they stop the EditText from getting focus
        // and the soft keyboard; clearing them lets the field take input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView tv_num = (TextView) window.findViewById(R.id.tv_num);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        // The field is prefilled with the stored address, and the counter starts from its length;
        // a stored value of 12 characters shows "12/50".
        name.setText((String) SPUtils.get(mApp, "detail_address", ""));

        tv_num.setText(((String) SPUtils.get(mApp, "detail_address", "")).length() + "/50");

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        // The keyboard is shown after a 1000 ms delay, once the dialog window is up. The TimerTask
        // runs on the Timer's own background thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At 50 or more characters a toast appears and the counter is left alone. Typing
                // the 50th character therefore keeps the counter at "49/50" and shows the toast.
                if (name.getText().toString().length() >= 50) {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "50"));
                } else {
                    tv_num.setText(name.getText().toString().length() + "/50");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input is rejected, and the value is sent trimmed. The
                // dialog closes before the reply arrives; the address row only changes in
                // editUserInfo's success path.
                if (name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_detail_address));
                } else {
                    editUserInfo("detail_address", name.getText().toString().trim());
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

    /**
     * Same flow as showAddress, but for the signature field, using the show_xyan layout and a
     * 30-character counter.
     */
    private void showXyan() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_xyan);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView tv_num = (TextView) window.findViewById(R.id.tv_num);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        name.setText((String) SPUtils.get(mApp, "signature", ""));

        tv_num.setText(((String) SPUtils.get(mApp, "signature", "")).length() + "/30");

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The 30-character rule works like the address limit: once the length reaches 30,
                // the counter stops at "29/30" and the toast shows.
                if (name.getText().toString().length() >= 30) {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "30"));
                } else {
                    tv_num.setText(name.getText().toString().length() + "/30");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank signature is rejected with its own prompt; otherwise the trimmed text is
                // sent under the key "signature".
                if (name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_personal_statement));
                } else {
                    editUserInfo("signature", name.getText().toString().trim());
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

    /**
     * Uses the show_name layout, which nickname and email share. The title and hint are set here
     * for the real name, and there is no character counter.
     */
    private void showRealname() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_name);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        header_title.setText(R.string.real_name);
        name.setHint(getString(R.string.please_input_real_name));
        name.setText((String) SPUtils.get(mApp, "realname", ""));

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank real name is rejected and shows its hint text as the toast; otherwise
                // the trimmed value is sent.
                if (name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_real_name));
                } else {
                    editUserInfo("realname", name.getText().toString().trim());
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

    /**
     * Same show_name layout as the real-name dialog, titled for the nickname; the hint string also
     * serves as the error toast.
     */
    private void showNickname() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_name);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        header_title.setText(R.string.nickname_reg);
        name.setHint(getString(R.string.check_nickname));
        name.setText((String) SPUtils.get(mApp, "nickname", ""));

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only blank input is rejected; any other trimmed text is sent as the nickname.
                if (name.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.check_nickname));
                } else {
                    editUserInfo("nickname", name.getText().toString().trim());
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

    /**
     * Same show_name layout, titled for the company email and prefilled from the stored
     * company_email value.
     */
    private void showEmail() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_name);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        header_title.setText(R.string.company_email);
        name.setHint(getString(R.string.please_input_company_email));
        name.setText((String) SPUtils.get(mApp, "company_email", ""));

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only format check is an '@' in the trimmed text. For example, "a@b" passes
                // and "ab" is rejected with the hint toast.
                if (name.getText().toString().trim().equals("") || !name.getText().toString().trim().contains("@")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_company_email));
                } else {
                    editUserInfo("company_email", name.getText().toString().trim());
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

    /**
     * Opens the shared dialog with the show_phone layout, prefilled with the stored contact phone.
     */
    private void showPhone() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_phone);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.
                SOFT_INPUT_STATE_VISIBLE);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        final ClearEditText name = (ClearEditText) window.findViewById(R.id.name);
        name.setText((String) SPUtils.get(mApp, "contact_phone", ""));

        name.setFocusableInTouchMode(true);
        name.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) name.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(name, 0);
            }
        }, 1000);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only length is checked: a trimmed entry must have at least 11 characters. Ten
                // characters are rejected and eleven pass, whatever the characters are.
                if (name.getText().toString().trim().length() < 11) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_cprrect_input_phonenum));
                } else {
                    editUserInfo("contact_phone", name.getText().toString().trim());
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

    /**
     * Reuses the show_height wheel layout, titled for the birth year. The wheel's value is kept in
     * the birth field until the confirm button reads it.
     */
    private void showYear() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);
        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);
        header_title.setText(R.string.years_reg);

        String savedBirth = (String) SPUtils.get(mApp, "birthday", "");
        // The stored birthday must be a plain integer string, because parseInt throws otherwise.
        // When nothing is stored, birth keeps its current value, which starts at 0.
        if (!savedBirth.isEmpty()) birth = Integer.parseInt(savedBirth);
        tuneWheel_tv.setText("" + birth);

        // The current calendar year is passed to the wheel together with birth.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        tuneWheel.initViewParam(birth, year, 10);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel reports a float, which is truncated to an int year.
                birth = (int) value;
                tuneWheel_tv.setText("" + birth);
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm sends birth even when the wheel was never moved, so confirming right
                // away resends the stored value unchanged.
                editUserInfo("birthday", "" + birth);
                customDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Same wheel layout as the year picker, titled for weight; the wheel moves in integer steps
     * that are converted to kilograms.
     */
    private void showWeight() {
        customDialog.show();
        window = customDialog.getWindow();
        int height = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                height - statusheight);
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);
        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);
        header_title.setText(R.string.weight_reg);

        String savedWeight = (String) SPUtils.get(mApp, "weight", "");
        // A stored value such as "62.5" is parsed as a float; when nothing is stored, the field
        // keeps its current value, initially 60.
        if (!savedWeight.isEmpty()) weight = Float.parseFloat(savedWeight);
        // The first label uses the float's default text with a space, so 60 shows "60.0 kg". After
        // the wheel moves, the label uses one decimal with no space.
        tuneWheel_tv.setText(weight + " kg");
        // the wheel works in tenths of a kilogram
        int color = Math.round(weight * 10);
        // Worked example: 62.5 kg becomes 625 on the wheel.
        tuneWheel.initViewParam(color, 1500, 2);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // A wheel value of 625 gives 62.5, shown as "62.5kg".
                weight = (float) value / 10;
                tuneWheel_tv.setText(String.format("%.1f", weight) + "kg");
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value is sent as the float's default string, so 62.5 is sent as "62.5" and
                // 60 as "60.0".
                editUserInfo("weight", "" + weight);
                customDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Height picker on the same wheel layout. The screen size local is named screenHeight so it
     * does not hide the height field, which the wheel listener and confirm read.
     */
    private void showHeight() {
        customDialog.show();
        window = customDialog.getWindow();
        int screenHeight = Utils.getScreenHeight(this);
        int statusheight = Utils.getStatusHeight(this);
        window.setLayout(Utils.getScreenWidth(this),
                screenHeight - statusheight);
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        TextView tv_cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView header_title = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);
        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);
        header_title.setText(R.string.height_reg);

        String savedHeight = (String) SPUtils.get(mApp, "height", "");
        // The stored height must be a plain integer string for parseInt. With nothing stored, the
        // field keeps its current value, initially 0.
        if (!savedHeight.isEmpty()) height = Integer.parseInt(savedHeight);
        tuneWheel_tv.setText(height + " cm");
        // The wheel starts at the current height, with 230 and 10 as its other parameters.
        tuneWheel.initViewParam(height, 230, 10);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel's float is truncated to whole centimetres; 175.0 becomes 175 and is
                // shown as "175 cm".
                height = (int) value;
                tuneWheel_tv.setText(height + " cm");
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the current height as a decimal string, for example "175".
                editUserInfo("height", "" + height);
                customDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Builds a new dialog on every call instead of reusing customDialog. The background is
     * transparent, and -1 for both sizes is MATCH_PARENT.
     */
    private void showArea() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        window = dialog.getWindow();
        // 设置window背景
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(-1, -1);
        window.setContentView(R.layout.show_area);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        mViewProvince = (WheelView) window.findViewById(R.id.id_province);
        mViewCity = (WheelView) window.findViewById(R.id.id_city);
        mViewDistrict = (WheelView) window.findViewById(R.id.id_district);
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) window.findViewById(R.id.tv_confirm);
        // The wheels are filled before the change listeners are attached, so the setCurrentItem
        // calls during setup never reach onChanged.
        setUpData();
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Converts the current province, city and district names to their UP-map values
                // and joins them with commas. This is the same format initViews splits on, so
                // names P, C and D are stored as the UP values of P, C and D.
                String contact_address = mProvinceDatasMapUP.get(mCurrentProviceName) + "," + mCitisDatasMapUP.get(mCurrentCityName) + "," + mDistrictDatasMapUP.get(mCurrentDistrictName);
                editUserInfo("contact_address", contact_address);
                // The dialog closes straight away; the area row is updated later, in
                // editUserInfo's success path.
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[newValue];
        }
    }

    /**
     * Fills the province wheel from mProvinceDatas, sets every wheel to 7 visible rows, and then
     * derives the city and district wheels from the current province. updateAreas runs once inside
     * updateCities and once more here.
     */
    private void setUpData() {
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(mApp, mProvinceDatas);
        mViewProvince.setViewAdapter(arrayWheelAdapter);
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        updateCities();
        updateAreas();
    }

    /**
     * Reads the province wheel's index, looks up that province's cities, and resets the city wheel
     * to its first entry. A province with no city list shows a single blank entry. updateAreas is
     * called afterwards so the district wheel never shows districts of a city from the previous
     * province.
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(this, cities);
        mViewCity.setViewAdapter(arrayWheelAdapter);
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // The city name is taken from the current province's list at the wheel's index; index 2
        // gives that province's third city. A province without an entry in mCitisDatasMap yields
        // null here.
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        // A city with no district list shows a single blank entry on the wheel.
        String[] areas = mDistrictDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
        ArrayWheelAdapter arrayWheelAdapter = new ArrayWheelAdapter(this, areas);
        mViewDistrict.setViewAdapter(arrayWheelAdapter);
        mViewDistrict.setCurrentItem(0);
        // The district wheel goes back to its first entry, and the current district name is set to
        // match it.
        mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
    }

    /**
     * Sends a single profile field per request. The key is used both as the JSON property name and
     * as the SPUtils key that gets updated on success.
     */
    private void editUserInfo(final String key, final String value) {
        // The signature combines the endpoint URL and the stored userid (default "0"). The result
        // is hashed again before being sent as interfacekey.
        String sign = Utils.md5Str("http://api.example:81/index.php/v5/user/editUserInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(sign));
        json.addProperty("temptime", Utils.getTempTime());
        // 基础参数
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));

        // The edited field is added next to the base parameters; for example, key "height" with
        // value "175" adds height:"175" to the JSON sent in "data".
        json.addProperty(key, value);

        OkHttpUtils.post().url("http://api.example:81/index.php/v5/user/editUserInfo")
                .addParams("data", json.toString())
                .tag(this)
                .build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("editUserInfo" + e);
                // On a failed request, only a toast appears; the row and the stored value stay
                // unchanged.
                StringUtils.showLongToast(mApp, mApp.getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("editUserInfo" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server's message is shown for every code, as long as the reply has both
                    // code and message. If either is missing, getString throws, the catch below
                    // handles it, and nothing is shown.
                    StringUtils.showLongToast(mApp, message);
                    // On code "1" the key decides which stored value and which row to refresh. A
                    // key not listed here changes nothing locally.
                    if (code.equals("1")) {
                        if (key.equals("contact_address")) {
                            SPUtils.put(mApp, "contact_address", value);
                            // The area row is built from the picker's current names, not by
                            // converting the stored values back through the Down maps as initViews
                            // does.
                            area.setText(mCurrentProviceName + " " + mCurrentCityName + " " + mCurrentDistrictName);
                        } else if (key.equals("gender")) {
                            SPUtils.put(mApp, "gender", value);
                            // Same display rule as initViews: "1" is male and anything else is
                            // female.
                            if (value.equals("1")) {
                                sex.setText(getString(R.string.male));
                            } else {
                                sex.setText(getString(R.string.female));
                            }
                        } else if (key.equals("height")) {
                            SPUtils.put(mApp, "height", value);
                            heigt.setText(value + "cm");
                        } else if (key.equals("weight")) {
                            SPUtils.put(mApp, "weight", value);
                            wheigt.setText(value + "kg");
                        } else if (key.equals("birthday")) {
                            SPUtils.put(mApp, "birthday", value);
                            // The birth year is shown exactly as it was sent, with no unit.
                            year.setText("" + value);
                        } else if (key.equals("nickname")) {
                            SPUtils.put(mApp, "nickname", value);
                            name.setText(value);
                        } else if (key.equals("realname")) {
                            SPUtils.put(mApp, "realname", value);
                            realname.setText(value);
                        } else if (key.equals("company_email")) {
                            SPUtils.put(mApp, "company_email", value);
                            email.setText(value);
                        } else if (key.equals("contact_phone")) {
                            SPUtils.put(mApp, "contact_phone", value);
                            contact.setText(value);
                        } else if (key.equals("signature")) {
                            SPUtils.put(mApp, "signature", value);
                            xuanyan.setText(value);
                        } else if (key.equals("detail_address")) {
                            SPUtils.put(mApp, "detail_address", value);
                            address.setText(value);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests tagged with this activity so their callbacks stop touching its
        // views. Unregistering pairs with the register call in onCreate.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
