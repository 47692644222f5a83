package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.util.Prefs;

/**
 * 0: bound (the settings then hide their binding entries) and the screen closes; 1 to 3: the
 * refusals; 4: no answer.
 */
class CodeHandler extends Handler {
    private static final String[] TEXTS = {"绑定成功", "企业认证码不存在", "您已绑定该企业", "该企业尚未认证", "请检测一下你的网络连接"};
    private final CompanyCodeActivity activity;

    CodeHandler(CompanyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Toast.makeText(activity, TEXTS[msg.what], Toast.LENGTH_SHORT).show();
        if (msg.what == 0) {
            Prefs.put(activity, "hide", "hideok");
            activity.finish();
        }
    }
}
