/*
 * Shows one club member's check-ins: weight and BMI compared with earlier values, plus that
 * member's food photos and sport entries for a chosen day. The arguments decide the path. With
 * isClubAdmin "1" the weight card is shown and clubUserBMI runs first, loading today's check-ins
 * only if it succeeds. Otherwise the card is hidden and userDayPunch is called for offset 0 at
 * once. The arrow buttons change the shared daynum offset and call userDayPunch again. That method
 * fills the horizontal food list through setFood and the sport list through setSport. Tapping any
 * item opens DetaileDynamicActivity.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.homepage.DetaileTestOfflineActivity;
import com.ds.sm.entity.ClubDayPunch;
import com.ds.sm.entity.WeeksDay;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 俱乐部成员的打卡详情页面
 */
public class DetailClubCheckinFragment extends Fragment {
    @Bind(R.id.pre_weight_tv)
    HondaTextView preWeightTv;
    @Bind(R.id.current_weight_tv)
    HondaTextView currentWeightTv;
    @Bind(R.id.current_weight_iv)
    ImageView currentWeightIv;
    @Bind(R.id.pre_bmi_tv)
    HondaTextView preBmiTv;
    @Bind(R.id.current_bmi_tv)
    HondaTextView currentBmiTv;
    @Bind(R.id.current_bmi_iv)
    ImageView currentBmiIv;
    @Bind(R.id.views_repots)
    RelativeLayout viewsRepots;
    @Bind(R.id.cardview)
    CardView cardview;
    @Bind(R.id.date_tv)
    HondaTextView dateTv;
    @Bind(R.id.left_jt_layout)
    RelativeLayout leftJtLayout;
    @Bind(R.id.right_jt_layout)
    RelativeLayout rightJtLayout;
    @Bind(R.id.food_recyclerview)
    RecyclerView foodRecyclerview;
    /**
     * Only the value "1" selects the admin layout with the weight and BMI card; any other non-null
     * value hides it.
     */
    String isClubAdmin;
    String club_id;
    /**
     * Sent as to_user_id in both requests to name the member whose data is shown.
     */
    String to_user_id;
    @Bind(R.id.right_jt_image)
    ImageView rightJtImage;
    @Bind(R.id.today_lv)
    MyListView todayLv;
    @Bind(R.id.food_recyclerview_null)
    HondaTextView foodRecyclerviewNull;
    @Bind(R.id.today_tv_null)
    HondaTextView todayTvNull;
    /**
     * Day offset passed to DateUtils for the date label and the request. Each left-arrow tap adds
     * 1 and each right-arrow tap subtracts 1, and the right arrow is disabled again once the
     * offset is back at 0, so it never goes below 0.
     */
    int daynum = 0;

