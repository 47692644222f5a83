/*
 * Lets the user write a check-in or post with text, emoji, up to four images and an optional topic
 * tag. When launched with a "TAG_NAME" extra, it also shows a summary card for a sport record.
 * Submitting fills a CheckUpteInfo and hands it to the UploadCheckin service. The screen then
 * waits for a CheckReturnInfo EventBus event, which closes it and, in the check-card mode, opens
 * HomePageDynamicActivity. Selected images live in the public static mDataList, which also backs
 * the grid adapter; it is cleared on create and on destroy, and onDestroy resets the image
 * preferences. For the smart step source, submitting first posts steps and calories to the server,
 * then fetches the synchronized record, and only then starts the upload.
 */
package com.ds.sm.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.homepage.HomePageDynamicActivity;
import com.ds.sm.adapter.ImagePublishAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.entity.SynInfo;
import com.ds.sm.entity.TagInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.util.CalUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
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

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckinActivity extends BaseActivity implements View.OnClickListener {

    private GridView gridview;

    private LinearLayout sport_layout;

    private ImagePublishAdapter adapter;

    private EmojiEditText share_txt;

    private LinearLayout shear_biaoqing, topic_layout;

    private TextView check_tv;

    /**
     * 保存点开图片列表的集合
     */
    public static List<ImageItem> mDataList = new ArrayList<>();

    private AlertView mAlertView;

    private EmojiPopup emojiPopup;
    private ImageView biaoqing_iv;
    private TextView biaoqing_tv;

    /**
     * Upload payload. In the sport flow it comes from the intent and is updated in place. For a
     * plain post, or after a step sync, a new instance replaces it just before UploadCheckin is
     * started.
     */
    private CheckUpteInfo checkUpteInfo;
    private ScrollView scrollview;
    //拍照的路径
    private String path = "";
    private TextView topic_tv;

    /**
     * Launch mode from the "TAG" extra. It is compared with the check_card_option and club_release
     * strings through equals, so it must be non-null whenever those comparisons run.
     */
    private String TAG;
    private ImageView delete_bt_pic;
    /**
     * Read from the "SportInfo" extra only in the sport flow; its sport_id chooses the icon, the
     * unit text and whether steps must be synced first.
     */
    private SportInfo sportInfo;

    //帖子的TagId参数
    private String Tagid = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkin);
        // The list is static, so it is cleared first; otherwise images from an earlier instance of
        // this screen would still be in it.
        mDataList.clear();
        //注册订阅者
        EventBus.getDefault().register(this);

        // Read before initViews and createDialog, which both use TAG.
        this.TAG = getIntent().getStringExtra("TAG");
        //创建Dialog
        createDialog();
        //初始化控件
        initViews();
        //初始化事件
        initEvents();

        // Only in the sport flow: restores images from the temp preference, then appends the
        // camera photo saved under "sourcepath". The photo is skipped while that preference still
        // holds "sourcePath", the default that onDestroy writes back.
        if (getIntent().getStringExtra("TAG_NAME") != null) {
            //加载暂存的图片
            initData();
            this.path = (String) SPUtils.get(mApp, "sourcepath", "sourcePath");
            if (!this.path.equals("sourcePath")) {
                ImageItem imageItem = new ImageItem();
                imageItem.sourcePath = path;
                mDataList.add(imageItem);
                adapter.notifyDataSetChanged();
            }

        }

        /**
         * 返回键点击的Dialog
         *
         */
        initBackDialog();
    }

    /**
     * Any String event reloads the temp-image preference. initData appends rather than replaces,
     * so images already in mDataList stay and the same entries can appear twice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onUserEvent(final String event) {
        Logger.i("onUserEvent+String");
        initData();
    }

    //订阅者处理事件---话题
    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onUserEvent(final TagInfo info) {
        Logger.i("onUserEvent" + info.tag_id + info.tag_name);
        // Stores the chosen tag id so onClick sends it as tag_id, and styles the label as
        // selected. topic_layout's handler treats Tagid "0" as "no topic", so a non-zero id makes
        // the next tap clear it.
        if (info != null) {
            //把ID赋值给全局变量
            this.Tagid = info.tag_id;
            topic_tv.setText("#" + info.tag_name + "#");
            topic_tv.setTextColor(getResources().getColor(R.color.bule_bg));
            delete_bt_pic.setVisibility(View.VISIBLE);
        }
    }

    //订阅者，处理事件---上传成功跳转
    @Subscribe(threadMode = ThreadMode.MAIN)// 在ui线程执行
    public void onUserEvent(final CheckReturnInfo info) {
        Logger.i("onUserEvent+CheckReturnInfo");
        // Closes the progress dialog that onClick opened before starting the upload.
        StringUtils.dismissCustomProgressDialog();

        //如果是从签到页面过来的
        if (TAG.equals(getResources().getString(R.string.check_card_option))) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("CheckReturnInfo", info);
            Intent intent=new Intent(this,HomePageDynamicActivity.class);
            intent.putExtra("TAG",TAG);
            // Only the first image's path is forwarded; with no images the "sourcePath" extra is
            // left out.
            if(mDataList.size()!=0)
            intent.putExtra("sourcePath",mDataList.get(0).sourcePath);
            intent.putExtras(bundle);
            intent.putExtra("num",getIntent().getStringExtra("num"));
            intent.putExtra("item",getIntent().getStringExtra("item"));
            startActivity(intent);
        }
        finish();
    }

    /**
     * Parses the JSON array saved under "pref_temp_images" into ImageItems and appends them to
     * mDataList. The literal string "null" marks an empty preference; onDestroy writes that marker
     * back.
     */
    private void initData() {

        String pref_temp_images = (String) SPUtils.get(this, "pref_temp_images", "null");
        if (!pref_temp_images.equals("null")) {
            List<ImageItem> dataList = JSON.parseArray(pref_temp_images, ImageItem.class);
            mDataList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    protected void initViews() {
        Logger.i("initViews");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);


        // The toolbar back icon goes through the same confirmation dialog as the hardware back
        // key. backAlertView is built later in onCreate, which runs before any tap can happen.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backAlertView.show();
            }
        });

        share_txt = (EmojiEditText) findViewById(R.id.share_txt);
        share_txt.setFocusableInTouchMode(true);
        share_txt.requestFocus();

        // Opens the keyboard for the text field after a one-second delay. The Timer cancels itself
        // after that single run, so its thread does not linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) share_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(share_txt, 0);
                timer.cancel();
            }

        }, 1000);

        scrollview = (ScrollView) findViewById(R.id.scrollview);
        shear_biaoqing = (LinearLayout) findViewById(R.id.shear_biaoqing);

        topic_tv = (TextView) findViewById(R.id.topic_tv);
        sport_layout = (LinearLayout) findViewById(R.id.sport_layout);
        topic_layout = (LinearLayout) findViewById(R.id.topic_layout);
        biaoqing_iv = (ImageView) findViewById(R.id.biaoqing_iv);
        biaoqing_tv = (TextView) findViewById(R.id.biaoqing_tv);

        delete_bt_pic = (ImageView) findViewById(R.id.delete_bt_pic);

        check_tv = (TextView) findViewById(R.id.check_tv);

        gridview = (GridView) findViewById(R.id.gridview);

        // The adapter holds the same list instance as mDataList, so any change to the list appears
        // once notifyDataSetChanged is called.
        adapter = new ImagePublishAdapter(mApp, mDataList);
        gridview.setAdapter(adapter);

        check_tv.setOnClickListener(this);
        //初始化表情
        setUpEmojiPopup();


        // Sport flow only. Both the SportInfo and CheckUpteInfo extras must be present, because
        // their fields are read below without null checks.
        if (getIntent().getStringExtra("TAG_NAME") != null) {
            sportInfo = (SportInfo) getIntent().getSerializableExtra("SportInfo");
            checkUpteInfo = (CheckUpteInfo) getIntent().getSerializableExtra("CheckUpteInfo");
            sport_layout.setVisibility(View.VISIBLE);
            ImageView sport_iv = (ImageView) findViewById(R.id.sport_iv);
            TextView sport_name = (TextView) findViewById(R.id.sport_name);
            TextView sport_number = (TextView) findViewById(R.id.sport_number);
            TextView sport_gl = (TextView) findViewById(R.id.sport_gl);
            TextView sport_syn = (TextView) findViewById(R.id.sport_syn);

            // Sport id "6" uses the bundled step icon; every other id loads v4_small_icon through
            // Glide.
            if (sportInfo.sport_id.equals("6")) {
                sport_iv.setImageResource(R.mipmap.iv_steps);
            } else {
                Glide.with(mApp).load(sportInfo.v4_small_icon).crossFade().into(sport_iv);
            }
            sport_name.setText(sportInfo.item);
            sport_number.setText(String.format(getString(R.string.didaka), sportInfo.sport_num));

            // Chooses value and unit by sport id. "6" shows steps. "4"/"5" show kilometre with the
            // km unit. "9"/"19" show kilometre with the homepage_seds unit, and for "19" that text
            // is then replaced by the "num" extra. "32"/"33"/"40"/"44" show num. "34" and "42"
            // show duration with their own units. Anything else shows duration with the time unit.
            if (sportInfo.sport_id.equals("6")) {
                sport_gl.setText(checkUpteInfo.steps + getResources().getString(R.string.step));
            } else if (sportInfo.sport_id.equals("4") || sportInfo.sport_id.equals("5")) {
                sport_gl.setText(checkUpteInfo.kilometre + getResources().getString(R.string.homepage_km_ut));
            } else if (sportInfo.sport_id.equals("9") || sportInfo.sport_id.equals("19")) {
                sport_gl.setText(checkUpteInfo.kilometre + getResources().getString(R.string.homepage_seds));
                if (sportInfo.sport_id.equals("19")) {
                    sport_gl.setText(getIntent().getStringExtra("num") + getResources().getString(R.string.homepage_seds));
                }
            } else if (sportInfo.sport_id.equals("32") || sportInfo.sport_id.equals("33") || sportInfo.sport_id.equals("40") || sportInfo.sport_id.equals("44")) {
                sport_gl.setText(checkUpteInfo.num + getResources().getString(R.string.homepage_ge));
            } else if (sportInfo.sport_id.equals("34")) {
                sport_gl.setText(checkUpteInfo.duration + getResources().getString(R.string.cup));
            } else if (sportInfo.sport_id.equals("42")) {
                sport_gl.setText(checkUpteInfo.duration + getResources().getString(R.string.zhi));
            }

            else {
                sport_gl.setText(checkUpteInfo.duration + getResources().getString(R.string.homepage_time_ut));
            }

            // A source_id of "0" means no data source, so the source label is hidden. The
            // smart_caculate name is shown as the phone_caculate_step text instead.
            if (!checkUpteInfo.source_id.equals("0")) {
                if (checkUpteInfo.name.equals(getResources().getString(R.string.smart_caculate))) {
                    sport_syn.setText(getResources().getString(R.string.phone_caculate_step));
                } else {
                    sport_syn.setText(checkUpteInfo.name);
                }
            } else {
                sport_syn.setVisibility(View.GONE);
            }
        }
        else {
            // Plain-post mode: the button reads as release and the sport card is hidden.
            check_tv.setText(getResources().getString(R.string.release));
            sport_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_tv:
                //如果没图片
                if (mDataList.size() == 0) {
                    //如果内容为空
                    if (share_txt.getText().toString().trim().equals("")) {
                        StringUtils.showLongToast(mApp, getString(R.string.upload_picture_tips));
                        return;
                    }
                }

                // The progress dialog shown here is closed by the CheckReturnInfo event or by the
                // error callbacks of the step sync.
                if (Utils.isNetConnected(mApp)) {
                    StringUtils.showCustomProgressDialog(this);
                    //从别的Activty过来的就是更新打卡
                    if (getIntent().getStringExtra("TAG_NAME") != null) {


                        //智能计步需先同步步数
                        if (sportInfo.sport_id.equals("6") && checkUpteInfo.name.equals(getString(R.string.smart_caculate))) {
                            update_ihuoli_steps(checkUpteInfo.steps);
                            return;
                        }

                        //把设个参数赋值给全局变量
                        checkUpteInfo.content = share_txt.getText().toString().trim();
                        // has_picture carries the image count as a string, for example "2" for two
                        // images, not a yes/no flag.
                        checkUpteInfo.has_picture = "" + mDataList.size();
                        checkUpteInfo.tag_id = Tagid;
                    } else {

                        // Plain post: sport id "36", with "0" for calories, challenge, duration
                        // and source fields.
                        checkUpteInfo = new CheckUpteInfo();
                        checkUpteInfo.sport_id = "36";
                        checkUpteInfo.content = share_txt.getText().toString().trim();
                        checkUpteInfo.has_picture = "" + mDataList.size();
                        checkUpteInfo.tag_id = Tagid;
                        checkUpteInfo.cal_value = "0";
                        checkUpteInfo.challenge_id = "0";
                        checkUpteInfo.duration = "0";
                        checkUpteInfo.source = "0";
                        checkUpteInfo.source_id = "0";

                        // A club release also records the club_release TAG and the "club_id" extra
                        // in the payload.
                        if (TAG.equals(getString(R.string.club_release))) {
                            checkUpteInfo.TAG = getString(R.string.club_release);
                            checkUpteInfo.club_id = getIntent().getStringExtra("club_id");
                        }
                    }
                    // The service receives the payload as a serializable extra; when it finishes,
                    // it reports back through the CheckReturnInfo event handled above.
                    Intent intent = new Intent(this, UploadCheckin.class);
                    intent.putExtra("CheckUpteInfo", checkUpteInfo);
                    startService(intent);

                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }

                break;


        }

    }


    @Override
    protected void initEvents() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {// 点击的是+号
                // The grid has one extra cell after the images, at position getDataSize(). With
                // two images, positions 0 and 1 open the zoom view and position 2 hides the
                // keyboard and opens the photo-source sheet.
                if (position == getDataSize()) {
                    InputMethodManager inputManager = (InputMethodManager) share_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(share_txt.getWindowToken(), 0);

                    mAlertView.show();

                } else {
                    Intent intent = new Intent(mApp,
                            ImageZoomActivity.class);
                    // Passes the whole list plus the tapped index so the zoom screen can page
                    // through every image.
                    intent.putExtra("image_list", (Serializable) mDataList);
                    intent.putExtra("current_img_position", position);
                    startActivity(intent);

                }
            }
        });

        /**表情
         *
         */
        shear_biaoqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPopup.toggle();
            }
        });

        share_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Toggles the topic. With no tag ("0") it opens CheckinTopicActivity. Otherwise it resets
        // Tagid to "0", restores the grey hint text and hides the delete icon.
        topic_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Tagid.equals("0")) {
                    Intent intent = new Intent(mApp, CheckinTopicActivity.class);
                    startActivity(intent);
                } else {
                    Tagid = "0";
                    topic_tv.setText(getString(R.string.topic_input));
                    topic_tv.setTextColor(Color.parseColor("#acabb1"));
                    delete_bt_pic.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A back press first closes an open emoji popup. onKeyDown below intercepts the back key
        // itself to show the confirmation dialog.
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Anchors the popup to the scroll view and binds it to the text field. The shown and dismiss
     * listeners swap the toggle between the keyboard label/icon and the emoji label/icon. Closing
     * the soft keyboard also dismisses the popup.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(scrollview).setOnEmojiBackspaceClickListener(new OnEmojiBackspaceClickListener() {
            @Override
            public void onEmojiBackspaceClicked(final View v) {
                Logger.i("Clicked on Backspace");
            }
        }).setOnEmojiClickedListener(new OnEmojiClickedListener() {
            @Override
            public void onEmojiClicked(final Emoji emoji) {
                Logger.i("Clicked on emoji");
            }
        }).setOnEmojiPopupShownListener(new OnEmojiPopupShownListener() {
            @Override
            public void onEmojiPopupShown() {
                Logger.i("onEmojiPopupShown");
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
                biaoqing_tv.setText(getResources().getString(R.string.bq));
                biaoqing_iv.setImageResource(R.mipmap.iv_biaoqing);
            }
        }).setOnSoftKeyboardCloseListener(new OnSoftKeyboardCloseListener() {
            @Override
            public void onKeyboardClose() {
                emojiPopup.dismiss();
            }
        }).build(share_txt);
    }


    /**
     * 选择相册、拍照、取消的dialog
     */
    private void createDialog() {
        // Action sheet with camera at position 0 and album at position 1. The camera needs storage
        // and camera permissions; the album needs storage only. If one is missing, it requests
        // them with code 1 and returns without dismissing the sheet, so the user must tap again
        // after granting.
        mAlertView = new AlertView(getResources().getString(R.string.picture_APhoto2), null, getResources().getString(R.string.Cancel), null, new String[]{getResources().getString(R.string.photo_reg), getResources().getString(R.string.album_reg)}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0:
                        if (ContextCompat.checkSelfPermission(CheckinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(CheckinActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CheckinActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                            return;
                        }
                        takePhoto();
                        break;
                    case 1:
                        if (ContextCompat.checkSelfPermission(CheckinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(CheckinActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        Intent intent = new Intent(mApp,
                                ImageBucketActivity.class);
                        // can_add_image_size tells the album screen how many images may still be
                        // picked; with one image selected it is 3.
                        intent.putExtra("TAG", TAG);
                        intent.putExtra("can_add_image_size",
                                getAvailableSize());
                        startActivity(intent);
                        break;
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);

    }

    /**
     * Names the photo after the current milliseconds inside "com.ihuoli" under external storage.
     * path is stored before the camera opens so onActivityResult can find the file afterwards.
     */
    public void takePhoto() {
        Logger.i("takePhoto");
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        File vFile = new File(Environment.getExternalStorageDirectory()
                + "/com.ihuoli/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // If the file is missing, its parent directory is created; a leftover file with the same
        // name is deleted first.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        path = vFile.getPath();
        // Below API 24 it passes a file Uri. On 24 and above it inserts a MediaStore row whose
        // DATA points at the file and passes that content Uri, because file Uris may not be shared
        // with other apps there.
        if (Build.VERSION.SDK_INT < 24) {
            intent.putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(vFile));
            startActivityForResult(intent, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, vFile.getAbsolutePath());
            Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is used by both permission requests. Only the first result is checked, so
        // for the camera request the toast reflects the storage permission alone. Nothing is
        // retried automatically.
        if (1 == requestCode) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //读写sd卡和相机已被允许
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
            } else {
                //权限被拒绝，交互提示用户
                StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // A photo is added only if the file exists, the request code is 1, fewer than four images
        // are held and the result is OK. With four images already, the new photo is ignored. An
        // empty path gives a file that does not exist. The grid refreshes in onResume.
        File file = new File(path);
        if (file.exists() && requestCode == 1 && mDataList.size() < 4) {

            if (resultCode == RESULT_OK && !TextUtils.isEmpty(path)) {
                ImageItem item = new ImageItem();
                item.sourcePath = path;
                mDataList.add(item);
            }
        }


    }


    /**
     * 已选图片数量
     *
     * @return
     */
    private int getDataSize() {
        // Also the position of the add cell in the grid.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * 获得此次还能选取的图片数量
     *
     * @return
     */
    private int getAvailableSize() {
        // At most four images in total. Three selected gives 1; if the list ever holds five,
        // -4+... the negative result is clamped to 0.
        int availSize = 4 - mDataList.size();
        if (availSize >= 0) {
            return availSize;
        }
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid after the camera, album or zoom screens, which may have changed
        // mDataList.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Swallows the back key and shows the confirmation dialog instead of leaving the screen
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backAlertView.show();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    private AlertView backAlertView;

    private void initBackDialog() {
        // Position 0 (sure) removes focus from the text field, closes the emoji popup and
        // keyboard, and finishes. Every choice dismisses the dialog.
        backAlertView = new AlertView(getString(R.string.return_clean_content_pic), null, null, null, new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    share_txt.setFocusable(false);
                    if (emojiPopup != null && emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(share_txt.getWindowToken(), 0);
                    finish();
                }
                backAlertView.dismiss();
            }
        }).setCancelable(true);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets shared state so the next instance starts empty. "null" and "sourcePath" are the
        // markers that initData and onCreate check for.
        mDataList.clear();
        SPUtils.put(this, "pref_temp_images", "null");
        //重置sourcepath
        SPUtils.put(mApp, "sourcepath", "sourcePath");
        //注销订阅者
        EventBus.getDefault().unregister(this);

    }

    /**
     * Calories for the step sync; written by getCal and read right after in update_ihuoli_steps.
     */
    float cal;

    /**
     * 根据步数、性别、得到卡路里
     *
     * @param steps 步数
     */
    private void getCal(int steps) {
        // Falls back to gender "1", weight "60", height "170" and birthday "1985" when the profile
        // preferences are missing.
        String sex = (String) SPUtils.get(this, "gender", "1");
        String weight = (String) SPUtils.get(this, "weight", "60");
        String height = (String) SPUtils.get(this, "height", "170");
        String birthday = (String) SPUtils.get(this, "birthday", "1985");
        // The year is the first four characters, so the stored birthday must be at least four
        // characters long.
        String year = birthday.substring(0, 4);

        // Gender "1" uses the male BMR formula and any other value the female one; the result is
        // that BMR multiplied by CalUtils.stepsCal(steps).
        if (sex.equals("1")) {
            cal = CalUtils.BMR_man(weight, height, year) * CalUtils.stepsCal(steps);

        } else {
            cal = CalUtils.BMR_woman(weight, height, year) * CalUtils.stepsCal(steps);
        }

    }


    //同步手机步数
    private void update_ihuoli_steps(final String steps) {
        /**
         * 同步本地到服务器
         */
        getCal(Integer.parseInt(steps)); //根据步数获取热量

        // Rounded to a whole number, so 123.6 is sent as "124". steps must be a decimal integer
        // string, or parseInt above throws.
        String cal_value = "" + Math.round(cal);

        String url = "http://i.app.example:81/index.php/v5/punch/update_ihuoli_steps";
        // The interface key is md5Str of the URL and user id, hashed again with getMD5Str. It is
        // sent with temptime and the user id, and the whole JSON object goes as the single "data"
        // parameter of a GET.
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();

        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("device_source", "android");
        json.addProperty("steps", "" + steps);
        json.addProperty("cal_value", cal_value);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url(url).addParams("data", json.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure, the dialog opened in onClick is closed and a network toast is shown;
                // nothing is uploaded.
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("update_ihuoli_steps" + response);
                // The response body is only logged; any response moves on to fetching the synced
                // record.
                synchrTS();
            }
        });
    }


    /**
     * Fetches the synced record for sport id "6" and builds a new CheckUpteInfo from the first
     * SynInfo: steps, calories, source, source id and name. It adds the current text, image count
     * and tag, then starts the upload. msg.data must hold at least one element.
     */
    private void synchrTS() {
        String url = "http://i.app.example:81/index.php/v5/punch/synchronous";
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(key));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        json.addProperty("sport_id", "6");
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.get().url(url).addParams("data", json.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<SynInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<SynInfo>> msg) {
                ArrayList<SynInfo> synInfos = msg.data;
                checkUpteInfo = new CheckUpteInfo();
                checkUpteInfo.content = share_txt.getText().toString().trim();
                checkUpteInfo.has_picture = "" + mDataList.size();
                checkUpteInfo.tag_id = Tagid;
                checkUpteInfo.sport_id = "6";
                checkUpteInfo.steps = synInfos.get(0).total_length;
                checkUpteInfo.cal_value = synInfos.get(0).total_cal;
                checkUpteInfo.source = synInfos.get(0).source;
                checkUpteInfo.source_id = synInfos.get(0).id;
                checkUpteInfo.name = synInfos.get(0).name;
                Intent intent = new Intent(CheckinActivity.this, UploadCheckin.class);
                intent.putExtra("CheckUpteInfo", checkUpteInfo);
                startService(intent);
            }

            @Override
            public void onError(String msg) {
                // Closes the progress dialog and shows the server or error message; the upload is
                // not started.
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, msg);
            }
        });
    }
}
