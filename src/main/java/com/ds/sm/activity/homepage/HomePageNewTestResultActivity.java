/*
 * Shows one fitness assessment result. On creation it reads the fitness_id extra, binds the result
 * text views, then requests that record from the server and fills the views when the JSON callback
 * arrives. The request carries a key built from the endpoint and the user id stored in SPUtils,
 * plus a time value, the user id and fitness_id, all serialized into a single "data" query
 * parameter. The callback shows only the first FitnessInfo returned. It colors each verdict by
 * comparing it with localized string resources, so the server's result words must match those
 * resources for the intended color to apply.
 */
package com.ds.sm.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FitnessInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class HomePageNewTestResultActivity extends BaseActivity {
    /**
     * Assigned once in initViews and written only from the network callback, which relies on
     * initViews having run first.
     */
    private TextView bmi_des,bmi_tv,senice_tv,science_des,feel_tv,feel_des1,feel_des2,life_tv,life_des1,life_des2,waist_tv,waist_des,fat_des,fat_tv;
    /**
     * Sent unchanged as the fitness_id request field; null if the launching Intent has no such
     * extra.
     */
    private String fitness_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_homepagenewtestresult);
        fitness_id=getIntent().getStringExtra("fitness_id");
        initViews();
        initEvents();
        // Must come after initViews, because the response callback writes into the TextView fields
        // assigned there.
        fitnessInfo();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout;
        mHeaderLayout= (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.assessment_result),true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomePageNewTestResultActivity.this.finish();
            }
        });
        bmi_tv= (TextView) findViewById(R.id.bmi_tv);
        bmi_des= (TextView) findViewById(R.id.bmi_des);
        senice_tv= (TextView) findViewById(R.id.senice_tv);
        science_des= (TextView) findViewById(R.id.science_des);

        waist_tv= (TextView) findViewById(R.id.waist_tv);
        waist_des= (TextView) findViewById(R.id.waist_des);
        fat_tv= (TextView) findViewById(R.id.fat_tv);
        fat_des= (TextView) findViewById(R.id.fat_des);


        feel_tv= (TextView) findViewById(R.id.feel_tv);
        life_tv= (TextView) findViewById(R.id.life_tv);
        feel_des1= (TextView) findViewById(R.id.feel_des1);
        feel_des2= (TextView) findViewById(R.id.feel_des2);
        life_des1= (TextView) findViewById(R.id.life_des1);
        life_des2= (TextView) findViewById(R.id.life_des2);

    }

    @Override
    protected void initEvents() {

    }

    private void fitnessInfo(){
        // The key mixes the endpoint with the stored user id, which defaults to "0" when none is
        // saved; it is passed through Utils.getMD5Str again before it is sent.
        String interfacekey=Utils.md5Str("http://api.example:81/index.php/v5/fitness/fitnessInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        // This is the same stored user id used for the key; it is cast because SPUtils.get is not
        // typed as String here.
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("fitness_id", fitness_id);
        Logger.i("请求参数"+jsonObject.toString());
        // The whole JsonObject travels as one "data" query parameter of a GET, and the reply is
        // parsed into a CodeMessage holding a list of FitnessInfo.
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/fitness/fitnessInfo").addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FitnessInfo>>>() {

            @Override
            public void onJsonResponse(CodeMessage<ArrayList<FitnessInfo>> response) {
                // An empty list returns early and leaves every view with its layout text.
                if(response.data.isEmpty()){
                    return;
                }
                // Only the first record is displayed; any further records are ignored.
                FitnessInfo info=response.data.get(0);
                bmi_tv.setText("BMI "+info.bmi);
                String bmi_resultA=info.bmi_result;
                bmi_des.setText(bmi_resultA);
                // Verdicts are compared with equals against getString results, so any wording that
                // differs from the current locale's resource falls through to the else color.
                if(bmi_resultA.equals(getString(R.string.less_fat))){
                    bmi_des.setTextColor(0xff6af1a6);
                }else if(bmi_resultA.equals(getString(R.string.normal))){
                    bmi_des.setTextColor(0xff06de66);
                }else if(bmi_resultA.equals(getString(R.string.overweight))){
                    bmi_des.setTextColor(0xfffb7e39);
                }else{
                    bmi_des.setTextColor(0xfffe0000);
                }


                waist_tv.setText(getString(R.string.waist_hip_rate)+" "+info.waist_hip_ratio);
                //(1)	腰臀风险
                String  waist_hip_ratio_result=info.waist_hip_ratio_result;
                waist_des.setText(waist_hip_ratio_result);
                if(waist_hip_ratio_result.equals(getString(R.string.high_risk))){
                    waist_des.setTextColor(0xfffe0000);
                }else if(waist_hip_ratio_result.equals(getString(R.string.mid_risk))){
                    waist_des.setTextColor(0xfffb7f39);
                }else{
                    waist_des.setTextColor(0xff06de66);
                }

                //  体脂率
                String body_fat=info.body_fat;
                // The value is shown with a "%" appended, so a body_fat of "22.5" displays as the
                // label, a space, then "22.5%".
                fat_tv.setText(getString(R.string.bodyfat_rate)+" "+body_fat+"%");
                String body_fatA=info.body_fat_result;
                fat_des.setText(info.body_fat_result);
                // There are four color tiers: more_fat; general; standard, healthy or sportor; and
                // any other text.
                if(body_fatA.equals(getString(R.string.more_fat))){
                    fat_des.setTextColor(0xfffe0000);
                }else if(body_fatA.equals(getString(R.string.general))||body_fatA.equals(getString(R.string.general))){
                    fat_des.setTextColor(0xfffb7f39);
                }else if(body_fatA.equals(getString(R.string.standard))||body_fatA.equals(getString(R.string.healthy))||body_fatA.equals(getString(R.string.sportor))){
                    fat_des.setTextColor(0xff06de66);
                }else{
                    fat_des.setTextColor(0xff6af1a6);
                }

                //2)	心血管风险
                String health_risk=info.health_risk;
                // senice_tv shows the verdict itself, and science_des below shows the listed risk
                // factors.
                senice_tv.setText(health_risk);
                if(health_risk.equals(getString(R.string.high_danger))){
                    senice_tv.setTextColor(0xfffe0000);
                }else if(health_risk.equals(getString(R.string.low_danger))){
                    senice_tv.setTextColor(0xfffb7e39);
                }else{
                    senice_tv.setTextColor(0xff06de66);
                }

                science_des.setText(info.health_risk_factor);

                //3)	情绪状态
                String emotion=info.emotion;
                feel_tv.setText(emotion);
                // Emotion and life-habit use contains rather than equals, so a phrase that only
                // includes the keyword still matches. The first check wins, so text containing
                // both keywords gets the first color.
                if(emotion.contains(getString(R.string.bigger))){
                    feel_tv.setTextColor(0xfffe0000);
                }else if(emotion.contains(getString(R.string.moderation))){
                    feel_tv.setTextColor(0xfffb7e39);
                }else{
                    feel_tv.setTextColor(0xff06de66);
                }

                feel_des1.setText(info.emotion_status);
                feel_des2.setText(info.emotion_suggestion);

                //4)	生活习惯
                String life_habit=info.life_habit;
                life_tv.setText(life_habit);
                // This uses the same contains matching as emotion. The bad keyword is tested
                // before general.
                if(life_habit.contains(getString(R.string.bad))){
                    life_tv.setTextColor(0xfffe0000);
                }else if(life_habit.contains(getString(R.string.general))){
                    life_tv.setTextColor(0xfffb7e39);
                }else{
                    life_tv.setTextColor(0xff06de66);
                }

                life_des1.setText(info.life_habit_status);
                life_des2.setText(info.life_habit_suggestion);

            }

            @Override
            public void onError(String response) {
                // Failures are only logged, so the views keep their layout text and nothing is
                // retried.
                Logger.i("error"+response);
            }
        });

    }
}
