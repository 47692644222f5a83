/*
 * Shows a sports data detail screen in which a radio group switches between week, month, year and
 * total child fragments, all stacked in one container. It fetches chart data once from the
 * sportChart endpoint, then broadcasts it, and a share event recording the visible period and each
 * period's selected page, as sticky EventBus events. The share tab opens an action sheet that
 * leads to camera capture or the album picker. The chosen image is cropped square into a fixed
 * cache file, and the share fragment is then opened with that file's path. The id needed for the
 * request arrives by sticky event during registration in onCreateView, before onViewCreated sends
 * the request.
 */
package com.ds.sm.activity.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.ShowActivity;
import com.ds.sm.activity.login.PhotoSelectionActivity;
import com.ds.sm.activity.mine.ClipImageActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.entity.MineSportDataDeteteEvent;
import com.ds.sm.entity.MineSportIdEvent;
import com.ds.sm.entity.MineSportsDataDetailInfo;
import com.ds.sm.entity.SportDataShareEvent;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.OverScrollView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 运动数据详情
 */
public class MineSportsDataDetailFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, MineDataDetailMonthFragment.PageSelectListener {


    /**
     * Filled by ButterKnife.bind in onCreateView and cleared in onDestroyView.
     */
    @Bind(R.id.rb_weekly)
    RadioButton mRbWeekly;
    @Bind(R.id.rb_month)
    RadioButton mRbMonth;
    @Bind(R.id.rb_year)
    RadioButton mRbYear;
    @Bind(R.id.rb_total)
    RadioButton mRbTotal;
    @Bind(R.id.overscrollview)
    OverScrollView mOverscrollview;
    @Bind(R.id.fl_container)
    FrameLayout mFlContainer;
    @Bind(R.id.rg_mine_sports_datadetail)
    RadioGroup mRgMineSportsDatadetail;
    /**
     * Set from the sticky MineSportIdEvent; sent as sport_id and copied into the parsed data and
     * the share event.
     */
    String sports_id;
    /**
     * All four children are added to fl_container once and then only shown or hidden, so each
     * keeps its state while hidden.
     */
    private MineDataDetailWeeklyFragment mWeeklyFragment;
    private MineDataDetailMonthFragment mMonthFragment;
    private MineDataDetailYearFragment mYearFragment;
    private MineDataDetailTotalFragment mTotalFragment;
    private ShowActivity mActivity;
    /**
     * Null until a response with code "1" parses; while null, tab changes are ignored.
     */
    private MineSportsDataDetailInfo mDataDetailInfo;
    /**
     * Shared share state: flag names the visible period and hashmap maps "week", "month", "year"
     * or "total" to a page index. It is reposted sticky after updates.
     */
    private SportDataShareEvent mSportDataShareEvent;
    /**
     * item and type come from the fragment arguments and are copied onto the parsed data.
     */
    private String mItem;
    private String type;
    /**
     * File the camera is told to write to; onActivityResult checks that it exists.
     */
    private String path;

