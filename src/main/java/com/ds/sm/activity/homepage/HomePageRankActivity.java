/*
 * Hosts five ranking pages in a ViewPager with a row of five dot indicators, and opens
 * DetaileRankActivity when a period on a page is tapped. The TAG extra picks the header title:
 * without it the company title is used, "home" gives the homepage title, and any other value gives
 * the club title. Each page's period buttons map to a rank_time code, and the page index maps to a
 * rank_type. isonClick adds company or club identifiers depending on which extras launched this
 * screen. The dot array, page list and rank_type switch all assume the same five pages in the same
 * order.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileRankActivity;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.hyphenate.easeui.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class HomePageRankActivity extends BaseActivity {
    private ViewPager pager;
    private ViewGroup group;
    /**
     * There is one dot per page, and index i matches adapter page i. Its length must equal the
     * page count, or onPageSelected would index past the end.
     */
    private ImageView[] imageViews = new ImageView[5];
    private ImageView imageView = null;
    /**
     * Null when the screen is launched without the TAG extra; isonClick compares with
     * "club".equals, so a null TAG does not throw.
     */
    private String TAG;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homerank);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout= (HeaderLayout) findViewById(R.id.headerbar);
        if(getIntent().getStringExtra("TAG")!=null){
            TAG=getIntent().getStringExtra("TAG");
            if(TAG.equals("home")){
                mHeaderLayout.setTitleText(getString(R.string.homepage_rank), true);
            }else{
                mHeaderLayout.setTitleText(getString(R.string.club_rank), true);
            }
        }else{
            mHeaderLayout.setTitleText(getString(R.string.company_inner_rank), true);
        }
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageRankActivity.this.finish();
            }
        });
        pager= (ViewPager) findViewById(R.id.viewpager);
        group= (ViewGroup) findViewById(R.id.viewGroup);
        // ViewPager keeps pages within three of the current one attached. From page 0 that is
        // pages 0 to 3, and from page 2 it is all five.
        pager.setOffscreenPageLimit(3);
        // Each page is inflated once with no parent, and instantiateItem reuses the same View for
        // its position.
        View view = getLayoutInflater().inflate(R.layout.include_rank_viogr, null);
        View view2 = getLayoutInflater().inflate(R.layout.include_rank_step, null);
        View view3 = getLayoutInflater().inflate(R.layout.include_rank_run, null);
        View view4 = getLayoutInflater().inflate(R.layout.include_rank_like, null);
        View view5 = getLayoutInflater().inflate(R.layout.include_rank_fans, null);
        List<View> pageList = new ArrayList<>();
        pageList.add(view);
        pageList.add(view2);
        pageList.add(view3);
        pageList.add(view4);
        pageList.add(view5);
        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(pageList);
        pager.setAdapter(myPagerAdapter);
        // Dot 0 starts as dian_blur to match the initially shown page 0, and the others start as
        // dian_focus.
        for (int i = 0; i < 5; i++) {
            imageView = new ImageView(mApp);
            // Each dot is an 18dp square, converted to pixels with Utils.dip2px.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(Utils.dip2px(mApp, 18), Utils.dip2px(mApp, 18)));
            imageViews[i] = imageView;
            if (i == 0) {
                imageViews[i].setBackgroundResource(R.mipmap.dian_blur);
            } else {
                imageViews[i].setBackgroundResource(R.mipmap.dian_focus);
            }
            group.addView(imageViews[i]);
        }
    }

    @Override
    protected void initEvents() {
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For position 2, every pass sets dot 2 to dian_blur and each other dot to
                // dian_focus, so only dot 2 ends as dian_blur.
                for (int i = 0; i < imageViews.length; i++) {
                    //当前页的指示点设为dian_blur，其余设为dian_focus
                    imageViews[position].setBackgroundResource(R.mipmap.dian_blur);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(R.mipmap.dian_focus);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private class MyPagerAdapter extends PagerAdapter {
        private List<View> pageList;

        public MyPagerAdapter(List<View> pageList) {
            this.pageList = pageList;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own View, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The same View object comes back each time, so its listeners are set again;
            // setOnClickListener replaces any earlier listener.
            View view = pageList.get(position);
            RelativeLayout week= (RelativeLayout) view.findViewById(R.id.week);
            RelativeLayout month= (RelativeLayout) view.findViewById(R.id.month);
            RelativeLayout year= (RelativeLayout) view.findViewById(R.id.year);
            RelativeLayout all= (RelativeLayout) view.findViewById(R.id.all);
            // Tapping the page background acts like the week button, sending time code 1.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isonClick(position,1);
                }
            });
            week.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        isonClick(position,1);
                }
            });
            month.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isonClick(position,2);
                }
            });
            year.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isonClick(position,3);
                }
            });
            all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The period codes are: all 0, week 1, month 2, year 3.
                    isonClick(position,0);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the stored view lets a later instantiateItem add it again without it still
            // having a parent.
            container.removeView(pageList.get(position));
        }

        private void isonClick(int position,int time){
            Intent intent=new Intent(mApp,DetaileRankActivity.class);
            intent.putExtra("rank_time",time);
            // The presence of any company_id extra selects company mode, but the id sent is the
            // one saved in SPUtils (default "0"), not the extra's value.
            if(getIntent().getStringExtra("company_id")!=null){//公司
                intent.putExtra("company_id", (String) SPUtils.get(mApp, "company_id", "0"));
            }else{
                // Club ids are forwarded only when TAG is "club" and no company_id extra was
                // given. For "home" or a null TAG, no scope extra is added.
                if("club".equals(TAG)){
                    intent.putExtra("club_id",getIntent().getStringExtra("club_id"));
                    intent.putExtra("is_join",getIntent().getStringExtra("is_join"));

                }
            }
            // The cases follow pageList order: vigor, step, run, the like page (sent as praise),
            // and fans. Any other index leaves rank_type unset.
            switch (position){
                case 0:
                    intent.putExtra("rank_type","vigor");
                    break;
                case 1:
                    intent.putExtra("rank_type","step");
                    break;
                case 2:
                    intent.putExtra("rank_type","run");
                    break;
                case 3:
                    intent.putExtra("rank_type","praise");
                    break;
                case 4:
                    intent.putExtra("rank_type","fans");
                    break;
            }
            startActivity(intent);
        }
    }
}
