/*
 * Shows one meal's diet plan, always sent to the server as time_type "1", in three stacked parts:
 * calorie targets worked out locally from the arguments, a suggested article and four food
 * galleries loaded from the server, and a paged feed of shared posts. On view creation, initViews
 * fills the calorie texts and creates the feed adapter, then foodSuggestion fetches the article
 * and galleries and, on success, chains into dietShare for the first feed page. EventBus events
 * trigger reloads, and a check-in event also sets a flag so that a result dialog appears once the
 * refreshed feed arrives. currentPage and lasttime are shared by every feed request, and Dynamic
 * and Dynamic_position remember the last opened post so that later praise or comment events can
 * update that row in place.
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
import com.ds.sm.entity.DietCheckReturnNewInfo;
import com.ds.sm.entity.DynamicInfo;
import com.ds.sm.entity.EventBusDynamicComment;
import com.ds.sm.entity.EventBusDynamicPraise;
import com.ds.sm.entity.EventFreshDietFragment;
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
 * @Description: 早餐Fragment
 */

public class EatDietFragment extends Fragment {

    /**
     * Used both to filter incoming praise and comment events and as the tag handed to the feed
     * adapter and the detail screen, so those events come back carrying this same value.
     */
    private String TAG = "早餐";
    /**
     * Filled together with num, item, content and sourcePath by the check-in event; read only when
     * the result dialog is chosen after the feed reloads.
     */
    private CheckReturnInfo checkReturnInfo;
    private String num;
    private String item;
    private String content;
    /**
     * Daily calorie figure from the arguments, defaulting to 1; initViews takes thirty percent of
     * it as this meal's target.
     */
    int avg_cal;
    /**
     * Picks between the two calorie splits in initViews; any value other than 1 uses the second
     * split.
     */
    int user_type;
    private DynamicAdapter adapter;
    /**
     * Row view and position of the post last opened from the feed, kept so the praise and comment
     * sync events can update that row without reloading.
     */
    private View Dynamic;
    private int Dynamic_position = 0;
    /**
     * One-based feed page; pull-up increments it, and a failed append rolls it back.
     */
    private int currentPage = 1;
    /**
     * Load mode passed to dietShare after suggestions arrive; 1 replaces the feed contents.
     */
    private int mType = 1;
    private String sourcePath = "";
    /**
     * Set by the check-in event and cleared by whichever dialog is shown, so the dialog appears
     * once, after the next feed response.
     */
    boolean showdialog = false;
    /**
     * Meal name prefixed to the titles of the suggestion list screens opened from the gallery
     * rows.
     */
    String eatTimeTitle;

    //title
    @Bind(R.id.diet_title)
    HondaTextView dietTitle;
    //content
    @Bind(R.id.diet_content)
    HondaTextView dietContent;
    /**
     * Opens the diet tips screen, wired in initEvents rather than through a binding method.
     */
    @Bind(R.id.diet_tips_more)
    HondaTextView dietTipsMore;
    //total_cal
    @Bind(R.id.total_cal_tv)
    HondaTextView totalCalTv;
    //total_sub_tv
    @Bind(R.id.total_sub_tv)
    HondaTextView totalSubTv;
    //staple_food
    @Bind(R.id.staple_food)
    HondaTextView stapleFood;
    //protein_tv
    @Bind(R.id.protein_tv)
    HondaTextView proteinTv;
    //staple_food_sub
    @Bind(R.id.staple_food_sub_tv)
    HondaTextView stapleFoodSubTv;
    //protein_sub_tv
    @Bind(R.id.protein_sub_tv)
    HondaTextView proteinSubTv;
    //vegetables_fruit_tv
    @Bind(R.id.vegetables_fruit_tv)
    HondaTextView vegetablesFruitTv;
    //oil_tv
    @Bind(R.id.oil_tv)
    HondaTextView oilTv;
    /**
     * Heading above the shared posts feed.
     */
    @Bind(R.id.dyamic_tips_tv)
    HondaTextView dyamicTipsTv;
    /**
     * Plate illustration, chosen by user_type.
     */
    @Bind(R.id.image_food)
    ImageView imageFood;

