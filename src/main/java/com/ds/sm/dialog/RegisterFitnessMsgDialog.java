/*
 * Shows a dialog where a user enters a name, job number, phone and SMS code to claim a fitness
 * card. The send-code path checks the phone, disables its button, starts a countdown on the shared
 * handler and posts an SMS request. The claim path validates all four inputs into the shared
 * userInfo map and posts them with a signed key. A success status broadcasts a FitnessActiveUser
 * event and closes the dialog, and dismissing removes any pending countdown ticks.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.R;
import com.ds.sm.entity.FitnessActiveUser;
import com.ds.sm.util.GsonUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ObserveScrollView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * （健身卡注册弹窗）
 */

public class RegisterFitnessMsgDialog extends Dialog {


    @Bind(R.id.iv_close_dialog_fitness_msg)
    ImageView mIvCloseDialogFitnessMsg;
    @Bind(R.id.et_dialog_fitness_register_msg_name)
    EditText mEtDialogFitnessRegisterMsgName;
    @Bind(R.id.et_dialog_fitness_register_msg_job_number)
    EditText mEtDialogFitnessRegisterMsgJobNumber;
    @Bind(R.id.et_dialog_fitness_register_phone)
    EditText mEtDialogFitnessRegisterPhone;
    @Bind(R.id.et_dialog_fitness_register_msg_verification_code)
    EditText mEtDialogFitnessRegisterMsgVerificationCode;
    @Bind(R.id.tv_dialog_fitness_register_msg_send_ver_code)
    TextView mTvDialogFitnessRegisterMsgSendVerCode;
    @Bind(R.id.bt_dialog_gym_card)
    TextView mBtDialogGymCard;
    @Bind(R.id.rl_dialog_fitness_open_outer)
    RelativeLayout mRlDialogFitnessOpenOuter;
    @Bind(R.id.scrollview_dialog_fitness_open)
    ObserveScrollView mScrollviewDialogFitnessOpen;

