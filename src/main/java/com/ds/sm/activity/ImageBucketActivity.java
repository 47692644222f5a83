/*
 * Lists image buckets from ImageFetcher. When one is tapped, it marks that bucket as the only
 * selected one and opens GetPhotoActivity with that bucket's images. The caller's TAG, its limit
 * on addable images and its num, unit and item extras are passed on. Unless a dialog extra is
 * present, the sport and check-up objects are passed on as well. A static field exposes the live
 * instance to other code.
 */
package com.ds.sm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.GetPhotoActivity;
import com.ds.sm.adapter.ImageBucketAdapter;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.ImageBucket;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.util.ImageFetcher;
import com.ds.sm.view.HeaderLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy, so it refers to the most recently created instance
     * while that instance is alive.
     */
    public static Activity activity;

    private ListView mListView;
    private ImageFetcher mHelper;

    /**
     * Replaced in onCreate by ImageFetcher's bucket list; both the adapter and selectOne work on
     * this list.
     */
    private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
    private ImageBucketAdapter mAdapter;
    /**
     * How many more images may be picked, read from can_add_image_size (4 when the extra is
     * absent) and passed on to GetPhotoActivity.
     */
    private int availableSize = 0;
    /**
     * The caller's TAG extra, passed on to GetPhotoActivity.
     */
    public String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucket);
        activity = this;
        mHelper = ImageFetcher.getInstance(this);
        // Loaded before initViews so that the adapter built there receives the bucket list.
        mDataList = mHelper.getImagesBucketList();
        TAG = getIntent().getStringExtra("TAG");
        availableSize = getIntent().getIntExtra("can_add_image_size", 4);
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerBar = (HeaderLayout) findViewById(R.id.headerbar);
        headerBar.setTitleText(getResources().getString(R.string.album), true);
        headerBar.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = (ListView) findViewById(R.id.listview);
        mAdapter = new ImageBucketAdapter(mApp, mDataList);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectOne(position);
                Intent si = new Intent(mApp, GetPhotoActivity.class);
                si.putExtra("TAG", TAG);
                // When a dialog extra is present, TAG_NAME and the sport and check-up objects are
                // not passed on.
                if (getIntent().getStringExtra("dialog")==null){
                    if (getIntent().getStringExtra("TAG_NAME") != null) {
                        // Only the presence of TAG_NAME is checked; the value passed on is always
                        // the sport_input string.
                        si.putExtra("TAG_NAME", getString(R.string.sport_input));
                    }
                    // Either extra may be absent, in which case null is put into the bundle under
                    // its key.
                    SportInfo sportInfo = (SportInfo) getIntent().getSerializableExtra("SportInfo");
                    CheckUpteInfo checkUpteInfo = (CheckUpteInfo) getIntent().getSerializableExtra("CheckUpteInfo");
                    Bundle budle = new Bundle();
                    budle.putSerializable("SportInfo", sportInfo);
                    budle.putSerializable("CheckUpteInfo", checkUpteInfo);
                    si.putExtras(budle);
                }
                si.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
                si.putExtra("can_add_image_size", availableSize);
                si.putExtra("num", getIntent().getStringExtra("num"));
                si.putExtra("unit", getIntent().getStringExtra("unit"));
                si.putExtra("item", getIntent().getStringExtra("item"));

                startActivity(si);
            }
        });
    }

    /**
     * Sets selected on the bucket at pos and clears it on every other bucket, so at most one is
     * marked; a pos outside the list marks none. The adapter is then told to redraw.
     */
    private void selectOne(int pos) {
        int size = mDataList.size();
        for (int i = 0; i != size; ++i) {
            if (i == pos) {
                mDataList.get(i).selected = true;
            } else {
                mDataList.get(i).selected = false;
            }
        }

        mAdapter.notifyDataSetChanged();
    }
}
