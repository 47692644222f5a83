/*
 * Shows a full-screen rating sheet for one training plan, where the user picks an effect level
 * (1–3), an ease level (1–3) and a star count, and may add free text. The click handler and the
 * rating listener only record choices in the `effect`, `easy` and `star` fields and update the
 * radio-style markers. The submit button checks all three fields and then calls `evaluateTrain`,
 * which posts the choices together with the plan id. On a success code it broadcasts a `TrainStar`
 * event on the default EventBus and closes the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.TrainStar;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class EvaluateTrainDialog extends Dialog implements View.OnClickListener {

    Context context;
    String train_user_plan_id;
    /**
     * Keeps the calling context for resources and toasts, and keeps the plan id, which is sent
     * back unchanged in the submit request.
     */
    public EvaluateTrainDialog(Context context,String train_user_plan_id) {
        super(context);
        this.context=context;
        this.train_user_plan_id=train_user_plan_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before `setContentView`, so this call
        // must stay above the layout inflation.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_evaluatetrain);
        // The layout is sized after it is set so the window fills the screen, and the transparent
        // background lets the layout's own backdrop show through.
        this.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.window_bottom);
        initView();
    }

    private void initView() {
        RelativeLayout out_RL=(RelativeLayout)findViewById(R.id.out_RL);
        // The outer layout covers the area around the sheet, so tapping anywhere on it dismisses
        // the dialog without saving.
        out_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        effect_1 = (TextView) findViewById(R.id.effect_1);
        effect_2 = (TextView) findViewById(R.id.effect_2);
        effect_3 = (TextView) findViewById(R.id.effect_3);
        easy_1 = (TextView) findViewById(R.id.easy_1);
        easy_2 = (TextView) findViewById(R.id.easy_2);
        easy_3 = (TextView) findViewById(R.id.easy_3);
        effect_1.setOnClickListener(this);
        effect_2.setOnClickListener(this);
        effect_3.setOnClickListener(this);
        easy_1.setOnClickListener(this);
        easy_2.setOnClickListener(this);
        easy_3.setOnClickListener(this);
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        // The rating is cut to a whole number, for example 3.5 becomes 3, and the bar is set back
        // to that value. What the user sees then matches the integer that will be sent.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                star = (int) v;
                ratingBar.setRating(star);
            }
        });

        EditText content_tv=(EditText)findViewById(R.id.content_tv);

        TextView start_train_tv = (TextView) findViewById(R.id.start_train_tv);
        start_train_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in the order effect, ease, stars. Only the first missing choice
                // is reported, and nothing is sent until all three are non-zero.
                if (effect==0){
                    StringUtils.showLongToast(context,context.getResources().getString(R.string.training_program));
                    return;
                }
                if (easy==0){
                    StringUtils.showLongToast(context,context.getResources().getString(R.string.training_content));
                    return;
                }
                if (star==0){
                    StringUtils.showLongToast(context,context.getResources().getString(R.string.training_stars));
                    return;
                }
                // The text box is read only at submit time, and an empty comment is allowed.
                evaluateTrain(content_tv.getText().toString());
            }
        });
    }

    /**
     * Zero in each choice field means "not chosen yet". The submit handler relies on this to block
     * the request.
     */
    TextView effect_1, effect_2, effect_3, easy_1, easy_2, easy_3;
    int effect = 0;//效果选择
    int easy = 0;//简易选择
    int star = 0;//几颗星

    /**
     * Shared click handler for the six option labels. It works like two radio groups: the tapped
     * label gets the selected marker and the other two labels in its group get the plain marker.
     * For example, tapping `easy_2` sets `easy` to 2, marks `easy_2` and clears `easy_1` and
     * `easy_3`, while the effect group stays as it was.
     */
    @Override
    public void onClick(View view) {
        // `setCompoundDrawables` draws nothing for a drawable without bounds, so both markers get
        // explicit bounds before any label uses them.
        Drawable drawable = context.getResources().getDrawable(R.mipmap.iv_plan_quan);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        Drawable drawable2 = context.getResources().getDrawable(R.mipmap.iva_plan_quan2);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable2.getMinimumHeight());
        switch (view.getId()) {
            case R.id.easy_1:
                easy = 1;
                easy_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_1.setCompoundDrawables(drawable2, null, null, null);
                easy_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_2.setCompoundDrawables(drawable, null, null, null);
                easy_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_3.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.easy_2:
                easy = 2;
                easy_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_1.setCompoundDrawables(drawable, null, null, null);
                easy_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_2.setCompoundDrawables(drawable2, null, null, null);
                easy_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_3.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.easy_3:
                easy = 3;
                easy_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_1.setCompoundDrawables(drawable, null, null, null);
                easy_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_2.setCompoundDrawables(drawable, null, null, null);
                easy_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                easy_3.setCompoundDrawables(drawable2, null, null, null);
                break;
            case R.id.effect_1:
                effect = 1;
                effect_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_1.setCompoundDrawables(drawable2, null, null, null);
                effect_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_2.setCompoundDrawables(drawable, null, null, null);
                effect_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_3.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.effect_2:
                effect = 2;
                effect_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_1.setCompoundDrawables(drawable, null, null, null);
                effect_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_2.setCompoundDrawables(drawable2, null, null, null);
                effect_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_3.setCompoundDrawables(drawable, null, null, null);
                break;
            case R.id.effect_3:
                effect = 3;
                effect_1.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_1.setCompoundDrawables(drawable, null, null, null);
                effect_2.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_2.setCompoundDrawables(drawable, null, null, null);
                effect_3.setCompoundDrawablePadding(Utils.dip2px(context, 5));
                effect_3.setCompoundDrawables(drawable2, null, null, null);
                break;
        }
    }

    /**
     * Builds one JSON object with the signing fields, the user id from preferences (default "0"),
     * the plan id and the three choices as decimal strings, such as "2". It then posts the object
     * as a single form field named `data`.
     */
    private void evaluateTrain(String evaluate_content){
        String url="http://api.example:81/index.php/v5/plan/evaluateTrain";
        String str= Utils.md5Str(url,SPUtils.get(context,"userid","0"));
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("train_user_plan_id", train_user_plan_id);

        jsonObject.addProperty("evaluate_effect", effect+"");
        jsonObject.addProperty("evaluate_easy", easy+"");
        jsonObject.addProperty("evaluate_star", star+"");
        jsonObject.addProperty("evaluate_content", evaluate_content);

        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data",jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("evaluateTrain"+e);
                        // A transport failure only shows the exception text. The dialog stays
                        // open, so the user can submit again.
                        StringUtils.showLongToast(context,e.toString());
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("evaluateTrain"+response);
                        try {
                            JSONObject js=new JSONObject(response);
                            String code=js.getString("code");
                            // `message` is read before the code is checked. A reply without it
                            // therefore ends in the catch block, and the dialog stays open.
                            String msg=js.getString("message");
                            if (code.equals("1")){
                                // Other screens are told about the new rating through this event.
                                // Nothing is passed in it.
                                EventBus.getDefault().post(new TrainStar());
                                dismiss();
                            }else {
                                StringUtils.showLongToast(context,msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * On each finger-down, the keyboard for the focused view is hidden when
     * `Utils.isShouldHideInput` says so. The event is always passed on to the superclass, so taps
     * still reach the buttons.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(context, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
