/*
 * Lists the device's image albums, loaded through ImageFetcher, and opens the image grid for the
 * tapped album with that album's images and the selection limit. The static activity field lets
 * the grid screen finish this list when the user goes back from it or confirms a pick.
 */
package com.ds.sm.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.ImageBucketAdapter;
import com.ds.sm.entity.ImageBucket;
import com.ds.sm.util.ImageFetcher;
import com.ds.sm.view.HeaderLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImgBucketActivity extends BaseActivity {
    private ImageFetcher mHelper;
    private ListView mListView;
    private ImageBucketAdapter mAdapter;
    private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
    /**
     * Set in onCreate to the newest instance; GetImageActivity finishes the screen through it.
     */
    public static Activity activity;
    private int availableSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagebucket);
        activity = this;
        mHelper = ImageFetcher.getInstance(this);
        mDataList = mHelper.getImagesBucketList();
        // The limit is only forwarded to GetImageActivity, with the same default of 4 when the
        // extra is absent.
        availableSize = getIntent().getIntExtra("can_add_image_size", 4);
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance that has since
        // replaced it keeps its reference.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getResources().getString(R.string.album), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {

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
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Marks the tapped album before opening its grid, so the list shows it as chosen
                // when the user comes back.
                selectOne(position);
                Intent intent = new Intent(mApp, GetImageActivity.class);
                // The album's imageList goes into the Intent as a Serializable, which
                // GetImageActivity reads back as its grid data.
                intent.putExtra("image_list", (Serializable) mDataList.get(position).imageList);
                intent.putExtra("can_add_image_size", availableSize);
                startActivity(intent);
            }
        });

    }

    /**
     * Sets selected to true on the item at posi and to false on every other item, then redraws the
     * list; a posi outside the list clears every mark.
     */
    private void selectOne(int posi) {
        int size = mDataList.size();
        for (int i = 0; i != size; ++i) {
            if (i == posi) {
                mDataList.get(i).selected = true;
            } else {
                mDataList.get(i).selected = false;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
