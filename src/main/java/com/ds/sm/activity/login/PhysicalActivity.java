/*
 * Shows a screen whose single button opens a bottom dialog for entering a company code, either to
 * bind it or to go to company creation. Binding posts the code with a key built from the endpoint
 * and the stored user id, then branches on the returned status. Some statuses only show a toast,
 * and status "11" triggers a company-info fetch that stores the certified flag and moves on to
 * WeChatBindActivity or MTabActivity. All other statuses open CompanyVerifyCodeActivity with the
 * company details. The dialog is built once in onCreate and laid out again on every showcode.
 */
package com.ds.sm.activity.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

public class PhysicalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     */
    public static Activity activity;
    private TextView bodytest_bt;
    private AlertDialog customDialog;
    private Window window;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical);
        activity = this;
        initViews();
        initEvents();
        // Built once with a full-screen style and reused by every showcode call; onDestroy
        // dismisses it so it does not outlive the activity.
        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // 点击对话框外部不关闭Dialog
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        bodytest_bt = (TextView) findViewById(R.id.bodytest_bt);

    }

    @Override
    protected void initEvents() {
        bodytest_bt.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bodytest_bt:
                showcode();
                break;

        }

    }

    protected void onDestroy() {
        super.onDestroy();
        customDialog.dismiss();
        if (activity == this) {
            activity = null;
        }

    }

    private void showcode() {
        customDialog.show();
        //注意此处要放在show之后
        window = customDialog.getWindow();
        // The height is screen height minus status bar height, so when aligned to the bottom the
        // sheet fills the area below the status bar.
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this));  //可以用来设置对话框的大小
        window.setContentView(R.layout.show_code);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // Clearing these flags lets the dialog's EditText take focus and use the keyboard, and
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open on show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Views are looked up on the window because the content was set there, not in the activity
        // layout.
        final RelativeLayout dissmiss_RL = (RelativeLayout) window.findViewById(R.id.dissmiss_RL);
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        final EditText code_et = (EditText) window.findViewById(R.id.code_et);
        TextView bd_tv = (TextView) window.findViewById(R.id.bd_tv);
        TextView apply_for = (TextView) window.findViewById(R.id.apply_for);
        /**
         * 绑定
         */
        bd_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // When offline, the tap stops here before any progress dialog. Otherwise the
                // progress dialog opens and one of bindCompanyCode's callbacks must dismiss it.
                // The code is sent as typed, even when empty.
                if (!Utils.isNetConnected(mApp)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
                String _code = code_et.getText().toString();
                StringUtils.showCustomProgressDialog(PhysicalActivity.this);
                bindCompanyCode(_code);
            }
        });
        /**
         * 申请
         */
        apply_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startFragment(PhysicalActivity.this, getString(R.string.new_company), CompanyBuildFragment.class, null);
            }
        });

    }

    /**
     * 绑定企业体测码
     */
    private void bindCompanyCode(final String company_code) {
        String dataKey = "http://api.fitness.example:81/index.php/v5/company/bindCompanyCode";
        // interfacekey is getMD5Str applied to md5Str of the endpoint and the stored user id,
        // which defaults to "0" when none is saved. It goes with temptime, client_user_id and the
        // code in one JSON sent as the "data" parameter.
        final String interfaceKey = Utils.md5Str(dataKey, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("company_code", company_code);
        Logger.i("请求参数" + object.toString());

        OkHttpUtils.post().url("http://api.fitness.example:81/index.php/v5/company/bindCompanyCode").addParams("data", object.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Both callbacks dismiss the progress dialog first, so it closes on network
                // failure, on any status and on parse errors.
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.check_network));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("bindCompanyCode" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // Only code "1" reads data, which comes as a JSON string and is parsed again.
                    // Any other code, or a missing field that throws, ends in the com_failed
                    // toast.
                    if (object.getString("code").equals("1")) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String status = object1.getString("status");
                        // Statuses "-1", "-2" and "-3" each show a toast and leave the dialog
                        // open; any status not listed here opens CompanyVerifyCodeActivity.
                        if (status.equals("11")) {
                            //申请的企业码从公司信息接口读取开通状态
                            companyBaseInfo();
                        } else if (status.equals("-1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.com_nobd));
                        } else if (status.equals("-2")) {
                            StringUtils.showLongToast(mApp, getString(R.string.binded));
                        } else if (status.equals("-3")) {
                            StringUtils.showLongToast(mApp, getString(R.string.com_over_pers));
                        } else {
                            String message = object1.getString("message");
                            String company_name = object1.getString("company_name");
                            String company_img = object1.getString("company_img");
                            Intent intent = new Intent(mApp, CompanyVerifyCodeActivity.class);
                            intent.putExtra("company_code", company_code);
                            intent.putExtra("status", status);
                            intent.putExtra("company_name", company_name);
                            intent.putExtra("company_img", company_img);
                            intent.putExtra("activity", "activity");
                            // A missing message can arrive as the text "null"; both that and a
                            // Java null fall back to the job_number string.
                            if (message == null || message.equals("null")) {
                                message = getString(R.string.job_number);
                            }
                            intent.putExtra("message", message);
                            startActivity(intent);
                        }
                    } else {
                        StringUtils.showLongToast(mApp, getString(R.string.com_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.com_failed));
                }
            }
        });
    }

    /**
     * 企业基础信息
     */
    private void companyBaseInfo() {
        String dataKey = "http://api.fitness.example:81/index.php/v5/company/companyBaseInfo";
        final String interfaceKey = Utils.md5Str(dataKey, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + object.toString());

        // Sent as a GET with the same "data" scheme but without company_code, and no progress
        // dialog is involved.
        OkHttpUtils.get().url("http://api.fitness.example:81/index.php/v5/company/companyBaseInfo").addParams("data", object.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.check_network));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("companyBaseInfo" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // A code other than "1" is ignored with no toast here, unlike in
                    // bindCompanyCode.
                    if (object.getString("code").equals("1")) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String isCertifiedCompany = object1.getString("isCertifiedCompany");
                        //是否是认证企业用户
                        SPUtils.put(mApp, "isCertifiedCompany", isCertifiedCompany);
                        StringUtils.showLongToast(mApp, getString(R.string.com_seuff));
                        // is_bind_weixin defaults to "0" when unset, so a user with no stored
                        // value goes to WeChatBindActivity; otherwise MTabActivity opens with
                        // CurrentItem 1. Both paths finish this activity.
                        if (SPUtils.get(mApp, "is_bind_weixin", "0").equals("0")) {
                            Intent intent = new Intent(PhysicalActivity.this, WeChatBindActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(PhysicalActivity.this, MTabActivity.class);
                            intent.putExtra("CurrentItem", 1);
                            startActivity(intent);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getString(R.string.data_error));
                }
            }
        });
    }

}
