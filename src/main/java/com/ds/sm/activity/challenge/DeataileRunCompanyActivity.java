/*
 * A company ranking screen with two tabs, each a RunCompanyFragment that gets challenge_id and
 * sport_id from the intent. The first tab gets today_rank "1" and the second gets "0". Tapping a
 * tab label selects its page. While a page scrolls, onPageScrolled recolours the labels and moves
 * an underline image. The underline is drawn once as a solid bitmap one fifth of the screen wide.
 * The static tabWidth is set in initViews before the pager can report scrolling.
 */
package com.ds.sm.activity.challenge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.fragment.RunCompanyFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;

/**
 * *挑战排行榜
 */
public class DeataileRunCompanyActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private ViewPager mViewPager;
    private TextView tv_tab1, tv_tab2;
    private ImageView tabLine;
    /**
     * Because this field is static, all instances share it. Each initViews resets it to the
     * current screen width divided by 5.
     */
    private static int tabWidth; // 每个tab的宽度
    /**
     * Page i is the fragment at index i of the list passed in. The page count is the list's size.
     */
    class TabNavigationAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments;

        public TabNavigationAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private String challenge_id;
    private String sport_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailerunperson);
        challenge_id = getIntent().getStringExtra("challenge_id");
        sport_id = getIntent().getStringExtra("sport_id");
        initViews();
        initEvents();

    }

    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.company_rank),true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tabLine = (ImageView) findViewById(R.id.tabLine);
        mViewPager = (ViewPager) findViewById(R.id.pager);


        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        // 计算tab的宽度
        tabWidth = Utils.getScreenWidth(this) / 5;
        // Each fragment gets its own Bundle, so the two pages differ only in today_rank.
        Bundle data = new Bundle();
        RunCompanyFragment fragment1 = new RunCompanyFragment();
        data.putString("challenge_id", challenge_id);
        data.putString("sport_id", sport_id);
        data.putString("today_rank","1");
        fragment1.setArguments(data);
        fragments.add(fragment1);
        Bundle data1 = new Bundle();
        RunCompanyFragment fragment2 = new RunCompanyFragment();
        data1.putString("challenge_id", challenge_id);
        data1.putString("sport_id", sport_id);
        data1.putString("today_rank","0");
        fragment2.setArguments(data1);
        fragments.add(fragment2);
        // 设置Tab标题栏下划线的宽度
        Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(this, 2), Bitmap.Config.RGB_565);
        // Fills a bitmap tabWidth wide and 2 dp tall with bule_bg. This gives the underline image
        // its width.
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.bule_bg));
        tabLine.setImageBitmap(bitmap);

        mViewPager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(), fragments));
        mViewPager.setOnPageChangeListener(this);
        // With two pages, a limit of 1 keeps both fragments alive while either one is shown.
        mViewPager.setOffscreenPageLimit(1);



    }


    protected void initEvents() {

    }

    /**
     * Tab labels map to fixed pages: tv_tab1 to 0 and tv_tab2 to 1. The resulting scroll then
     * recolours the labels.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.tv_tab2:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Resets both labels to hint_tv, then darkens the label for position. The underline offset is
     * the case translation plus tabWidth * position. On a 1080 px screen, tabWidth is 216, so
     * position 0 gives 216 and position 1 gives 432 + 216 = 648. positionOffset is not used, so
     * the line jumps between these two spots.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        Matrix matrix = new Matrix();
        tv_tab1.setTextColor(getResources().getColor(R.color.hint_tv));
        tv_tab2.setTextColor(getResources().getColor(R.color.hint_tv));

        switch (position) {
            case 0:
                matrix.setTranslate(tabWidth, 0);
                tv_tab1.setTextColor(getResources().getColor(R.color.black1));
                break;

            case 1:
                matrix.setTranslate(tabWidth * 2, 0);
                tv_tab2.setTextColor(getResources().getColor(R.color.black1));
                break;
        }
        matrix.postTranslate(tabWidth * position, 0);
        // The matrix moves the underline only when tabLine uses the MATRIX scale type.
        tabLine.setImageMatrix(matrix);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
