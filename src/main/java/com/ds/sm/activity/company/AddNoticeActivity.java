/*
 * Lets the user write a club notice with a title, a body and picked images, hands it to the
 * UploadNotice service, and closes when a NoticeReturn event arrives on the default EventBus.
 * Picked image paths build up in pathList, which the thumbnail grid adapter, the full-screen
 * preview pager and the upload payload all read. Tapping the grid's trailing add cell either
 * requests storage and camera permissions or opens the picker for the remaining slots, and the
 * picked paths come back through onActivityResult. Both the hardware back key and the toolbar back
 * button go through a confirm dialog instead of leaving directly. EventBus registration happens in
 * onCreate and unregistration in onDestroy.
 */
package com.ds.sm.activity.company;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.ImagePublishNewAdapter;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.entity.NoticeReturn;
import com.ds.sm.entity.UploadNoticeInfo;
import com.ds.sm.service.UploadNotice;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddNoticeActivity extends BaseActivity {
    /**
     * Local image paths in the order they were picked; the grid adapter is refreshed from it, the
     * preview pager reads it directly and the upload info is built from it.
     */
    ArrayList<String> pathList = new ArrayList<>(); //初始数据的list
    private ImagePublishNewAdapter adapter;
    private GridView gridview;
    private AlertView backAlertView;
    private TextView check_tv;
    private EditText zheti_txt, share_txt;
    /**
     * Stays "0" when the launching intent carries no club_id extra.
     */
    private String club_id="0";

    /**
     * Runs on the main thread when a NoticeReturn is posted: it shows the success toast, dismisses
     * the progress dialog opened by the send button and closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(NoticeReturn info) {
        Logger.i( "onUserEvent+NoticeReturn");
       StringUtils.showLongToast(mApp, getString(R.string.realse_success));
        StringUtils.dismissCustomProgressDialog();
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addnotice);
        // Registered before the views are built; the matching unregister is in onDestroy.
        EventBus.getDefault().register( this);
        if(getIntent().getStringExtra("club_id")!=null) {
            club_id=getIntent().getStringExtra("club_id");
        }
        initViews();
        initEvents();
        initBackDialog();
        // Created once here but shown only by PhotoWindows, which fills its window with the zoom
        // layout on each call.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();

    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                backAlertView.show();
            }
        });
        zheti_txt = ((EditText) findViewById(R.id.zheti_txt));
        share_txt = ((EditText) findViewById(R.id.share_txt));
        // Asks for the soft keyboard on the title field 1000 ms after setup; the Timer runs the
        // task on its own background thread, not the UI thread.
        new Timer().schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) zheti_txt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(zheti_txt, 0);
            }

        }, 1000);
        check_tv = (TextView) findViewById(R.id.check_tv);
        gridview = (GridView) findViewById(R.id.gridview);
        adapter = new ImagePublishNewAdapter(mApp);
        gridview.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        check_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Title and content must both be non-blank after trimming, and this check runs
                // before the network test, so empty input never opens the progress dialog.
                if (zheti_txt.getText().toString().trim().equals("") || share_txt.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_title_and_content));
                } else {
                    if (Utils.isNetConnected(mApp)) {
                        // This progress dialog stays up until onUserEvent dismisses it.
                        StringUtils.showCustomProgressDialog(AddNoticeActivity.this);
                        UploadNoticeInfo uploadNoticeInfo=new UploadNoticeInfo();
                        uploadNoticeInfo.title=zheti_txt.getText().toString().trim();
                        uploadNoticeInfo.content=share_txt.getText().toString().trim();
                        // has_picture carries the image count as a string, e.g. "2" for two picked
                        // images and "0" when none are picked.
                        uploadNoticeInfo.has_picture=pathList.size()+"";
                        uploadNoticeInfo.club_id=club_id;
                        uploadNoticeInfo.list=pathList;
                        // The upload is handed to the UploadNotice service under the NoticeInfo
                        // extra; this screen then only waits for the NoticeReturn event.
                        Intent intent=new Intent(AddNoticeActivity.this,UploadNotice.class);
                        intent.putExtra("NoticeInfo",uploadNoticeInfo);
                        startService(intent);
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }
                }
            }

        });

        gridview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the image count (e.g. 3 with three images) is treated as the
                // trailing add cell, and lower positions are images.
                if (position == getDataSize()) { //点击的是末尾“增加按钮形状的”图片
                    //动态申请权限
                    if (ContextCompat.checkSelfPermission(AddNoticeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(AddNoticeActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // Request code 1 is handled in onRequestPermissionsResult, which only
                        // shows a toast, so the user must tap the add cell again to open the
                        // picker.
                        ActivityCompat.requestPermissions(AddNoticeActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                    } else {
                        // The picker limit is 4 minus the images already held, e.g. 1 more when
                        // three are picked; results return under REQUEST_CODE.
                        Utils.setphotoChoese(AddNoticeActivity.this, 4 - pathList.size(), REQUEST_CODE);
                    }
                } else {
                //看图片大图
                    currentPosition=position;
                    // The currentPosition set just above decides which page the preview opens on.
                    PhotoWindows();
                }
            }
        });

        adapter.setListener(new ImagePublishNewAdapter.DeleteOnclick() {
            @Override
            public void OnDelete(int position) {
                // Removes the path at the tapped index and pushes the list back to the adapter;
                // the grid is hidden once the last image is deleted and shown again by
                // onActivityResult.
                pathList.remove(position);
                adapter.setItem(pathList);
                adapter.notifyDataSetChanged();
                if (pathList.size() == 0) {
                    gridview.setVisibility(View.GONE);
                } else {
                    gridview.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * Image count, reported as 0 if pathList is null; it is compared against the tapped grid
     * position.
     */
    private int getDataSize() {
        return pathList == null ? 0 : pathList.size();
    }

    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    int REQUEST_CODE = 33;
    /**
     * Index of the image shown in the preview, set by grid taps and by page swipes.
     */
    int currentPosition = 0;

    /**
     * Fills the full-screen dialog with the zoom layout and a pager over pathList, opened at
     * currentPosition; a new MyPageAdapter is built on every call, so each preview reflects the
     * current list.
     */
    private void PhotoWindows() {
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        window = customDialog.getWindow();
         window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight( this));
        window.setContentView(R.layout.activity_imagezoom);
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.window_centre);
        // Clears the flags that keep a dialog window from taking focus and from interacting with
        // the input method.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        ImageView iv_back = (ImageView) window.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        header_tv_title = (TextView) window.findViewById(R.id.header_tv_title);
        pager = (ViewPager) window.findViewById(R.id.viewpager);
        pager.setOnPageChangeListener(pageChangeListener);
        myPageAdapter = new MyPageAdapter(pathList);
        pager.setAdapter(myPageAdapter);
        pager.setCurrentItem(currentPosition);
        // The header shows a 1-based index over the total, e.g. "2/3" for the second of three
        // images.
        header_tv_title.setText((currentPosition + 1) + "/" + pathList.size());
    }

    //viewpage
    AlertDialog customDialog;
    ViewPager pager;
    MyPageAdapter myPageAdapter;
    TextView header_tv_title;
    Window window;
    /**
     * Keeps currentPosition and the header counter in step with swipes; the scroll callbacks do
     * nothing.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            header_tv_title.setText((currentPosition + 1) + "/" + pathList.size());
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Builds one ImageView per path up front, each loaded by Glide with a placeholder, and serves
     * those cached views as pages, adding them to the pager and removing them from it on demand.
     */
    class MyPageAdapter extends PagerAdapter {

        private List<String> dataList = new ArrayList<>();
        private ArrayList<ImageView> mViews = new ArrayList<>();

        public MyPageAdapter(List<String> dataList) {
            // Keeps the caller's list itself, not a copy.
            this.dataList = dataList;
            for (int i = 0; i < dataList.size(); i++) {
                //当前视图
                ImageView mView = new ImageView(AddNoticeActivity.this);
                Glide.with(mApp).load(dataList.get(i)).placeholder(R.mipmap.bg_placeholder).crossFade().into(mView);
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(mView);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ImageView mView = mViews.get(position);
            ((ViewPager) container).addView(mView);
            return mView;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Removes the view only when the index falls within mViews, e.g. index 2 needs at
            // least 3 cached views.
            if (mViews.size() >= arg1 + 1) {
                ((ViewPager) arg0).removeView(mViews.get(arg1));
            }
        }

        @Override
        public int getCount() { //图片的数量
            return dataList.size();
        }

        public void removeView(int position) {
            // Drops the cached view only if that index exists; removal shifts later views down by
            // one.
            if (position + 1 <= mViews.size())
                mViews.remove(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page object is its ImageView, so an identity comparison matches a page to its
            // view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged
            // and rebuild it.
            return POSITION_NONE;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 权限有 WRITE_EXTERNAL_STORAGE， CAMERA
        switch (requestCode) {
            // Only grantResults[0], the storage result, decides which toast appears, and neither
            // branch opens the picker.
            case 1:// WRITE_EXTERNAL_STORAGE
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
                else
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The data != null check skips cancelled or empty results; new paths are appended, so
        // earlier picks are kept.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> select = data.getStringArrayListExtra("select_result");
            pathList.addAll(select);
            adapter.setItem(pathList);
            adapter.notifyDataSetChanged();
            gridview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid each time the screen returns to the foreground.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event) {
        // Back shows the discard confirmation instead of finishing; returning false without
        // calling super skips the default back handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            backAlertView.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /***
     *
     *
     * 返回按钮
     */
    private void initBackDialog() {
       // Buttons are in the order Sure, Cancel, so position 0 is Sure, which hides the keyboard
       // from the content field and finishes; every choice then dismisses the dialog.
       backAlertView=new AlertView(getString(R.string.return_clean_content_pictur), null, null, null,
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)},
                this, AlertView.Style.Alert, new com.ds.sm.dialog.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position"+position);
                if(position==0){
                    share_txt.setFocusable(false);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(share_txt.getWindowToken(), 0);
                    finish();
                }
                backAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    @Override
    public boolean dispatchTouchEvent( MotionEvent ev) { //隐藏输入键盘
        // On each touch down, Utils decides from the focused view and the touch whether to hide
        // the keyboard, and the event is then always passed on to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());

            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // pathList is cleared before unregistering from EventBus, mirroring the register call in
        // onCreate.
        pathList.clear();
        EventBus.getDefault().unregister(this);
    }
}
