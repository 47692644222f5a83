package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.entity.Sport;
import com.ds.sm.entity.SportJoiner;

import java.util.ArrayList;

/**
 * SelectDifficultyActivity's: 1, the finish was posted: its message, and an offer to share the result; 2, the share
 * was reported; 3, the finish failed: the progress ends with a message. ContinuousActivity's: 1, the joiners (null:
 * not loaded); 2, the challenge reloaded, drawn afresh with its joiners; 3, the code was taken: its message, then the
 * challenge reloaded; 4, a refusal's message.
 */
class FinishHandler extends Handler {
    private final SelectDifficultyActivity activity;
    private final ContinuousActivity continuous;

    FinishHandler(SelectDifficultyActivity activity) {
        this.activity = activity;
        this.continuous = null;
    }

    FinishHandler(ContinuousActivity continuous) {
        this.activity = null;
        this.continuous = continuous;
    }

    @Override
    public void handleMessage(Message msg) {
        if (continuous != null) {
            handleContinuous(msg);
            return;
        }
        switch (msg.what) {
        case 1:
            activity.dismissProgress();
            activity.resultDialog = new ConfirmDialog(activity, 2, activity.result + "，分享给好友吗？");
            activity.resultDialog.setDialogListener(activity);
            activity.resultDialog.show();
            break;
        case 2:
            activity.showToast("分享成功");
            break;
        case 3:
            activity.dismissProgress();
            activity.showToast("提交失败");
            break;
        }
    }

    @SuppressWarnings("unchecked")
    private void handleContinuous(Message msg) {
        switch (msg.what) {
        case 1:
            if (msg.obj == null) {
                continuous.showToast("加载失败");
                break;
            }
            ArrayList<String> rows = new ArrayList<String>();
            for (SportJoiner j : (ArrayList<SportJoiner>) msg.obj) {
                rows.add(j.nickname + "  " + j.add_date);
            }
            continuous.finishList.setAdapter(new ArrayAdapter<String>(continuous, R.layout.item_title, rows));
            break;
        case 2:
            continuous.sport = (Sport) msg.obj;
            continuous.setContentView(R.layout.activity_sport_finish);
            continuous.initViews();
            continuous.bindListeners();
            continuous.refreshJoiners();
            break;
        case 3:
            continuous.showToast((String) msg.obj);
            ContinuousActivity.refreshing = true;
            continuous.reloadData();
            break;
        case 4:
            continuous.showToast((String) msg.obj);
            break;
        }
    }
}
