/*
 * Shows a grid of images handed in through the "image_list" extra and works in one of two modes
 * chosen by the "TAG" extra. In "NickNameCard" mode a single tap posts the tapped ImageItem on
 * EventBus and closes both this screen and PhotoSelectionActivity. In any other mode taps toggle a
 * selection capped at "can_add_image_size". The selection lives in selectedImga and in each item's
 * isSelected flag. The Finish button saves the selection as JSON in SPUtils, posts "bucket", may
 * open CheckinActivity, and closes ImageBucketActivity and itself.
 */
package com.ds.sm.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinActivity;
import com.ds.sm.activity.ImageBucketActivity;
import com.ds.sm.activity.homepage.HomePageCheckChidActivity;
import com.ds.sm.activity.homepage.HomePageCheckinActivity;
import com.ds.sm.adapter.ImageGridAdapter;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.util.StringUtils;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetPhotoActivity extends BaseActivity{
    private ImageGridAdapter mAdapter;
    private GridView mGridView;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Selected items keyed by imageId; its size is the count on the Finish button and the figure
     * compared with availableSize, and it is kept in step with each item's isSelected flag.
     */
    private HashMap<String, ImageItem> selectedImga = new HashMap<String, ImageItem>();
    private TextView sure_tv;
    private String TAG="";
    private int availableSize=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetphoto);
        // The extra is null when the caller sent no list; an empty list is put in its place so the
        // adapter and click handler always have a list.
        mDataList= (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if(mDataList==null)
        {
            mDataList=new ArrayList<ImageItem>();
        }
        // Falls back to 4 when the caller gave no limit.
        availableSize = getIntent().getIntExtra("can_add_image_size", 4);
        TAG=getIntent().getStringExtra("TAG");
        initViews();
        initEvents();

    }
    @Override
    protected void initViews() {

        ((TextView) findViewById(R.id.back_tv)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Back also closes the picker screen that opened this one, which is a different
                // screen in each mode, so the user returns past it.
                if(TAG.equals("NickNameCard"))
                {
                    if (PhotoSelectionActivity.aPhotoSelectionAty != null) {
                        PhotoSelectionActivity.aPhotoSelectionAty.finish();
                    }
                }else{
                    if (ImageBucketActivity.activity != null) {
                        ImageBucketActivity.activity.finish();
                    }
                }
               finish();
            }
        });
        sure_tv= (TextView) findViewById(R.id.sure_tv);
        mGridView = (GridView) findViewById(R.id.gridview);
        // The adapter is given the same mDataList that the click handler reads by position, so
        // flipping isSelected on an item and calling notifyDataSetChanged redraws that cell.
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The Finish button is used only in multi-select mode. selectedImga is still empty here,
        // so it starts as "(0)" with the inactive colours from the else branch.
        if(!TAG.equals("NickNameCard"))
        {
            sure_tv.setVisibility(View.VISIBLE);
            sure_tv.setText(getResources().getString(R.string.Finsh)+"("+selectedImga.size()+")");
            //判断图片选择的数量
            if(selectedImga.size()>0)
            {
                sure_tv.setTextColor(getResources().getColor(R.color.white));
                sure_tv.setBackgroundResource(R.drawable.bt_fabule_bg);
            }else{
                sure_tv.setTextColor(getResources().getColor(R.color.black2));
                sure_tv.setBackgroundResource(R.drawable.photo_finsh);
            }
        }
    }

    @Override
    protected void initEvents() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageItem item = mDataList.get(position);

                // Single-pick mode: the event object is the ImageItem itself, so only subscribers
                // taking an ImageItem receive it.
                if(TAG.equals("NickNameCard"))
                {
                    EventBus.getDefault().post(item);
                    if (PhotoSelectionActivity.aPhotoSelectionAty != null) {
                        PhotoSelectionActivity.aPhotoSelectionAty.finish();
                    }
                    finish();
                }else{
                    // Deselecting is always allowed. Selecting is refused once the cap is reached:
                    // with availableSize 4 and 4 items chosen, a fifth tap shows the toast and
                    // returns before the label or grid is touched.
                    if (item.isSelected) {
                        item.isSelected = false;
                        selectedImga.remove(item.imageId);
                    } else {
                        if (selectedImga.size() >= availableSize) {
                            StringUtils.showLongToast(mApp, String.format(getString(R.string.most_choose_pic_num), "" + availableSize));
                            return;
                        }
                        item.isSelected = true;
                        selectedImga.put(item.imageId, item);
                    }
                    // The label and style are refreshed after every accepted toggle, e.g. "(2)"
                    // with white text on the active background.
                    sure_tv.setText(getResources().getString(R.string.Finsh)+"("+selectedImga.size()+")");
                    mAdapter.notifyDataSetChanged();
                    //判断图片选择的数量
                    if(selectedImga.size()>0)
                    {
                        sure_tv.setTextColor(getResources().getColor(R.color.white));
                        sure_tv.setBackgroundResource(R.drawable.bt_fabule_bg);
                    }else{
                        sure_tv.setTextColor(getResources().getColor(R.color.black2));
                        sure_tv.setBackgroundResource(R.drawable.photo_finsh);
                    }
                }
            }
        });
        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps on Finish do nothing while no image is selected.
                if (selectedImga.size() >0) {
                    // The saved order follows HashMap iteration, not grid order. The JSON is
                    // stored before "bucket" is posted, so a subscriber reacting to the event can
                    // read it.
                    String tempImagePaths = JSON.toJSONString(new ArrayList<ImageItem>(selectedImga.values()));
                    SPUtils.put(mApp, "pref_temp_images", tempImagePaths);
                    EventBus.getDefault().post("bucket");
                    Logger.i("dddd");
                    // A non-null "TAG_NAME" extra sends the user on to CheckinActivity, forwarding
                    // SportInfo, CheckUpteInfo, num, unit, item and TAG, while replacing TAG_NAME
                    // with the sport_input string.
                    if(getIntent().getStringExtra("TAG_NAME")!=null)
                    {
                        Intent intent=new Intent(mApp, CheckinActivity.class);
                        SportInfo sportInfo = (SportInfo) getIntent().getSerializableExtra("SportInfo");
                        CheckUpteInfo info= (CheckUpteInfo) getIntent().getSerializableExtra("CheckUpteInfo");
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("SportInfo",sportInfo);
                        bundle.putSerializable("CheckUpteInfo",info);
                        intent.putExtras(bundle);
                        intent.putExtra("TAG",TAG);
                        intent.putExtra("TAG_NAME",getString(R.string.sport_input));
                        intent.putExtra("num",getIntent().getStringExtra("num"));
                        intent.putExtra("unit",getIntent().getStringExtra("unit"));
                        intent.putExtra("item",getIntent().getStringExtra("item"));
                        startActivity(intent);
                        // The home-page check-in screens are closed so they are not left behind
                        // CheckinActivity.
                        if(HomePageCheckinActivity.activity!=null){
                            HomePageCheckinActivity.activity.finish();
                        }
                        HomePageCheckChidActivity.activity.finish();
                    }
                    if (ImageBucketActivity.activity != null) {
                        ImageBucketActivity.activity.finish();
                    }
                    finish();
                }
            }
        });
    }
}
