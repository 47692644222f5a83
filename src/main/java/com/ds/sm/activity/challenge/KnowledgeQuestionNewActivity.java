/*
 * Shows one knowledge challenge: a header built from Intent extras, a swipeable pager of daily
 * question pages, the user's own rank, and a top-ten rank list. onCreate reads the extras, sets up
 * the views and listeners, and calls knowledgeInfo, which fills the pager and user rank and then
 * calls knowledgeEliteRank to fill the rank list. Pull-to-refresh and the FinishKnowledgeInfo
 * event each clear the pager and run the same two-step load again. currentItem is shared between
 * the page listener and the loader, so a reload returns to the page the user was on.
 */
package com.ds.sm.activity.challenge;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.KnowledgeQuestionFragment;
import com.ds.sm.activity.homepage.fragment.PlanIntroTrainngActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.dialog.AnswersNewDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FinishKnowledgeInfo;
import com.ds.sm.entity.KnowledgeInfo;
import com.ds.sm.entity.KnowledgeRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers with EventBus in onCreate and unregisters in onDestroy, so onUserEvent is delivered
 * only while the activity exists.
 */
public class KnowledgeQuestionNewActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;
    @Bind(R.id.share_tv)
    HondaTextView shareTv;
    @Bind(R.id.view_head)
    RelativeLayout viewHead;
    @Bind(R.id.image_bg)
    ImageView imageBg;
    @Bind(R.id.date_tv)
    HondaTextView dateTv;
    @Bind(R.id.page)
    ViewPager pager;
    @Bind(R.id.indicator)
    CircleIndicator indicator;
    @Bind(R.id.rank_tv)
    HondaTextView rankTv;
    @Bind(R.id.rank_RL)
    RelativeLayout rankRL;
    @Bind(R.id.rank_cardview)
    CardView rankCardview;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.qy_iv)
    ImageView qyIv;
    @Bind(R.id.head_iv_RL)
    RelativeLayout headIvRL;
    @Bind(R.id.nickname_tv)
    HondaTextView nicknameTv;
    @Bind(R.id.ut)
    HondaTextView ut;
    @Bind(R.id.complete_name)
    HondaTextView completeName;
    @Bind(R.id.complete)
    HondaTextView complete;
    @Bind(R.id.complete_ut)
    HondaTextView completeUt;
    @Bind(R.id.listView)
    MyListView listView;
    @Bind(R.id.view_all_tv)
    HondaTextView viewAllTv;
    @Bind(R.id.rule_tv)
    HondaTextView ruleTv;
    @Bind(R.id.progressLayout)
    ProgressLayout progressLayout;
    @Bind(R.id.rank_linear)
    LinearLayout rankLinear;
    /**
     * Filled from Intent extras in onCreate; challenge_id keys both server requests, and share_img
     * and rule_des feed the share and rule screens.
     */
    private String img, challenge_id, status, title, sub_title, start_time, end_time,share_img,rule_des;
    /**
     * True until the first successful load, which is the only load that jumps the pager to today's
     * page.
     */
    boolean firstBo = true;
    /**
     * Index of the page to show after a reload; the page listener updates it and knowledgeInfo
     * restores it.
     */
    int currentItem = 0;
    @Bind(R.id.pullToRefreshScrollView)
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Runs on the main thread because it shows dialogs and touches the pager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(FinishKnowledgeInfo info) {
        Logger.i("onUserEvent");
        // With a non-empty medal name a MedalDialog is shown; otherwise AnswersNewDialog gets the
        // result counts and the share image from the Intent.
        if(!info.medal_name.equals("")){
            CheckReturnInfo info1=new CheckReturnInfo();
            info1.medal_des=info.medal_des;
            info1.medal_name=info.medal_name;
            info1.medal_pic=info.medal_pic;
            new MedalDialog(KnowledgeQuestionNewActivity.this, info1).show();
            // Both branches clear the pager's views before reloading, so knowledgeInfo can attach
            // a new adapter and a fresh set of fragments.
            pager.removeAllViews();
            pager.removeAllViewsInLayout();
            knowledgeInfo();
        }else {
            new AnswersNewDialog(KnowledgeQuestionNewActivity.this, info, challenge_id, info.knowledge_day,
                    getIntent().getStringExtra("punch_share_img"),
                    info.hit_num, info.knowledge_num).show();
            pager.removeAllViews();
            pager.removeAllViewsInLayout();
            knowledgeInfo();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before any are used, the extras are read before initViews
        // shows them, and the progress view stays up until a knowledgeInfo callback calls
        // showContent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledgequestionnew);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        challenge_id = getIntent().getStringExtra("id");
        img = getIntent().getStringExtra("img");

        title = getIntent().getStringExtra("title");
        sub_title = getIntent().getStringExtra("sub_title");
        start_time = getIntent().getStringExtra("start_time");
        end_time = getIntent().getStringExtra("end_time");
        rule_des = getIntent().getStringExtra("rule_des");
        share_img=getIntent().getStringExtra("share_img");
        status = getIntent().getStringExtra("status");
        initViews();
        initEvents();
        progressLayout.showProgress();
        knowledgeInfo();
    }

    @Override
    protected void initViews() {
        Glide.with(mApp).load(img).crossFade().into(imageBg);
        headerTvTitle.setText(title);
        // The date range is shown as the two raw extras joined by a hyphen, for example
        // "start-end"; nothing is parsed or formatted.
        dateTv.setText(start_time + "-" + end_time);
        // Without a rule_des extra the rule text keeps its layout default.
        if (rule_des != null) {
            ruleTv.setText(rule_des);
        }


        // The adapter is created here, before any request, so knowledgeEliteRank and the list
        // click handler can always reach it.
        adapter = new KnowledgeRankAdapter();
        listView.setAdapter(adapter);

        Glide.with(mApp).load(SPUtils.get(mApp, "picture", "")).crossFade().into(headIv);
        // The stored flag picks the badge: "1" shows ic_qiy, "0" its grey variant, and any other
        // value clears the image with resource 0.
        if(SPUtils.get(mApp,"isCertifiedCompany","").equals("1")){
            qyIv.setImageResource(R.mipmap.ic_qiy);
        }else if(SPUtils.get(mApp,"isCertifiedCompany","").equals("0")){
            qyIv.setImageResource(R.mipmap.ic_grey_qiy);
        }else{
            qyIv.setImageResource(0);
        }
    }

    @Override
    protected void initEvents() {
        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share image is loaded as a bitmap in the background, and the ShareDialog
                // opens only once the bitmap is ready.
                Glide.with(mApp).load(share_img).asBitmap().into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                        new ShareDialog(KnowledgeQuestionNewActivity.this, resource).show();
                    }
                });

            }
        });
        headIvRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mApp, MinePersonInfoActivity.class);
                // Opens the current user's profile with the stored user id, or "0" if none is
                // stored.
                intent.putExtra("userid", (String) SPUtils.get(mApp, "userid", "0"));
                startActivity(intent);
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The content is shown first so the pull gesture stays visible; onRefreshComplete
                // in both request callbacks ends it.
                progressLayout.showContent();
                pager.removeAllViews();
                pager.removeAllViewsInLayout();
                knowledgeInfo();

            }
        });
        viewAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only challenge_id is passed; the full ranking is fetched by that screen.
                Intent intent = new Intent(mApp, KnowledgeRankNewActivity.class);
                intent.putExtra("challenge_id", challenge_id);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, the one last set by
                // knowledgeEliteRank, to open that user's profile.
                KnowledgeRankInfo info=adapter.getListInfo().get(position);
                Intent intent=new Intent(mApp, MinePersonInfoActivity.class);
                intent.putExtra("userid", info.user_id);
                startActivity(intent);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Kept so that knowledgeInfo can return the pager to this page after a refresh or
                // an answer event.
                currentItem = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Fetches the challenge data, then rebuilds the user-rank area and the question pager. On
     * success it chains to knowledgeEliteRank, so the rank list is requested only after this call
     * succeeds.
     */
    private void knowledgeInfo() {
        // The interfacekey is the MD5 of Utils.md5Str over the endpoint URL and the stored user
        // id; the server receives it together with temptime and client_user_id.
        String md5Key = Utils.md5Str("http://api.example:81/index.php/v5/challenge/knowledgeInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObject.toString());
        // All parameters go in a single "data" query parameter as a JSON string on a GET request.
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/challenge/knowledgeInfo")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<KnowledgeInfo>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<KnowledgeInfo> response) {
                        pullToRefreshScrollView.onRefreshComplete();
                        // A rank of "0" shows a fixed label at text size 15; any other rank shows
                        // the rank section and the user's allhit count at size 20.
                        if(response.data.user_rank.rank.equals("0")){
                            complete.setTextSize(15);
                            complete.setText("未上榜");
                        }else{
                            rankLinear.setVisibility(View.VISIBLE);
                            nicknameTv.setText(response.data.user_rank.rank);
                            completeName.setVisibility(View.VISIBLE);
                            completeUt.setVisibility(View.VISIBLE);

                            complete.setTextSize(20);
                            complete.setText(response.data.user_rank.allhit);
                        }
                        // Builds one KnowledgeQuestionFragment per day entry, giving each its
                        // entry, a 1-based index and the total; with 7 entries the third fragment
                        // gets index 3 and allnum 7.
                        ArrayList<Fragment> list = new ArrayList<Fragment>();
                        for (int i = 0; i < response.data.list.size(); i++) {
                            KnowledgeQuestionFragment frg = new KnowledgeQuestionFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("listInfo", response.data.list.get(i));
                            bundle.putInt("index", i + 1);
                            bundle.putInt("allnum", response.data.list.size());
                            frg.setArguments(bundle);
                            list.add(frg);
                        }
                        pager.setAdapter(new MyFrPagerAdapter(getSupportFragmentManager(),
                                list));
                        // Padding of 25dp on each side with clipToPadding off lets the
                        // neighbouring pages show at the edges, with 8dp between pages.
                        pager.setClipToPadding(false);
                        pager.setPadding(Utils.dip2px(mApp, 25), 0, Utils.dip2px(mApp, 25), 0);
                        pager.setPageMargin(Utils.dip2px(mApp, 8));
                        // The offscreen limit equals the page count, so every page stays alive and
                        // none is destroyed while swiping.
                        pager.setOffscreenPageLimit(response.data.list.size());
                        indicator.setViewPager(pager);
                        // Only on the first successful load the pager jumps to the entry whose day
                        // equals DateUtils.TodayDate2(); with today at index 3 of 7, currentItem
                        // becomes 3. If no day matches, currentItem keeps its value, 0 at first.
                        if (firstBo) {
                            firstBo = false;
                            String today = DateUtils.TodayDate2();

                            for (int i = 0; i < response.data.list.size(); i++) {
                                if (response.data.list.get(i).day.equals(today)) {
                                    currentItem = i;
                                    pager.setCurrentItem(currentItem);
                                    break;
                                }
                            }
                        }
                        // On later loads this restores the page the user last selected, because
                        // the new adapter would otherwise start at page 0.
                        pager.setCurrentItem(currentItem);

                        progressLayout.showContent();
                        // Runs only after the pager is built, so the rank list loads second.
                        knowledgeEliteRank();
                    }

                    @Override
                    public void onError(String errorString) {
                        Logger.i("error" + errorString);
                        pullToRefreshScrollView.onRefreshComplete();
                        progressLayout.showContent();
                    }
                });
    }

    @OnClick({R.id.iv_back, R.id.rule_cardview, R.id.share_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Opens the rule screen with the rule_des extra as its text and a fixed title.
            case R.id.rule_cardview:
                Intent intent = new Intent(mApp, PlanIntroTrainngActivity.class);
                intent.putExtra("plan_intro",rule_des);
                intent.putExtra("title","规则");
                startActivity(intent);
                break;
        }
    }

    /**
     * Serves the prebuilt fragments by index; each load creates a new adapter over a new list.
     */
    class MyFrPagerAdapter extends FragmentStatePagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        // Forces every page to be rebuilt when the data set changes
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


        private ArrayList<Fragment> fragments;

        /**
         * Holds the caller's list directly, so getItem returns the same fragment objects that
         * knowledgeInfo built.
         */
        private MyFrPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Requests the first ten ranking entries (start 0, limit 10, allrank "1") for this challenge
     * and shows them in the list below the pager.
     */
    private void knowledgeEliteRank() {
        String md5Key = Utils.md5Str("http://api.example:81/index.php/v5/challenge/knowledgeEliteRank", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Key));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);
        jsonObject.addProperty("allrank", "1");
        jsonObject.addProperty("start", "0");
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/challenge/knowledgeEliteRank")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<KnowledgeRankInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<KnowledgeRankInfo>> response) {
                        // Zero entries hide the whole rank card. Exactly ten keep the "view all"
                        // link, since more may exist. From one to nine hide the link, since the
                        // list is already complete: 7 entries show 7 rows and no link.
                        if (response.data.size() == 0) {
                            rankCardview.setVisibility(View.GONE);
                        } else if (response.data.size() == 10) {
                            adapter.setItemLast(response.data);
                            adapter.notifyDataSetChanged();
                        } else {
                            viewAllTv.setVisibility(View.GONE);
                            adapter.setItemLast(response.data);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(String errorString) {
                        Logger.i("error" + errorString);
                    }
                });
    }

    KnowledgeRankAdapter adapter;

    /**
     * Rows show rank, avatar, badge, nickname and allhit; the list is replaced as a whole by
     * setItemLast.
     */
    class KnowledgeRankAdapter extends BaseAdapter {

        ArrayList<KnowledgeRankInfo> listinfo = new ArrayList<>();

        private KnowledgeRankAdapter() {
        }

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise its holder is
            // taken from the tag.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_knowledgerank, null);
                holder = new ViewHolder();
                holder.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                holder.head_iv = (ImageView) view.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) view.findViewById(R.id.qy_iv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.complete = (TextView) view.findViewById(R.id.complete);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            KnowledgeRankInfo info=listinfo.get(i);
            // Text and drawable are both reset on every call, because a recycled row may still
            // carry the medal or number of its previous position.
            holder.rank_tv.setText("");
            // Positions 0 to 2 show one of the three rank images with no text; later positions
            // show the 1-based rank as text, so position 3 shows "4".
            if (i == 0) {
                Drawable nav_up=getResources().getDrawable(R.mipmap.knowledgequestion_rank_1);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up,  null, null, null);
            }else if (i == 1) {
                Drawable nav_up=getResources().getDrawable(R.mipmap.knowledgequestion_rank_2);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up,  null, null, null);
            }else if (i == 2) {
                Drawable nav_up=getResources().getDrawable(R.mipmap.knowledgequestion_rank_3);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                holder.rank_tv.setCompoundDrawables(nav_up,  null, null, null);
            } else {
                holder.rank_tv.setCompoundDrawables(null, null, null, null);
                holder.rank_tv.setText((i + 1) + "");
            }
            Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
            // Same badge rule as in initViews: "1" shows ic_qiy, "0" its grey variant, anything
            // else no image.
            if(info.isCertifiedCompany.equals("1")){
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            }else if(listinfo.get(i).isCertifiedCompany.equals("0")){
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            }else{
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(info.nickname);
            // The score colour is set on every bind, so all rows get it whether they are new or
            // recycled.
            holder.complete.setTextColor(0xFF0096D6);
            holder.complete.setText(info.allhit);
            return view;
        }

        class ViewHolder {
            private TextView rank_tv;
            private ImageView head_iv, qy_iv;
            private TextView nickname_tv, complete;
        }

        public void addItemLast(ArrayList<KnowledgeRankInfo> data) {
            listinfo.addAll(data);
        }

        /**
         * Replaces the list with the caller's ArrayList itself; the rows change only after
         * notifyDataSetChanged.
         */
        public void setItemLast(ArrayList<KnowledgeRankInfo> data) {
            listinfo = data;
        }

        public ArrayList<KnowledgeRankInfo> getListInfo() {
            return listinfo;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding this activity and from delivering
        // FinishKnowledgeInfo to it after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
