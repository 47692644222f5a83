/*
 * Lets the user pick a body weight on a TuneWheel and shows the BMI computed from it and the
 * stored height, with a text band. Tapping the confirm button posts the picked weight and BMI to
 * the recordWeight endpoint. onCreate reads the height preference and the weight passed in the
 * intent before initViews, because initViews displays that weight and uses it to position the
 * wheel. On a success code the activity posts a WeightHistory event on EventBus and closes; any
 * other outcome shows a failure toast.
 */
package com.ds.sm.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.WeightHistory;
import com.ds.sm.util.CalUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.TuneWheel;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MineRecordWeightActivity extends BaseActivity{


    /**
     * weight and bmi keep these starting values until the wheel reports a change, and recordWeight
     * sends whatever they hold.
     */
    private float weight = 60;
    private float bmi = (float) 20.5;
    private String height,weight1;
    private TuneWheel weight_tw;
    private TextView KG,BMI,des;
    private Button sure;
    private LinearLayout BMI_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordweight);
        // Height is stored as a string, "170" when no preference exists, and is passed unchanged
        // to CalUtils.BMI.
        height = (String) SPUtils.get(mApp, "height", "170");
        weight1 = getIntent().getStringExtra("weight");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.record_weight), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        BMI_layout = (LinearLayout) findViewById(R.id.BMI_layout);
        BMI = (TextView) findViewById(R.id.BMI);
        des = (TextView) findViewById(R.id.des);
        KG = (TextView) findViewById(R.id.KG);
        KG.setText(weight1);
        weight_tw = (TuneWheel) findViewById(R.id.weight_tw);
        sure = (Button) findViewById(R.id.sure);
        // The wheel works in tenths of a kilogram, so an intent weight of "62.5" gives 625. The
        // extra must hold a number string, because Float.parseFloat throws on null or on text that
        // is not a number.
        weight_tw.initViewParam((int) (Float.parseFloat(weight1) * 10), 1500, 2);
        weight_tw.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // Converts back from tenths, so a wheel value of 725 becomes 72.5 kg and is shown
                // with one decimal.
                weight = (float) value / 10;
                KG.setText((String.format("%.1f", weight)));
                BMI_layout.setVisibility(View.VISIBLE);
                bmi = CalUtils.BMI(weight + "", height);
                BMI.setText(String.format("%.1f", bmi) + "");
                // The bands are 18.5 or below, above 18.5 and below 25, from 25 to below 30, and
                // 30 or more. For example, 24.9 falls in the standard band and 25.0 in the next
                // one.
                if (bmi <= 18.5) {
                    des.setText(("," + getString(R.string.less_fat_a_little)));
                } else if (bmi > 18.5 && bmi < 25) {
                    des.setText(("," + getString(R.string.standard_stature)));
                } else if (bmi >= 25 && bmi < 30) {
                    des.setText(("," + getString(R.string.more_fat_a_little)));
                } else {
                    des.setText(("," + getString(R.string.should_lower_fat)));
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordWeight();

            }
        });
    }

    private void recordWeight() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/home/recordWeight", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("weight", weight + "");
        // Weight is sent in Float's default string form, while bmi is rounded to one decimal, so
        // 22.3456 is sent as "22.3".
        jsonObject.addProperty("bmi", String.format("%.1f", bmi));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/home/recordWeight").addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showSaveFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("recordWeight: " + response);
                try {
                    JSONObject jo = new JSONObject(response);
                    String code = jo.getString("code");
                    // Only the string code "1" counts as saved. A missing code or an unparsable
                    // body lands in the catch and shows the same failure toast.
                    if (code.equals("1")) {
                        EventBus.getDefault().post(new WeightHistory());
                        finish();
                    } else {
                        showSaveFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showSaveFailed();
                }
            }
        });
    }

    private void showSaveFailed() {
        Toast.makeText(MineRecordWeightActivity.this, R.string.submit_fail, Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
