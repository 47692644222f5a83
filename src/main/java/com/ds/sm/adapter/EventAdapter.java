/*
 * Builds event list rows, each showing the event image loaded with Glide, the title, and the start
 * and end dates joined by "-". getView reuses rows through a ViewHolder kept in the view tag. The
 * list grows through addItemLast or is replaced through setItemLast; neither refreshes the list
 * view, so the caller must call notifyDataSetChanged.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.EventListInfo;

import java.util.ArrayList;

public class EventAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<EventListInfo> listinfo;

    public EventAdapter(Context context) {
        this.context = context;
        listinfo = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return listinfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listinfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflates with the parent's context, while images load through the context given to
            // the constructor.
            convertView = View.inflate(parent.getContext(), R.layout.adapter_event, null);
            holder = new ViewHolder();
            holder.event_name = (TextView) convertView.findViewById(R.id.event_name);
            holder.event_num = (TextView) convertView.findViewById(R.id.event_num);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EventListInfo info = listinfo.get(position);

        Glide.with(context).load(info.event_img).crossFade().into(holder.image);
        holder.event_name.setText(info.title);
        // Dates are shown exactly as received, so start "3.1" and end "3.5" display as "3.1-3.5".
        holder.event_num.setText(info.start_date+"-"+info.end_date);
        return convertView;
    }

    public void addItemLast(ArrayList<EventListInfo> datas) {
        listinfo.addAll(datas);
    }

    public void setItemLast(ArrayList<EventListInfo> datas) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // here.
        this.listinfo = datas;
    }

    public ArrayList<EventListInfo> getListInfo() {
        return listinfo;
    }

    class ViewHolder {
        private ImageView image;
        private TextView event_name;
        private TextView event_num;

    }

}
