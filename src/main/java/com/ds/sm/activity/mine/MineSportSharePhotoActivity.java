/*
 * Hosts a two-page pager, with the take-photo page at index 0 and the album page at index 1, under
 * two text tabs whose underline drawable and text color mark the selected page. A tab click only
 * sets the pager's current item, and the pager's page-selected callback restyles both tabs, so
 * swipes and clicks update the tabs through one path. onCreate binds the views first, then
 * initViews fills the fragment list before attaching the adapter, then initEvents installs the
 * listener.
 */
package com.ds.sm.activity.mine;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.fragment.MineSportSharePhotoAlbumFragment;
import com.ds.sm.activity.mine.fragment.MineSportShareTakePhotoFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;
import java.util.List;

public class MineSportSharePhotoActivity extends BaseActivity {


    @Bind(R.id.vp_fragment_mine_sport_photo)
    ViewPager mVpFragmentMineSportPhoto;
    @Bind(R.id.tv_takephoto)
    HondaTextView mTvTakephoto;
    @Bind(R.id.tv_photo)
    HondaTextView mTvPhoto;
    private List<Fragment> mFragments;
    private Drawable mWhiteIcon;
    private Drawable mBlueIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sport_share_photo);
        ButterKnife.bind(this);
        initViews();
        initEvents();

    }

    /**
     * Built while the activity object is created, but it only reads mFragments when the pager
     * calls getCount or getItem, which happens after initViews has filled the list.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            // The position is also the tab index: 0 is the take-photo fragment and 1 the album
            // fragment, matching the checks in onPageSelected and onViewClicked.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    };

    @Override
    protected void initViews() {
        mFragments = new ArrayList<>();
        mFragments.add(new MineSportShareTakePhotoFragment());
        mFragments.add(new MineSportSharePhotoAlbumFragment());

        // The adapter is attached only after both fragments are in the list, because the pager
        // asks for getCount as soon as it gets an adapter.
        mVpFragmentMineSportPhoto.setAdapter(mFragmentPagerAdapter);
        // As onPageSelected uses them, mWhiteIcon is the bottom shape for the unselected tab and
        // mBlueIcon the one for the selected tab.
        mWhiteIcon = Utils.Id2Drawable(MineSportSharePhotoActivity.this, R.drawable.shape_rect2_bottom);
        mBlueIcon = Utils.Id2Drawable(MineSportSharePhotoActivity.this, R.drawable.shape_rect_bottom);

    }

    @Override
    protected void initEvents() {
        mVpFragmentMineSportPhoto.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Only indices 0 and 1 restyle the tabs; any other index leaves their look
                // unchanged.
                if (i == 0) {
                    mTvTakephoto.setCompoundDrawables(null, null, null, mBlueIcon);
                    mTvPhoto.setCompoundDrawables(null, null, null, mWhiteIcon);

                    mTvTakephoto.setTextColor(getResources().getColor(R.color.bule_bg));
                    mTvPhoto.setTextColor(getResources().getColor(R.color.black1));
                } else if (i == 1) {
                    mTvPhoto.setCompoundDrawables(null, null, null, mBlueIcon);
                    mTvTakephoto.setCompoundDrawables(null, null, null, mWhiteIcon);

                    mTvPhoto.setTextColor(getResources().getColor(R.color.bule_bg));
                    mTvTakephoto.setTextColor(getResources().getColor(R.color.black1));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    @OnClick({R.id.tv_takephoto, R.id.tv_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_takephoto:
                // setCurrentItem fires onPageSelected only when the page actually changes, so
                // tapping the tab that is already selected restyles nothing.
                mVpFragmentMineSportPhoto.setCurrentItem(0);
                break;
            case R.id.tv_photo:
                mVpFragmentMineSportPhoto.setCurrentItem(1);
                break;
        }
    }
}
