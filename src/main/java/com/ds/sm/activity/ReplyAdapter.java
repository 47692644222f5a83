/*
 * Adapter that reads the feedback conversation's reply list from the custom screen on every call.
 * It holds no copy, so each redraw shows whatever the conversation holds at that moment.
 */
package com.ds.sm.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.umeng.fb.model.Reply;

import com.ds.sm.R;

/**
 * The feedback conversation, oldest first: the user's replies on the right, the developers' on the
 * left.
 */
class ReplyAdapter extends BaseAdapter {
    private final CustomActivity activity;

    ReplyAdapter(CustomActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.conversation.getReplyList().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.conversation.getReplyList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; text and gravity are both set every time, so a reused row carries
        // nothing over from its earlier reply.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_custom_reply, parent, false);
        }
        Reply reply = (Reply) getItem(position);
        TextView content = (TextView) convertView.findViewById(R.id.fb_reply_content);
        content.setText(reply.content);
        // Only user replies are aligned to the end side; every other reply type falls to the start
        // side.
        content.setGravity(Reply.TYPE_USER_REPLY.equals(reply.type) ? Gravity.END : Gravity.START);
        return convertView;
    }
}
