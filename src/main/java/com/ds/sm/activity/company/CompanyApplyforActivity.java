/*
 * Collects an applicant's name, company, phone and an optional note, and posts them as one JSON
 * string to the enterprise application endpoint. Three text watchers, one on each required field,
 * enable the submit button when the edited field has text and the other two hold non-blank text
 * after trimming, and disable it otherwise. The note field has no watcher, so it never affects the
 * button. A click shows a progress dialog and starts the request; the response callback dismisses
 * the dialog and closes the screen when the server answers with code "1". Pending requests are
 * tagged with the activity and cancelled in onDestroy.
 */
package com.ds.sm.activity.company;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 企业申请页面
 */
public class CompanyApplyforActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Form inputs and the submit button; bz_et holds the free-text note sent as "note" and is not
     * part of the enable check.
     */
    private EditText  name_et,company_et,phone_et,bz_et;
    private TextView  Ok_bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_companyapplyfor);
        // initViews must run before initEvents, because initEvents attaches listeners to the views
        // that initViews looks up; in the other order those fields would still be null.
        initViews();
        initEvents();

    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText("", true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name_et = (EditText) findViewById(R.id.name_et);
        company_et = (EditText) findViewById(R.id.company_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        bz_et = (EditText) findViewById(R.id.bz_et);
        Ok_bt = (TextView) findViewById(R.id.Ok_bt);
    }

    @Override
    protected void initEvents() {
        Ok_bt.setOnClickListener(this);

        name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The edited field is checked through s and the other two through their trimmed
                // text. For example, name "A", company " " and phone "123" keep the button
                // disabled, because company trims to an empty string.
                if(s.length()>0 && company_et.getText().toString().trim().length()>0 && phone_et.getText().toString().trim().length()>0) {
                    // Enabled state, white text and the login background together mark the button
                    // as ready; the else branch restores the disabled look with the other colour
                    // and background.
                    Ok_bt.setEnabled(true);
                    Ok_bt.setTextColor(getResources().getColor(R.color.white));
                    Ok_bt.setBackgroundResource(R.drawable.bt_login_bg);
                }else {
                    Ok_bt.setEnabled(false);
                    Ok_bt.setTextColor(getResources().getColor(R.color.black1));
                    Ok_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        company_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each of the three watchers repeats the full three-field check, because only the
                // watcher of the field that changed fires.
                if(s.length()>0 && name_et.getText().toString().trim().length()>0 && phone_et.getText().toString().trim().length()>0) {
                    Ok_bt.setEnabled(true);
                    Ok_bt.setTextColor(getResources().getColor(R.color.white));
                    Ok_bt.setBackgroundResource(R.drawable.bt_login_bg);
                }else {
                    Ok_bt.setEnabled(false);
                    Ok_bt.setTextColor(getResources().getColor(R.color.black1));
                    Ok_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phone_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule with phone as the edited field, so clearing the phone number disables
                // the button even when name and company are filled.
                if(s.length()>0 && name_et.getText().toString().trim().length()>0 && company_et.getText().toString().trim().length()>0) {
                    Ok_bt.setEnabled(true);
                    Ok_bt.setTextColor(getResources().getColor(R.color.white));
                    Ok_bt.setBackgroundResource(R.drawable.bt_login_bg);
                }else {
                    Ok_bt.setEnabled(false);
                    Ok_bt.setTextColor(getResources().getColor(R.color.black1));
                    Ok_bt.setBackgroundResource(R.drawable.bt_ahead_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Ok_bt:
                // The dialog is shown before the request starts and is dismissed in both onError
                // and onResponse; otherwise it would stay on screen.
                StringUtils.showCustomProgressDialog(CompanyApplyforActivity.this);
                enterprise_apply();
                break;
        }
    }

    /**
     * 提交企业申请
     */
    private void enterprise_apply() {
        String URL="http://api.example:81/index.php/v5/company/enterprise_apply";
        // The interface key is an MD5 of a value derived from the URL and the stored user id. The
        // id falls back to "0" when none is stored, and the same lookup supplies client_user_id
        // below.
        String temp = Utils.md5Str(URL,SPUtils.get(mApp,"userid","0"));
        JsonObject requestData = new JsonObject();
        requestData.addProperty("interfacekey", Utils.getMD5Str(temp));
        requestData.addProperty("temptime", Utils.getTempTime());//时间戳
        requestData.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
        requestData.addProperty("name", name_et.getText().toString());
        requestData.addProperty("company_name", company_et.getText().toString());
        requestData.addProperty("phone", phone_et.getText().toString());
        requestData.addProperty("note", bz_et.getText().toString());
        Logger.i("请求参数"+ requestData.toString());
        // All fields travel as one form parameter named data that holds the JSON text. The tag
        // lets onDestroy cancel this call.
        OkHttpUtils.post().url(URL).tag(this).addParams("data", requestData.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("enterprise_apply"+response);
                StringUtils.dismissCustomProgressDialog();
                try {
                     JSONObject mJsonObject =new JSONObject(response);
                     String code=mJsonObject.getString("code");
                     // Only code "1" counts as success; any other code keeps the screen open with
                     // a failure toast so the user can submit again.
                     if (code.equals("1")) {
                         StringUtils.showLongToast(mApp,getString(R.string.submit_success_wewill_confirm));
                         finish();
                     }else {
                         StringUtils.showLongToast(mApp,getString(R.string.submit_fail));
                     }
                } catch (Exception e) {
                    // Reached when the response is not JSON or has no code field; the dialog was
                    // already dismissed above, so the second dismissal repeats it.
                    e.printStackTrace();
                    StringUtils.dismissCustomProgressDialog();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any request still tagged with this activity once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    // 点击空白处隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is examined, so the keyboard check runs once per gesture. The event is
        // always passed on to super, so views still receive the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
