/*
 * Shows the user's weight record. It fetches the weight history from the server, fills the week,
 * month and year change labels, and either draws a seven-slot line chart or prompts the user to
 * record today's weight. onCreate registers for EventBus, shows the progress view, binds views and
 * listeners, then starts the fetch. The fetch callback replaces infoList, which the record button
 * reads later. A tap on a chart point shows a tooltip built from the values array, and an 800 ms
 * delayed task dismisses it. Each WeightHistory event posted on the bus repeats the whole fetch
 * and redraw.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.animation.Animation;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.view.LineChartView;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.entity.WeightHistory;
import com.ds.sm.entity.WeightInfo;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MineWeightActivity extends BaseActivity {
    /**
     * tv_1 to tv_7 are the date labels under the chart, filled from the right, so tv_7 always
     * labels the newest entry.
     */
    private TextView week_num, moonth_num, year_num, weight_Num, BMI, tv_1, tv_2, tv_3, tv_4, tv_5, tv_6, tv_7;
    private TextView recordWeight_bt;
    private RelativeLayout next_RL;
    /**
     * Mirrors the chart points in drawing order, zero padding included, so the entryIndex from a
     * click maps straight to its weight; it has seven slots, matching the chart's seven positions.
     */
    float[] values = new float[7];
    private LineChartView linechart;
    /**
     * Null until the first successful response and replaced on each later one, which is why the
     * record button checks for null before reading it.
     */
    private ArrayList<WeightInfo> infoList;
    private View view_bg;
    private RelativeLayout chart_RL;
    private LinearLayout top_layout, bottom_layout;
    private ProgressLayout progressLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineweight);
        // Must be paired with the unregister in onDestroy; onUserEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until the request ends: onResponse switches it to content and
        // onError to an error text.
        progressLayout.showProgress();
        initViews();
        initEvents();
        // Runs after initViews because the response callback writes into the views bound there.
        weightHistory();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.weight_reg), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        weight_Num = (TextView) findViewById(R.id.weight_Num);
        weight_Num.setTypeface(StringUtils.getTfNum(mApp));
        BMI = (TextView) findViewById(R.id.BMI);
        week_num = (TextView) findViewById(R.id.week_num);
        moonth_num = (TextView) findViewById(R.id.moonth_num);
        year_num = (TextView) findViewById(R.id.year_num);
        recordWeight_bt = (TextView) findViewById(R.id.recordWeight_bt);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        tv_7 = (TextView) findViewById(R.id.tv_7);
        view_bg = findViewById(R.id.view_bg);
        chart_RL = (RelativeLayout) findViewById(R.id.chart_RL);
        next_RL = (RelativeLayout) findViewById(R.id.next_RL);
        top_layout = (LinearLayout) findViewById(R.id.top_layout);
        bottom_layout = (LinearLayout) findViewById(R.id.bottom_layout);
        linechart = (LineChartView) findViewById(R.id.linechart);
        // Axes and axis labels are hidden because the tv_ row supplies the date labels. The value
        // range is fixed at 0 to 150 rather than taken from the data, so the zero padding points
        // and real weights share one scale.
        linechart.setBorderSpacing(Tools.fromDpToPx(15));
        linechart.setXAxis(false);
        linechart.setYAxis(false);
        linechart.setXLabels(AxisRenderer.LabelPosition.NONE);
        linechart.setYLabels(AxisRenderer.LabelPosition.NONE);
        linechart.setAxisBorderValues(0, 150);
    }

    @Override
    protected void initEvents() {
        recordWeight_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The history is treated as oldest first, so the last element is the latest
                // weight; it goes along as the "weight" extra as a string.
                Intent intent = new Intent(mApp, MineRecordWeightActivity.class);
                // The last recorded weight is only passed on when there is a history
                if (infoList != null && infoList.size() != 0) {
                    intent.putExtra("weight", infoList.get(infoList.size() - 1).weight);
                }
                startActivity(intent);
            }
        });
        next_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onResponse disables next_RL unless the latest entry is dated today.
                Intent intent = new Intent(mApp, CheckinNewActivity.class);
                intent.putExtra("TAG", getString(R.string.weight_reg));
                startActivity(intent);
            }
        });
    }



    /**
     * Delivered on the main thread because weightHistory's callback updates views; any
     * WeightHistory posted while registered reloads the whole screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(WeightHistory event) {
        Logger.i("onUserEvent");
        weightHistory();
    }

    /**
     * Left-pads the line with zero points so the real entries always end at the right edge.
     * Example: four entries give pnum 3, so points labelled "0", "1", "2" with value 0 come first,
     * then the four weights labelled by their day, and values becomes [0, 0, 0, w1, w2, w3, w4].
     * The list must hold at most seven entries to fit values. A weight that is not numeric makes
     * Float.parseFloat throw, which lands in the catch of onResponse, the only caller.
     */
    private void initLine(ArrayList<WeightInfo> infoList) {
        int pnum = 7 - infoList.size();
        LineSet dataset1 = new LineSet();
        int index = 0;
        for (int i = 0; i < pnum; i++) {
            dataset1.addPoint(i + "", 0);
            values[index] = 0;
            index++;
        }
        for (int i = 0; i < infoList.size(); i++) {
            dataset1.addPoint(infoList.get(i).day, Float.parseFloat(infoList.get(i).weight));
            values[index] = Float.parseFloat(infoList.get(i).weight);
            index++;
        }
        dataset1.setDotsColor(Color.parseColor("#fee904"));
        dataset1.setDotsRadius(Tools.fromDpToPx(5));
        dataset1.setSmooth(true);
        dataset1.setThickness(Tools.fromDpToPx(3));
        dataset1.setColor(Color.parseColor("#fee904"));
        // Clearing first makes a reload replace the old line instead of stacking a second set, so
        // entryIndex in the click listener always refers to this single set.
        linechart.getData().clear();
        linechart.addData(dataset1);
        Animation anim = new Animation();
        anim.setDuration(3000);
        linechart.show(anim);
        // Labels the same right-aligned slots that the data points occupy.
        setdate(infoList);
        linechart.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, Rect rect) {
                showStackBarTooltip(setIndex, entryIndex, rect);
            }
        });
    }

    /**
     * setIndex is not used because the chart holds a single set. A new Tooltip is created on each
     * tap and shows the value stored for that slot, so a padding point shows 0.
     */
    private void showStackBarTooltip(int setIndex, int entryIndex, Rect rect) {
        mStackBarTooltip = new Tooltip(mApp, R.layout.stackbar_tooltip2, R.id.tps);

        mStackBarTooltip.prepare(rect, values[entryIndex]);
        linechart.showTooltip(mStackBarTooltip, true);
        // Each tap schedules its own dismissal 800 ms later, and it closes every tooltip, not only
        // this one.
        handler.postDelayed(new Splashhandler(), 800);
    }

    /**
     * Posted by showStackBarTooltip to hide the tooltip after the delay.
     */
    private class Splashhandler implements Runnable {

        @Override
        public void run() {
            linechart.dismissAllTooltips();
        }

    }

    /**
     * Created when the activity is constructed on the main thread, so it uses the main looper and
     * Splashhandler runs on the UI thread.
     */
    Handler handler = new Handler();
    private Tooltip mStackBarTooltip;

    /**
     * Writes "MM/DD"-style labels from characters 4–5 and 6–7 of each day string, right-aligned:
     * with n entries, entry n−1 goes to tv_7 and entry 0 to tv_(8−n). Example: three entries put
     * entry 2 in tv_7, entry 1 in tv_6 and entry 0 in tv_5. Slots to the left keep their previous
     * text, and a size of 0 or above 7 matches no case and changes nothing. A day string shorter
     * than eight characters throws StringIndexOutOfBoundsException.
     */
    private void setdate(ArrayList<WeightInfo> infoList) {
        switch (infoList.size()) {
            case 1:
                tv_7.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
            case 2:
                tv_7.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_6.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
            case 3:
                tv_7.setText(infoList.get(2).day.substring(4, 6) + "/" + infoList.get(2).day.substring(6, 8));
                tv_6.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_5.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;

            case 4:
                tv_7.setText(infoList.get(3).day.substring(4, 6) + "/" + infoList.get(3).day.substring(6, 8));
                tv_6.setText(infoList.get(2).day.substring(4, 6) + "/" + infoList.get(2).day.substring(6, 8));
                tv_5.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_4.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
            case 5:
                tv_7.setText(infoList.get(4).day.substring(4, 6) + "/" + infoList.get(4).day.substring(6, 8));
                tv_6.setText(infoList.get(3).day.substring(4, 6) + "/" + infoList.get(3).day.substring(6, 8));
                tv_5.setText(infoList.get(2).day.substring(4, 6) + "/" + infoList.get(2).day.substring(6, 8));
                tv_4.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_3.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
            case 6:
                tv_7.setText(infoList.get(5).day.substring(4, 6) + "/" + infoList.get(5).day.substring(6, 8));
                tv_6.setText(infoList.get(4).day.substring(4, 6) + "/" + infoList.get(4).day.substring(6, 8));
                tv_5.setText(infoList.get(3).day.substring(4, 6) + "/" + infoList.get(3).day.substring(6, 8));
                tv_4.setText(infoList.get(2).day.substring(4, 6) + "/" + infoList.get(2).day.substring(6, 8));
                tv_3.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_2.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
            case 7:
                tv_7.setText(infoList.get(6).day.substring(4, 6) + "/" + infoList.get(6).day.substring(6, 8));
                tv_6.setText(infoList.get(5).day.substring(4, 6) + "/" + infoList.get(5).day.substring(6, 8));
                tv_5.setText(infoList.get(4).day.substring(4, 6) + "/" + infoList.get(4).day.substring(6, 8));
                tv_4.setText(infoList.get(3).day.substring(4, 6) + "/" + infoList.get(3).day.substring(6, 8));
                tv_3.setText(infoList.get(2).day.substring(4, 6) + "/" + infoList.get(2).day.substring(6, 8));
                tv_2.setText(infoList.get(1).day.substring(4, 6) + "/" + infoList.get(1).day.substring(6, 8));
                tv_1.setText(infoList.get(0).day.substring(4, 6) + "/" + infoList.get(0).day.substring(6, 8));
                break;
        }

    }

    /**
     * The request carries one "data" query parameter holding a JSON object: interfacekey is the
     * MD5 of Utils.md5Str applied to the endpoint and the stored user id, plus a timestamp from
     * getTempTime and the user id itself. The user id defaults to "0" when none is stored.
     */
    private void weightHistory() {
        String uidMD5 = Utils.md5Str("http://i.app.example:81/index.php/v5/home/weightHistory", SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(uidMD5));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + data.toString());
        // tag(this) lets onDestroy cancel this request if it is still pending.
        OkHttpUtils.get().url("http://i.app.example:81/index.php/v5/home/weightHistory").addParams("data", data.toString()).tag(this)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.e(e, "weightHistory");
                progressLayout.showErrorText(getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("onResponse: " + response);
                // Content is shown before parsing, so a response with a code other than "1", or
                // one that fails to parse, still reveals whatever the views held before; only code
                // "1" updates anything.
                progressLayout.showContent();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                        JSONObject dataj = new JSONObject(jsonObject.getString("data"));
                        String w_n = dataj.getString("week_diff");
                        String m_n = dataj.getString("month_diff");
                        String y_n = dataj.getString("year_diff");
                        // Three-way rule for each diff string: a leading "-" gets the down icon
                        // and the text without the minus, the exact string "0" gets no icon and "-
                        // -", and anything else gets the up icon and the raw text. Example: "-1.5"
                        // is shown as "1.5" with the down icon; "0.0" is not equal to "0", so it
                        // takes the up branch.
                        if (w_n.startsWith("-")) {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_bule_jiang);
                            // setCompoundDrawables draws with the drawable's own bounds, so the
                            // bounds must be set first or the icon has zero size.
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            week_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            week_num.setCompoundDrawables(rightImg, null, null, null);
                            week_num.setText(w_n.substring(1, w_n.length()));
                        } else if (w_n.equals("0")) {
                            week_num.setCompoundDrawables(null, null, null, null);
                            week_num.setText("- -");
                        } else {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_yellow_sh);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            week_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            week_num.setCompoundDrawables(rightImg, null, null, null);
                            week_num.setText(w_n);
                        }
                        // Month diff, using the same rule as the week value.
                        if (m_n.startsWith("-")) {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_bule_jiang);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            moonth_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            moonth_num.setCompoundDrawables(rightImg, null, null, null);
                            moonth_num.setText(m_n.substring(1, m_n.length()));
                        } else if (m_n.equals("0")) {
                            moonth_num.setCompoundDrawables(null, null, null, null);
                            moonth_num.setText("- -");
                        } else {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_yellow_sh);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            moonth_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            moonth_num.setCompoundDrawables(rightImg, null, null, null);
                            moonth_num.setText(m_n);
                        }
                        // Year diff, using the same rule again.
                        if (y_n.startsWith("-")) {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_bule_jiang);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            year_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            year_num.setCompoundDrawables(rightImg, null, null, null);
                            year_num.setText(y_n.substring(1, y_n.length()));
                        } else if (y_n.equals("0")) {
                            year_num.setCompoundDrawables(null, null, null, null);
                            year_num.setText("- -");
                        } else {
                            Drawable rightImg = getResources().getDrawable(R.mipmap.iv_yellow_sh);
                            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
                            year_num.setCompoundDrawablePadding(Utils.dip2px(mApp, 3));
                            year_num.setCompoundDrawables(rightImg, null, null, null);
                            year_num.setText(y_n);
                        }
                        // Reset to an empty list first, so a null "history" leaves infoList empty
                        // rather than holding the previous list.
                        infoList = new ArrayList<>();
                        if (!dataj.isNull("history")) {
                            Gson gson = new Gson();
                            // Gson maps each history element to a WeightInfo; this screen reads
                            // its day, weight and bmi strings.
                            infoList = gson.fromJson(dataj.get("history").toString(), new TypeToken<ArrayList<WeightInfo>>() {
                            }.getType());
                        }
                        if (infoList.size() != 0) {
                            // The chart is drawn and next_RL enabled only when the newest entry's
                            // day equals DateUtils.TodayDate2(). Otherwise the last weight and BMI
                            // still show, but the chart is hidden and the record button is
                            // offered.
                            if (infoList.get(infoList.size() - 1).day.equals(DateUtils.TodayDate2())) {
                                view_bg.setVisibility(View.GONE);
                                top_layout.setVisibility(View.VISIBLE);
                                bottom_layout.setVisibility(View.VISIBLE);
                                chart_RL.setVisibility(View.VISIBLE);
                                recordWeight_bt.setVisibility(View.GONE);
                                next_RL.setBackgroundResource(R.drawable.bt_fabule_bg);
                                next_RL.setEnabled(true);
                                weight_Num.setTextColor(getResources().getColor(R.color.bule_bg));
                                weight_Num.setText(infoList.get(infoList.size() - 1).weight);
                                BMI.setText("BMI" + "  " + infoList.get(infoList.size() - 1).bmi);
                                initLine(infoList);
                            } else {
                                // This branch does not touch the chart data, so a line drawn on an
                                // earlier load stays in the chart while it is invisible.
                                top_layout.setVisibility(View.INVISIBLE);
                                bottom_layout.setVisibility(View.INVISIBLE);
                                chart_RL.setVisibility(View.INVISIBLE);
                                view_bg.setVisibility(View.VISIBLE);
                                recordWeight_bt.setVisibility(View.VISIBLE);
                                next_RL.setBackgroundColor(Color.parseColor("#7ac9ea"));
                                next_RL.setEnabled(false);
                                weight_Num.setText(infoList.get(infoList.size() - 1).weight);
                                BMI.setText("BMI" + "  " + infoList.get(infoList.size() - 1).bmi);
                            }
                        } else {
                            // No history: the weight and BMI show 0 and the three diff labels are
                            // cleared, but any icons set above stay attached.
                            top_layout.setVisibility(View.INVISIBLE);
                            bottom_layout.setVisibility(View.INVISIBLE);
                            chart_RL.setVisibility(View.INVISIBLE);
                            recordWeight_bt.setVisibility(View.VISIBLE);
                            next_RL.setBackgroundColor(Color.parseColor("#7ac9ea"));
                            next_RL.setEnabled(false);
                            weight_Num.setText("0");
                            BMI.setText("BMI" + "  " + "0");
                            week_num.setText("");
                            moonth_num.setText("");
                            year_num.setText("");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancelling the tagged request keeps its callback from touching the views of a destroyed
        // activity.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
