/*
 * Shows a lunch diet screen with three parts: a calorie summary split into four food groups, a
 * suggested article with food rows loaded from the server, and a paged list of other users' diet
 * shares. After the view is created, foodSuggestion loads the article and food rows. When that
 * succeeds, it triggers dietShare, which fills the share list in pages of ten through pull-up.
 * EventBus events reload the screen, sync praise and comment counts back into a remembered row, or
 * deliver a check-in result. That result makes the next successful share load scroll to the top
 * and open one reward or success dialog.
 */
package com.ds.sm.activity.homepage.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.adapter.DynamicAdapter;
import com.ds.sm.dialog.CheckLuckyDialog;
import com.ds.sm.dialog.CheckRedPackDialog;
import com.ds.sm.dialog.CheckSuccessDialog1;
import com.ds.sm.dialog.LevelupDialog;
import com.ds.sm.dialog.MedalDialog;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.DietCheckReturnNewInfo2;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.EventFreshDietFragment2;
import com.ds.sm.entity.FoodSuggest;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 午餐的饮食建议与饮食分享动态
 */
public class EatDietFragment2 extends Fragment {


    /**
     * These fields are filled by the generated binder in onCreateView and set back to null in
     * onDestroyView. Callbacks that can arrive later check one of them for null first.
     */
    @Bind(R.id.id_stickynavlayout_pullToRefreshScrollView)
    PullToRefreshScrollView idStickynavlayoutPullToRefreshScrollView;
    @Bind(R.id.diet_listview)
    ListView dietListview;
    @Bind(R.id.image_food)
    ImageView imageFood;
    @Bind(R.id.total_cal_tv)
    HondaTextView totalCalTv;
    @Bind(R.id.total_sub_tv)
    HondaTextView totalSubTv;
    @Bind(R.id.staple_food)
    HondaTextView stapleFood;
    @Bind(R.id.protein_tv)
    HondaTextView proteinTv;
    @Bind(R.id.staple_food_sub_tv)
    HondaTextView stapleFoodSubTv;
    @Bind(R.id.protein_sub_tv)
    HondaTextView proteinSubTv;
    @Bind(R.id.vegetables_fruit_tv)
    HondaTextView vegetablesFruitTv;
    @Bind(R.id.oil_tv)
    HondaTextView oilTv;
    @Bind(R.id.diet_title)
    HondaTextView dietTitle;
    @Bind(R.id.diet_content)
    HondaTextView dietContent;
    @Bind(R.id.diet_tips_more)
    HondaTextView dietTipsMore;

    @Bind(R.id.dyamic_listview)
    MyListView dyamicListview;
    @Bind(R.id.dyamic_tips_tv)
    HondaTextView dyamicTipsTv;
    /**
     * Daily calorie figure taken from the arguments, defaulting to 1. initViews uses 40% of it as
     * the lunch total.
     */
    int avg_cal;
    /**
     * Time anchor sent with every share page. It is reset only by a pull-down refresh or a
     * check-in event, so pages fetched by pull-up use the same anchor as page 1.
     */
    private String lasttime;


    /**
     * Chooses the calorie split in initViews. A value of 1 uses 40/30/10/20 for staple, protein,
     * vegetables and oil; any other value uses 30/30/10/30.
     */
    int user_type;
    /**
     * Passed to the dynamic adapter and the detail screen, and compared with the tag of praise and
     * comment events. Only events carrying this same value update this list.
     */
    private String TAG = "中餐";
    private DynamicAdapter adapter;
    /**
     * Row view and position of the last dynamic the user opened. Praise and comment events update
     * exactly this row when the detail screen reports back.
     */
    private View Dynamic;
    private int Dynamic_position = 0;
    /**
     * One-based page of the share list. dietShare turns it into a start offset of (page - 1) * 10.
     */
    private int currentPage = 1;

    /**
     * Title and content both open the suggested article and report a hit for it. Until
     * foodSuggestion has succeeded, foodSuggest is null and the tap does nothing.
     */
    @OnClick({R.id.diet_content, R.id.diet_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.diet_title:
            case R.id.diet_content:
                if (foodSuggest != null) {
                    Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                    intent.putExtra("project_link", foodSuggest.food_article.url);
                    intent.putExtra("title", foodSuggest.food_article.title);
                    startActivity(intent);
                    // The hit is reported after the article screen is started; its result is only
                    // logged.
                    foodArticleHit(foodSuggest.food_article.id);

                }
                break;
        }
    }

