/*
 * Lets a signed-in user join a company by typing its company code. The bind button posts the code
 * to bindCompanyCode, and the reply's status picks the next step. Status "11" chains into
 * companyBaseInfo, which stores the certification flag and routes to WeChat binding or the main
 * tabs before closing this screen. Statuses "-1", "-2" and "-3" show a toast, and any other status
 * opens CompanyVerifyCodeActivity with the company details. The static activity field is the
 * Context every listener and callback uses, so onCreate sets it before wiring events.
 */
package com.ds.sm.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyVerifyCodeActivity;
import com.ds.sm.activity.company.fragment.CompanyBuildFragment;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class CompanyNewBuildActivity extends BaseActivity {

    RelativeLayout dissmiss_RL;
    EditText code_et;
    TextView bd_tv, apply_for;
    /**
     * Holds the live instance from onCreate until onDestroy; click listeners and network callbacks
     * use it as the Context for toasts, dialogs and intents.
     */
    public static Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_newbuild);
        // Must be assigned before initEvents runs, since the listeners registered there read
        // activity rather than this.
        this.activity = this;
        initViews();
        initEvents();
    }

    protected void initViews() {
        dissmiss_RL = (RelativeLayout) findViewById(R.id.dissmiss_RL);
        code_et = (EditText) findViewById(R.id.code_et);
        bd_tv = (TextView) findViewById(R.id.bd_tv);
        apply_for = (TextView) findViewById(R.id.apply_for);
    }

    protected void initEvents() {
        bd_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {

                // The network check runs before the progress dialog, so an offline tap shows only
                // a toast and leaves no dialog to dismiss.
                if (!Utils.isNetConnected(activity)) {
                    StringUtils.showLongToast(activity,
                            getResources().getString(R.string.check_network));
                    return;
                }
                // The code is sent as typed, untrimmed, and an empty field is not rejected here;
                // the server's status decides the outcome.
                String code_str = code_et.getText().toString();
                // The dialog shown here is dismissed in both the error and response callbacks of
                // bindCompanyCode.
                StringUtils.showCustomProgressDialog(activity);
                bindCompanyCode(code_str);

            }
        });
        apply_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the company-creation form under the new_company title with no arguments;
                // this screen is not finished and stays underneath.
                Utils.startFragment(activity, getString(R.string.new_company), CompanyBuildFragment.class, null);
            }
        });
        // Tapping the dismiss area finishes the screen; onKeyDown below keeps the back key from
        // reaching the base handler, so this is the way out.
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Posts the code in a signed request for the stored user and maps the reply's status to a
     * toast, a follow-up request or the verification screen.
     */
    private void bindCompanyCode(String code) {
        final String url = "http://api.service.example:81/index.php/v5/company/bindCompanyCode";
        // The signature comes from the endpoint URL and the stored user id ("0" when none is
        // saved), hashed again for interfacekey; companyBaseInfo signs its request the same way.
        String signurl = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signurl));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("company_code", code);
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils
                .post()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A transport failure only clears the dialog, with no message shown to the
                        // user.
                        StringUtils.dismissCustomProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i("bindCompanyCode" + response);
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getString("code").equals("1")) {
                                // data is re-parsed from its string form; a missing code, data or
                                // status key throws and lands in the catch, which shows
                                // com_failed.
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String status = data.getString("status");
                                if (status.equals("11")) {
                                    //绑定成功
                                    companyBaseInfo();
                                } else if (status.equals("-1")) {
                                    //没有此公司
                                    StringUtils.showLongToast(activity, getString(R.string.com_nobd));
                                } else if (status.equals("-2")) {
                                    //已经绑定过
                                    StringUtils.showLongToast(activity, getString(R.string.binded));
                                } else if (status.equals("-3")) {
                                    //超过个数
                                    StringUtils.showLongToast(activity, getString(R.string.com_over_pers));
                                } else {

                                    // These three keys are read with getString, so a reply lacking
                                    // any of them throws before the intent starts and ends in the
                                    // com_failed toast.
                                    String message = data.getString("message");
                                    String company_name = data.getString("company_name");
                                    String company_img = data.getString("company_img");

                                    // 可以 发送短信认证
                                    Intent intent = new Intent(activity, CompanyVerifyCodeActivity.class);
                                    intent.putExtra("company_code", code);
                                    intent.putExtra("status", status);
                                    intent.putExtra("company_name", company_name);
                                    intent.putExtra("company_img", company_img);
                                    intent.putExtra("activity", "activity");
                                    // getString turns a JSON null into the text "null", so that
                                    // text is treated like a missing message and replaced by the
                                    // job_number prompt.
                                    if (message == null || message.equals("null")) {
                                        intent.putExtra("message", getString(R.string.job_number));
                                    } else {
                                        intent.putExtra("message", message);
                                    }
                                    startActivity(intent);
                                }
                            } else {
                                StringUtils.showLongToast(activity, CompanyNewBuildActivity.this.getString(R.string.com_failed));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(CompanyNewBuildActivity.this, CompanyNewBuildActivity.this.getString(R.string.com_failed));
                        }
                    }

                });

    }

    /**
     * Runs only after a bind reports status "11": fetches the company's base info for the current
     * user, saves its certification flag and decides where the user goes next.
     */
    private void companyBaseInfo() {
        final String url = "http://api.service.example:81/index.php/v5/company/companyBaseInfo";
        final String signurl = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(signurl));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + jsonObject.toString());
        // Unlike the bind request this is a GET, and no progress dialog is involved, because
        // bindCompanyCode dismissed it before calling here.
        OkHttpUtils
                .get()
                .url(url)
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(CompanyNewBuildActivity.this, CompanyNewBuildActivity.this.getString(R.string.check_network));
                    }

                    @Override
                    public void onResponse(String response, int i) {

                        Logger.i("companyBaseInfo" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply whose code is not "1" does nothing: no toast, and this
                            // screen stays open.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));
                                String isCertifiedCompany = data.getString("isCertifiedCompany");
                                // The flag is saved as the raw string from the server into shared
                                // preferences under isCertifiedCompany.
                                SPUtils.put(mApp, "isCertifiedCompany", isCertifiedCompany);
                                StringUtils.showLongToast(mApp, CompanyNewBuildActivity.this.getString(R.string.com_seuff));
                                // An unset is_bind_weixin preference defaults to "0", so a user
                                // with no stored value is sent to WeChat binding first.
                                if (SPUtils.get(mApp, "is_bind_weixin", "0").equals("0")) {
                                    Intent webchat = new Intent(activity, WeChatBindActivity.class);
                                    CompanyNewBuildActivity.this.startActivity(webchat);
                                } else {
                                    Intent intent = new Intent(activity, MTabActivity.class);
                                    // Index 1 is passed to the tab screen as CurrentItem.
                                    intent.putExtra("CurrentItem", 1);
                                    CompanyNewBuildActivity.this.startActivity(intent);
                                }
                                // Closes this screen after whichever route was launched.
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(CompanyNewBuildActivity.this, CompanyNewBuildActivity.this.getString(R.string.data_error));
                        }
                    }
                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so the keyboard is hidden at most once per touch; the event
        // is always forwarded to super so the tapped view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        if (keyCoder == KeyEvent.KEYCODE_BACK) {
            // Returning false without calling super keeps the back key from the base class
            // handling; the dismiss area is the intended exit.
            return false;
        }
        return super.onKeyDown(keyCoder, event);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points at this instance, so a newer instance that already
        // replaced the static reference keeps it.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }
}
