/*
 * Builds the home tab. onViewCreated fills the date and meal label, hides the banner and lock,
 * attaches one RailAdapter per rail, and starts loadData. loadData sends several GET requests
 * through request, which adds the user id and signature to each. List answers refill the rails
 * through setRail; single-object answers fill cards through JSONData or update workout. Tap
 * handling reads the shared state workout and meal, and hasStorage gates the video screens. Every
 * callback checks a bound view for null first, because ButterKnife.unbind clears these fields when
 * the view goes away while requests are still running.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileCourseActivity;
import com.ds.sm.activity.homepage.fragment.WeixinSynFragment;
import com.ds.sm.activity.homepage.fragment530.ArticleDailyFragment;
import com.ds.sm.activity.homepage.fragment530.HomePageDetaileArticle;
import com.ds.sm.activity.homepage.fragment530.DetailWorkoutActivity;
import com.ds.sm.activity.homepage.fragment530.FastBodyActionListFragment;
import com.ds.sm.activity.homepage.fragment530.HomePageFastBodyFragment;
import com.ds.sm.activity.homepage.fragment530.HomePageSevenFragment;
import com.ds.sm.activity.homepage.fragment530.HomePageWorkoutFragment;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EliteInfo;
import com.ds.sm.entity.StationPlanInfo;
import com.ds.sm.entity.TrainPlanInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;

import me.yokeyword.fragmentation.SupportFragment;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页: date, banner, diet card, daily share card, desk-workout card and the seven-minute,
 * quick-fitness and article rails. Each section opens its own screen; the rails show the first
 * items of the lists those screens load (same endpoints).
 */
public class HomePageATab1 extends SupportFragment {
    /**
     * JSONData also uses this field to test whether the view still exists; it is null after
     * unbind.
     */
    @Bind(R.id.calendar_tv)
    TextView calendarTv;
    @Bind(R.id.diet_image_bg)
    ImageView dietImageBg;
    @Bind(R.id.time_diet_iv)
    ImageView timeDietIv;
    @Bind(R.id.diet_sub_tv)
    TextView dietSubTv;
    @Bind(R.id.diet_cal_tv)
    TextView dietCalTv;
    @Bind(R.id.daily_image)
    ImageView dailyImage;
    @Bind(R.id.banner_RL)
    RelativeLayout bannerRL;
    @Bind(R.id.banner)
    ImageView banner;
    @Bind(R.id.workout_image_bg)
    ImageView workoutImageBg;
    @Bind(R.id.workout_sub_tv)
    TextView workoutSubTv;
    @Bind(R.id.workout_lock_image)
    ImageView workoutLockImage;
    @Bind(R.id.daily_summary_tv)
    TextView dailySummaryTv;
    @Bind(R.id.body_fast_all_RL)
    RelativeLayout bodyFastAllRL;
    @Bind(R.id.body_fast_recyclerview)
    RecyclerView bodyFastRecyclerview;
    @Bind(R.id.sevenmin_all_RL)
    RelativeLayout sevenminAllRL;
    @Bind(R.id.sevenmin_recyclerview)
    RecyclerView sevenminRecyclerview;
    @Bind(R.id.xiaoming_recyclerview)
    RecyclerView xiaomingRecyclerview;

    /** Rail kinds, also the adapter's click switch. */
    private static final int SEVEN = 0, FAST = 1, ARTICLE = 2;
    /**
     * The first desk-workout plan from the one-item request. It stays null until that answer
     * arrives or when the list is empty, and a null value sends a card tap to the full workout
     * list.
     */
    private StationPlanInfo workout;
    /** 0 breakfast, 1 lunch, 2 dinner by the time of day; DetailDietActivity's page order. */
    private int meal;

