/*
 * Shows one offline fitness-test report and, when opened with index 0, the training plan
 * recommended for that test. onCreate reads fitness_id and index, wires the views, fills the
 * report from lineFitnessInfo, and builds two dialogs. lineRecommendPlanInfo stores
 * recommend_train_plan_id, current_train_user_plan_id and is_same_plan. The click handlers,
 * addTrainPlan and giveUpTrainPlan all read that shared state. The add flow either asks for a
 * start day and calls addTrainPlan, or first offers to replace the current plan through
 * giveUpTrainPlan. Every request sends a "data" JSON parameter with the same key, timestamp and
 * user-id fields.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.Linefit;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *线下区的测试 详情页面
 */
public class DetaileTestOfflineActivity extends BaseActivity {

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind in onCreate, so these are
     * usable only after that call.
     */
    @Bind(R.id.bmi_data)
    HondaTextView bmiData;
    @Bind(R.id.waist_data)
    HondaTextView waistData;
    @Bind(R.id.fat_data)
    HondaTextView fatData;
    @Bind(R.id.balance1_tv)
    HondaTextView balance1Tv;
    @Bind(R.id.balance2_tv)
    HondaTextView balance2Tv;
    @Bind(R.id.core_tv)
    HondaTextView coreTv;
    @Bind(R.id.core_des)
    HondaTextView coreDes;
    @Bind(R.id.core_des1)
    HondaTextView coreDes1;
    @Bind(R.id.core_des2)
    HondaTextView coreDes2;
    @Bind(R.id.core_linear)
    LinearLayout coreLinear;
    /**
     * Copied from the "index" intent extra, default 0. Only 0 reveals the recommended-plan section
     * in initViews.
     */
    int index=0;
    /**
     * Prompt shown when the user already follows a different plan. Choosing item 2 gives that plan
     * up.
     */
    private HomeVideoDialog homeVideoDialog;
    private String fitness_id;

