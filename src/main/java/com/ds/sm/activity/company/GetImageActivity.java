/*
 * Lets the user pick images, up to a limit, from one album's list shown in a grid, then hands the
 * picks back through shared preferences and an EventBus post. onCreate reads the image list and
 * the limit from the Intent; initViews sets up the grid and the finish button, and initEvents
 * handles taps. A selection is recorded both in each ImageItem's isSelected flag and in
 * selectedImgs keyed by imageId, whose size drives the limit check and the button label. Going
 * back or confirming also finishes the album list screen through its static reference.
 */
package com.ds.sm.activity.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.ImageGridAdapter;
import com.ds.sm.entity.ImageItem;
import com.ds.sm.util.StringUtils;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GetImageActivity extends BaseActivity {
    private ImageGridAdapter mAdapter;
    private TextView sure_tv;
    private List<ImageItem> mDataList = new ArrayList<ImageItem>();
    /**
     * Keyed by imageId, so two items with the same id count as one selection.
     */
    private HashMap<String, ImageItem> selectedImgs = new HashMap<String, ImageItem>();
    private GridView mGridView;
    /**
     * Most images that may be selected at once; the tap handler compares the map size against it.
     */
    private int availableSize = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agetphoto);
        // The extra is expected to be a serialized List of ImageItem; when it is missing, an empty
        // list gives an empty grid instead of a null list.
        mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        if (mDataList == null) {
            mDataList = new ArrayList<ImageItem>();
        }
        // When the launcher passes no limit, up to 4 images may be chosen.
        availableSize = getIntent().getIntExtra("can_add_image_size", 4);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        TextView back_tv = (TextView) findViewById(R.id.back_tv);
        back_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back also closes the album list if it still exists, so the user returns to the
                // screen before it rather than to the albums.
                if (ImgBucketActivity.activity != null) {
                    ImgBucketActivity.activity.finish();
                }
                GetImageActivity.this.finish();
            }
        });
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        mGridView = (GridView) findViewById(R.id.gridview);
        mAdapter = new ImageGridAdapter(this, mDataList);
        mGridView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        sure_tv.setVisibility(View.VISIBLE);
        // The finish label shows the current count, such as "(0)"; the colour and background below
        // switch between the active and inactive look by whether anything is selected.
        sure_tv.setText(getResources().getString(R.string.Finsh) + "(" + selectedImgs.size() + ")");
        if (selectedImgs.size() > 0) {
            sure_tv.setTextColor(getResources().getColor(R.color.white));
            sure_tv.setBackgroundResource(R.drawable.bt_fabule_bg);
        } else {
            sure_tv.setTextColor(getResources().getColor(R.color.black2));
            sure_tv.setBackgroundResource(R.drawable.photo_finsh);
        }
    }

    @Override
    protected void initEvents() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected item always deselects it; tapping an unselected one selects
                // it only while fewer than availableSize are chosen.
                ImageItem data = mDataList.get(position);
                if (data.isSelected) {
                    data.isSelected = false;
                    selectedImgs.remove(data.imageId);
                } else {
                    // With availableSize 4 and four images chosen, a fifth tap shows the toast and
                    // returns, so the label and grid stay as they were.
                    if (selectedImgs.size() < availableSize) {
                        data.isSelected = true;
                        selectedImgs.put(data.imageId, data);
                    } else {
                        StringUtils.showLongToast(mApp, String.format(getString(R.string.most_choose_pic_num), availableSize + ""));
                        return;
                    }
                }
                // Refreshes the count label and the grid so each cell reflects its isSelected flag
                // after the toggle.
                sure_tv.setText(getResources().getString(R.string.Finsh) + "(" + selectedImgs.size() + ")");
                mAdapter.notifyDataSetChanged();
                if (selectedImgs.size() > 0) {
                    sure_tv.setTextColor(getResources().getColor(R.color.white));
                    sure_tv.setBackgroundResource(R.drawable.bt_fabule_bg);
                } else {
                    sure_tv.setTextColor(getResources().getColor(R.color.black2));
                    sure_tv.setBackgroundResource(R.drawable.photo_finsh);
                }
            }
        });

        sure_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing and both screens stay open.
                if (selectedImgs.size() > 0) {
                    // HashMap values come out in no set order, so the JSON list need not follow
                    // the order of the taps.
                    String json = JSON.toJSONString(new ArrayList<ImageItem>(selectedImgs.values()));
                    SPUtils.put(mApp, "pref_temp_images", json);
                    // The plain string "bucket" is the event; subscribers can read the chosen
                    // images from the "pref_temp_images" preference.
                    EventBus.getDefault().post("bucket");
                    if (ImgBucketActivity.activity != null) {
                        ImgBucketActivity.activity.finish();
                    }
                    GetImageActivity.this.finish();
                }
            }
        });
    }
}
