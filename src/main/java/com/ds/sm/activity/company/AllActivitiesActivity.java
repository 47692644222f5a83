/*
 * Shows activity categories as scrollable tabs, with each page an ActChallengeFragment that
 * receives its category id. onCreate binds the views through ButterKnife, and init then starts the
 * category request, shows the progress layout and links the tab layout to a pager. That pager's
 * adapter reads titles and mData, which stay empty until the response arrives. The response
 * callback fills both lists in step and calls notifyDataSetChanged, or shows the empty image
 * instead, and a failed request shows an error text.
 */
package com.ds.sm.activity.company;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.ActChallengeFragment;
import com.ds.sm.entity.AllActInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class AllActivitiesActivity extends BaseActivity {
    /**
     * Categories returned by the server; each entry's label_name is a tab title and its id goes to
     * the matching fragment.
     */
    List<AllActInfo> titles=new ArrayList<>();
    /**
     * Fragments in the same order as titles; getItem indexes this list with the same position that
     * getCount and getPageTitle apply to titles.
     */
    private List<Fragment> mData;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_activities);
        // Must follow setContentView so the @Bind fields can be found in the layout.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mHeadShow.setTitleText(getString(R.string.all_activities),true);
        mHeadShow.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // Exit animation applied right after finish.
                overridePendingTransition(R.anim.acitivity_finish_in_from_right,R.anim.acitivity_finish_exit_from_right);
            }
        });
        // The request starts before the pager setup; mData is created in
        // initTalayoutAndVieewpager, and the response callback adds to it.
        requestData();
        mIdStickynavlayoutProgressLayout.showProgress();
        initTalayoutAndVieewpager();
    }

    private void initTalayoutAndVieewpager() {
        mTablayoutFragmentAllActivities.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTablayoutFragmentAllActivities.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.bule_bg));
        mTablayoutFragmentAllActivities.setSelectedTabIndicatorColor(getResources().getColor(R.color.bule_bg));
        // Indicator height of 3 dp, converted to pixels by Utils.dip2px.
        mTablayoutFragmentAllActivities.setSelectedTabIndicatorHeight(Utils.dip2px(this,3.0F));

        //fragment
        mData=new ArrayList<>();
        //setting viewpager
        mVpFragmentAllActivities.setAdapter(mFragmentPagerAdapter);
        //Tablayout 与viewpager绑定
        mTablayoutFragmentAllActivities.setupWithViewPager(mVpFragmentAllActivities);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initViews() {

    }

    /**
     * getCount uses titles.size() while getItem reads mData, so the two lists must stay the same
     * length.
     */
    private FragmentPagerAdapter mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return mData.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position).label_name;
        }

        // Overrides destroy without calling super, so fragments are kept rather than destroyed
        // when their tabs scroll away.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // 页面不销毁
        }
    };
    @Bind(R.id.head_show)
    HeaderLayout mHeadShow;
    @Bind(R.id.tablayout_fragment_all_activities)
    TabLayout mTablayoutFragmentAllActivities;
    @Bind(R.id.vp_fragment_all_activities)
    ViewPager mVpFragmentAllActivities;
    @Bind(R.id.null_iv)
    ImageView mNullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout mIdStickynavlayoutProgressLayout;

    /**
     * Signs the request: the URL and the stored user id go through Utils.md5Str, getMD5Str of that
     * result is sent as interfacekey along with temptime and the user id, and all of it travels as
     * one JSON string in the data parameter.
     */
    private void requestData() {
            String url = "http://api.example:81/index.php/v5/company/activityCategory";
        String url2 = Utils.md5Str(url,  SPUtils.get(this,"userid","0"));
        JsonObject object=new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(url2));
        object.addProperty("temptime", Utils.getTempTime());
        // The user id falls back to "0" when none is stored.
        object.addProperty("client_user_id", (String) SPUtils.get(this,"userid","0"));
        Logger.i("请求参数"+object.toString());
        OkHttpUtils.get().url(url).addParams("data", object.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<AllActInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<AllActInfo>> allActInfoCodeMessage) {
                // Any parsed response replaces the progress view with content before the data is
                // checked.
                mIdStickynavlayoutProgressLayout.showContent();
                // A null or empty category list shows the empty-state image instead of tabs.
                if (allActInfoCodeMessage.data!=null&&allActInfoCodeMessage.data.size()!=0){
                    mNullIv.setVisibility(View.GONE);
                    // Appends, and the loop adds one fragment per category, so titles and mData
                    // grow together; e.g. three categories give three tabs.
                    titles.addAll(allActInfoCodeMessage.data);
                    for (int i = 0; i < titles.size(); i++) {
                        ActChallengeFragment mFragment = new ActChallengeFragment();
                        Bundle mBundle = new Bundle();
                        // The fragment receives the category id under the key "title".
                        mBundle.putString("title", titles.get(i).id);
                        mFragment.setArguments(mBundle);
                        mData.add(mFragment);
                    }
                }else {
                    mNullIv.setVisibility(View.VISIBLE);
                }
                 // Called in both branches so the tabs refresh from the current lists.
                 mFragmentPagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String error) {
                // On error only the error text is shown, and titles and mData stay unchanged.
                mIdStickynavlayoutProgressLayout.showErrorText(getString(R.string.data_error));
            }
        });
    }
}