    /**
     * The fragment takes no arguments; the bundle is empty.
     */
    public static HomePageATab1 newInstance() {
        Bundle args = new Bundle();
        HomePageATab1 fragment = new HomePageATab1();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_homepage1, container, false);
        // Binds the fields above. They stay valid until onDestroyView unbinds them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarTv.setText(DateUtils.TodayDate());
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The cut-offs are 10 and 15 o'clock. For example, 9 gives 0 (breakfast), 14 gives 1
        // (lunch), and 15 or later gives 2 (dinner).
        meal = hour < 10 ? 0 : hour < 15 ? 1 : 2;
        dietSubTv.setText(getString(meal == 0 ? R.string.diet_breakfast : meal == 1 ? R.string.diet_lunch : R.string.diet_dinner));
        // The banner appears only when the adv answer carries a url. The lock icon appears only
        // once the workout answer says so.
        bannerRL.setVisibility(View.GONE);
        workoutLockImage.setVisibility(View.GONE);
        // The array order equals the rail-kind constants 0, 1 and 2, so each index is also the
        // adapter's kind.
        RecyclerView[] rails = {sevenminRecyclerview, bodyFastRecyclerview, xiaomingRecyclerview};
        for (int i = 0; i < rails.length; i++) {
            rails[i].setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            rails[i].setAdapter(new RailAdapter(i));
        }
        // Loading starts after the adapters are attached, because setRail casts each rail's
        // adapter to RailAdapter.
        loadData();
    }

    private void loadData() {
        // These paging fields are shared by the three rail requests. request adds each call's
        // signature to this same object and serializes it at once, so each request carries its own
        // key.
        JsonObject page = new JsonObject();
        page.addProperty("start", "0");
        page.addProperty("limit", "10");
        // The seven-minute plans, up to 10, fill the first rail.
        request("http://api.app.example:81/index.php/v5/plan/sevenTrainingList", page, new JsonCallback<CodeMessage<ArrayList<TrainPlanInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<TrainPlanInfo>> response) {
                // setRail ignores a null list or a view that is already gone.
                setRail(sevenminRecyclerview, response.data);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
            }
        });
        // Quick-fitness plans fill the second rail; their lock state comes from each plan's free
        // field.
        request("http://api.app.example:81/index.php/v5/plan/fastPlanList", page, new JsonCallback<CodeMessage<ArrayList<StationPlanInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<StationPlanInfo>> response) {
                setRail(bodyFastRecyclerview, response.data);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
            }
        });
        // Articles fill the third rail.
        request("http://api.example:81/index.php/v5/article/articleList", page, new JsonCallback<CodeMessage<ArrayList<EliteInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<EliteInfo>> response) {
                setRail(xiaomingRecyclerview, response.data);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
            }
        });
        // The desk-workout card needs only the first plan, so this separate object asks for one
        // item.
        JsonObject one = new JsonObject();
        one.addProperty("start", "0");
        one.addProperty("limit", "1");
        request("http://api.example:81/index.php/v5/plan/stationPlanList", one, new JsonCallback<CodeMessage<ArrayList<StationPlanInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<StationPlanInfo>> response) {
                // Skips work when the view is gone or when there is no plan, in which case workout
                // stays null.
                if (workoutSubTv == null || response.data == null || response.data.isEmpty()) {
                    return;
                }
                workout = response.data.get(0);
                workoutSubTv.setText(workout.plan_name);
                // Any free value other than "1" shows the lock.
                workoutLockImage.setVisibility("1".equals(workout.free) ? View.GONE : View.VISIBLE);
                // Glide is tied to this fragment, so loads stop with its lifecycle.
                Glide.with(HomePageATab1.this).load(workout.cover).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into(workoutImageBg);
            }

            @Override
            public void onError(String e) {
                Logger.i("error" + e);
            }
        });
        // A null extra makes request start from a new object that holds only the signature fields.
        request("http://diet.example:81/index.php/v5/diet/userCal", null, new JSONData() {
            @Override
            void onData(JSONObject data) throws Exception {
                // For example, min_cal 1200 and max_cal 1600 show "1200 - 1600" followed by the
                // calorie unit string. A missing key throws and is logged in JSONData.
                dietCalTv.setText(data.getString("min_cal") + " - " + data.getString("max_cal") + getString(R.string.qian_ka));
            }
        });
        request("http://api.example:81/index.php/v5/home/appShare", null, new JSONData() {
            @Override
            void onData(JSONObject data) throws Exception {
                // optString gives an empty text when content is missing, and the share card then
                // keeps empty text.
                dailySummaryTv.setText(data.optString("content"));
                Glide.with(HomePageATab1.this).load(data.optString("share_img")).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.iv_share_null_bg2).crossFade().into(dailyImage);
            }
        });
        // home/adv (AppApi.adv, entity Homeadv{url}): data may be one object or a list; the first url is shown.
        request("http://api.example:81/index.php/v5/home/adv", null, new JSONData() {
            @Override
            void onData(JSONObject data) throws Exception {
                // optString returns an empty string for a missing key, so the banner stays hidden
                // in that case.
                String url = data.optString("url");
                if (!url.equals("")) {
                    bannerRL.setVisibility(View.VISIBLE);
                    Glide.with(HomePageATab1.this).load(url).placeholder(R.mipmap.bg_placeholder).crossFade().into(banner);
                }
            }
        });
    }

    /** Same signature and "data" parameter as the list screens; extra holds the call's own fields. */
    private void request(String url, JsonObject extra, Callback callback) {
        // The stored user id defaults to "0" when none is saved.
        String userid = (String) SPUtils.get(getContext(), "userid", "0");
        // A given extra object is modified in place, not copied.
        JsonObject object = extra == null ? new JsonObject() : extra;
        // The key is the MD5 of Utils.md5Str built from this url and the user id, so it differs
        // for each endpoint and each user.
        object.addProperty("interfacekey", Utils.getMD5Str(Utils.md5Str(url, userid)));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", userid);
        Logger.i("请求参数" + object.toString());
        // The whole object goes as one "data" query parameter on a GET request.
        OkHttpUtils.get().url(url).addParams("data", object.toString()).build().execute(callback);
    }

    /** Hands the first object of a code "1" answer's data (object or array) to onData while the view exists. */
    abstract class JSONData extends StringCallback {
        /**
         * Throws are allowed here; onResponse catches them and only logs.
         */
        abstract void onData(JSONObject data) throws Exception;

        @Override
        public void onError(Call call, Exception e, int id) {
            // On failure the card keeps whatever it showed before.
            Logger.i("error" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                // Returns silently when the view has been unbound or the code is not "1".
                if (calendarTv == null || !object.getString("code").equals("1")) {
                    return;
                }
                Object data = object.get("data");
                if (data instanceof JSONArray) {
                    // An array is reduced to its first element. For example, [{"url":"a"}] gives
                    // {"url":"a"}, and [] gives null.
                    data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
                }
                // Null, strings and other non-object data never reach onData.
                if (data instanceof JSONObject) {
                    onData((JSONObject) data);
                }
            } catch (Exception e) {
                // Parse errors and exceptions thrown by onData are only logged.
                Logger.i("error" + e);
            }
        }
    }

    private void setRail(RecyclerView rail, ArrayList<?> list) {
        // A null rail means the view has been unbound; a null list leaves the rail as it was.
        if (rail != null && list != null) {
            // The cast holds because onViewCreated attached a RailAdapter to each rail.
            RailAdapter adapter = (RailAdapter) rail.getAdapter();
            // The new list replaces the old one entirely, and notifyDataSetChanged redraws every
            // row.
            adapter.list = list;
            adapter.notifyDataSetChanged();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.diet_image_bg:
                // uflag "0": diet profile not filled in yet, so it is asked for first.
                Intent diet;
                if (SPUtils.get(getContext(), "uflag", "0").equals("0")) {
                    diet = new Intent(getContext(), HomeDietMeInfoActivity.class);
                    diet.putExtra("title", getString(R.string.diet_meinfo));
                } else {
                    diet = new Intent(getContext(), DetailDietActivity.class);
                }
                // The meal index is passed on both paths, so the diet screen opens on the meal
                // that fits the time of day.
                diet.putExtra("detailDietCurrentItem", meal);
                startActivity(diet);
                break;
            case R.id.daily_image_bg:
                startActivity(new Intent(getContext(), HomeDailySinupActivity.class));
                break;
            case R.id.workout_image_bg:
                // With no plan loaded, the tap falls back to the full workout list.
                if (workout == null) {
                    Utils.startFragment(getActivity(), getString(R.string.home_workout), HomePageWorkoutFragment.class, null);
                } else if ("0".equals(workout.free)) {
                    StringUtils.showLongToast(getContext(), getString(R.string.home_locked_tips));
                } else if (hasStorage()) {
                    Intent intent = new Intent(getContext(), DetailWorkoutActivity.class);
                    intent.putExtra("id", workout.id);
                    intent.putExtra("plan_name", workout.plan_name);
                    startActivity(intent);
                }
                break;
            case R.id.workout_all_RL:
                Utils.startFragment(getActivity(), getString(R.string.home_workout), HomePageWorkoutFragment.class, null);
                break;
            case R.id.body_fast_all_RL:
                Utils.startFragment(getActivity(), getString(R.string.home_fastbody), HomePageFastBodyFragment.class, null);
                break;
            case R.id.sevenmin_all_RL:
                Utils.startFragment(getActivity(), getString(R.string.home_seven), HomePageSevenFragment.class, null);
                break;
            case R.id.xiaoming_all_RL:
                Utils.startFragment(getActivity(), getString(R.string.home_article), ArticleDailyFragment.class, new Bundle());
                break;
            case R.id.weixin_syn_tv:
                Utils.startFragment(getActivity(), getString(R.string.home_weixin_syn), WeixinSynFragment.class, null);
                break;
        }
    }

    /** Video screens store files on external storage; without the permission it is only requested. */
    private boolean hasStorage() {
        // Only the write permission is checked; holding it is enough to proceed.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 is the one onRequestPermissionsResult answers.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    private void onRailClick(int kind, Object item) {
        // Seven-minute plans open a video course, so they need storage first.
        if (kind == SEVEN) {
            TrainPlanInfo info = (TrainPlanInfo) item;
            if (!hasStorage()) {
                return;
            }
            Intent intent = new Intent(getContext(), DetaileCourseActivity.class);
            intent.putExtra("title", info.title);
            intent.putExtra("join_num", info.join_num);
            intent.putExtra("finish_times", info.finish_times);
            intent.putExtra("finish_day", info.finish_day);
            intent.putExtra("type", info.type);
            intent.putExtra("free", info.free);
            intent.putExtra("ptrainer_quest_id", info.ptrainer_quest_id);
            intent.putExtra("collect_quest_id", info.collect_quest_id);
            intent.putExtra("image_url", info.image_url);
            intent.putExtra("is_collect", info.is_collect);
            intent.putExtra("filesize", info.filesize);
            intent.putExtra("video_size", info.video_size);
            intent.putExtra("kaluli", info.kaluli);
            intent.putExtra("plan_intro", info.plan_intro);
            intent.putExtra("cover", info.cover);
            startActivity(intent);
        } else if (kind == FAST) {
            StationPlanInfo info = (StationPlanInfo) item;
            // A locked plan shows the tip instead of opening.
            if ("0".equals(info.free)) {
                StringUtils.showLongToast(getContext(), getString(R.string.home_locked_tips));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("fast_plan_id", info.id);
            Utils.startFragment(getActivity(), info.plan_name, FastBodyActionListFragment.class, bundle);
        } else {
            // Articles open without any lock or permission check.
            EliteInfo info = (EliteInfo) item;
            Intent intent = new Intent(getContext(), HomePageDetaileArticle.class);
            intent.putExtra("elite_id", info.id);
            intent.putExtra("pic", info.side_pic);
            intent.putExtra("elite_url", info.elite_url);
            intent.putExtra("is_parise", info.is_parise);
            intent.putExtra("parise_num", info.parise_num);
            intent.putExtra("title", info.title);
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result, the write permission, decides the toast. The pending screen
            // is not reopened either way.
            boolean ok = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            StringUtils.showLongToast(getContext(), getString(ok ? R.string.request_permission_success_tips : R.string.request_permission_deny_tips));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound fields to null; callbacks that arrive later see that and skip
        // their work.
        ButterKnife.unbind(this);
    }

    /** One horizontal rail: cover, name and (quick fitness) lock, rows from adapter_item_workout. */
    class RailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final int kind;
        /**
         * The list starts empty, so the rail shows no rows until setRail replaces it.
         */
        ArrayList<?> list = new ArrayList<>();

        RailAdapter(int kind) {
            this.kind = kind;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, hence the empty anonymous subclass. The row views are looked
            // up on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_workout, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // final so the click listener can capture the item bound at this position.
            final Object item = list.get(position);
            String cover, name;
            boolean lock = false;
            if (kind == SEVEN) {
                cover = ((TrainPlanInfo) item).image_url;
                name = ((TrainPlanInfo) item).title;
            } else if (kind == FAST) {
                cover = ((StationPlanInfo) item).cover;
                name = ((StationPlanInfo) item).plan_name;
                // Only quick-fitness rows can show the lock, for any free value other than "1".
                lock = !"1".equals(((StationPlanInfo) item).free);
            } else {
                cover = ((EliteInfo) item).side_pic;
                name = ((EliteInfo) item).title;
            }
            View v = holder.itemView;
            Glide.with(HomePageATab1.this).load(cover).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.bg_placeholder).crossFade().into((ImageView) v.findViewById(R.id.image));
            ((TextView) v.findViewById(R.id.workout_des_tv)).setText(name);
            v.findViewById(R.id.image_lock).setVisibility(lock ? View.VISIBLE : View.GONE);
            // The listener is set again on every bind because recycled rows get a different item.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRailClick(kind, item);
                }
            });
        }
    }
}
