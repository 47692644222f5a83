/*
 * Backs a list view with challenge rows, one for each ChallengeInfo in an internal list that
 * starts empty. getView inflates adapter_challenge only when no recycled row is passed in, and
 * keeps the looked-up child views in a ViewHolder stored as the row's tag. Each row shows the
 * image through Glide, the title, subtitle, join count, time range and a status icon. addItemLast
 * appends to the list and setItemLast replaces it, but neither asks the list view to refresh, so
 * callers must notify the adapter themselves.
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
import com.ds.sm.entity.ChallengeInfo;

import java.util.ArrayList;

public class ChallengeAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<ChallengeInfo> listinfo;

    public ChallengeAdapter(Context context) {
        this.context = context;
        listinfo = new ArrayList<ChallengeInfo>();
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
        ViewHolder viewHolder = null;
        // Only a new row does the findViewById lookups; setTag stores the holder so that the
        // recycled branch below can get it back.
        if (null == convertView) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_challenge, null);
            viewHolder = new ViewHolder();
            viewHolder.event_name=(TextView)convertView.findViewById(R.id.event_name);
            viewHolder.event_num = (TextView)convertView.findViewById(R.id.event_num);
            viewHolder.image=(ImageView)convertView.findViewById(R.id.image);
            viewHolder.status_im=(ImageView)convertView.findViewById(R.id.status_im);
            viewHolder.des=(TextView)convertView.findViewById(R.id.des);
            viewHolder.event_time=(TextView)convertView.findViewById(R.id.event_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ChallengeInfo info=listinfo.get(position);
        Glide.with(context).load(info.img).crossFade().into(viewHolder.image);
        viewHolder.event_name.setText(info.title);
        viewHolder.des.setText(info.sub_title);
        viewHolder.event_num.setText(info.join_num);
        // Start and end are always joined by a hyphen, even when they are equal.
        viewHolder.event_time.setText(info.start_time+"-"+info.end_time);
        // "0" shows the ended icon, "1" the started icon, and any other value the not-started
        // icon; status must not be null because equals is called on it.
        if(info.status.equals("0")){
            viewHolder.status_im.setImageResource(R.drawable.iv_challenge_end);
        }else if(info.status.equals("1")){
            viewHolder.status_im.setImageResource(R.drawable.iv_challenge_start);
        }else{
            viewHolder.status_im.setImageResource(R.drawable.iv_challenge_nostart);
        }

        return convertView;
    }

    class ViewHolder {
        private TextView event_name;
        private TextView event_num;
        private ImageView image;
        private ImageView status_im;
        private TextView des;
        private TextView event_time;

    }
    public void addItemLast(ArrayList<ChallengeInfo> list) {
        // The list passed in must not be null, because addAll reads it.
        listinfo.addAll(list);
    }
    /**
     * Keeps the caller's list itself, so later changes the caller makes to it also change what the
     * adapter shows.
     */
    public void setItemLast(ArrayList<ChallengeInfo> listinfo) {
        this.listinfo = listinfo;
    }

    /**
     * Returns the live backing list, so changes made through it change the adapter's rows.
     */
    public ArrayList<ChallengeInfo> getListInfo(){
        return this.listinfo;
    }
}
