/*
 * Lets the user edit four diet profile values (goal, birth year, height and weight), each starting
 * from local preferences, through a bottom dialog. onViewClicked routes a tapped field to its
 * picker. showYear, showHeight and showWeight reuse one full-screen dialog holding a TuneWheel,
 * while showMub builds a fresh dialog with a WheelView filled by setUpData. Every confirm sends
 * one key through editUserInfo. Only when the response code is "1" does it write the value back to
 * preferences, update the label and post four refresh events. The submit button either reports
 * uflag to the server first or leaves at once, optionally opening DetailDietActivity.
 */
package com.ds.sm.activity.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.EventFreshDiet;
import com.ds.sm.entity.EventFreshDietFragment;
import com.ds.sm.entity.EventFreshDietFragment2;
import com.ds.sm.entity.EventFreshDietFragment3;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaButton;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.ds.sm.view.TuneWheel;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HomeDietMeInfoActivity extends BaseActivity {
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;
    @Bind(R.id.diet_mub_tv)
    HondaTextView dietMubTv;
    @Bind(R.id.diet_year_tv)
    HondaTextView dietYearTv;
    @Bind(R.id.diet_height_tv)
    HondaTextView dietHeightTv;
    @Bind(R.id.diet_weight_tv)
    HondaTextView dietWeightTv;
    @Bind(R.id.header_iv_back)
    ImageView headerIvBack;
    @Bind(R.id.submit_diet_tv)
    HondaTextView submitDietTv;
    /**
     * Shared by the year, height and weight pickers; it is created in onCreate and first used when
     * one of those fields is tapped.
     */
    private AlertDialog customDialog;
    /**
     * Holds the window of whichever dialog opened last; each show method overwrites it before use.
     */
    private Window window;
    private WheelView id_mub;
    /**
     * Goal labels in wheel order, rebuilt by setUpData on each showMub; confirm reads the entry at
     * id_mub.getCurrentItem().
     */
    String[] mProvinceDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homedietmeinfo);
        ButterKnife.bind(this);
        initViews();
        initEvents();
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 控件初始化
     */
    @Override
    protected void initViews() {
        headerIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The title comes from the launching intent and is later compared with diet_meinfo to
        // decide whether finishing also opens DetailDietActivity.
        headerTvTitle.setText(getIntent().getStringExtra("title"));

        // Labels start from the last locally saved values; an empty height or weight still shows
        // the bare unit, e.g. "cm".
        dietYearTv.setText((String) SPUtils.get(mApp, "birthday", ""));
        dietHeightTv.setText(SPUtils.get(mApp, "height", "") + "cm");
        dietWeightTv.setText(SPUtils.get(mApp, "weight", "") + "kg");

        dietMubTv.setText((String) SPUtils.get(mApp, "recent_goal", "维持体重"));//维持体重


    }

    @Override
    protected void initEvents() {
        submitDietTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // uflag defaults to "0" when never set. In that case the server is told first, and
                // leaving waits for the success branch of editUserInfo; otherwise the screen is
                // left right away.
                if (SPUtils.get(mApp, "uflag", "0").equals("0")) {
                    editUserInfo("uflag", "1");
                } else {
                    // The detailDietCurrentItem index is only forwarded when the title matches,
                    // defaulting to 0 if the intent lacks it.
                    if (getIntent().getStringExtra("title").equals(getString(R.string.diet_meinfo))) {
                        Intent intent = new Intent(mApp, DetailDietActivity.class);
                        intent.putExtra("detailDietCurrentItem", getIntent().getIntExtra("detailDietCurrentItem", 0));
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

    }

    /**
     * The picked birth year outlives each dialog. When nothing is saved, the wheel starts from the
     * last picked value, even an unconfirmed one, or 0 on first use.
     */
    int birth = 0;

    /**
     * Also wired by the generated binder with debouncing; dispatch is by view id, and other ids
     * are ignored.
     */
    @OnClick({R.id.diet_height_tv, R.id.diet_mub_tv,
            R.id.diet_year_tv, R.id.diet_weight_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.diet_height_tv:
                showHeight();
                break;
            case R.id.diet_mub_tv:
                showMub();
                break;
            case R.id.diet_year_tv:
                showYear();
                break;
            case R.id.diet_weight_tv:
                showWeight();
                break;
            default:
                break;
        }

    }


    private void showYear() {
        // Each opening shows the shared dialog, replaces its window content and re-finds the
        // views, so the listeners set below apply to this opening only.
        customDialog.show();
        window = customDialog.getWindow();
        // The dialog spans the screen width and the screen height minus the status bar, and is
        // anchored at the bottom.
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); //添加动画
        final TextView cancel_tv = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView headerTitle = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);

        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);

        headerTitle.setText(R.string.years_reg);

        String savedBirth = (String) SPUtils.get(mApp, "birthday", "");
        // Saved birthdays hold digits only (see editUserInfo), so parseInt reads them back; an
        // empty value leaves birth as it was.
        if (!savedBirth.isEmpty()) birth = Integer.parseInt(savedBirth);

        tuneWheel_tv.setText(birth + "");


        int yearLimit = Calendar.getInstance().get(Calendar.YEAR);

        // The wheel starts at birth, with the current year passed as the second argument.
        tuneWheel.initViewParam(birth, yearLimit, 10);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The wheel value is truncated to a whole year and mirrored in the label; nothing
                // is saved until sure_bt is pressed.
                birth = (int) value;
                tuneWheel_tv.setText(birth + "");
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes at once, but the label and preferences change only if the
                // server later answers code "1".
                editUserInfo("birthday", birth + "");
                customDialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Follows the same carry-over rule as birth when no height is saved.
     */
    int height = 0;

    private void showHeight() {
        customDialog.show();
        window = customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); //添加动画
        final TextView cancel_tv = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView headerTitle = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);

        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);

        headerTitle.setText(R.string.height_reg);

        String savedHeight = (String) SPUtils.get(mApp, "height", "");
        if (!savedHeight.isEmpty()) height = Integer.parseInt(savedHeight);

        tuneWheel_tv.setText(height + " cm");


        // Height is handled in whole centimetres, with 230 passed as the second argument.
        tuneWheel.initViewParam(height, 230, 10);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                height = (int) value;
                tuneWheel_tv.setText(height + " cm");
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserInfo("height", height + "");
                customDialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    /**
     * Weight is kept in kilograms and stays at 60 until a saved value replaces it.
     */
    float weight = 60;

    private void showWeight() {
        customDialog.show();
        window = customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_height);
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); //添加动画
        final TextView cancel_tv = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView headerTitle = (TextView) window.findViewById(R.id.header_title);
        final TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
        final TuneWheel tuneWheel = (TuneWheel) window.findViewById(R.id.tuneWheel);

        HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);

        headerTitle.setText(R.string.weight_reg);

        String savedWeight = (String) SPUtils.get(mApp, "weight", "");
        if (!savedWeight.isEmpty()) weight = Float.parseFloat(savedWeight);

        tuneWheel_tv.setText(weight + " kg");


        // The wheel counts tenths of a kilogram: 60 kg starts it at 600, and Math.round turns
        // 65.46 into 655.
        tuneWheel.initViewParam(Math.round(weight * 10), 1500, 2);
        tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Converts back to kilograms, so a wheel value of 655 gives 65.5, shown as
                // "65.5kg" with one decimal in the default locale.
                weight = value / 10;
                tuneWheel_tv.setText(String.format("%.1f", weight) + "kg");
            }
        });
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent as Float.toString, e.g. "65.5", which the parseFloat in showWeight reads
                // back on the next opening.
                editUserInfo("weight", weight + "");
                customDialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
            }
        });
    }

    private void showMub() {
        // Unlike the numeric pickers, a new dialog is built on every opening, so dismiss acts on
        // this instance only.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();

        window = dialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(R.layout.show_mub);
        window.setGravity(Gravity.BOTTOM); //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.window_bottom); //添加动画

        id_mub = (WheelView) window.findViewById(R.id.id_mub);

        final TextView cancel_tv = (TextView) window.findViewById(R.id.tv_cancel);
        final TextView confirm_tv = (TextView) window.findViewById(R.id.tv_confirm);


        // Must run after id_mub is found, since it sets that wheel's adapter.
        setUpData();
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself is sent and stored as the goal, so it is also what
                // initViews displays next time.
                String Mub = mProvinceDatas[id_mub.getCurrentItem()];
                editUserInfo("recent_goal", Mub);
                dialog.dismiss();
            }
        });
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }

    private void setUpData() {
        // The index order (0 loss, 1 gain, 2 maintain) decides which label each wheel position
        // sends.
        mProvinceDatas = new String[3];
        mProvinceDatas[0] = getString(R.string.weight_loss);
        mProvinceDatas[1] = getString(R.string.weight_gain);
        mProvinceDatas[2] = getString(R.string.main_tain);


        id_mub.setViewAdapter(new ArrayWheelAdapter<>(mApp, mProvinceDatas));
        id_mub.setVisibleItems(7);
    }

    private void editUserInfo(final String key, final String value) {
        // interfacekey is derived from the endpoint and the stored user id (default "0") through
        // Utils.md5Str and then Utils.getMD5Str.
        String md5Str = Utils.md5Str("http://api.example:81/index.php/v5/user/editUserInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonOject = new JsonObject();
        jsonOject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonOject.addProperty("temptime", Utils.getTempTime());
        jsonOject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // Each request carries exactly one edited field under its own key, next to the key, time
        // and user id.
        jsonOject.addProperty(key, value);

        // The whole JSON object travels as one form field named data.
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/user/editUserInfo")
                .addParams("data", jsonOject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("editUserInfo" + e);
                        // On a network failure only a toast is shown; the picked value stays in
                        // the field but is neither saved nor shown in the label.
                        StringUtils.showLongToast(mApp, getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("editUserInfo" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws if code or message is missing, as does JSONObject
                            // on a non-JSON body; the catch below then skips every update.
                            String code = jsonObject.getString("code");
                            String smg = jsonObject.getString("message");
                            // The server message is shown whether or not the edit succeeded.
                            StringUtils.showLongToast(mApp, smg);

                            if (code.equals("1")) {
                                if (key.equals("height")) {
                                    SPUtils.put(mApp, "height", value);
                                    dietHeightTv.setText(value + "cm");
                                } else if (key.equals("weight")) {
                                    SPUtils.put(mApp, "weight", value);
                                    dietWeightTv.setText(value + "kg");

                                } else if (key.equals("birthday")) {
                                    SPUtils.put(mApp, "birthday", value);
                                    // Preferences keep the bare digits while the label adds the
                                    // year suffix.
                                    dietYearTv.setText(value + getString(R.string.year));
                                } else if (key.equals("recent_goal")) {
                                    SPUtils.put(mApp, "recent_goal", value);
                                    dietMubTv.setText(value);
                                } else {
                                    // Any other key, in practice uflag from the submit button,
                                    // ends the screen the same way the already-submitted path
                                    // does.
                                    if (getIntent().getStringExtra("title").equals(getString(R.string.diet_meinfo))) {
                                        Intent intent = new Intent(mApp, DetailDietActivity.class);
                                        intent.putExtra("detailDietCurrentItem", getIntent().getIntExtra("detailDietCurrentItem", 0));
                                        startActivity(intent);
                                    }
                                    finish();
                                }
                                // Set after every successful edit, so a later submit skips the
                                // server call.
                                SPUtils.put(mApp, "uflag", "1");
                                // Four refresh events are posted so that each screen subscribed to
                                // them can reload the changed profile.
                                EventBus.getDefault().post(new EventFreshDiet());
                                EventBus.getDefault().post(new EventFreshDietFragment());
                                EventBus.getDefault().post(new EventFreshDietFragment2());
                                EventBus.getDefault().post(new EventFreshDietFragment3());

                            }
                        } catch (Exception e) {
                            // Parse failures are only printed, leaving labels and preferences
                            // unchanged.
                            e.printStackTrace();
                        }

                    }
                });
    }


}
