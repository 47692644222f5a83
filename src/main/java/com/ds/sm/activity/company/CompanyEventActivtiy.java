/*
 * Shows company events in three swipeable pages, one fragment each in a single ViewPager, under
 * three text tabs and a coloured underline. The screen width is split into seven slices; the
 * underline is one slice wide and sits in slice 1, 3 or 5 for pages 0, 1 and 2. Tapping a tab
 * selects its page, and scrolling the pager moves the underline and the highlight. Both paths
 * reset and set the tab text colour and line position the same way, so they stay in step.
 */
package com.ds.sm.activity.company;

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
import com.ds.sm.fragment.CompanyEndFragment;
import com.ds.sm.fragment.CompanyNoStartFragment;
import com.ds.sm.fragment.CompanyStartFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;

import java.util.ArrayList;

/**
 * 公司赛事列表
 */
public class CompanyEventActivtiy extends BaseActivity implements View.OnClickListener{
    private TextView tv_tab1, tv_tab2, tv_tab3;
    private ViewPager mViewPager;
    private ImageView tabLine; //横线
    /**
     * One seventh of the screen width in pixels. Both the underline bitmap width and every
     * underline offset are multiples of it.
     */
    private int tabWidth;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyevent);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getResources().getString(R.string.com_team_games), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        tabLine = (ImageView) findViewById(R.id.tabLine);
        tabWidth = Utils.getScreenWidth(this)/7;
        // Draws a solid bar tabWidth wide and 2 dp tall. The ImageView shows it shifted by an
        // image matrix rather than by moving the view itself.
        Bitmap bitmap = Bitmap.createBitmap(tabWidth, Utils.dip2px(this, 2), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(getResources().getColor(R.color.bule_bg));
        tabLine.setImageBitmap(bitmap);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);
        // List order fixes the page index: 0 is the started list, 1 not started and 2 ended,
        // matching tv_tab1 to tv_tab3.
        fragments.add(new CompanyStartFragment());
        fragments.add(new CompanyNoStartFragment());
        fragments.add(new CompanyEndFragment());
        mViewPager.setAdapter(new TabNavigationAdapter(getSupportFragmentManager(),fragments));
        // Keeps one page on each side of the current one alive, so while the middle page shows,
        // all three fragments are kept.
        mViewPager.setOffscreenPageLimit(1);
    }

    @Override
    protected void initEvents() {
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_tab3.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on every scroll frame. positionOffset is ignored, so the underline jumps to
                // the page's slot instead of sliding.
                Matrix matrix = new Matrix();
                // All tabs are first reset to the hint colour so that only the current page's tab
                // ends up highlighted.
                tv_tab1.setTextColor(getResources().getColor(R.color.hint_tv));
                tv_tab2.setTextColor(getResources().getColor(R.color.hint_tv));
                tv_tab3.setTextColor(getResources().getColor(R.color.hint_tv));
                switch (position) {
                    case 0:
                        matrix.setTranslate(tabWidth, 0);
                        tv_tab1.setTextColor(getResources().getColor(R.color.black1));
                        break;
                    case 1:
                        matrix.setTranslate(tabWidth * 2, 0);
                        tv_tab2.setTextColor(getResources().getColor(R.color.black1));
                        break;
                    case 2:
                        matrix.setTranslate(tabWidth * 3, 0);
                        tv_tab3.setTextColor(getResources().getColor(R.color.black1));
                        break;
                }
                // Adds tabWidth * position to the offset from the switch, giving 1, 3 and 5 widths
                // for positions 0, 1 and 2. With a 700 px screen, tabWidth is 100, and position 1
                // gives 200 + 100 = 300 px.
                matrix.postTranslate(tabWidth * position, 0);
                tabLine.setImageMatrix(matrix);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        Matrix matrix = new Matrix();
        tv_tab1.setTextColor(getResources().getColor(R.color.hint_tv));
        tv_tab2.setTextColor(getResources().getColor(R.color.hint_tv));
        tv_tab3.setTextColor(getResources().getColor(R.color.hint_tv));
        // The offsets here (1, 3 and 5 tab widths) are written out directly and match the totals
        // computed in onPageScrolled.
        switch (view.getId()) {
            case R.id.tv_tab1:
                matrix.setTranslate(tabWidth, 0);
                mViewPager.setCurrentItem(0);
                tv_tab1.setTextColor(getResources().getColor(R.color.black1));
                break;
            case R.id.tv_tab2:
                matrix.setTranslate(tabWidth * 3, 0);
                mViewPager.setCurrentItem(1);
                tv_tab2.setTextColor(getResources().getColor(R.color.black1));
                break;
            case R.id.tv_tab3:
                matrix.setTranslate(tabWidth * 5, 0);
                mViewPager.setCurrentItem(2);
                tv_tab3.setTextColor(getResources().getColor(R.color.black1));
                break;
        }
        tabLine.setImageMatrix(matrix);
    }

    /**
     * Serves the fragments from the shared list by index; the count is the list size, which is
     * three here.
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
}
