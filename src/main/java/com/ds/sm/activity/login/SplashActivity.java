package com.ds.sm.activity.login;

import android.content.Intent;
import android.os.Bundle;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.hyphenate.easeui.SPUtils;

/**
 * 启动页: the launcher, and the screen MineSettingFragment restarts after a language change.
 * BaseActivity.onCreate applies the saved language (SPUtils "lange"); then it routes: not logged in (userid "0") ->
 * LoginActivity; else as the login screens do after a log-in: first login ->
 * MatrActivity, no company -> CompanyNewBuildActivity, else MTabActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String userid = (String) SPUtils.get(this, "userid", "0");
        String firstLogin = (String) SPUtils.get(this, "is_first_login", "");
        Class<?> next;
        if (userid.equals("0")) {
            next = LoginActivity.class;
        } else if (firstLogin.equals("1")) {
            //第一次登录
            next = MatrActivity.class;
        } else if (SPUtils.get(this, "isCertifiedCompany", "0").equals("-1")) {
            //未建立公司
            next = CompanyNewBuildActivity.class;
        } else {
            next = MTabActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initEvents() {
    }
}
