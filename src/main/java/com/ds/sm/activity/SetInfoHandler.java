package com.ds.sm.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ds.sm.entity.Mine;
import com.ds.sm.util.Prefs;

/**
 * 0: the profile is saved, kept, and the screen closes for its caller to show it; 1: the new
 * picture's address is kept; 2: a refusal; 3: the profile loaded is kept and shown.
 */
class SetInfoHandler extends Handler {
    private final SetPersonalInformationActivity activity;

    SetInfoHandler(SetPersonalInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissProgress();
        switch (msg.what) {
        case 0:
            activity.saveUserInfo((Mine) msg.obj);
            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            break;
        case 1:
            Prefs.put(activity, "picture", "http://img.fitness.example/user/" + Prefs.get(activity, "userId", "0")
                    + "/" + msg.obj);
            break;
        case 2:
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        case 3:
            activity.saveUserInfo((Mine) msg.obj);
            activity.initViews();
            break;
        default:
            break;
        }
    }
}