    /**
     * Needs arguments carrying isClubAdmin, club_id and to_user_id; getArguments() is dereferenced
     * directly.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isClubAdmin = getArguments().getString("isClubAdmin");
        club_id= getArguments().getString("club_id");
        to_user_id= getArguments().getString("to_user_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detailclubcheckin, container, false);
        // Must run before the view is used, since every @Bind field stays null until this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Admins see the weight card, and today's check-ins are requested only after the BMI
        // response arrives. Other users go straight to today's check-ins with offset 0.
        if (isClubAdmin.equals("1")) {
            cardview.setVisibility(View.VISIBLE);
            clubUserBMI();
        } else {
            cardview.setVisibility(View.GONE);
            userDayPunch(DateUtils.TodayMonDay_up(0));
        }
        initEvents();
    }

    /**
     * 注册事件
     */
    private void initEvents() {
        // Moves one step further from today. It enables the right arrow and swaps in its active
        // image so the user can step back, then reloads for the new offset.
        leftJtLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                daynum = daynum + 1;
                rightJtImage.setImageResource(R.drawable.jt_clubcheckin_rt_bg);
                rightJtLayout.setEnabled(true);
                dateTv.setText(DateUtils.TodayMonDay(daynum));
                userDayPunch(DateUtils.TodayMonDay_up(daynum));
            }
        });
        // The right arrow starts disabled because daynum starts at 0.
        rightJtLayout.setEnabled(false);
        rightJtLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                daynum = daynum - 1;
                dateTv.setText(DateUtils.TodayMonDay(daynum));
                userDayPunch(DateUtils.TodayMonDay_up(daynum));
                // Back at offset 0: the right arrow is disabled and shows its inactive image. The
                // label becomes 今日, which overwrites the DateUtils text set just above.
                if (daynum == 0) {
                    rightJtImage.setImageResource(R.mipmap.jt_clubcheckin_rt_bg2);
                    rightJtLayout.setEnabled(false);
                    dateTv.setText("今日");
                }
            }
        });
    }

    /**
     * 获取成员体重与BMI数据
     */
    private void clubUserBMI() {
        // interfacekey comes from Utils.md5Str over the endpoint and the stored user id ("0" when
        // none is saved), passed again through Utils.getMD5Str. The request also carries
        // Utils.getTempTime(), the requesting user, the member and the club.
        String md5 = Utils.md5Str("http://api.fitclub.example:81/index.php/v5/club/clubUserBMI", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("to_user_id",  to_user_id);
        jsonObject.addProperty("club_id",  club_id);
        Logger.i("请求参数" + jsonObject.toString());
        // All parameters travel as one JSON string in the data query parameter of a GET request.
        OkHttpUtils.get().url("http://api.fitclub.example:81/index.php/v5/club/clubUserBMI").addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // preWeightTv is null once onDestroyView has unbound the views, so a late callback
                // stops here instead of touching a gone view.
                if (preWeightTv == null) return;
                StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (preWeightTv == null) return;
                Logger.json(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code "1" updates the screen. Any other code is ignored without a
                    // message, and today's check-ins are then never loaded on the admin path.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        final double current_weight = data.getDouble("current_weight");
                        final double current_bmi = data.getDouble("current_bmi");
                        final double pre_weight = data.getDouble("pre_weight");
                        final double pre_bmi = data.getDouble("pre_bmi");
                        final String line_report_id = data.getString("line_report_id");
                        // Concatenating a double gives text such as 65.0 for 65, so whole values
                        // still show one decimal.
                        preWeightTv.setText(pre_weight + "");
                        currentWeightTv.setText(current_weight + "");
                        preBmiTv.setText(pre_bmi + "");
                        currentBmiTv.setText(current_bmi + "");
                        // The arrow shows the direction of change. For example, pre 70.5 and
                        // current 68.0 gives the bottom image, and equal values set resource 0, so
                        // no arrow appears.
                        if (current_weight > pre_weight) {
                            currentWeightIv.setImageResource(R.mipmap.clubcheckin_top_bg);
                        } else if (current_weight < pre_weight) {
                            currentWeightIv.setImageResource(R.mipmap.clubcheckin_bottom_bg);
                        } else {
                            currentWeightIv.setImageResource(0);
                        }
                        if (current_bmi > pre_bmi) {
                            currentBmiIv.setImageResource(R.mipmap.clubcheckin_top_bg);
                        } else if (current_bmi < pre_bmi) {
                            currentBmiIv.setImageResource(R.mipmap.clubcheckin_bottom_bg);
                        } else {
                            currentBmiIv.setImageResource(0);
                        }
                        //加载今日打卡
                        userDayPunch(DateUtils.TodayMonDay_up(0));
                        // The listener captures line_report_id from this response; a later
                        // response would replace the listener.
                        viewsRepots.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // "0" means the member has no test report, and a toast says so
                                // instead of opening the report screen.
                                if (!line_report_id.equals("0")) {
                                    Intent intent = new Intent(getContext(), DetaileTestOfflineActivity.class);
                                    intent.putExtra("fitness_id", line_report_id);
                                    intent.putExtra("index", 1);
                                    startActivity(intent);
                                } else {
                                    StringUtils.showLongToast(getContext(), "暂无体测报告");
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // A parse failure or a missing key, such as current_bmi, ends here with a
                    // toast, after any views already updated.
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 获取当日俱乐部日运动与日饮食
     */
    private void userDayPunch(String date) {
        // The key is built the same way as in clubUserBMI; date is whatever string
        // DateUtils.TodayMonDay_up returned for the chosen offset.
        String md5 = Utils.md5Str("http://api.fitclub.example:81/index.php/v5/club/userDayPunch", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("to_user_id", to_user_id );
        jsonObject.addProperty("day", date );
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url("http://api.fitclub.example:81/index.php/v5/club/userDayPunch").addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (preWeightTv == null) return;
                StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                if (preWeightTv == null) return;
                Logger.json(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A code other than "1" leaves the previously shown day's lists in place.
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        //饮食
                        ArrayList<ClubDayPunch> feedbacks = new ArrayList<>();
                        // A missing or JSON-null food or sport key leaves an empty list, so
                        // setFood and setSport always get a non-null list and show their
                        // empty-state text.
                        if (!data.isNull("food")) {
                            Gson gson = new Gson();
                            feedbacks = gson.fromJson(data.get("food").toString(), new TypeToken<ArrayList<ClubDayPunch>>() {
                            }.getType());
                        }

                        // Food is bound before sport; an exception while parsing sport leaves the
                        // new food list shown.
                        setFood(feedbacks);
                        //运动
                        ArrayList<WeeksDay> sports = new ArrayList<>();
                        if (!data.isNull("sport")) {
                            Gson gson = new Gson();
                            sports = gson.fromJson(data.get("sport").toString(), new TypeToken<ArrayList<WeeksDay>>() {
                            }.getType());
                        }
                        setSport(sports);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 设置饮食
     */
    private void setFood(final ArrayList<ClubDayPunch> feedbacks) {
        // The empty-state text appears only when there are no entries; the adapter is still
        // replaced, so earlier photos disappear.
        if (feedbacks.size() == 0) {
            foodRecyclerviewNull.setVisibility(View.VISIBLE);
        } else {
            foodRecyclerviewNull.setVisibility(View.GONE);
        }
        // Flattens the photos of all entries into one list and copies each entry's user_id onto
        // its images, which are changed in place. For example, entries with 2 and 1 images give 3
        // tiles in entry order.
        final ArrayList<ClubDayPunch.ImageInfo> imageInfos = new ArrayList<>();
        for (int i = 0; i < feedbacks.size(); i++) {
            for (int j = 0; j < feedbacks.get(i).image_list.size(); j++) {
                ClubDayPunch.ImageInfo imageInfo = feedbacks.get(i).image_list.get(j);
                imageInfo.user_id = feedbacks.get(i).user_id;
                imageInfos.add(imageInfo);
            }
        }
        //饮食适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        foodRecyclerview.setLayoutManager(linearLayoutManager);
        // A new adapter is set on each call rather than updating the old one.
        foodRecyclerview.setAdapter(new CommonAdapter<ClubDayPunch.ImageInfo>(getActivity(), R.layout.adapter_item_food, imageInfos) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final ClubDayPunch.ImageInfo imageInfo, int position) {
                Glide.with(getContext())
                        .load(imageInfo.url)
                        .placeholder(R.mipmap.bg_placeholder)
                        .error(R.mipmap.bg_placeholder)
                        .crossFade()
                        .into((ImageView) holder.getView(R.id.image));
                holder.setText(R.id.name, imageInfo.sport_item);
                // The tile opens the post behind that photo, passing the image's own praise and
                // reply values and the user_id copied in above.
                holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转动态详情
                        Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                        intent.putExtra("friend_news_id", imageInfo.friend_news_id);
                        intent.putExtra("to_user_id", imageInfo.user_id);
                        intent.putExtra("is_praise", imageInfo.is_praise);
                        intent.putExtra("reply_num", imageInfo.reply_num);
                        intent.putExtra("TAG","反馈打卡详情");
                        intent.putExtra("string_id","0");
                        startActivity(intent);
                    }
                });
            }
        });
    }


    /**
     * 设置运动
     */
    private void setSport(ArrayList<WeeksDay> sports) {
        // A non-empty list hides the empty-state text; a new adapter is set either way.
        if (sports.size() == 0) {
            todayTvNull.setVisibility(View.VISIBLE);
        } else {
            todayTvNull.setVisibility(View.GONE);
        }
        EventcheckinAdapter eventcheckinAdapter = new EventcheckinAdapter(sports);
        todayLv.setAdapter(eventcheckinAdapter);
    }

    /**
     * Unbinding nulls the bound fields, which is what the null checks in the network callbacks
     * test.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Adapter for the sport list, holding the list it was given; setSport creates a new one for
     * each response.
     */
    class EventcheckinAdapter extends BaseAdapter {
        private ArrayList<WeeksDay> comments;

        private EventcheckinAdapter(ArrayList<WeeksDay> comments) {
            this.comments = comments;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int i) {
            return comments.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            DetailClubCheckinFragment.EventcheckinAdapter.ViewHolder viewHolder;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_item_share, null);
                viewHolder = new DetailClubCheckinFragment.EventcheckinAdapter.ViewHolder();
                viewHolder.sport_iv = (ImageView) view.findViewById(R.id.sport_iv);
                viewHolder.sport_title = (TextView) view.findViewById(R.id.sport_title);
                viewHolder.day_record = (TextView) view.findViewById(R.id.day_record);
                viewHolder.layout = (RelativeLayout) view.findViewById(R.id.layout);
                view.setTag(viewHolder);
            } else {
                viewHolder = (DetailClubCheckinFragment.EventcheckinAdapter.ViewHolder) view.getTag();
            }
            // Row content and the click target are refreshed every time, because a recycled row
            // may have shown another entry before.
            final WeeksDay info = comments.get(i);
            Glide.with(getContext())
                    .load(info.v4_small_icon)
                    .crossFade()
                    .into(viewHolder.sport_iv);
            viewHolder.sport_title.setText(info.sport_title);
            viewHolder.day_record.setText(info.day_record);
            //点击事件
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                    intent.putExtra("friend_news_id", info.friend_news_id);
                    intent.putExtra("to_user_id", info.user_id);
                    // Unlike food tiles, sport rows always pass "0" for is_praise and reply_num.
                    intent.putExtra("is_praise", "0");
                    intent.putExtra("reply_num", "0");
                    startActivity(intent);
                }
            });
            return view;
        }

        /**
         * Caches the row's child views and is kept in the row's tag.
         */
        class ViewHolder {
            private ImageView sport_iv;
            private TextView sport_title;
            private TextView day_record;
            private RelativeLayout layout;
        }
    }
}
