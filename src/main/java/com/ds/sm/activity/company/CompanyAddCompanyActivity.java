/*
 * Joins the user to a company by code, or opens the form for creating a new one. The bind button
 * checks the network, shows a progress dialog and posts the code through bindCompanyCode.
 * Depending on the returned status, the screen then calls companyBaseInfo, shows a toast, or opens
 * CompanyVerifyCodeActivity. companyBaseInfo stores the certification flag, posts an EventComFresh
 * to EventBus and closes the screen. Both requests are tagged with this activity so that onDestroy
 * can cancel whichever one is still running.
 */
package com.ds.sm.activity.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.CompanyBuildFragment;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CompanyAddCompanyActivity extends BaseActivity{
    /**
     * onCreate assigns the current instance here, so code outside this class can reach the open
     * screen.
     */
    public static Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcompany);
        activity=this;
        initViews();
        initEvents();
    }

    protected void initViews() {
        // 解散这个dialog
        RelativeLayout dissmiss_RL = (RelativeLayout) findViewById(R.id.dissmiss_RL);
        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView apply_for= (TextView) findViewById(R.id.apply_for);
        final EditText code_et= (EditText) findViewById(R.id.code_et);
        TextView bd_tv= (TextView) findViewById(R.id.bd_tv);
        bd_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // With no connection, nothing is sent and no dialog appears. The field's text is
                // sent as it is, so an empty field becomes an empty company_code.
                if (!Utils.isNetConnected(mApp)) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    return;
                }
               String code= code_et.getText().toString();
                // Both callbacks of bindCompanyCode close the dialog opened here.
                StringUtils.showCustomProgressDialog(CompanyAddCompanyActivity.this);
                bindCompanyCode(code);
            }
        });
        apply_for.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CompanyBuildFragment with the new_company string as its title and no
                // arguments.
                Utils.startFragment(CompanyAddCompanyActivity.this,getString(R.string.new_company), CompanyBuildFragment.class,null);
            }
        });
    }

    /**
     * 绑定认证码
     */
    private void bindCompanyCode(final String company_code) {
        final String url = "http://api.example:81/index.php/v5/company/bindCompanyCode";
        // The key is built from the URL and the stored user id (default "0"), then hashed again to
        // give interfacekey. The same user id is also sent as client_user_id.
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(key));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        object.addProperty("company_code",company_code);

        Logger.i("请求参数"+object.toString());

        // All fields travel as one JSON string in the "data" form parameter. The tag lets
        // onDestroy cancel this call.
        OkHttpUtils.post().url(url).tag(this).addParams("data", object.toString()).
                build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // On a transport error only the dialog is closed; no message is shown to the user.
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response1, int id) {
                Logger.i("bindCompanyCode"+response1);
                StringUtils.dismissCustomProgressDialog();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response1);
                    String code = jsonObject.getString("code");
                    if (code.equals("1")) {
                         // data is read as a string and parsed again, so it can arrive either as a
                         // nested object or as a JSON-encoded string.
                         JSONObject json= new JSONObject(jsonObject.getString("data"));
                        String status=json.getString("status");
                        // Statuses "11", "-1", "-2" and "-3" end here with either a follow-up
                        // request or a toast. Any other status continues to the verification
                        // screen.
                        if (status.equals("11")) {
                            //认证公司基本信息成功
                            companyBaseInfo();
                        }else if(status.equals("-1")){
                            //不存在这个公司
                            StringUtils.showLongToast(mApp,getString(R.string.com_nobd));
                        }else if(status.equals("-2")){
                            //该公司已经绑定了
                            StringUtils.showLongToast(mApp,getString(R.string.binded));
                        }else if(status.equals("-3")){
                            StringUtils.showLongToast(mApp, getString(R.string.com_over_pers));
                        }else {
                            //认证码正常，开启工号界面
                            String  message= json.getString("message");
                            // The keys message, company_name and company_img must all be present.
                            // If one is missing, getString throws and the catch block shows the
                            // generic failure toast.
                            String  company_name= json.getString("company_name");
                            String  company_img= json.getString("company_img");
                            Intent intent=new Intent(mApp,CompanyVerifyCodeActivity.class);
                            intent.putExtra("company_code",company_code);
                            intent.putExtra("status",status);
                            intent.putExtra("company_name",company_name);
                            intent.putExtra("company_img",company_img);
                            // getString returns a JSON null as the text "null", which is why the
                            // string comparison comes before falling back to the default prompt.
                            intent.putExtra("message",message==null||message.equals("null")?"请输入您的工号":message);
                            intent.putExtra("TAG","add");
                            startActivity(intent);
                        }
                    }else{
                        StringUtils.showLongToast(mApp,getString(R.string.com_failed));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse error, including a body that is not JSON, shows the same toast as
                    // a code other than "1".
                    StringUtils.showLongToast(mApp,getString(R.string.com_failed));
                }
            }
        });
    }
    /**
     * Called after a successful bind. It sends the same signing fields as bindCompanyCode, without
     * company_code, as a GET request.
     */
    private void companyBaseInfo() {
        String url = "http://api.example:81/index.php/v5/company/companyBaseInfo";
        String key = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(key));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数"+object.toString());
        OkHttpUtils.get().url(url).tag(this).addParams("data", object.toString()).
                build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp, getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response1, int id) {
                Logger.i("companyBaseInfo" + response1);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response1);
                    String code = jsonObject.getString("code");
                    // Only code "1" has an effect. Other codes and parse errors leave the screen
                    // open with no message.
                    if (code.equals("1")) {
                        JSONObject json = new JSONObject(jsonObject.getString("data"));
                        String isCertifiedCompany = json.getString("isCertifiedCompany");
                        // The flag is stored as the raw string from the server.
                        SPUtils.put(mApp, "isCertifiedCompany",isCertifiedCompany);
                        StringUtils.showLongToast(mApp, getString(R.string.com_seuff));
                        // Subscribers to EventComFresh are notified before this activity finishes.
                        EventBus.getDefault().post(new EventComFresh());
                        CompanyAddCompanyActivity.this.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void initEvents() {

    }
    /**
     * On ACTION_DOWN the keyboard of the focused field may be hidden, and the event always
     * continues to super.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    @Override
    protected void onDestroy() {
        // The cancel that follows matches the tag(this) set on both the bindCompanyCode and
        // companyBaseInfo requests.
        super.onDestroy();
        // 取消网络访问请求
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
