/*
 * Composes a quick-workout check-in share made of free text, a picture grid and an optional topic,
 * then hands it to a background upload. Workout values and the starting picture list come from the
 * launching intent. Pictures are added through a picker result, previewed in a full-screen pager
 * dialog, or deleted through an adapter callback. A chosen topic arrives as a TagInfo event.
 * Submitting builds a CheckUpteInfo and starts the UploadCheckin service. The service's
 * CheckReturnInfo event is wrapped, re-posted and closes the screen, so EventBus stays registered
 * from onCreate until onDestroy. One pathList object is shared by the grid adapter, the preview
 * pager and the upload.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinTopicActivity;
import com.ds.sm.adapter.ImagePublishNewAdapter;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.TagInfo;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyGridView;
import com.ds.sm.view.NoDoubleClickListener;
import com.hyphenate.easeui.BarTextColorUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:快速健身(分享)
 */
public class CheckinFastShowActivity extends BaseActivity {

    @Bind(R.id.cancel_tv)
    HondaTextView cancelTv;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.share_txt)
    HondaEditText shareTxt;
    @Bind(R.id.add_pictures)
    RelativeLayout addPictures;
    @Bind(R.id.gridview)
    MyGridView gridview;
    @Bind(R.id.topic_tv)
    HondaTextView topicTv;
    @Bind(R.id.delete_bt_pic)
    ImageView deleteBtPic;
    @Bind(R.id.topic_layout)
    LinearLayout topicLayout;

    /**
     * "0" is the marker for "no topic selected". The topic row click and the upload both branch on
     * it.
     */
    private String Tagid="0";//选中话题id
    private CheckUpteInfo checkUpteInfo;

    private String unit_type;//单位类型
    private String num;//打卡数量
    private String item;//类型名称
    private String sport_id;//项目id
    /**
     * Request code for the picture picker. onActivityResult accepts results only for this value.
     */
    int REQUEST_CODE=3333;


    /**
     * Created once in onCreate and reused by PhotoWindows, which sets its size, content and
     * listeners again on each show.
     */
    AlertDialog customDialog;//大图绘制
    ViewPager pager;
    MyPageAdapter myPageAdapter;
    TextView header_tv_title;
    Window window;

    ImagePublishNewAdapter adapter;
    ArrayList<String> pathList;
    /**
     * Index of the picture being previewed. It is set from the grid tap and updated as the pager
     * is swiped.
     */
    int currentPosition = 0;


    /**
     * Delivered on the main thread after the topic picker posts a TagInfo. It stores the tag id
     * for the upload and shows the name wrapped in '#', e.g. "#run#", along with the clear icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(TagInfo info) {
        Logger.i("onUserEvent" + info.tag_id + info.tag_name);
        if (info != null) {
            Tagid = info.tag_id;//将选中的Pager_id赋给本地变量，用户请求时使用
            topicTv.setText("#" + info.tag_name + "#");
            topicTv.setTextColor(getResources().getColor(R.color.black1));
            deleteBtPic.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Delivered on the main thread once the upload reports back. It closes the progress dialog
     * shown at submit time, then re-posts the result with this screen's item, count and text
     * before finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnInfo checkReturnInfo) {
        StringUtils.dismissCustomProgressDialog();
        CheckReturnNewInfo checkReturnNewInfo=new CheckReturnNewInfo();
        checkReturnNewInfo.TAG="快速健身";
        checkReturnNewInfo.checkReturnInfo=checkReturnInfo;
        checkReturnNewInfo.item=item;
        checkReturnNewInfo.num=num;
        checkReturnNewInfo.content=shareTxt.getText().toString().trim();
        // Only the first picture's path is forwarded. With no pictures, sourcePath is left unset.
        if (pathList.size()!=0){
            checkReturnNewInfo.sourcePath=pathList.get(0);
        }
        EventBus.getDefault().post(checkReturnNewInfo);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarTextColorUtils.StatusBarLightMode(this);//白底黑字
        setContentView(R.layout.activity_checkinfast);
        // Registered before any event can arrive, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        unit_type=getIntent().getStringExtra("unit_type");
        num=getIntent().getStringExtra("num");
        sport_id=getIntent().getStringExtra("sport_id");
        item=getIntent().getStringExtra("item");

        // This list object is used everywhere: the adapter shows it, the picker appends to it,
        // deletes remove from it and the upload sends it.
        pathList = getIntent().getStringArrayListExtra("pathList");
        checkUpteInfo = (CheckUpteInfo) getIntent().getSerializableExtra("CheckUpteInfo");
        initViews();
        initEvents();
        // Built after initViews and initEvents. It is first needed only when a grid picture is
        // tapped.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
    }

    @Override
    protected void initViews() {
        adapter = new ImagePublishNewAdapter(mApp);
        gridview.setAdapter(adapter);
        adapter.setItem(pathList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Both storage and camera must be granted. Otherwise the permissions are requested
                // with code 1 and this tap does nothing more, so the user has to tap again.
                if (ContextCompat.checkSelfPermission(CheckinFastShowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckinFastShowActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    InputMethodManager imm = (InputMethodManager) shareTxt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(shareTxt.getWindowToken(), 0);
                    // A position equal to the picture count is treated as the add cell, e.g. with
                    // 2 pictures position 2 opens the picker and positions 0–1 open the preview.
                    if (position == getDataSize()) {
                        // The picker limit is what is left of four, e.g. 1 existing picture allows
                        // 3 more.
                        Utils.setphotoChoese(CheckinFastShowActivity.this, 4 - pathList.size(), REQUEST_CODE);
                    } else {
                        currentPosition=position;
                        PhotoWindows();
                    }
                } else {
                    ActivityCompat.requestPermissions(CheckinFastShowActivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
            }
        });
        addPictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(CheckinFastShowActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(CheckinFastShowActivity.this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    Utils.setphotoChoese(CheckinFastShowActivity.this, 4 - pathList.size(), REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(CheckinFastShowActivity.this, new
                            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }
            }
        });
        // After a removal, the grid and the large add-picture button swap visibility: the button
        // shows when the list is empty, and the grid shows otherwise.
        adapter.setListener(new ImagePublishNewAdapter.DeleteOnclick() {
            @Override
            public void OnDelete(int position) {
                pathList.remove(position);
                adapter.setItem(pathList);
                adapter.notifyDataSetChanged();
                if (pathList.size() == 0) {
                    addPictures.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                } else {
                    addPictures.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                }
            }
        });
        topicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The row acts as a toggle. With no topic it opens the topic picker, whose choice
                // comes back through onUserEvent(TagInfo). With a topic set, a tap clears it back
                // to "0" and restores the hint text and grey color.
                if (Tagid.equals("0")){//只有在没被选中情况下，才能进入下一个话题选择页面
                    Intent intent=new Intent(mApp, CheckinTopicActivity.class);
                    startActivity(intent);
                }else {//当Tagid不为空时，表示已经有话题被选中。将Tagid置空
                    Tagid="0";
                    topicTv.setText(getString(R.string.topic_input));
                    topicTv.setTextColor(Color.parseColor("#acabb1"));
                    deleteBtPic.setVisibility(View.GONE);
                }
            }
        });
        // NoDoubleClickListener guards the submit button against repeated quick taps that would
        // start several uploads.
        checkTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (Utils.isNetConnected(mApp)) {
                    StringUtils.showCustomProgressDialog(CheckinFastShowActivity.this);

                    // A fresh object replaces any one passed in the intent, so only the values set
                    // here are sent.
                    checkUpteInfo = new CheckUpteInfo();
                    checkUpteInfo.sport_id=sport_id;//分类id
                    checkUpteInfo.content = shareTxt.getText().toString().trim();//详情
                    // Carries the picture count as a string, e.g. "2", rather than a yes/no flag.
                    checkUpteInfo.has_picture = "" + pathList.size();//是否有图片
                    checkUpteInfo.tag_id = Tagid;//话题id 默认为0
                    checkUpteInfo.cal_value = getIntent().getStringExtra("cal");//卡路里
                    checkUpteInfo.challenge_id = "0";//挑战id
                    checkUpteInfo.source = "0";//来源  默认为0
                    checkUpteInfo.source_id = "0";//来源id 默认为0
                    checkUpteInfo.unit_type = unit_type;// 1为次数  2为分钟数

                    // Unit type "1" sends num as a count. Any other value sends it as duration.
                    if(unit_type.equals("1")){
                        checkUpteInfo.num=num;
                    }else{
                        checkUpteInfo.duration=num;
                    }

                    checkUpteInfo.list = pathList;//图片列表

                    // Closes the preceding workout screen through its static reference, so
                    // finishing after upload does not return to it.
                    if(FastBodyCheckinShowActivity.activity!=null){
                        FastBodyCheckinShowActivity.activity.finish();
                    }

                    // The upload runs in the service. The progress dialog stays up until its
                    // CheckReturnInfo event arrives.
                    Intent intent=new Intent(mApp, UploadCheckin.class);
                    intent.putExtra("CheckUpteInfo",checkUpteInfo);
                    startService(intent);

                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }
            }
        });

    }
    /**
     * Treats a missing list as empty when locating the add cell.
     */
    private int getDataSize() {
        return pathList == null ? 0 : pathList.size();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Selected paths are appended to the current list rather than replacing it. After any
        // successful pick, the grid is shown instead of the add button.
        if (requestCode==REQUEST_CODE&&resultCode==RESULT_OK){
            if (data != null){
                ArrayList<String> selectResults = data.getStringArrayListExtra("select_result");
                pathList.addAll(selectResults);
                adapter.setItem(pathList);
                adapter.notifyDataSetChanged();
                addPictures.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Shows the full-screen pager preview starting at currentPosition. A new page adapter is built
     * from the current pathList on every call, so the preview reflects any adds or deletes.
     */
    private void PhotoWindows() {
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        window = customDialog.getWindow();


        // Sizes the dialog window to the full screen, matching the Dialog_Fullscreen style.
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this));
        window.setContentView(R.layout.activity_imagezoom);
        window.setGravity(Gravity.CENTER);
        //设置动画
        window.setWindowAnimations(R.style.window_centre);//选择动画

        // Clearing these flags lets the dialog window take focus and input-method interaction.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        ((ImageView) window.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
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
        // Shows a 1-based position out of the total, e.g. index 1 of 3 pictures gives "2/3".
        header_tv_title.setText((currentPosition + 1) + "/" + pathList.size());
    }
    /**
     * Builds one ImageView per path up front, each loaded by Glide with a placeholder. Pages are
     * added and removed from this cached list rather than created on demand.
     */
    class MyPageAdapter extends PagerAdapter {
        private List<String> dataList = new ArrayList<>();
        private ArrayList<ImageView> mViews = new ArrayList<>();

        public MyPageAdapter(List<String> data) {
            dataList = data;
            for (int i = 0; i < data.size(); i++) {
                ImageView mImageView = new ImageView(CheckinFastShowActivity.this);
                Glide.with(mApp)
                        .load(data.get(i))
                        .placeholder(R.mipmap.bg_placeholder)
                        .crossFade()
                        .into(mImageView);
                mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mViews.add(mImageView);
            }
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // Adds the cached view for this position to the pager and returns that view as the
            // page key, which isViewFromObject then matches by identity.
            ImageView mImageView = mViews.get(arg1);
            ((ViewPager) arg0).addView(mImageView);
            return mImageView;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            // Removes the page view only when the index is still inside the cached list.
            if (mViews.size() >= arg1 + 1) {
                ((ViewPager) arg0).removeView(mViews.get(arg1));
            }
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Drops a cached view only when the index is within range.
         */
        public void removeView(int viewid) {
            if (viewid + 1 <= mViews.size()) {
                mViews.remove(viewid);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as changed, so a data-set change makes the pager rebuild all of
            // its pages.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps the title counter in step with the swiped page.
            currentPosition = arg0;
            header_tv_title.setText((currentPosition + 1) + "/" + pathList.size());
        }
    };
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is used by both permission requests. The toast depends only on the first result,
        // which is storage.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(this, getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(this, getString(R.string.request_permission_deny_tips));
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so the destroyed activity receives no more
        // events.
        EventBus.getDefault().unregister(this);
    }

}