    public static final int REQUEST_PERMISSION_CAMERA_CODE = 2;
    /**
     * Crop request code; the camera uses 1, so onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CODE_IMAGE = 2;

    /**
     * Fixed file name, so every crop overwrites the previous one.
     */
    private String mOutputPath;//剪切照片保存的地址
    /**
     * Built in createDialog2 and shown from onClick.
     */
    private AlertView mAlertView2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_sports_datadetail, container, false);
        ButterKnife.bind(this, view);
        // Registering here, before onViewCreated, means a pending sticky MineSportIdEvent is
        // delivered now on the main thread, so sports_id is set before sportChart reads it.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dismissed in either callback of the sportChart request.
        StringUtils.showCustomProgressDialog(getActivity());
        initData();
        // The request is sent before initViews creates the child fragments. The response handler
        // uses those children, so it relies on the asynchronous callback arriving after this
        // method returns.
        sportChart();
        initViews();

        createDialog2();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Arguments are required; without them, getString is called on null and throws
        // NullPointerException.
        Bundle arguments = getArguments();
        mItem = arguments.getString("item");
        type = arguments.getString("type");

        File imgPath = getContext().getExternalCacheDir();       //裁剪图片的保存目录
        mOutputPath = new File(imgPath, "chosen.jpg").getPath();
    }

    /**
     * 初始化UI
     */
    private void initViews() {

        // The share tab is set up only when the host is ShowActivity; otherwise mActivity stays
        // null and there is no share entry point.
        if (getActivity() instanceof ShowActivity) {
            mActivity = (ShowActivity) getActivity();
            mActivity.setBottomLineShow(false);

            TextView rightTab = mActivity.headShow.getRightTab();
            rightTab.setVisibility(View.VISIBLE);

            rightTab.setText(R.string.share);
            Drawable drawableLeft = Utils.Id2Drawable(getContext(), R.mipmap.iv_mine_datadetail_share);
            rightTab.setCompoundDrawables(drawableLeft, null, null, null);
            // onClick reacts only when the clicked view's id is header_tv_flag.
            rightTab.setOnClickListener(this);
        }

        mRgMineSportsDatadetail.setOnCheckedChangeListener(this);

        mWeeklyFragment = new MineDataDetailWeeklyFragment();
        mMonthFragment = new MineDataDetailMonthFragment();
        mYearFragment = new MineDataDetailYearFragment();
        mTotalFragment = new MineDataDetailTotalFragment();

        FragmentManager supportFragmentManager = getFragmentManager();

        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        // Each child is added once with its own tag, and only the weekly one is shown, matching
        // the initial "week" flag below.
        transaction.add(R.id.fl_container, mWeeklyFragment, "tag01").add(R.id.fl_container, mMonthFragment, "tag02")
                .add(R.id.fl_container, mYearFragment, "tag03").add(R.id.fl_container, mTotalFragment, "tag04");
        transaction.show(mWeeklyFragment).hide(mMonthFragment).hide(mYearFragment).hide(mTotalFragment).commit();

        mSportDataShareEvent = new SportDataShareEvent();
        // The week index is filled in only when data arrives in sportChart.
        mSportDataShareEvent.hashmap = new HashMap<>();
        mSportDataShareEvent.flag = "week";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Unregistering here matches the registration in onCreateView, so events stop reaching a
        // fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receiving this event starts camera capture immediately if storage and camera permissions are
     * both granted. Otherwise it requests them with code 1. Nothing is captured after the grant,
     * because onRequestPermissionsResult only shows a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSportDataDeleteEvent(MineSportDataDeteteEvent dataDeteteEvent) {
        //检查SD卡和摄像头的权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            //有sd卡权限和相机权限
            takePhoto();
        } else {
            //没有sd卡权限和相机权限时申请运行时权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                    1);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Until data has loaded, a tab change shows or hides nothing and leaves the flag
        // unchanged.
        if (mDataDetailInfo!=null&&mDataDetailInfo.getData()!=null) {
            FragmentManager supportFragmentManager = getFragmentManager();

            FragmentTransaction transaction = supportFragmentManager.beginTransaction();

            // Every child is hidden first and one is shown below, so exactly one child is visible
            // after commit.
            transaction.hide(mWeeklyFragment).hide(mMonthFragment).hide(mYearFragment).hide(mTotalFragment);

            switch (checkedId) {
                case R.id.rb_year:
                    mSportDataShareEvent.flag = "year";
                    // Entering a period resets its page to the last entry: with 12 years, "year"
                    // becomes 11. With an empty list it becomes -1.
                    mSportDataShareEvent.hashmap.put("year", (mDataDetailInfo.getData().getYear().size() - 1));
                    transaction.show(mYearFragment);
                    break;
                case R.id.rb_month:
                    mSportDataShareEvent.flag = "month";
                    mSportDataShareEvent.hashmap.put("month", (mDataDetailInfo.getData().getMonth().size() - 1));
                    transaction.show(mMonthFragment);
                    break;
                case R.id.rb_total:
                    mSportDataShareEvent.flag = "total";
                    mSportDataShareEvent.hashmap.put("total", (mDataDetailInfo.getData().getTotal_data().size() - 1));
                    transaction.show(mTotalFragment);
                    break;
                case R.id.rb_weekly:
                    // Unlike the other tabs, week keeps whatever index was last reported instead
                    // of resetting.
                    mSportDataShareEvent.flag = "week";
                    transaction.show(mWeeklyFragment);
                    break;
            }

            transaction.commit();
        }
    }

    /**
     * 用EventBus接收数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserEvent(MineSportIdEvent event) {
        // Declared sticky, so the most recent id is delivered as soon as register runs.
        this.sports_id = event.sport_id;
    }


    /**
     * 联网获取数据
     */
    public void sportChart() {
        Context mContext = getContext();

        // The interface key is derived from the endpoint URL and the stored user id, which
        // defaults to "0". That value is then passed through Utils.getMD5Str below.
        String md5Str = Utils.md5Str("http://app.example:81/index.php/v5/sport/sportChart", SPUtils.get(mContext, "userid", "0"));

        JsonObject param = new JsonObject();
        param.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        param.addProperty("temptime", Utils.getTempTime());
        param.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        // If no MineSportIdEvent arrived, sports_id is null and Gson writes a JSON null here.
        param.addProperty("sport_id", sports_id);
        Logger.i("请求参数" + param.toString());
        // The whole parameter object travels as one "data" query parameter on a GET.
        OkHttpUtils
                .get()//
                .url("http://app.example:81/index.php/v5/sport/sportChart")//

                .addParams("data", param.toString())//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure only the dialog closes; mDataDetailInfo stays null, so the
                        // tabs stay inactive.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        StringUtils.dismissCustomProgressDialog();

                        String code = GsonUtil.getFieldValue(response, "code");

                        if (code.equals("1")) {
                            mDataDetailInfo = GsonUtil.parseJsonToBean(response, MineSportsDataDetailInfo.class);
                            // A body that fails to parse is dropped silently, with the dialog
                            // already closed.
                            if (mDataDetailInfo == null) {
                                return;
                            }

                            // The id, item and type are stamped on before the sticky post, so
                            // subscribers receive them with the chart data.
                            mDataDetailInfo.getData().sport_Id = sports_id;
                            mDataDetailInfo.getData().item = mItem;
                            mDataDetailInfo.getData().type = type;

                            EventBus.getDefault().postSticky(mDataDetailInfo);

                            mSportDataShareEvent.info = mDataDetailInfo;
                            mSportDataShareEvent.sport_id = sports_id;
                            mSportDataShareEvent.item = mItem;
                            // The week page starts at its last entry: five weeks gives index 4.
                            mSportDataShareEvent.hashmap.put("week", (mDataDetailInfo.getData().getWeek().size() - 1));

                            // Posted sticky so a subscriber registering later still gets the
                            // latest state.
                            EventBus.getDefault().postSticky(mSportDataShareEvent);

                            // Page listeners are attached only once data exists, so children
                            // cannot report page changes before then.
                            mWeeklyFragment.setPageSelectListener(MineSportsDataDetailFragment.this);
                            mMonthFragment.setPageSelectListener(MineSportsDataDetailFragment.this);
                            mYearFragment.setPageSelectListener(MineSportsDataDetailFragment.this);
                            mTotalFragment.setPageSelectListener(MineSportsDataDetailFragment.this);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_tv_flag:
                mAlertView2.show();
                break;
        }
    }

    /**
     * Called by the children when their page changes. Only the entry for the currently flagged
     * period is copied: with flag "month" and a map of {"month"=3}, hashmap["month"] becomes 3. A
     * missing key stores null. The event is reposted either way.
     */
    @Override
    public void currentPosition(HashMap<String, Integer> hashMap) {
        if (mSportDataShareEvent.flag.equals("week")) {

            mSportDataShareEvent.hashmap.put("week", hashMap.get("week"));

        } else if (mSportDataShareEvent.flag.equals("month")) {

            mSportDataShareEvent.hashmap.put("month", hashMap.get("month"));

        } else if (mSportDataShareEvent.flag.equals("year")) {

            mSportDataShareEvent.hashmap.put("year", hashMap.get("year"));

        } else if (mSportDataShareEvent.flag.equals("total")) {

            mSportDataShareEvent.hashmap.put("total", hashMap.get("total"));
        }

        EventBus.getDefault().postSticky(mSportDataShareEvent);
    }

    private void createDialog2() {
        // Action sheet with a cancel button and two items: position 0 is the camera and position 1
        // is the album.
        mAlertView2 = new AlertView(getString(R.string.upload_avatar), null, getResources().getString(R.string.Cancel), null,
                new String[]{getResources().getString(R.string.photo_reg), getResources().getString(R.string.album_reg)},
                getActivity(), AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                switch (position) {
                    case 0: //相机

                        //检查SD卡和摄像头的权限
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                            //有sd卡权限和相机权限
                            takePhoto();

                        } else {
                            //没有sd卡权限和相机权限时申请运行时权限
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                                    1);
                            // Returning skips the dismiss below, so the sheet stays open while the
                            // permission dialog is showing.
                            return;
                        }
                        break;
                    case 1://相册
                        //检查写入SD卡的权限
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // The picked image is handled by onUserEvent(ImageItem), which starts
                            // the crop.
                            Intent intent = new Intent(getActivity(), PhotoSelectionActivity.class);
                            intent.putExtra("TAG", "NickNameCard");
                            startActivity(intent);
                        } else {
                            //没有写入SD卡的权限时申请
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                            return;
                        }
                        break;
                }
                // Reached after either item launches its activity, and for any other position.
                mAlertView2.dismiss();
            }
        }).setCancelable(true);
    }


    //拍照
    public void takePhoto() {               //启动相机拍照
        Logger.i("takePhoto");
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is named after the current time in milliseconds, in a folder under the
        // external storage root. mkdirs creates that folder when needed; an existing file with the
        // same name is deleted.
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + "/com.ihuoli/", System.currentTimeMillis() + ".jpg");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.getParentFile().mkdirs(); // 如果是多层路径
        } else if (mediaStorageDir.exists()) {
            mediaStorageDir.delete();
        }
        path = mediaStorageDir.getPath();
        //坑，安卓7.0上不能使用Uri.fromFile,需要稍作改动。
        if (Build.VERSION.SDK_INT < 24) {
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mediaStorageDir));
            // Request code 1 marks the camera result in onActivityResult.
            startActivityForResult(mIntent, 1);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, mediaStorageDir.getAbsolutePath());
            Uri uri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(mIntent, 1);
        }
    }

    /*
     * 运行时权限的回调结果处理方法
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only requests with code 1 and a non-empty result are handled. Only the first result, the
        // storage permission, decides which toast is shown, and no action is retried.
        if (requestCode == 1 && grantResults.length > 0) {
            //点击“允许”   点击“拒绝”往其中的一个数组写入了-1
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //运行时权限申请成功
                StringUtils.showLongToast(getContext(), getString(R.string.request_permission_success_tips));
            } else {
                //运行时权限申请失败
                StringUtils.showLongToast(getContext(), getString(R.string.request_permission_deny_tips));
            }
        }
    }

    //在activityForResult中接受相机的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch handles a finished crop: the cropped file is sent to the share fragment. The
        // crop is started through the host activity, so this branch runs only if that activity
        // passes the result on to this fragment.
        if (requestCode == REQUEST_CODE_IMAGE && resultCode == Activity.RESULT_OK) {  //裁剪好的图片去分享页
            Bundle bundle = new Bundle();
            bundle.putString("path", mOutputPath);
            Utils.startFragment(getActivity(), getString(R.string.share), MineSportsDataShareFragment.class, bundle);
            return;
        }
        //裁剪图片  相机
        if (path != null && new File(path).exists()) {
            switch (requestCode) {
                case 1:
                    // The crop is square (1:1), is written to mOutputPath, and uses request code
                    // 2, which leads to the share branch above.
                    ClipImageActivity.prepare()
                            .aspectX(1)                                   //裁剪长宽比例
                            .aspectY(1)
                            .inputPath(path)                              //需要裁剪原始图片保存路径
                            .outputPath(mOutputPath)                      //裁剪图片保存路径
                            .startForResult(getActivity(), REQUEST_CODE_IMAGE);
                    break;
            }
        }
    }

    //注册订阅者接收消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ImageItem item) {
        // Album picks take the same square crop as camera photos and overwrite the same output
        // file.
        String loadPath = item.sourcePath;

        ClipImageActivity.prepare()
                .aspectX(1)                                   //裁剪长宽比例
                .aspectY(1)
                .inputPath(loadPath)                          //需要裁剪原始图片保存路径
                .outputPath(mOutputPath)                      //裁剪图片保存路径
                .startForResult(getActivity(), REQUEST_CODE_IMAGE);
    }
}
