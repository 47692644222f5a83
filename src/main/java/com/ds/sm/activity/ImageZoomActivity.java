/*
 * Pages through image files named by the intent, one ImageView each, under a current/total
 * counter. onCreate reads the extras, then initViews builds the adapter and sets the start page,
 * then initEvents wires the back arrow and page changes. The adapter has to be in place before
 * setCurrentItem runs.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the chosen pictures. Extras: "image_list" (List of ImageItem), "current_img_position".
 */
public class ImageZoomActivity extends BaseActivity {
    private List<ImageItem> list;
    private int position;
    private TextView header_tv_title;
    private ViewPager pager;

    /**
     * The extra arrives as Serializable, so the cast to List<ImageItem> is unchecked.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagezoom);
        list = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        // A missing extra becomes an empty list, so getCount and the counter work with size 0
        // instead of failing on null.
        if (list == null) {
            list = new ArrayList<>();
        }
        position = getIntent().getIntExtra("current_img_position", 0);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so identity is the
                // match.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView imageView = new ImageView(ImageZoomActivity.this);
                // Each page gets a new view loading the file at sourcePath; destroyItem removes it
                // again when the pager drops the page.
                Glide.with(mApp).load(new File(list.get(i).sourcePath)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        // Set here because the page listener is only added later in initEvents and would miss the
        // first page; for example, position 2 with 5 images shows "3/5".
        header_tv_title.setText((position + 1) + "/" + list.size());
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                header_tv_title.setText((i + 1) + "/" + list.size());
            }
        });
    }
}