    /**
     * Feed of shared posts, backed by the DynamicAdapter created in initViews.
     */
    @Bind(R.id.dyamic_listview)
    MyListView dyamicListview;
    /**
     * Outer scroll container whose pull-up gesture loads the next feed page; its mode is switched
     * off once a short page shows there is nothing more to load.
     */
    @Bind(R.id.id_stickynavlayout_pullToRefreshScrollView)
    PullToRefreshScrollView idStickynavlayoutPullToRefreshScrollView;
    /**
     * Holds the four food category rows, filled by DietListAdater.
     */
    @Bind(R.id.diet_listview)
    ListView dietListview;
    /**
     * Null until the first successful suggestion response, which is why onViewClicked checks it
     * before opening the article.
     */
    FoodSuggest foodSuggest;
    /**
     * Sent with each feed request; it is set to the current time on a check-in event or a
     * pull-down, and until then it is null, which Gson writes as JSON null.
     */
    private String lasttime;

    /**
     * Refresh request: starts the feed again from page 1 and reloads the suggestions, which then
     * reload the first feed page in replace mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventFreshDietFragment event) {
        Logger.i("onUserEvent");
        currentPage = 1;
        foodSuggestion();
    }

    /**
     * Check-in result: stores the data for the result dialog and raises the flag, then reloads
     * page 1 with a fresh lasttime, so the dialog opens only after the new feed has been applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(DietCheckReturnNewInfo event) {
        Logger.i("onUserEvent");
        checkReturnInfo = event.checkReturnInfo;
        num = event.num;
        item = event.item;
        content = event.content;
        sourcePath = event.sourcePath;
        showdialog = true;
        lasttime  = Utils.getTempTime();
        currentPage = 1;
        dietShare(currentPage, 1);
    }

    /**
     * Only events whose tag matches TAG belong to this fragment; the remembered row is updated
     * with the new praise state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicPraise event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG)) {
            adapter.sysn_praise(Dynamic_position, event.is_praise, Dynamic);
        }
    }

    /**
     * Same tag filter, updating the remembered row's reply count after a comment made in the
     * detail screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(EventBusDynamicComment event) {
        Logger.i("onUserEvent");
        if (event.tag.equals(TAG)) {
            adapter.syn_comment(Dynamic_position, event.reply_num, Dynamic);
        }
    }

    /**
     * Reads the calorie figure and user type before any view exists, so both are ready when
     * initViews runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        avg_cal = getArguments().getInt("avg_cal", 1);
        user_type = getArguments().getInt("user_type", 1);
    }

    /**
     * Inflates without a parent and binds every annotated field to the new view tree.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eatdiet, null);
        ButterKnife.bind(this, view);
        return view;
    }


    /**
     * Order matters here: initViews creates the adapter that initEvents attaches listeners to, and
     * the EventBus registration comes before the first load. The initial mode allows only pull-up
     * loading.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        idStickynavlayoutPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
        initViews();
        EventBus.getDefault().register(this);
        foodSuggestion();
        initEvents();

    }

    /**
     * Attaches click handlers for the tips link, the feed rows, each row's comment and action
     * buttons, and the pull gestures on the scroll container.
     */
    private void initEvents() {
        dietTipsMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startFragment(getActivity(), getString(R.string.tips_yinshi), DietTipsFragment.class, null);
            }
        });


        // Remembers the tapped row so that the praise and comment events returned from the detail
        // screen can update it.
        dyamicListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);

                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });

        // Same as a row tap, plus a comment extra passed to the detail screen.
        adapter.setListener(new DynamicAdapter.CommentItemListener() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);

                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("comment", "comment");
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });

        // Same as a row tap, with no comment extra.
        adapter.setActionListener(new DynamicAdapter.ActionItemListenter() {
            @Override
            public void OnListener(int position, View view) {
                Dynamic = view;
                Dynamic_position = position;
                DynamicInfo info = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                intent.putExtra("friend_news_id", info.user_friend_news_id);
                intent.putExtra("to_user_id", info.user_id);
                intent.putExtra("is_praise", info.is_praise);
                intent.putExtra("reply_num", info.reply_num);
                intent.putExtra("TAG", TAG);
                intent.putExtra("string_id", "0");
                startActivity(intent);
            }
        });

        // Pull-down restarts at page 1 with a fresh lasttime and replaces the feed; pull-up
        // requests the next page and appends it.
        idStickynavlayoutPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                lasttime  = Utils.getTempTime();
                currentPage = 1;
                dietShare(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                currentPage += 1;
                dietShare(currentPage, 2);
            }
        });
    }

    /**
     * Both the title and the content open the suggested article and report a view of it to the
     * server; nothing happens until the suggestions have loaded.
     */
    @OnClick({R.id.diet_content, R.id.diet_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.diet_content:
            case R.id.diet_title:
                if (foodSuggest != null) {
                    Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                    intent.putExtra("project_link", foodSuggest.food_article.url);
                    intent.putExtra("title", foodSuggest.food_article.title);
                    startActivity(intent);
                    foodArticleHit(foodSuggest.food_article.id);
                }
                break;
        }
    }

    /**
     * Works the meal target out as thirty percent of avg_cal and splits it by category. For
     * example, avg_cal 2000 gives 600; with user_type 1, staple is 240, protein 180, vegetables 60
     * and oil 120 Kcal, and otherwise 180, 180, 60 and 180.
     */
    @SuppressLint("SetTextI18n")
    private void initViews() {
        eatTimeTitle = getString(R.string.diet_breakfast);
        totalSubTv.setText(getString(R.string.lunch_sheru1));
        // The float product is truncated toward zero by the int cast.
        int avg = (int) (avg_cal * 0.3f);
        Logger.i("avg_cal" + avg_cal + "avg" + avg);
        totalCalTv.setText(avg + "");
        //热量计算

        if (user_type == 1) {
            // Split 40/30/10/20 percent across staple, protein, vegetables and oil; with avg 600
            // the staple text is "1.2" (240 / 200) and the protein text is "1.5" (180 / 120).
            imageFood.setImageResource(R.mipmap.iv_diet_4321);
            stapleFood.setText((int)(avg * 0.4f) + " Kcal");
            // Formatted to one decimal using the device's default locale, then inserted into the
            // staplefoodsub string resource.
            String s = String.format("%.1f", avg * 0.4f / 200F);
            stapleFoodSubTv.setText(getString(R.string.staple_food2) + String.format(getString(R.string.staplefoodsub), s));
            proteinTv.setText((int)(avg * 0.3f) + " Kcal");
            String s1 = String.format("%.1f", avg * 0.3f / 120F);
            proteinSubTv.setText(getString(R.string.protein2) + String.format(getString(R.string.proteinsub), s1));
            vegetablesFruitTv.setText(((int)(avg * 0.1f) )+ " Kcal");
            oilTv.setText((int)(avg * 0.2f) + " Kcal");
        } else {
            // Split 30/30/10/30 percent; with avg 600 the staple text is "0.9" (180 / 200) and the
            // protein text again "1.5".
            imageFood.setImageResource(R.mipmap.iv_diet_3331);
            stapleFood.setText((int)(avg * 0.3f)+ " Kcal");
            String s = String.format("%.1f", avg * 0.3f / 200F);
            stapleFoodSubTv.setText(getString(R.string.staple_food2) + String.format(getString(R.string.staplefoodsub), s));
            proteinTv.setText((int)(avg * 0.3f) + " Kcal");
            String s1 = String.format("%.1f", avg * 0.3f / 120F);
            proteinSubTv.setText(getString(R.string.protein2) + String.format(getString(R.string.proteinsub), s1));
            vegetablesFruitTv.setText((int)(avg * 0.1f) + " Kcal");
            oilTv.setText((int)(avg * 0.3f)+ " Kcal");
        }
        dyamicTipsTv.setText(getString(R.string.diet_breakfast_dyan));
        //dynamic
        adapter = new DynamicAdapter(getActivity(), TAG, "0");
        dyamicListview.setAdapter(adapter);
    }

    /**
     * Unbinding nulls the view fields that the network callbacks check, and unregistering stops
     * events from arriving while no views exist.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Four fixed rows (staple, protein, vegetables and fruit, oil), each showing the kcal text
     * already set by initViews and a horizontal gallery built from the matching type1 to type4
     * list of the suggestion.
     */
    private class DietListAdater extends BaseAdapter {
        private FoodSuggest info;

        private DietListAdater(FoodSuggest foodSuggest) {
            this.info = foodSuggest;
        }

        @Override
        public int getCount() {
            // Always four rows, one per food category, whatever the suggestion holds.
            return 4;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup viewGroup) {
            View view;
            ViewHolder viewHolder;
            // A recycled row already carries its ViewHolder in its tag; a new row is inflated and
            // tagged once.
            if (convertView != null) {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            } else {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_dietlistview, null);
                viewHolder = new ViewHolder();
                viewHolder.item_diet_text = (TextView) view.findViewById(R.id.item_diet_text);
                viewHolder.item_more_text = (TextView) view.findViewById(R.id.item_more_text);
                viewHolder.item_diet_subs_text = (TextView) view.findViewById(R.id.item_diet_subs_text);
                viewHolder.galler_recyclerview = (RecyclerView) view.findViewById(R.id.galler_recyclerview);
                view.setTag(viewHolder);
            }
            // A fresh horizontal layout manager is set on every bind, including on a recycled row.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.galler_recyclerview.setLayoutManager(layoutManager);
            // Position picks the category; any position past 2 falls through to the oil row.
            if (position == 0) {
                // Copies the staple kcal text set in initViews, so initViews must have run before
                // this adapter is created.
                viewHolder.item_diet_text.setText(getString(R.string.staple_re) + "  " + stapleFood.getText().toString());
                viewHolder.item_diet_subs_text.setText(getString(R.string.staple_re_sub) + stapleFood.getText().toString());
                viewHolder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = eatTimeTitle + getString(R.string.staple_food2);
                        Bundle bundle = new Bundle();
                        // Each row's more link sends the same meal type as the requests and a
                        // food_type from 1 to 4 matching its position.
                        bundle.putString("time_type", "1");
                        bundle.putString("food_type", "1");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });

                // Gallery of the first category; each cell loads its image through Glide with a
                // placeholder for both loading and failure.
                viewHolder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type1) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FoodSuggest.FoodInfo info, int position) {
                        //Glide 加载图片简单用法
                        Glide.with(getContext()).load(info.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) holder.getView(R.id.image));
                        holder.setText(R.id.item_diet_name, info.name);
                        holder.setText(R.id.item_diet_value, info.cal_tag);
                        // Tapping a cell opens the food detail screen, passing the food's id and
                        // using its name as the title.
                        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", info.id);
                                Utils.startFragment(getActivity(), info.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else if (position == 1) {
                // Protein row, using the second food list and food_type "2".
                viewHolder.item_diet_text.setText(getString(R.string.meat_milk_re) + "  " + proteinTv.getText().toString());
                viewHolder.item_diet_subs_text.setText(getString(R.string.meat_milk_re_sub) + proteinTv.getText().toString());
                viewHolder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = eatTimeTitle + getString(R.string.protein2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "1");
                        bundle.putString("food_type", "2");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });
                viewHolder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type2) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FoodSuggest.FoodInfo info, int position) {
                        //Glide 加载图片简单用法
                        Glide.with(getContext()).load(info.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) holder.getView(R.id.image));
                        holder.setText(R.id.item_diet_name, info.name);
                        holder.setText(R.id.item_diet_value, info.cal_tag);
                        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", info.id);
                                Utils.startFragment(getActivity(), info.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else if (position == 2) {
                // Vegetables and fruit row, using the third food list and food_type "3".
                viewHolder.item_diet_text.setText(getString(R.string.vegetables_fruit_re) + "  " + vegetablesFruitTv.getText().toString());
                viewHolder.item_diet_subs_text.setText(getString(R.string.vegetables_fruit_re_sub) + vegetablesFruitTv.getText().toString());
                viewHolder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = eatTimeTitle + getString(R.string.vegetables_fruit2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "1");
                        bundle.putString("food_type", "3");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });
                viewHolder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type3) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FoodSuggest.FoodInfo info, int position) {
                        //Glide 加载图片简单用法
                        Glide.with(getContext()).load(info.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) holder.getView(R.id.image));
                        holder.setText(R.id.item_diet_name, info.name);
                        holder.setText(R.id.item_diet_value, info.cal_tag);
                        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", info.id);
                                Utils.startFragment(getActivity(), info.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            } else {
                // Oil row, using the fourth food list and food_type "4".
                viewHolder.item_diet_text.setText(getString(R.string.oil_re) + "  " + oilTv.getText().toString());
                viewHolder.item_diet_subs_text.setText(getString(R.string.oil_re_sub) + oilTv.getText().toString());
                viewHolder.item_more_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String title = eatTimeTitle + getString(R.string.oil2);
                        Bundle bundle = new Bundle();
                        bundle.putString("time_type", "1");
                        bundle.putString("food_type", "4");
                        Utils.startFragment(getActivity(), title, DietSuggestionListFragment.class, bundle);
                    }
                });
                viewHolder.galler_recyclerview.setAdapter(new CommonAdapter<FoodSuggest.FoodInfo>(getContext(), R.layout.adapter_item_diet_iamge, info.type4) {
                    @Override
                    protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final FoodSuggest.FoodInfo info, int position) {
                        //Glide 加载图片简单用法
                        Glide.with(getContext()).load(info.img).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) holder.getView(R.id.image));
                        holder.setText(R.id.item_diet_name, info.name);
                        holder.setText(R.id.item_diet_value, info.cal_tag);
                        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle bundle = new Bundle();
                                bundle.putString("id", info.id);
                                Utils.startFragment(getActivity(), info.name, DetailDietFragment.class, bundle);
                            }
                        });
                    }
                });
            }
            return view;
        }

        /**
         * Caches the row's three texts and gallery so that a recycled row skips findViewById.
         */
        class ViewHolder {
            private RecyclerView galler_recyclerview;
            private TextView item_more_text, item_diet_text, item_diet_subs_text;
        }
    }

    /**
     * Requests this meal's article and food suggestions. The data parameter is a JSON object
     * holding a key hashed from the endpoint and the stored user id (defaulting to "0"), a
     * timestamp, the user id and the meal type. Success fills the article texts and category rows,
     * then loads the feed.
     */
    private void foodSuggestion() {
        String data = Utils.md5Str("http://api.app.example:81/index.php/v5/diet/foodSuggestion", SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(data));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("time_type", "1");
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url("http://api.app.example:81/index.php/v5/diet/foodSuggestion")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A response after onDestroyView finds the binder-cleared field null and
                        // does nothing.
                        if (dietTitle == null) return;
                        StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.json(response);
                        if (dietTitle == null) return;
                        try {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");
                            // Only code "1" counts as success; any other code shows the server's
                            // message field.
                            if (code.equals("1")) {
                                Gson gson = new Gson();
                                foodSuggest = gson.fromJson(json.getString("data"), FoodSuggest.class);
                                dietTitle.setText(foodSuggest.food_article.title);
                                dietContent.setText(foodSuggest.food_article.summary);
                                // A new adapter is built for each response, so a refresh fully
                                // replaces the four rows.
                                dietListview.setAdapter(new DietListAdater(foodSuggest));
                                // Uses the fragment's current page, which the refresh event has
                                // reset to 1, and mType 1, so the feed is replaced rather than
                                // appended.
                                dietShare(currentPage, mType);
                            } else {
                                String message = json.getString("message");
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
     * Loads one page of ten shared posts; type 1 replaces the feed and type 2 appends to it. The
     * local currentPage parameter hides the field, which is why onError refers to the field
     * explicitly.
     */
    private void dietShare(int currentPage, final int type) {
        String data = Utils.md5Str("http://api.app.example:81/index.php/v5/diet/dietShare", SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(data));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("time_type", "1");
        object.addProperty("lasttime", lasttime);
        // Zero-based offset of the page: page 1 gives start 0, and page 3 gives start 20.
        object.addProperty("start", (currentPage - 1) * 10 + "");
        object.addProperty("limit", "10");
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url("http://api.app.example:81/index.php/v5/diet/dietShare")
                .addParams("data", object.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<DynamicInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<DynamicInfo>> response) {
                        // Skip all view work once the view is destroyed.
                        if (idStickynavlayoutPullToRefreshScrollView == null) return;
                        // Ends the pull indicator before the list changes.
                        idStickynavlayoutPullToRefreshScrollView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                        } else if (type == 2) {
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of ten may mean more exist, so pull-up stays available; any
                        // shorter page, including an empty one, disables further loading.
                        if (response.data.size() == 10) {
                            idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                        } else {
                            idStickynavlayoutPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                        }

                        // Shown only after a check-in. Scrolls back to the top, then picks one
                        // dialog in priority order: lottery (red pack when lottery_type is "1",
                        // otherwise lucky draw), then a medal when medal_name is non-empty, then
                        // level-up when is_upgrade is "1", and otherwise the plain success dialog.
                        if(showdialog == true){
                            idStickynavlayoutPullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
                            if (checkReturnInfo.lottery_status.equals("1")) {
                                if (checkReturnInfo.lottery_type.equals("1")) {
                                    ShowRedPackDialog(checkReturnInfo.challenge_id);
                                } else {
                                    ShowLuckyDialog(checkReturnInfo.challenge_id);
                                }
                            } else if (!checkReturnInfo.medal_name.equals("")) {
                                ShowMedalDialog();
                            } else if(checkReturnInfo.is_upgrade.equals("1")) {
                                ShowLevelupDialog();
                            } else {
                                ShowDialog();
                            }
                        }
                    }

                    // Rolls back the page increment of a failed append so the next pull-up asks
                    // for the same page; this happens before the view check, so the count stays
                    // correct even after the view is gone.
                    @Override
                    public void onError(String response) {
                        Logger.i("error" + response);
                        if (type == 2) EatDietFragment.this.currentPage--;
                        if (idStickynavlayoutPullToRefreshScrollView == null) return;
                        idStickynavlayoutPullToRefreshScrollView.onRefreshComplete();
                    }
                });
    }
    /**
     * Each dialog helper shows its dialog and clears the flag, so the same check-in result is not
     * shown again on later reloads.
     */
    private void ShowRedPackDialog(String challenge_id) {
        CheckRedPackDialog dialog = new CheckRedPackDialog(getActivity(), challenge_id);
        dialog.show();
        showdialog = false;
    }

    private void ShowLuckyDialog(String challenge_id) {
        CheckLuckyDialog dialog = new CheckLuckyDialog(getActivity(), challenge_id);
        dialog.show();
        showdialog = false;
    }

    /**
     * Passes the stored check-in data, including the unit from the result, to the success dialog.
     */
    private void ShowDialog() {
        CheckSuccessDialog1 dialog = new CheckSuccessDialog1(getActivity(), checkReturnInfo, sourcePath, num, checkReturnInfo.unit, item, content);
        dialog.show();
        showdialog = false;
    }

    private void ShowLevelupDialog() {
        LevelupDialog dialog = new LevelupDialog(getActivity(), checkReturnInfo);
        dialog.show();
        showdialog = false;
    }

    private void ShowMedalDialog() {
        MedalDialog dialog = new MedalDialog(getActivity(), checkReturnInfo);
        dialog.show();
        showdialog = false;
    }

    /**
     * Reports an article view by POST with the same signed data format; the response is only
     * logged and errors are ignored, so it never affects the screen.
     */
    private void foodArticleHit(String id) {
        String data = Utils.md5Str("http://api.app.example:81/index.php/v5/diet/foodArticleHit", SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(data));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        object.addProperty("id", id);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .post()
                .url("http://api.app.example:81/index.php/v5/diet/foodArticleHit")
                .addParams("data", object.toString())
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