    /**
     * Reload requested from elsewhere. Resetting currentPage first makes the share reload, which a
     * successful foodSuggestion triggers, fetch page 1 again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventFreshDietFragment2 eventFreshDietFragment2) {
        Logger.i("onUserEvent");
        currentPage = 1;
        foodSuggestion();
    }

    /**
     * Load type that foodSuggestion passes to dietShare. With the value 1, the share list is
     * replaced rather than appended.
     */
    private int mType = 1;

    /**
     * Delivers a check-in result. The fields are stored for the dialogs, showdialog is raised, and
     * page 1 is reloaded with a fresh lasttime. The dialog appears only when that reload succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DietCheckReturnNewInfo2 dietCheckReturnNewInfo) {
        Logger.i("onUserEvent");
        this.checkReturnInfo = dietCheckReturnNewInfo.checkReturnInfo;
        this.num = dietCheckReturnNewInfo.num;
        this.item = dietCheckReturnNewInfo.item;
        this.sourcePath = dietCheckReturnNewInfo.sourcePath;
        this.content = dietCheckReturnNewInfo.content;
        showdialog = true;
        lasttime = Utils.getTempTime();
        currentPage = 1;
        dietShare(currentPage, 1);
    }

    /**
     * Meal name prefixed to the titles of the food-group list screens opened from DietListAdater.
     */
    String eatTimeTitle;

    /**
     * Fills the calorie summary and creates the dynamic adapter. It must run before initEvents and
     * EventBus registration, because both use adapter.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        eatTimeTitle = getString(R.string.diet_lunch);
        totalSubTv.setText(getString(R.string.lunch_sheru2));
        // Lunch is 40% of the day. For example, avg_cal 2000 gives total 800. With user_type 1
        // this yields staple 320, protein 240, vegetables 80 and oil 160 Kcal, and the portion
        // figures 320 / 200 = 1.6 and 240 / 120 = 2.0.
        int total = (int) (avg_cal * 0.4f);
        totalCalTv.setText(total + "");
        if (user_type == 1) {
            imageFood.setImageResource(R.mipmap.iv_diet_4321);
            float stapleFoodTemp = total * 0.4f;
            stapleFood.setText((int) stapleFoodTemp + " Kcal");
            // String.format without a locale uses the device's default locale, so the decimal
            // separator can vary between devices.
            String temp = String.format("%.1f", (stapleFoodTemp / 200));
            stapleFoodSubTv.setText(getString(R.string.staple_food2) + String.format(getString(R.string.staplefoodsub), temp));
            float proteinTemp = total * 0.3f;
            proteinTv.setText((int) proteinTemp + " Kcal");
            temp = String.format("%.1f", proteinTemp / 120);
            proteinSubTv.setText(getString(R.string.protein2) + String.format(getString(R.string.proteinsub), temp));
            vegetablesFruitTv.setText((int) (total * 0.1f) + " Kcal");
            oilTv.setText((int) (total * 0.2f) + " Kcal");
        } else {
            imageFood.setImageResource(R.mipmap.iv_diet_3331);
            float sfTemp = total * 0.3f;
            stapleFood.setText((int) sfTemp + " Kcal");
            String temp = String.format("%.1f", (sfTemp / 200));
            stapleFoodSubTv.setText(getString(R.string.staple_food2) + String.format(getString(R.string.staplefoodsub), temp));
            proteinTv.setText((int) sfTemp + " Kcal");
            temp = String.format("%.1f", sfTemp / 120);
            proteinSubTv.setText(getString(R.string.protein2) + String.format(getString(R.string.proteinsub), temp));
            vegetablesFruitTv.setText((int) (total * 0.1f) + " Kcal");
            oilTv.setText((int) sfTemp + " Kcal");
        }
        dyamicTipsTv.setText(getString(R.string.diet_lunch_dyan));
        // The adapter starts without data. dietShare later fills it through setItemLast or
        // addItemLast.
        adapter = new DynamicAdapter(getActivity(), TAG, "0");
        dyamicListview.setAdapter(adapter);
    }

    /**
     * Raised by the check-in event and cleared by whichever Show method runs. As a result, only
     * the first successful share reload after a check-in opens a dialog.
     */
    boolean showdialog = false;
    private CheckReturnInfo checkReturnInfo;
    private String num;
    private String item;
    private String sourcePath = "";
    private String content;

