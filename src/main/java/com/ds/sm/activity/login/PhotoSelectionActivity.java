/*
 * Hosts two photo-source pages in a ViewPager: a PhotoFragment at index 0 and an AlbumFragment at
 * index 1. Two tab labels both switch the page and show the current page by colour. The incoming
 * "TAG" extra is passed only to the album fragment as an argument, and a static reference to the
 * running instance is kept and cleared on destroy.
 */
package com.ds.sm.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.fragment.AlbumFragment;
import com.ds.sm.fragment.PhotoFragment;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;

public class PhotoSelectionActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Set in onCreate and cleared in onDestroy only if it still points to this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static PhotoSelectionActivity aPhotoSelectionAty;
    private ViewPager mViewPager;
    /**
     * List order sets page positions, index 0 photo and index 1 album, and the adapter returns
     * them by that index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TextView tv_tab1, tv_tab2;
    private String TAG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aphotoselection);
        aPhotoSelectionAty = this;
        // Must be read before initViews, which copies it into the album fragment's arguments; it
        // stays null when the extra is absent.
        TAG = getIntent().getStringExtra("TAG");
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (aPhotoSelectionAty == this) {
            aPhotoSelectionAty = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        //通用标题栏
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.picture_APhoto), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", TAG);
        PhotoFragment photoFragment = new PhotoFragment();
        fragments.add(photoFragment);
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setArguments(bundle);
        fragments.add(albumFragment);
        TabNavigationAdapter mAdapter = new TabNavigationAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setOnPageChangeListener(this);

    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int position, float arg1, int arg2) {
        // Colours follow the page at the left edge during a drag. For example, dragging from page
        // 0 to 1 keeps tab 1 highlighted until position becomes 1; other positions are ignored.
        switch (position) {
            case 0:
                tv_tab1.setTextColor(getResources().getColor(R.color.bule_bg));
                tv_tab2.setTextColor(getResources().getColor(R.color.gray_line_bg));
                break;
            case 1:
                tv_tab1.setTextColor(getResources().getColor(R.color.gray_line_bg));
                tv_tab2.setTextColor(getResources().getColor(R.color.bule_bg));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                // Colours are set here as well as in onPageScrolled, so the clicked tab highlights
                // at once.
                mViewPager.setCurrentItem(0);
                tv_tab1.setTextColor(getResources().getColor(R.color.bule_bg));
                tv_tab2.setTextColor(getResources().getColor(R.color.gray_line_bg));
                break;
            case R.id.tv_tab2:
                mViewPager.setCurrentItem(1);
                tv_tab1.setTextColor(getResources().getColor(R.color.gray_line_bg));
                tv_tab2.setTextColor(getResources().getColor(R.color.bule_bg));
                break;
            default:
                break;
        }
    }

    //标题item适配器
    private class TabNavigationAdapter extends FragmentPagerAdapter {
        public TabNavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Fixed at 2 to match the fragments list; adding a page means changing both.
            return 2;
        }
    }

}
