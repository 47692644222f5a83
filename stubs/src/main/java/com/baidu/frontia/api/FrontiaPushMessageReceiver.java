// Stand-in for Baidu push SDK (service not rebuilt): receiver base with the push callbacks; a message broadcast
// (action com.baidu.android.pushservice.action.MESSAGE, "message_string") reaches onMessage.
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only message broadcasts are handled; this stub never calls onBind, onUnbind, the tag
        // callbacks or onNotificationClicked, which the Baidu SDK dispatches.
        if ("com.baidu.android.pushservice.action.MESSAGE".equals(intent.getAction())) {
            onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("extra_extra_custom_content"));
        }
    }

    public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
            String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags,
            String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