    /**
     * Applies the praise state reported by the detail screen to the row remembered in Dynamic and
     * Dynamic_position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise eventBusDynamicPraise) {
        Logger.i("onUserEvent");
        if (eventBusDynamicPraise.tag.equals(TAG))
            adapter.sysn_praise(Dynamic_position, eventBusDynamicPraise.is_praise, Dynamic);
    }

    /**
     * Applies the new reply count from the detail screen to the same remembered row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment eventBusDynamicComment) {
        Logger.i("onUserEvent");
        if (eventBusDynamicComment.tag.equals(TAG))
            adapter.syn_comment(Dynamic_position, eventBusDynamicComment.reply_num, Dynamic);
    }

    /**
     * getArguments must be non-null here. Missing keys default to 1; avg_cal of 1 gives a lunch
     * total of (int) 0.4 = 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avg_cal = getArguments().getInt("avg_cal", 1);
        user_type = getArguments().getInt("user_type", 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root's XML layout parameters are not
        // resolved against container.
        View view = inflater.inflate(R.layout.fragment_eatdiet, null);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Order matters here. initViews creates adapter before events can reach the handlers that use
     * it and before initEvents attaches listeners to it. The scroll view starts in pull-up-only
     * mode.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        idStickynavlayoutPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        initViews();
        EventBus.getDefault().register(this);
        // Loads the article and food rows; on success this also fetches the first share page.
        foodSuggestion();
        initEvents();
    }

    /**
     * Wires the tips link, the three ways of opening a dynamic, and the pull handlers. adapter
     * must already exist.
     */
    private void initEvents() {
        dietTipsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startFragment(getActivity(), getString(R.string.tips_yinshi), DietTipsFragment.class, null);
            }
        });

        // Stores the tapped row before opening the detail screen, so later praise and comment
        // events know which row to update.
        dyamicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo dynamicInfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", dynamicInfo.user_friend_news_id);
                intent.putExtra("to_user_id", dynamicInfo.user_id);
                intent.putExtra("is_praise", dynamicInfo.is_praise);
                intent.putExtra("reply_num", dynamicInfo.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });

        // The comment button opens the same detail screen with the extra "comment" added.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo dynamicInfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", dynamicInfo.user_friend_news_id);
                intent.putExtra("to_user_id", dynamicInfo.user_id);
                intent.putExtra("is_praise", dynamicInfo.is_praise);
                intent.putExtra("reply_num", dynamicInfo.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });
        // The action button opens the detail screen with the same extras as a row tap.
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo dynamicInfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", dynamicInfo.user_friend_news_id);
                intent.putExtra("to_user_id", dynamicInfo.user_id);
                intent.putExtra("is_praise", dynamicInfo.is_praise);
                intent.putExtra("reply_num", dynamicInfo.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });


        // Pull-down restarts at page 1 with a new lasttime and replaces the list. Pull-up advances
        // the page and appends; dietShare's error path steps the page back.
        idStickynavlayoutPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                lasttime = Utils.getTempTime();
                currentPage = 1;
                dietShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage++;
                dietShare(currentPage, 2);
            }
        });
    }

    /**
     * Unbinding nulls the view fields that pending network callbacks test. Unregistering stops
     * events from reaching a fragment that has no views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Latest suggestion payload; null until the first successful response.
     */
    FoodSuggest foodSuggest;

    /**
     * Requests the article and the four food groups. The data parameter carries a JSON object
     * whose interfacekey comes from the endpoint URL and the stored user id, passed through
     * Utils.md5Str and then Utils.getMD5Str. dietShare and foodArticleHit sign their requests the
     * same way.
     */
    private void foodSuggestion() {
        String interfaceUrl = "http://api.example:81/index.php/v5/diet/foodSuggestion";
        Object interfaceKey = SPUtils.get(getContext(), "userid", "0");
        String md5 = Utils.md5Str(interfaceUrl, interfaceKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("time_type", "2");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(interfaceUrl)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // dietTitle is null once the view has been unbound, so a late error shows
                        // nothing.
                        if (dietTitle == null) return;
                        StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        if (dietTitle == null) return;
                        try {
                            JSONObject result = new JSONObject(response);
                            String code = result.getString("code");
                            // Only code "1" counts as success; any other code shows the server's
                            // message. Bad JSON or missing fields fall into the catch and show a
                            // generic failure.
                            if (code.equals("1")) {
                                foodSuggest = new Gson().fromJson(result.getString("data"), FoodSuggest.class);
                                dietTitle.setText(foodSuggest.food_article.title);
                                dietContent.setText(foodSuggest.food_article.summary);
                                // A new DietListAdater is made on each success. Its rows copy the
                                // calorie texts that initViews has already set.
                                dietListview.setAdapter(new DietListAdater(foodSuggest));
                                // The share list is requested only from this success path, so a
                                // failed suggestion request also skips it.
                                dietShare(currentPage, mType);
                            } else {
                                String message = result.getString("message");
                                StringUtils.showLongToast(getContext(), message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * A type of 1 replaces the adapter's data and 2 appends to it; any other value only refreshes
     * the list. For example, page 3 sends start 20 with limit 10.
     */
    private void dietShare(final int page, final int type) {
        String interfaceUrl = "http://api.example:81/index.php/v5/diet/dietShare";
        Object interfaceKey = SPUtils.get(getContext(), "userid", "0");
        String md5 = Utils.md5Str(interfaceUrl, interfaceKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("time_type", "2");
        jsonObject.addProperty("lasttime", lasttime);
        jsonObject.addProperty("start", "" + ((page - 1) * 10));
        jsonObject.addProperty("limit", "10");
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(interfaceUrl)
                .addParams("data", jsonObject.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                // A null view field means the view was destroyed while the request was running, so
                // the response is dropped.
                if (idStickynavlayoutPullToRefreshScrollView == null) return;
                idStickynavlayoutPullToRefreshScrollView.onRefreshComplete();
                if (type == 1) {
                    adapter.setItemLast(response.data);
                } else if (type == 2) {
                    adapter.addItemLast(response.data);
                }
                adapter.notifyDataSetChanged();
                // A full page of 10 keeps pull-up enabled for more. A shorter page disables
                // pulling altogether, including pull-down.
                if (response.data.size() == 10) {
                    idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                }
                // After a check-in, the list scrolls to the top and exactly one dialog opens,
                // chosen in this order. First a lottery dialog: red pack when lottery_type is "1",
                // otherwise the lucky draw. Next a medal when medal_name is not empty. Next
                // level-up when is_upgrade is "1". Otherwise the plain success dialog.
                if (showdialog) {
                    idStickynavlayoutPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
                    if (checkReturnInfo.lottery_status.equals("1")){
                        if(checkReturnInfo.lottery_type.equals("1")){
                            ShowRedPackDialog(checkReturnInfo.challenge_id);
                        } else {
                            ShowLuckyDialog(checkReturnInfo.challenge_id);
                        }
                    }
                    else if (!checkReturnInfo.medal_name.equals("")) {
                        ShowMedalDialog();
                    } else if (checkReturnInfo.is_upgrade.equals("1")) {
                        ShowLevelupDialog();
                    } else {
                        ShowDialog();
                    }
                }
            }

            @Override
            public void onError(String string) {
                Logger.i("error" + string);
                // Undoing the pull-up increment makes the next pull-up ask for the same page. The
                // decrement runs before the null check, so it applies even after the view is gone.
                if (type == 2) currentPage--;
                if (idStickynavlayoutPullToRefreshScrollView == null) return;
                idStickynavlayoutPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }



    /**
     * Like the other Show methods, this one clears showdialog once its dialog is open, so a later
     * reload will not repeat it.
     */
    private void ShowRedPackDialog(String challenge_id) {
        new CheckRedPackDialog(getActivity(), challenge_id).show();
        showdialog = false;

    }

    private void ShowLuckyDialog(String challenge_id) {
        new CheckLuckyDialog(getActivity(), challenge_id).show();
        showdialog = false;
    }

    private void ShowDialog() {
        new CheckSuccessDialog1(getActivity(), checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content).show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        new LevelupDialog(getActivity(), checkReturnInfo).show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        new MedalDialog(getActivity(), checkReturnInfo).show();
        showdialog = false;
    }

    /**
     * Fixed four-row list, one row per food group. Row 0 is staple with type1 and food_type "1";
     * row 1 is protein with type2 and "2"; row 2 is vegetables and fruit with type3 and "3". Any
     * other position is oil with type4 and "4". Each row shows the calorie text copied from the
     * summary views and a horizontal strip of foods.
     */
    private class DietListAdater extends BaseAdapter {

        private FoodSuggest info;


        private DietListAdater(FoodSuggest info) {
            this.info = info;
        }

        @Override
        public int getCount() {

            return 4;
        }

        @Override
        public Object getItem(int position) {
            // Items carry no data of their own; getView works only from the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard holder reuse: a fresh row is inflated and its views stored in the tag,
            // while a recycled row reads them back from the tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_dietlistview, null);
                holder = new ViewHolder();
                holder.item_diet_text = (TextView) convertView.findViewById(R.id.item_diet_text);
                holder.item_more_text = (TextView) convertView.findViewById(R.id.item_more_text);
                holder.item_diet_subs_text = (TextView) convertView.findViewById(R.id.item_diet_subs_text);
                holder.galler_recyclerview = (RecyclerView) convertView.findViewById(R.id.galler_recyclerview);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            // A new layout manager and strip adapter are attached on every call, so a recycled row
            // always shows the foods for its current position.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            holder.galler_recyclerview.setLayoutManager(linearLayoutManager);
            if (position == 0) {
                holder.item_diet_text.setText(getString(R.string.staple_re) + "  " + stapleFood.getText().toString());
                holder.item_diet_subs_text.setText(getString(R.string.staple_re_sub) + stapleFood.getText().toString());
                holder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full list for this food group. The time_type matches the one
                        // sent in the requests.
                        String title = eatTimeTitle + getString(R.string.staple_food2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "2");
                        bundle.putString("food_type", "1");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });
                holder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type1) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder vHolder, final FoodSuggest.FoodInfo infos, int position) {
                        // Glide shows the placeholder both while loading and on failure. Tapping a
                        // food opens its detail screen by id.
                        Glide.with(getContext()).load(infos.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) vHolder.getView(R.id.image));
                        vHolder.setText(R.id.item_diet_name, infos.name);
                        vHolder.setText(R.id.item_diet_value, infos.cal_tag);
                        vHolder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", infos.id);
                                Utils.startFragment(getActivity(), infos.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else if (position == 1) {
                // Protein row, built the same way from type2 with food_type "2".
                holder.item_diet_text.setText(getString(R.string.meat_milk_re) + "  " + proteinTv.getText().toString());
                holder.item_diet_subs_text.setText(getString(R.string.meat_milk_re_sub) + proteinTv.getText().toString());
                holder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = eatTimeTitle + getString(R.string.protein2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "2");
                        bundle.putString("food_type", "2");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });

                holder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type2) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder vHolder, final FoodSuggest.FoodInfo infos, int position) {
                        Glide.with(getContext()).load(infos.img)
                                .placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) vHolder.getView(R.id.image));
                        vHolder.setText(R.id.item_diet_name, infos.name);
                        vHolder.setText(R.id.item_diet_value, infos.cal_tag);
                        vHolder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", infos.id);
                                Utils.startFragment(getActivity(), infos.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else if (position == 2) {
                // Vegetable and fruit row, built from type3 with food_type "3".
                holder.item_diet_text.setText(getString(R.string.vegetables_fruit_re) + "  " + vegetablesFruitTv.getText().toString());
                holder.item_diet_subs_text.setText(getString(R.string.vegetables_fruit_re_sub) + vegetablesFruitTv.getText().toString());
                holder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = eatTimeTitle + getString(R.string.vegetables_fruit2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "2");
                        bundle.putString("food_type", "3");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });

                holder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type3) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder vHolder, final FoodSuggest.FoodInfo infos, int position) {
                        Glide.with(getContext()).load(infos.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) vHolder.getView(R.id.image));
                        vHolder.setText(R.id.item_diet_name, infos.name);
                        vHolder.setText(R.id.item_diet_value, infos.cal_tag);
                        vHolder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", infos.id);
                                Utils.startFragment(getActivity(), infos.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else {
                // Oil row, reached by any position other than 0 to 2, built from type4 with
                // food_type "4".
                holder.item_diet_text.setText(getString(R.string.oil_re) + "  " + oilTv.getText().toString());
                holder.item_diet_subs_text.setText(getString(R.string.oil_re_sub) + oilTv.getText().toString());
                holder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String title = eatTimeTitle + getString(R.string.oil2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "2");
                        bundle.putString("food_type", "4");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });
                holder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type4) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder vHolder, final FoodSuggest.FoodInfo infos, int position) {
                        Glide.with(getContext()).load(infos.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) vHolder.getView(R.id.image));
                        vHolder.setText(R.id.item_diet_name, infos.name);
                        vHolder.setText(R.id.item_diet_value, infos.cal_tag);
                        vHolder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", infos.id);
                                Utils.startFragment(getActivity(), infos.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            }
            return convertView;
        }

        /**
         * Holds the row's views so getView does not look them up again on reuse.
         */
        class ViewHolder {
            private TextView item_diet_text;
            private TextView item_more_text;
            private RecyclerView galler_recyclerview;
            private TextView item_diet_subs_text;

        }
    }

    /**
     * Reports an article view with a POST request. The response is only logged and errors are
     * ignored, so navigation never waits on it.
     */
    private void foodArticleHit(String id) {
        String interfaceUrl = "http://api.example:81/index.php/v5/diet/foodArticleHit";
        Object interfaceKey = SPUtils.get(getContext(), "userid", "0");
        String md5 = Utils.md5Str(interfaceUrl, interfaceKey);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("id", id);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url(interfaceUrl)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("response" + response);
                    }
                });
    }
}