    private TextView number_tv;
    private TextView date_tv;
    private TextView name_tv;
    private TextView sex_tv;
    private TextView year_tv;
    private TextView height_tv;
    private TextView weight_tv;
    private TextView bmi_tv;
    private TextView bmi_des;
    private TextView waist_tv;
    private TextView waist_des;
    private TextView fat_tv;
    private TextView fat_des;
    private TextView flexible_tv;
    private TextView flexible_des;
    private TextView muscu_tv;
    private TextView muscu_des;
    private TextView heart_lung_tv;
    private TextView heart_lung_des;
    private TextView balance_left_tv;
    private TextView balance_right_tv;
    private TextView balance_des;
    /**
     * Set by lineRecommendPlanInfo. It is sent as train_plan_id by addTrainPlan and passed on when
     * the plan image is tapped.
     */
    String  recommend_train_plan_id;
    /**
     * "0" or "1" from the recommend-plan response, and null until that response arrives. The click
     * handlers treat null as not loaded and do nothing.
     */
    String is_same_plan;
    private TextView basic_des1;
    private TextView basic_des2;
    private TextView flexible_des1;
    private TextView flexible_des2;
    private TextView muscu_des1;
    private TextView muscu_des2;
    private TextView heart_lung_des1;
    private TextView heart_lung_des2;
    private TextView balance_des1;
    private TextView balance_des2;
    private ImageView train_bg_image;
    private TextView train_des_tv;
    private TextView train_name_tv;
    private TextView add_train_tv;
    /**
     * Action sheet for choosing a start day. Position 0 adds the plan for today and position 1 for
     * tomorrow.
     */
    AlertView mAlertView;
    LinearLayout add_train_layout;
    /**
     * First record of the last report response, kept after the UI is filled.
     */
    Linefit info;
    ImageView muscular_man,muscular_woman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailetestoffline);
        // Must follow setContentView, because the binder looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);

        fitness_id=getIntent().getStringExtra("fitness_id");
        // A missing extra gives 0, which shows the add-plan section.
        index=getIntent().getIntExtra("index",0);

        // initViews must run before initEvents, since initEvents attaches listeners to views that
        // initViews finds. The two requests below fill those views when they answer.
        initViews();
        initEvents();
        lineFitnessInfo();


        // The dialogs are built after the listeners are attached. This works because the listeners
        // only touch the dialogs when clicked, which can happen only after onCreate returns.
        createDialog();
        createDialog2();


    }

    @Override
    protected void initViews() {

        ImageView back_iv= (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        number_tv= (TextView) findViewById(R.id.number_tv);
        date_tv= (TextView) findViewById(R.id.date_tv);
        name_tv= (TextView) findViewById(R.id.name_tv);
        sex_tv= (TextView) findViewById(R.id.sex_tv);
        year_tv= (TextView) findViewById(R.id.year_tv);
        height_tv= (TextView) findViewById(R.id.height_tv);
        weight_tv= (TextView) findViewById(R.id.weight_tv);
        train_bg_image= (ImageView) findViewById(R.id.train_bg_image);
        train_name_tv= (TextView) findViewById(R.id.train_name_tv);
        add_train_tv= (TextView) findViewById(R.id.add_train_tv);
        train_des_tv= (TextView) findViewById(R.id.train_des_tv);
        bmi_tv= (TextView) findViewById(R.id.bmi_tv);
        bmi_des= (TextView) findViewById(R.id.bmi_des);
        waist_tv= (TextView) findViewById(R.id.waist_tv);
        waist_des= (TextView) findViewById(R.id.waist_des);
        fat_tv= (TextView) findViewById(R.id.fat_tv);
        fat_des= (TextView) findViewById(R.id.fat_des);
        flexible_tv= (TextView) findViewById(R.id.flexible_tv);
        flexible_des= (TextView) findViewById(R.id.flexible_des);
        muscu_tv= (TextView) findViewById(R.id.muscu_tv);
        muscu_des= (TextView) findViewById(R.id.muscu_des);
        heart_lung_tv= (TextView) findViewById(R.id.heart_lung_tv);
        heart_lung_des= (TextView) findViewById(R.id.heart_lung_des);
        balance_left_tv= (TextView) findViewById(R.id.balance_left_tv);
        balance_right_tv= (TextView) findViewById(R.id.balance_right_tv);
        balance_des= (TextView) findViewById(R.id.balance_des);
        basic_des1= (TextView) findViewById(R.id.basic_des1);
        basic_des2= (TextView) findViewById(R.id.basic_des2);
        flexible_des1= (TextView) findViewById(R.id.flexible_des1);
        flexible_des2= (TextView) findViewById(R.id.flexible_des2);
        muscu_des1= (TextView) findViewById(R.id.muscu_des1);
        muscu_des2= (TextView) findViewById(R.id.muscu_des2);

        muscular_man = (ImageView) findViewById(R.id.muscular_man);
        muscular_woman = (ImageView) findViewById(R.id.muscular_woman);

        heart_lung_des1= (TextView) findViewById(R.id.heart_lung_des1);
        heart_lung_des2= (TextView) findViewById(R.id.heart_lung_des2);
        balance_des1= (TextView) findViewById(R.id.balance_des1);
        balance_des2= (TextView) findViewById(R.id.balance_des2);
        add_train_layout= (LinearLayout) findViewById(R.id.add_train_layout);
        // With index 0 the plan is also requested here, on top of the request onResume makes. The
        // section stays at its layout visibility for any other index.
        if(index==0){
            add_train_layout.setVisibility(View.VISIBLE);
            lineRecommendPlanInfo();
        }

    }

    @Override
    protected void initEvents() {
        // Outcomes by state: no plan in progress ("0") asks for a start day. A different plan in
        // progress (is_same_plan "0") offers replacement. The same plan in progress does nothing
        // here.
        add_train_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(current_train_user_plan_id==null||is_same_plan==null) //推荐计划尚未加载
                    return;
                if( current_train_user_plan_id.equals("0"))
                    mAlertView.show();
                else
                    if(is_same_plan.equals("0")) //没添加过
                        homeVideoDialog.show();


            }
        });
        // Opens the plan detail only when a plan is in progress and it is the recommended one
        // (is_same_plan "1"). The recommended plan ID and the current user-plan ID are both
        // passed.
        train_bg_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(current_train_user_plan_id==null||is_same_plan==null) //推荐计划尚未加载
                    return;
                if( !current_train_user_plan_id.equals("0"))
                    if(is_same_plan.equals("1")){//添加过
                        Intent intent=new Intent(mApp,DetaileTrainPlanActivtiy.class);
                        intent.putExtra("train_plan_id",recommend_train_plan_id);
                        intent.putExtra("train_user_plan_id",current_train_user_plan_id);
                        startActivity(intent);
                    }
            }
        });

    }

    private void createDialog() {

        homeVideoDialog=new HomeVideoDialog(this, getString(R.string.detailetestofflineactivity_tips), getString(R.string.replace)
                ,getString(R.string.no_replace));
        homeVideoDialog.setListener(new HomeVideoDialog.SelectItemListener() {

            @Override
            public void OnSelectListener(int index) {
                Logger.i("index"+index);
                // Only item 2 gives the current plan up. Any other choice just closes the dialog.
                // When the give-up call succeeds with status "1", its callback opens the start-day
                // sheet, so replacing a plan is a give-up followed by an add.
                if(index==2){
                    giveUpTrainPlan(); //放弃训练
                }
                homeVideoDialog.dismiss();
            }
        });
    }

    private void createDialog2() {
        // The progress dialog shown for either choice is dismissed in both callbacks of
        // addTrainPlan. Cancel and other positions only dismiss the sheet.
        mAlertView = new AlertView(getString(R.string.start_time),null, getString(R.string.Cancel), null,
                new String[]{getString(R.string.today_start),  getString(R.string.tomorrow_start)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener(){
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position"+position);
                switch (position){
                    case 0:
                        StringUtils.showCustomProgressDialog(DetaileTestOfflineActivity.this);
                        addTrainPlan("1"); //今日计划
                        break;
                    case 1:
                        StringUtils.showCustomProgressDialog(DetaileTestOfflineActivity.this);
                        addTrainPlan("0"); //明日计划
                        break;
                    default:
                        break;
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * Fetches the report for fitness_id and copies its fields into the views. Each measured item
     * follows the same pattern. If its *_result equals the "data incomplete" marker, the result
     * label is hidden and the value line shows "no data"; otherwise the result and the value are
     * both shown. The risk and tips lines are filled either way.
     */
    private void lineFitnessInfo() {

        // The interfacekey is derived from this endpoint URL and the stored user ID, which
        // defaults to "0". So the URL here and the one requested below must match.
        String md5Str= Utils.md5Str("http://api.fitapp.example:81/index.php/v5/fitness/lineFitnessInfo",SPUtils.get(mApp,"userid","0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        obj.addProperty("fitness_id",fitness_id);
        Logger.i("请求参数"+obj.toString());
        OkHttpUtils.get().url("http://api.fitapp.example:81/index.php/v5/fitness/lineFitnessInfo")
                .addParams("data",obj.toString()).build()
                .execute(new JsonCallback<CodeMessage<ArrayList<Linefit>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<Linefit>> response) {
                        // Uses the first element of the returned list only.
                        info = response.data.get(0);
                        number_tv.setText(info.fitness_number);
                        date_tv.setText(info.report_date);
                        name_tv.setText(info.name);
                        sex_tv.setText(info.sex);
                        year_tv.setText(info.age);
                        height_tv.setText(info.height);
                        // Weight is reformatted to one decimal with the default locale, for
                        // example "65" becomes "65.0".
                        weight_tv.setText(String.format("%.1f",Float.parseFloat(info.weight)));
                        String bmiDes=info.bmi_result;
                        // Example: a bmi_result of the marker hides bmi_des and shows "BMI  无数据".
                        // Any other result shows, for instance, "BMI  22.5".
                        if(bmiDes.equals("数据不完整")){
                            bmi_des.setVisibility(View.GONE);
                            bmiData.setText("BMI  无数据");
                        }else {
                            bmi_des.setText(bmiDes);
                            bmiData.setText("BMI  "+info.bmi);

                        }
                        basic_des1.setText(info.basic_risk);
                        basic_des2.setText(info.basic_tips);

                        String waist=info.waist_hip_ratio_result;
                        if(waist.equals("数据不完整")){
                            waist_des.setVisibility(View.GONE);
                            waistData.setText(getString(R.string.waist_hip_rate)+"  无数据");
                        }else {
                            waist_des.setText(waist);
                            waistData.setText(getString(R.string.waist_hip_rate)+"  "+info.waist_hip_ratio);

                        }

                        if(info.body_fat_result.equals("数据不完整")){
                            fat_des.setVisibility(View.GONE);
                            fatData.setText(getString(R.string.bodyfat_rate)+"  无数据");
                        }else {
                            fat_des.setText(info.body_fat_result);
                            // The body-fat value gets a "%" appended. The waist-hip value is shown
                            // as received.
                            fatData.setText(getString(R.string.bodyfat_rate)+"  "+info.body_fat+"%");

                        }

                        String flexible_result=info.flexible_result;

                        if(flexible_result.equals("数据不完整")){
                            flexible_tv.setVisibility(View.GONE);
                            flexible_des.setText(getString(R.string.the_seat_body_forward_flexion_test)+"   无数据");
                        }else {
                            flexible_tv.setText(flexible_result);
                            flexible_des.setText(getString(R.string.the_seat_body_forward_flexion_test)+"  "+info.flexible);
                        }

                        flexible_des1.setText(info.flexible_risk);
                        flexible_des2.setText(info.flexible_tips);

                        String  endurance_result=info.endurance_result;
                        if(endurance_result.equals("数据不完整")){
                            muscu_tv.setVisibility(View.GONE);

                            // The record's numeric id chooses the endurance test. Above 275 it
                            // uses the plank label, a times suffix and the second image pair.
                            // Otherwise it uses the squat label with no unit. Both the no-data and
                            // data branches apply the same split, so the images match the label
                            // either way.
                            if(Integer.parseInt(info.id)>275){ //平板支撑
                                muscu_des.setText(getString(R.string.plank_test)+"  无数据");
                                muscular_man.setImageResource(R.mipmap.iv_muscular_man2);
                                muscular_woman.setImageResource(R.mipmap.iv_muscular_woman2);
                            }else{//深蹲
                                muscu_des.setText(getString(R.string.squat_test)+"  无数据");
                                muscular_man.setImageResource(R.mipmap.iv_muscular_man);
                                muscular_woman.setImageResource(R.mipmap.iv_muscular_woman);

                            }


                        }else {
                            muscu_tv.setText(endurance_result);
                            if(Integer.parseInt(info.id)>275){ //平板支撑
                                muscu_des.setText(getString(R.string.plank_test)+"  "+info.endurance+getString(R.string.times));
                                muscular_man.setImageResource(R.mipmap.iv_muscular_man2);
                                muscular_woman.setImageResource(R.mipmap.iv_muscular_woman2);

                            }else{//深蹲
                                muscu_des.setText(getString(R.string.squat_test)+"  "+info.endurance);
                                muscular_man.setImageResource(R.mipmap.iv_muscular_man);
                                muscular_woman.setImageResource(R.mipmap.iv_muscular_woman);

                            }

                        }
                        muscu_des1.setText(info.endurance_risk);
                        muscu_des2.setText(info.endurance_tips);

                        String  heart_lung_result=info.heart_lung_result;
                        if(heart_lung_result.equals("数据不完整")){
                            heart_lung_tv.setVisibility(View.GONE);
                            heart_lung_des.setText(getString(R.string.min3_step_test)+"  无数据");
                        }else {
                            heart_lung_tv.setText(heart_lung_result);
                            heart_lung_des.setText(getString(R.string.min3_step_test)+"  "+info.heart_lung+getString(R.string.times));

                        }
                        heart_lung_des1.setText(info.heart_lung_risk);
                        heart_lung_des2.setText(info.heart_lung_tips);

                        // The core section is made visible only when core_result is present and
                        // non-empty. Otherwise coreLinear keeps the visibility from the layout.
                        if(info.core_result!=null&&!info.core_result.equals("")){
                            coreLinear.setVisibility(View.VISIBLE);
                            if(info.core_result.equals("数据不完整")){
                                coreTv.setVisibility(View.GONE);
                                coreDes.setText("平板支撑  无数据");
                            }else {
                                coreTv.setText(info.core_result);
                                coreDes.setText("平板支撑  "+info.core+"秒");

                            }
                                 coreDes1.setText(info.core_risk);
                                coreDes2.setText(info.core_tips);
                        }

                        String balance_left=info.balance_left_result;
                        String balance_right=info.balance_right_result;

                        // Four cases follow: both sides missing, left missing, right missing, or
                        // both present. A missing side has its label hidden and "无数据" in the
                        // description. For a present side, the balance_left/balance_right level
                        // maps "3" to ">60", "2" to "30-60", and anything else to "<30". For
                        // example, a left level of "2" yields the on_left text followed by
                        // "30-60".
                        if( balance_left.equals("数据不完整")&&balance_right.equals("数据不完整")){
                            // When both sides are missing, only the first heading stays, renamed
                            // to a single balance-test title.
                            balance1Tv.setText("平衡测试");

                            balance_left_tv.setVisibility(View.GONE);
                            balance2Tv.setVisibility(View.GONE);
                            balance_right_tv.setVisibility(View.GONE);
                            balance_des.setText(getString(R.string.stand_up_for_one_leg_test)+"   无数据");


                        }else if(balance_left.equals("数据不完整")&&!balance_right.equals("数据不完整")){
                            balance1Tv.setText("平衡测试");

                            balance_left_tv.setVisibility(View.GONE);
                            balance_right_tv.setText(balance_right);

                            String des_right;
                            if(info.balance_right.equals("3")){
                                des_right=" "+getString(R.string.on_right)+">60";

                            }else if(info.balance_right.equals("2")){
                                des_right=" "+getString(R.string.on_right)+"30-60";

                            }else {
                                des_right=" "+getString(R.string.on_right)+"<30";

                            }
                            balance_des.setText(getString(R.string.stand_up_for_one_leg_test)+"      左 无数据      "+des_right);


                        }else if(!balance_left.equals("数据不完整")&&balance_right.equals("数据不完整")){
                            // Unlike the left-missing case, balance1Tv keeps its layout text here,
                            // because the left side is still shown.
                            balance_left_tv.setText(balance_left);

                            String des_left;
                            if(info.balance_left.equals("3")){
                                des_left=getString(R.string.on_left)+">60";

                            }else if(info.balance_left.equals("2")){
                                des_left=getString(R.string.on_left)+"30-60";

                            }else {
                                des_left=getString(R.string.on_left)+"<30";

                            }

                            balance_des.setText(getString(R.string.stand_up_for_one_leg_test)+"      "+des_left+"      右 无数据");


                            balance2Tv.setVisibility(View.GONE);
                            balance_right_tv.setVisibility(View.GONE);

                        }else {
                            balance_left_tv.setText(balance_left);
                            balance_right_tv.setText(balance_right);

                            String des_left;
                            if(info.balance_left.equals("3")){
                                des_left=getString(R.string.on_left)+">60";

                            }else if(info.balance_left.equals("2")){
                                des_left=getString(R.string.on_left)+"30-60";

                            }else {
                                des_left=getString(R.string.on_left)+"<30";

                            }

                            String des_right;
                            if(info.balance_right.equals("3")){
                                des_right=" "+getString(R.string.on_right)+">60";

                            }else if(info.balance_right.equals("2")){
                                des_right=" "+getString(R.string.on_right)+"30-60";

                            }else {
                                des_right=" "+getString(R.string.on_right)+"<30";

                            }
                            balance_des.setText(getString(R.string.stand_up_for_one_leg_test)+"   "+des_left+"      "+des_right);

                        }



                        balance_des1.setText(info.balance_risk);
                        balance_des2.setText(info.balance_tips);

                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error"+error);
                    }
                });


    }

    /**
     * 获取fitness-id对应的推荐训练计划
     */
    private void lineRecommendPlanInfo() {

        // Loads the plan recommended for fitness_id into the plan card and stores the three IDs
        // the click handlers and give-up call depend on. It runs from initViews when index is 0,
        // on every onResume, and again after a successful add or give-up, so the card tracks the
        // latest server state.
        String md5Str= Utils.md5Str("http://api.fitapp.example:81/index.php/v5/fitness/lineRecommendPlanInfo",SPUtils.get(mApp,"userid","0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        obj.addProperty("fitness_id",fitness_id);
        Logger.i("请求参数"+obj.toString());
        OkHttpUtils.get().url("http://api.fitapp.example:81/index.php/v5/fitness/lineRecommendPlanInfo")
                .addParams("data",obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("lineRecommendPlanInfo"+response);

                try {
                    JSONObject object=new JSONObject(response);
                    // Responses whose code is not "1" leave the stored IDs and the card unchanged.
                    // Network errors are ignored.
                    if(object.getString("code").equals("1")){
                        // data is read as a string and parsed again. With org.json this works
                        // whether data is a nested object or a JSON-encoded string.
                        JSONObject data=new JSONObject(object.getString("data"));
                        recommend_train_plan_id=data.getString("recommend_train_plan_id");

                        String plan_name=data.getString("plan_name");
                        String plan_intro=data.getString("plan_intro");
                        is_same_plan=data.getString("is_same_plan");
                        String cover=data.getString("cover");
                        current_train_user_plan_id=data.getString("current_train_user_plan_id");

                        Glide.with(mApp).load(cover).placeholder(R.mipmap.bg_placeholder).error(R.mipmap.ic_homepage_tran)
                                .into(train_bg_image);
                        train_name_tv.setText(plan_name);
                        train_des_tv.setText(plan_intro);

                        // The else branches pair with the nearest if. The current user-plan ID "0"
                        // gives add. A non-zero ID with is_same_plan "0" also gives add. Only a
                        // non-zero ID with is_same_plan non-zero gives com_start.
                        if(!current_train_user_plan_id.equals("0"))
                            if(!is_same_plan.equals("0")){ //当前在训的状态不为0
                                add_train_tv.setText(getString(R.string.com_start));

                            } else {
                                add_train_tv.setText(getString(R.string.add));

                            }

                            //add_train_tv 状态更改
                        else {
                            add_train_tv.setText(getString(R.string.add));
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * ID of the plan the user is currently training on, or "0" when none. It is null until the
     * first successful recommend-plan response, and giveUpTrainPlan sends it as
     * train_user_plan_id.
     */
    String current_train_user_plan_id;

    /**
     * 添加线下训练计划
     * @param today 1 今日计划，0 明日计划
     */
    private void addTrainPlan(String today) {

        // Posts the recommended plan ID with the chosen start flag. On code "1" it opens the new
        // plan's detail with the IDs the server returns, then refreshes the recommend state. Any
        // other code shows the server message as a toast.
        String md5Str= Utils.md5Str("http://api.fitapp.example:81/index.php/v5/plan/addTrainPlan",SPUtils.get(mApp,"userid","0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        obj.addProperty("today",today);
        obj.addProperty("train_plan_id",recommend_train_plan_id);

        Logger.i("请求参数"+obj.toString());
        OkHttpUtils.post().url("http://api.fitapp.example:81/index.php/v5/plan/addTrainPlan")
                .addParams("data",obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("addTrainPlan"+response);
                // Dismissed before parsing, so the progress dialog closes even when the body is
                // not valid JSON.
                StringUtils.dismissCustomProgressDialog();

                try {
                    JSONObject object=new JSONObject(response);
                    String code=object.getString("code");
                    String message=object.getString("message");

                    if(code.equals("1")){
                        JSONObject data=new JSONObject(object.getString("data"));
                        String  train_plan_id=data.getString("train_plan_id");
                        String  train_user_plan_id=data.getString("train_user_plan_id");

                        Intent intent=new Intent(mApp,DetaileTrainPlanActivtiy.class);
                        intent.putExtra("train_plan_id",train_plan_id);
                        intent.putExtra("train_user_plan_id",train_user_plan_id);

                        startActivity(intent);

                        // Refreshing here updates current_train_user_plan_id and is_same_plan, so
                        // later taps on the button see the newly added plan.
                        lineRecommendPlanInfo();
                    }else {
                        StringUtils.showLongToast(mApp,message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * 放弃训练计划
     */
    private void giveUpTrainPlan() {

        // Reached only from the replace prompt. It asks the server to drop the plan held in
        // current_train_user_plan_id, then continues to the start-day sheet and refreshes the
        // card.
        String md5Str= Utils.md5Str("http://api.fitapp.example:81/index.php/v5/plan/giveUpTrainPlan",SPUtils.get(mApp,"userid","0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        obj.addProperty("train_user_plan_id",current_train_user_plan_id);

        Logger.i("请求参数"+obj.toString());
        OkHttpUtils.post().url("http://api.fitapp.example:81/index.php/v5/plan/giveUpTrainPlan")
                .addParams("data",obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.json(response);

                try {
                    JSONObject object=new JSONObject(response);
                    String code=object.getString("code");
                    String message=object.getString("message");

                    if(code.equals("1")){
                        JSONObject data=new JSONObject(object.getString("data"));
                        String status=data.getString("status");
                        // A status other than "1" skips the start-day sheet, but the plan card is
                        // still refreshed.
                        if(status.equals("1"))
                            mAlertView.show();//弹出日期选择框
                        lineRecommendPlanInfo();

                    }else {
                        StringUtils.showLongToast(mApp,message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-fetches the plan on every return to this screen, including after
        // DetaileTrainPlanActivtiy closes. This happens whatever index is, although the section is
        // only revealed when index is 0.
        lineRecommendPlanInfo();
    }
}