    public String TAG = "DialogFitnessOpen";
    private InputMethodManager mImm;
    private String mName;
    Context context;
    private int mIvCloseDialogFitnessMsgHeight;
    private int mIvCloseDialogFitnessMsgWidth;
    /**
     * Keeps the context only in a field; the views are inflated later, in onCreate.
     */
    public RegisterFitnessMsgDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires requestWindowFeature before setContentView. The transparent background
        // lets the layout's own shapes form the visible card.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_fitness_open_register_msg);
        initView();

    }
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Slides the view down from 300 pixels above its place over 700 ms while fading it in over
     * 1050 ms, so the fade ends 350 ms after the slide stops.
     */
    protected void setupAnimation(View view) {
        ObjectAnimator tranX = ObjectAnimator.ofFloat(view, "translationY", -300.0F, 0.0F)
                .setDuration(700);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0F, 1.0F)
                .setDuration(1050);
        mAnimatorSet.playTogether(tranX, alpha);
        mAnimatorSet.start();
    }
    private void initView() {
        ButterKnife.bind(this);
        mImm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setupAnimation(mRlDialogFitnessOpenOuter);
        // A tap outside the card does not close the dialog, so a stray touch keeps the entered
        // details.
        setCanceledOnTouchOutside(false);
        initScrollViewListener();
        initDialogDismissListener();
    }

    /**
     * Clearing every callback on dismiss stops the countdown runnable. Without this it would keep
     * reposting itself each second and keep updating the button after the dialog is gone.
     */
    private void initDialogDismissListener(){
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (handler!=null){
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    /**
     * The close icon's height is the scroll threshold. It is 0 until the first layout pass, so
     * before then any positive scroll hides the icon.
     */
    private void initScrollViewListener(){
        mIvCloseDialogFitnessMsg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() { //获取关闭按钮的高度
                mIvCloseDialogFitnessMsgHeight = mIvCloseDialogFitnessMsg.getMeasuredHeight();
                // The listener removes itself so the height is read once and not on every layout.
                mIvCloseDialogFitnessMsg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        //监听scrollview的滚动
        mScrollviewDialogFitnessOpen.setOnViewScrollListener(new ObserveScrollView.OnViewScrollListener() {

            @Override
            public void onViewScrollChange(ObserveScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // With an icon height of 48 px, scrollY 60 hides the icon and scrolling back to 30
                // shows it again.
                if (scrollY > mIvCloseDialogFitnessMsgHeight){
                    mIvCloseDialogFitnessMsg.setVisibility(View.GONE);
                } else {
                    mIvCloseDialogFitnessMsg.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    @OnClick({R.id.bt_dialog_gym_card, R.id.iv_close_dialog_fitness_msg, R.id.tv_dialog_fitness_register_msg_send_ver_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_dialog_gym_card://健身卡领取
                fitnessCardGet();
                break;
            case R.id.iv_close_dialog_fitness_msg://关闭
                dismiss();
                break;
            case R.id.tv_dialog_fitness_register_msg_send_ver_code://发送验证码
                sendVerificationCode();
                break;
        }
    }

    /**
     * Keys are name, userJobCode, phoenNum and verificationCode. verifyContent and
     * sendVerificationCode write them and both requests read them, so a newer entry replaces an
     * older one.
     */
    HashMap<String,String> userInfo = new HashMap<>();

    /**
     * 健身卡领取
     */
    private void fitnessCardGet() {
        // Checks run top to bottom and the first failure stops the claim, so each tap shows at
        // most one error. The request starts only after all four keys have been refreshed.
        if (verifyContent(mEtDialogFitnessRegisterMsgName, "name")){
            return;
        }
        if (verifyContent(mEtDialogFitnessRegisterMsgJobNumber, "userJobCode")){
            return;
        }
        if (verifyContent(mEtDialogFitnessRegisterPhone, "phoenNum")){
            return;
        }
        if (verifyContent(mEtDialogFitnessRegisterMsgVerificationCode, "verificationCode")){
            return;
        }
        //网络请求
        requestNetForFitnessCardGet();
    }

    /**
     * 网络请求（健身卡领取）
     */

    private void requestNetForFitnessCardGet() {
        // Both callbacks dismiss this progress dialog before they show any message.
        StringUtils.showCustomProgressDialog(getContext());
        String path = "http://api.gymapp.example:81/index.php/v5/fitness/getFitnessCard";
        // The interface key is the MD5 of the string Utils.md5Str builds from the path and the
        // stored user id, which defaults to "0" when none is saved.
        String toMd5Str = Utils.md5Str(path, SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(toMd5Str));
        jsonObject.addProperty("temptime",Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(getContext(),"userid","0"));
        // The server names differ from the map keys: validkey carries the verification code and
        // job_number the job number.
        jsonObject.addProperty("validkey",userInfo.get("verificationCode"));
        jsonObject.addProperty("phone",userInfo.get("phoenNum"));
        jsonObject.addProperty("name",userInfo.get("name"));
        jsonObject.addProperty("job_number",userInfo.get("userJobCode"));
        Logger.i("请求参数" +jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.gymapp.example:81/index.php/v5/fitness/getFitnessCard")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_error));
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        StringUtils.dismissCustomProgressDialog();
                        Logger.json(response);
                        try {
                            JSONObject result = new JSONObject(response);
                            // Only code "1" goes on to data.status. Any other code ends with a
                            // message and leaves the dialog open.
                            String code = result.getString("code");
                            if (code.equals("1")){
                                JSONObject data = new JSONObject(result.getString("data"));
                                int status = data.getInt("status");
                                // Status values not listed show nothing, and only status 1 closes
                                // the dialog.
                                switch (status) {
                                    case 0://领取失败
                                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.card_failure));
                                        break;
                                    case -1://员工信息错误
                                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.employee_information));
                                        break;
                                    case -2://卡号错误
                                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.correct_number));
                                        break;
                                    case -3://当前用户已领取这个活动下的卡片，不可重复领取
                                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.collar_card));
                                        break;
                                    case 1://领取成功
                                        // Subscribers on the default EventBus get a
                                        // FitnessActiveUser for the new card. The dialog then
                                        // closes, and its dismiss listener clears any running
                                        // countdown.
                                        EventBus.getDefault().post(new FitnessActiveUser());
                                        StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.lead_card_success));
                                        dismiss();
                                        break;
                                }
                            } else if (code.equals("301")){
                                //账号异常
                                StringUtils.showLongToast(getContext(),getContext().getString(R.string.com_vid));
                            } else {
                                StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * 校验输入的内容
     */
    private boolean verifyContent(EditText mEdt, String key) {
        mName = mEdt.getText().toString().trim();
        if (TextUtils.isEmpty(mName)){
            mEdt.requestFocus();
            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.enter_null));
            return true;
        }
        // Only the phone key has a length check. Fewer than 11 characters is rejected without
        // moving focus, while 11 or more passes, so a 13-digit entry is accepted.
        if (key.equals("phoenNum")) {
            if (mName.length() < 11){
                StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.phone_num_error));
                return true;
            } else {
                userInfo.put(key,mName);
            }
        } else {
            userInfo.put(key,mName);
        }
        return false;
    }

    /**
     * 验证码发送
     */
    private void sendVerificationCode() {
        // The phone is checked alone, so a code can be requested before the other fields are
        // filled.
        String phoneNum = mEtDialogFitnessRegisterPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)){
            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.enter_phone));
            mEtDialogFitnessRegisterPhone.requestFocus();
            return;
        }
        if (phoneNum.length()<11){
            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.phone_num_error));
            mEtDialogFitnessRegisterPhone.requestFocus();
            return;
        }
        userInfo.put("phoenNum",phoneNum);
        //网络请求
        if (Utils.isNetConnected(getContext())){
            // The button stays disabled until the countdown reaches 0, whatever the request
            // returns; only that tick enables it again.
            mTvDialogFitnessRegisterMsgSendVerCode.setEnabled(false);
            countDown();
            requestNetForVerificationCode();
        } else {
            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.check_network));
        }
    }

    /**
     * 网络请求（验证码）
     */

    private void requestNetForVerificationCode() {
        String path = "login/smsVerification";
        String temptime = Utils.getTempTime();
        // Joins the path, the phone, the literal word temptime, the timestamp and a fixed suffix.
        // The same temptime is sent so both sides use the same value. For phone 13800000000 and
        // temptime T the string begins login/smsVerification13800000000temptimeT.
        String toMd5 = path + userInfo.get("phoenNum") + "temptime" +  temptime + "YOUR_API_SALT";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey",Utils.getMD5Str(toMd5));
        jsonObject.addProperty("temptime",temptime);
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(getContext(),"userid","0"));
        jsonObject.addProperty("phone",userInfo.get("phoenNum"));
        Logger.i("请求参数" +jsonObject.toString());
        OkHttpUtils
                .post()
                .url("http://api.gymapp.example:81/index.php/v5/login/smsVerification")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        StringUtils.showLongToast(getContext(), getContext().getString(R.string.data_error));
                    }
                    @Override
                    public void onResponse(String response,int id) {
                        Logger.json(response);
                        // Only a code equal to 1 counts as sent, and the countdown keeps running
                        // either way.
                        if (Integer.parseInt(GsonUtil.getFieldValue(response, "code"))==1){
                            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.check_messge));
                        } else {
                            StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.check_failedmessge));
                        }
                    }
                });
    }

    /**
     * Seconds shown on the send-code button; countDown sets it back to 59 before each run.
     */
    private int count = 59;
    /**
     * 验证码  倒计时
     */
    private void countDown() {
        count = 59;
        // The first tick runs after one second and shows 59 s. Each tick reposts itself and
        // decrements, so the ticks show 59 down to 0, sixty in all, before the resend text
        // appears.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvDialogFitnessRegisterMsgSendVerCode.setTextColor(0xff9c9c9c);
                mTvDialogFitnessRegisterMsgSendVerCode.setBackgroundResource(R.drawable.action_finish_shape);
                mTvDialogFitnessRegisterMsgSendVerCode.setText(count + " s");
                // The next tick is posted before the zero check. At count 0, removeCallbacks
                // cancels that tick, which ends the loop.
                handler.postDelayed(this, 1000);
                if (count == 0) {
                    handler.removeCallbacks(this); //停止
                    mTvDialogFitnessRegisterMsgSendVerCode.setTextColor(0xff0096d6);
                    mTvDialogFitnessRegisterMsgSendVerCode.setBackgroundResource(R.drawable.shape_get_msg_vertification);
                    mTvDialogFitnessRegisterMsgSendVerCode.setEnabled(true);
                    mTvDialogFitnessRegisterMsgSendVerCode.setText(getContext().getResources().getString(R.string.send_code_again));
                }
                // The decrement also runs on the last tick, leaving count at -1 until the next
                // countDown.
                count--;
            }
        }, 1000);
    }

    /**
     * Bound to the thread that builds the dialog and used only for postDelayed runnables;
     * handleMessage adds nothing.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        };
    };


    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // On a finger down, the keyboard is hidden if the touch lands outside the focused text
        // field. The event is still passed on, so the tapped view receives it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isHideSoftware(v, event)) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(event)){
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * Returns true only when v is an EditText and the touch is outside its bounds. The test is
     * strict, so a touch on an edge counts as outside. Example: a field at (40, 200) sized 300 by
     * 60 spans x 40 to 340 and y 200 to 260, so a touch at (100, 300) is below it and hides the
     * keyboard.
     */
    private boolean isHideSoftware(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right)
                    || !(event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
