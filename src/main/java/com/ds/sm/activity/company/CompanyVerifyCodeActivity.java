/*
 * Lets the user prove they belong to a company they picked earlier, either by employee number
 * (status "2") or by company email plus an emailed code (status "3"). onCreate reads the company
 * and mode from the Intent, initViews shows the matching inputs, and initEvents wires the send and
 * confirm buttons. Sending requests an emailed code and starts a 60-second countdown, driven by a
 * background thread posting to handler. Confirming posts validCompanyCode, whose success chains
 * into companyBaseInfo, which stores the certification flag and decides where to navigate.
 * onDestroy clears isActive to stop the countdown and cancels requests tagged with this activity.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.activity.login.WeChatBindActivity;
import com.ds.sm.dialog.CodeDialog;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 邀请码
 */
public class CompanyVerifyCodeActivity extends BaseActivity {

    private TextView sure_tv;
    /**
     * Filled from Intent extras in onCreate; company_code is sent to the server and status picks
     * the verification mode used by the view setup, the confirm handler and the request body.
     */
    String company_code;
    String company_name;
    String company_img;
    String status;
    /**
     * Hint text for the employee-number field in mode "2"; the local of the same name in the
     * validCompanyCode callback shadows it.
     */
    String message;
    private TextView send_tv;
    private EditText job_number;
    private EditText email_number;
    private EditText code_tv;
    private RelativeLayout code_Rl;
    /**
     * Created fresh for each "-7" or "-8" server reply.
     */
    private CodeDialog codeDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyverifycode);
        // These extras must be read before initViews, which uses company_img, company_name, status
        // and message.
        company_code = getIntent().getStringExtra("company_code");
        status = getIntent().getStringExtra("status");
        company_name = getIntent().getStringExtra("company_name");
        company_img = getIntent().getStringExtra("company_img");
        message = getIntent().getStringExtra("message");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.vertify), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView head = (ImageView) findViewById(R.id.head);
        Glide.with(mApp).load(company_img).crossFade().into(head);//公司头像
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(company_name);//公司名字
        sure_tv = (TextView) findViewById(R.id.sure_tv);
        send_tv = (TextView) findViewById(R.id.send_tv);

        job_number = (EditText) findViewById(R.id.job_number);
        email_number = (EditText) findViewById(R.id.email_number);
        code_tv = (EditText) findViewById(R.id.code_tv);
        code_Rl = (RelativeLayout) findViewById(R.id.code_Rl);
        // Only the inputs for the chosen mode become visible; with any other status neither input
        // appears and the confirm button only does its network check.
        if (status.equals("2")) {
            job_number.setVisibility(View.VISIBLE);
            job_number.setHint(message);
        } else if (status.equals("3")) {
            email_number.setVisibility(View.VISIBLE);
            code_Rl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        send_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // No progress dialog or countdown starts while offline.
                if (!Utils.isNetConnected(CompanyVerifyCodeActivity.this)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                // The only email check is that the trimmed text contains "@". The countdown starts
                // at once and runs regardless of whether the send succeeds.
                if (email_number.getText().toString().trim().contains("@")) {
                    StringUtils.showCustomProgressDialog(CompanyVerifyCodeActivity.this);
                    secondsDown();
                    sendAccessKeyIhuoli(email_number.getText().toString());
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.please_input_correct_company_email));
                }

            }
        });
        sure_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!Utils.isNetConnected(CompanyVerifyCodeActivity.this)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                // Each mode checks only its own inputs before sending. Mode "3" checks the code
                // first, then the email.
                if (status.equals("2")) {
                    if (job_number.getText().toString().trim().equals("")) {
                        StringUtils.showLongToast(mApp, getString(R.string.write_join_num));
                    } else {
                        StringUtils.showCustomProgressDialog(CompanyVerifyCodeActivity.this);
                        validCompanyCode();
                    }
                } else if (status.equals("3")) {
                    if (code_tv.getText().toString().trim().equals("")) {
                        StringUtils.showLongToast(mApp, getString(R.string.check_code));
                    } else {
                        if (!email_number.getText().toString().trim().contains("@")) {
                            StringUtils.showLongToast(mApp, getString(R.string.please_input_correct_company_email));
                            return;
                        }
                        StringUtils.showCustomProgressDialog(CompanyVerifyCodeActivity.this);
                        validCompanyCode();
                    }

                }

            }
        });
    }

    private void validCompanyCode() {
        // The interfacekey is derived from the endpoint URL and the stored user id, passed through
        // Utils.md5Str and then Utils.getMD5Str. The user id falls back to "0" when none is
        // stored; the same scheme signs each request in this class.
        String access = Utils.md5Str("http://api.example:81/index.php/v5/company/validCompanyCode", SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(access));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // The mode decides which proof fields join company_code: cwid for "2", or company_email
        // and accesskey for "3".
        object.addProperty("company_code", company_code);//公司id
        if (status.equals("2")) {
            object.addProperty("cwid", job_number.getText().toString().trim());//工号
        } else if (status.equals("3")) {
            object.addProperty("company_email", email_number.getText().toString().trim());//公司邮箱
            object.addProperty("accesskey", code_tv.getText().toString().trim());//验证码
        }

        Logger.i("请求参数" + object.toString());
        // The JSON body travels as a single form parameter named "data". The tag lets onDestroy
        // cancel the call.
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/company/validCompanyCode")
                .tag(CompanyVerifyCodeActivity.this)
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed call only removes the progress dialog, with no message to the
                        // user.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("validCompanyCode" + response);
                        // The dialog is dismissed before parsing, so it closes whatever the reply
                        // holds.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("code");
                            String message = res.getString("message");
                            // Only "1" moves on, to companyBaseInfo. "-7" and "-8" open a
                            // CodeDialog with fixed texts, "-5" shows nothing, and every other
                            // code shows the server's message.
                            if (code.equals("1")) {
                                companyBaseInfo();
                            } else if (code.equals("-1")) {
                                StringUtils.showLongToast(mApp, message);
                            } else if (code.equals("-2")) {
                                StringUtils.showLongToast(mApp, message);
                            } else if (code.equals("-3")) {
                                StringUtils.showLongToast(mApp, message);
                            } else if (code.equals("-4")) {
                                StringUtils.showLongToast(mApp, message);
                            } else if (code.equals("-5")) {

                            } else if (code.equals("-6")) {
                                StringUtils.showLongToast(mApp, message);
                            } else if (code.equals("-7")) {
                                codeDialog = new CodeDialog(CompanyVerifyCodeActivity.this, getString(R.string.com_vid_email));
                                codeDialog.show();
                            } else if (code.equals("-8")) {
                                codeDialog = new CodeDialog(CompanyVerifyCodeActivity.this, getString(R.string.com_nocwid));
                                codeDialog.show();
                            } else {
                                StringUtils.showLongToast(mApp, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(mApp, getString(R.string.data_error));
                        }
                    }

                });
    }

    /**
     * Written on the main thread by handler and read by the countdown thread, so both fields are
     * volatile.
     */
    volatile int seconds = 60;
    volatile boolean isActive = true;

    /**
     * The button is disabled and shows 60 at once, leaving seconds at 59. Each second the thread
     * posts message 1, which shows the current value and decrements it (59, 58, … 1). Once seconds
     * reaches 0 the loop ends, and message 2 resets the label and re-enables the button.
     */
    private void secondsDown() {
        send_tv.setEnabled(false);
        send_tv.setText(seconds-- + "");
        new Thread() {
            @Override
            public void run() {
                // isActive going false in onDestroy ends the loop at its next check, about a
                // second later at most.
                while (seconds > 0 && isActive) {
                    try {
                        sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Posted once the loop ends, whether it ran to zero or was stopped.
                handler.sendEmptyMessage(2);
            }

        }.start();
    }

    /**
     * Runs on the thread that created the activity, so it may touch send_tv. Both branches do
     * nothing once isActive is false.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && isActive) {
                send_tv.setText(seconds-- + "");
            }
            if (msg.what == 2 && isActive) {
                // Resetting to 60 lets the next send start a full countdown.
                seconds = 60;
                send_tv.setEnabled(true);
                send_tv.setText(R.string.get_code);
            }
        }
    };

    /**
     * Asks the server to email a code to the given address. The same signed-body pattern is used
     * as in validCompanyCode, with the email as the only extra field.
     */
    private void sendAccessKeyIhuoli(String email) {
        String access = Utils.md5Str("http://api.example:81/index.php/v5/user/sendAccessKey", SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(access));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("email", email);
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/user/sendAccessKey")
                .tag(CompanyVerifyCodeActivity.this)
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("sendAccessKeyIhuoli" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("code");
                            // Only the toast depends on the outcome. A parse failure is just
                            // printed, and the countdown keeps running either way.
                            if (code.equals("1")) {
                                StringUtils.showLongToast(mApp, getString(R.string.check_messge));
                            } else {
                                StringUtils.showLongToast(mApp, getString(R.string.check_failedmessge));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard is hidden only on a finger-down, and only when Utils.isShouldHideInput says
        // so for the focused view. The event is always passed on, so normal touch handling still
        // happens.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {

                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

	/*
     * 判断相关公司信息
	 */

    private void companyBaseInfo() {
        // Called only after a successful validCompanyCode. It fetches the user's company details
        // with a GET carrying the same signed "data" parameter.
        String access = Utils.md5Str("http://api.example:81/index.php/v5/company/companyBaseInfo", SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(access));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + object.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/company/companyBaseInfo")
                .tag(CompanyVerifyCodeActivity.this)
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("companyBaseInfo" + response);
                        try {
                            JSONObject res = new JSONObject(response);
                            String code = res.getString("code");
                            if (code.equals("1")) {
                                // The "data" field holds a nested JSON string that is parsed again
                                // to read isCertifiedCompany. The value is saved to SPUtils for
                                // other screens to read.
                                JSONObject company_info = new JSONObject(res.getString("data"));
                                String isCertifiedCompany = company_info.getString("isCertifiedCompany");
                                SPUtils.put(mApp, "isCertifiedCompany", isCertifiedCompany);
                                StringUtils.showLongToast(mApp, getString(R.string.com_seuff));
                                // An "activity" extra marks the flow started from login. It goes
                                // to WeChatBindActivity when is_bind_weixin is "0" (also the
                                // default if unset), otherwise to MTabActivity on tab 1, and
                                // closes the earlier setup screens through their static
                                // references.
                                if (getIntent().getStringExtra("activity") != null) {
                                    if (SPUtils.get(mApp,"is_bind_weixin","0").equals("0")){
                                        Intent intent = new Intent(CompanyVerifyCodeActivity.this, WeChatBindActivity.class);
                                        startActivity(intent);
                                    }else{
                                        //加入公司成功跳转
                                        Intent intent = new Intent(CompanyVerifyCodeActivity.this, MTabActivity.class);
                                        intent.putExtra("CurrentItem", 1);
                                        startActivity(intent);
                                    }

                                    if (PhysicalActivity.activity != null) {
                                        PhysicalActivity.activity.finish();
                                    }
                                    if (CompanyNewBuildActivity.activity != null) {
                                        CompanyNewBuildActivity.activity.finish();
                                    }
                                    finish();
                                } else {
                                    // Without "activity", a "TAG" extra means
                                    // CompanyAddCompanyActivity led here, so its static instance
                                    // is closed. EventComFresh tells EventBus subscribers to
                                    // refresh.
                                    if (getIntent().getStringExtra("TAG") != null) {
                                        CompanyAddCompanyActivity.activity.finish();
                                    }
                                    EventBus.getDefault().post(new EventComFresh());
                                }
                                // Reached on every code-"1" path, so this screen always closes
                                // after success. Any other code leaves the screen open with no
                                // message.
                                finish();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed lookup shows the network toast even though validation has
                        // already succeeded.
                        StringUtils.showLongToast(mApp, getString(R.string.check_network));
                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this activity in the calls above. Clearing isActive
        // stops the countdown thread and any further changes to send_tv.
        OkHttpUtils.getInstance().cancelTag(this);
        isActive = false;
    }
}
