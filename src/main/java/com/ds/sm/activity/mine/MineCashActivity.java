/*
 * Withdrawal screen that lets the user request a cash-out of the stored balance to a bound payout
 * account. On every resume, userPayAccount fetches the account and fills the name and number
 * views. The visibility of tpis_tv then serves as the shared flag that tells the submit handler
 * whether an account exists. The submit handler checks that an account is shown, that an amount
 * was typed and, when a nonzero withdraw_limit is stored, that the amount reaches it. Only then
 * does applyToCash post the request. A successful reply closes the screen and broadcasts two
 * EventBus strings; requests are tagged with the activity and cancelled in onDestroy.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.PayAccount;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 提现界面
 */
public class MineCashActivity extends BaseActivity {
    private RelativeLayout write_info;
    private TextView account_number, srue_bt, tpis_tv, realName_tv;
    private EditText money_et;
    /**
     * Balance read from shared preferences under "balance", with "0" passed as the default; in
     * this screen it only fills the amount hint.
     */
    private String balance;
    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until that call; it shows the
     * minimum-withdrawal notice.
     */
    @Bind(R.id.tips_20)
    HondaTextView tips20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        // Must run before initViews, which writes to tips20; swapping the two calls would leave
        // that field null there.
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout.setTitleText(getString(R.string.distoon_finance_cash), true);
        headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tpis_tv = (TextView) findViewById(R.id.tpis_tv);
        realName_tv = (TextView) findViewById(R.id.realName_tv);
        account_number = (TextView) findViewById(R.id.account_number);
        write_info = (RelativeLayout) findViewById(R.id.write_info);
        money_et = (EditText) findViewById(R.id.money_et);
        // The hint is the format resource with this balance string substituted, so with no stored
        // balance it shows "0".
        balance = (String) SPUtils.get(this, "balance", "0");
        money_et.setHint(String.format(getString(R.string.this_time_get_money_num), balance));
        srue_bt = (TextView) findViewById(R.id.srue_bt);
        // A stored limit of "0" means no minimum, so the notice is blanked; otherwise it names the
        // limit, e.g. "50" yields a notice that the balance must exceed 50 yuan before
        // withdrawing.
        if (SPUtils.get(mApp, "withdraw_limit", "0").equals("0")) {
            tips20.setText("");
        } else {
            tips20.setText("余额超过" + SPUtils.get(mApp, "withdraw_limit", "0") + "元，才能提现");
        }
    }

    @Override
    protected void initEvents() {
        // Opens the account editing screen with the currently displayed name and account, which
        // are empty strings when no account was found.
        write_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MineCashActivity.this, MineAccountActivity.class);
                intent.putExtra("realName", realName_tv.getText().toString());
                intent.putExtra("account", account_number.getText().toString());
                startActivity(intent);
            }
        });
        srue_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // userPayAccount makes tpis_tv visible when no account came back or the request
                // failed, and hides it when one did, so a visible tip blocks submission.
                if (tpis_tv.getVisibility() == View.VISIBLE) {
                    StringUtils.showLongToast(mApp, "请填写支付宝信息");
                } else {
                    String num = money_et.getText().toString().trim();
                    // The amount is trimmed first, so input of only spaces counts as empty.
                    if (num.equals("")) {
                        StringUtils.showLongToast(mApp, getString(R.string.please_input_cash_num));
                    } else {

                        // The minimum check runs only when a nonzero limit is stored; with limit
                        // "0", any nonempty text goes straight to applyToCash and is left to the
                        // server.
                        if (!SPUtils.get(mApp, "withdraw_limit", "0").equals("0")) {
                            float withdraw_limit = Float.parseFloat((String) SPUtils.get(mApp, "withdraw_limit", "0"));
                            float amount;
                            // Non-numeric input such as "abc" throws here and is reported with the
                            // same prompt as empty input.
                            try {
                                amount = Float.parseFloat(num);
                            } catch (NumberFormatException e) {
                                StringUtils.showLongToast(mApp, getString(R.string.please_input_cash_num));
                                return;
                            }
                            // Example: with limit "50" and input "30", 30 < 50, so the toast names
                            // the limit (printed as "50.0" from the float) and nothing is sent;
                            // input "50" passes because the test is strictly less-than.
                            if (amount < withdraw_limit) {
                                StringUtils.showLongToast(mApp, "提现金额不满" + withdraw_limit + "元");
                                return;
                            }
                        }
                        applyToCash();
                    }
                }
            }
        });
    }

    /**
     * Posts the trimmed amount for the stored user id as one JSON string in the "data" form
     * parameter. The JSON also carries a key derived by Utils from the URL and user id, and a time
     * value from Utils.getTempTime.
     */
    private void applyToCash() {
        String url = "http://api.sportsapp.example:81/index.php/v5/pcenter/applyToCash";
        String md5Str = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("money", money_et.getText().toString().trim());
        final String json = jsonObject.toString();
        Logger.i("请求参数" + json);
        // Tagged with the activity so that onDestroy can cancel it if the screen closes before the
        // reply arrives.
        OkHttpUtils.post()
                .url(url)
                .tag(this)
                .addParams("data", json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("applyToCash error: " + e);
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mApp, "提现请求失败，请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("applyToCash: " + response);
                        StringUtils.dismissCustomProgressDialog();
                        // The server message is toasted for every parsed reply, but only code "1"
                        // closes the screen and posts the "applyToCash" and "WalletRe" strings to
                        // EventBus subscribers. A reply lacking code or message lands in the catch
                        // and only prints the stack trace.
                        try {
                            JSONObject object = new JSONObject(response);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            StringUtils.showLongToast(mApp, message);
                            if (code.equals("1")) {
                                finish();
                                EventBus.getDefault().post("applyToCash");
                                EventBus.getDefault().post("WalletRe");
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
        // Refetching on each resume picks up an account added in MineAccountActivity when the user
        // comes back.
        userPayAccount();
    }

    /**
     * Reads the user's payout accounts with the same key, time and user id fields as applyToCash,
     * and shows only the first entry of the returned list.
     */
    private void userPayAccount() {
        String url = "http://api.sportsapp.example:81/index.php/v5/pcenter/userPayAccount";
        String md5Str = Utils.md5Str(url, (String) SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        final String json = jsonObject.toString();
        Logger.i("请求参数" + json);
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .addParams("data", json)
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<PayAccount>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<PayAccount>> response) {
                        // An empty list and a request error both clear the fields and show the
                        // tip, which the submit handler treats as no account.
                        if (response.data.size() != 0) {
                            tpis_tv.setVisibility(View.GONE);
                            realName_tv.setText(response.data.get(0).realname);
                            account_number.setText(response.data.get(0).pay_account);
                        } else {
                            realName_tv.setText("");
                            account_number.setText("");
                            tpis_tv.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        Logger.i("error" + msg);
                        realName_tv.setText("");
                        account_number.setText("");
                        tpis_tv.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending request tagged with this activity once the screen is destroyed.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
