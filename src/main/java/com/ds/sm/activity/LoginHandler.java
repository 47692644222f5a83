package com.ds.sm.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.MTabActivity;
import com.ds.sm.entity.Mine;
import com.ds.sm.util.Prefs;

/**
 * The log-in screen's results: 0 logged in (load the user info), 1 the user info (saved, then the
 * goals screen, or the tabs for a user whose goals are set), 2 a refusal.
 */
class LoginHandler extends Handler {
    private final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            activity.loadUserInfo();
            break;
        case 1:
            activity.dismissProgress();
            activity.saveUserInfo((Mine) msg.obj);
            if ("vip".equals(Prefs.get(activity, "isvip", "1"))) {
                activity.startActivity(new Intent(activity, MTabActivity.class));
            } else {
                activity.startActivity(new Intent(activity, SelectPurposeActivity.class));
            }
            activity.finish();
            break;
        case 2:
            activity.dismissProgress();
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            activity.touristButton.setClickable(true);
            break;
        default:
            break;
        }
    }
}
