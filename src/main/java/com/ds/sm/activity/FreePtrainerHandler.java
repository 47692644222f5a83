/*
 * Runs on the thread whose looper created it and turns the two tasks' results into screen changes.
 * Those changes are a network-failure toast, the plan list with its tap handler, or the invitation
 * answer's text.
 */
package com.ds.sm.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.entity.PtrainerGroupQuest;

import java.util.ArrayList;

/**
 * 0: the plans could not be had; 1: the plans listed, a tap invites to one; 2: the invitation's answer.
 */
class FreePtrainerHandler extends Handler {
    private final FreePtrainerActivity activity;

    FreePtrainerHandler(FreePtrainerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Toast.makeText(activity, "请检查你的网络是否连接", Toast.LENGTH_SHORT).show();
            break;
        case 1:
            ArrayList<String> rows = new ArrayList<String>();
            // Rows are built in the order of activity.ptrainers, so a tapped position indexes the
            // same plan in that list.
            for (PtrainerGroupQuest p : activity.ptrainers) {
                rows.add(p.title + "  " + p.trainer);
            }
            activity.ptrainerList.setAdapter(new ArrayAdapter<String>(activity, R.layout.item_title, rows));
            activity.ptrainerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Passes the tapped plan's id to the screen, which starts the invitation for
                    // it.
                    activity.sendInvite(activity.ptrainers.get(position).id);
                }
            });
            break;
        case 2:
            // The invite task always sends a String here: the server's message, or the
            // network-check text when no answer came.
            Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
