/*
 * Shows red packet ranking rows from RedRankInfo entries: rank number, avatar, certification
 * badge, nickname, date and total money. The tag given at construction chooses one of two row
 * layouts when a row is inflated. Both layouts must contain the same view ids, because the same
 * lookups run for either one. Rows are recycled through a ViewHolder stored in the view tag. The
 * list is appended or replaced by addItemLast and setItemLast without notifying the list view.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.RedRankInfo;

import java.util.ArrayList;

public class RedPacketRankAdapter extends BaseAdapter {

    Context context;
    ArrayList<RedRankInfo> listinfo;
    String tag;

    public RedPacketRankAdapter(Context context, String tag) {
        this.context = context;
        this.tag = tag;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Tag "1" picks the first layout and any other value the second; tag must not be null.
            // Since the tag is fixed for the adapter's life, recycled rows always come from the
            // same layout.
            if(tag.equals("1")) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_redpacketrank, null);
            }else {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_redpacketrank2, null);
            }
            holder = new ViewHolder();
            holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
            holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
            holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
            holder.complete = (TextView) convertView.findViewById(R.id.complete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RedRankInfo info = listinfo.get(position);

        // Every row shows position plus one as text; only the colour differs. The first three
        // ranks are pink, blue and yellow, the rest black. The colour is set in each branch so a
        // recycled top-three row does not keep its old colour.
        if (position == 0) {
            holder.rank_tv.setTextColor(context.getResources().getColor(R.color.pink));
            holder.rank_tv.setText(""+(position+1));
        } else if (position == 1) {
            holder.rank_tv.setTextColor(context.getResources().getColor(R.color.bule_bg));
            holder.rank_tv.setText(""+(position+1));
        } else if (position == 2) {
            holder.rank_tv.setTextColor(context.getResources().getColor(R.color.yellow2));
            holder.rank_tv.setText(""+(position+1));
        } else {
            holder.rank_tv.setTextColor(context.getResources().getColor(R.color.black3));
            holder.rank_tv.setText(""+(position+1));
        }

        Glide.with(context).load(info.picture).crossFade().into(holder.head_iv);

        // Same badge rule as elsewhere: "1" gives the coloured badge, "0" the grey one, anything
        // else clears it. A null value would throw.
        if ((info.isCertifiedCompany).equals("1")) {
            holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if ((listinfo.get(position).isCertifiedCompany).equals("0")) {
            holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            holder.qy_iv.setImageResource(0);
        }

        holder.nickname_tv.setText(info.nickname);

        // The level view is reused to show the entry's add_date, and the complete view shows
        // total_money unformatted.
        holder.level_tv.setText(info.add_date);
        holder.complete.setText(info.total_money);
        return convertView;
    }

    public void addItemLast(ArrayList<RedRankInfo> list) {
        listinfo.addAll(list);
    }

    /**
     * Stores the caller's list object itself, so it is shared with the caller rather than copied.
     */
    public void setItemLast(ArrayList<RedRankInfo> list) {
        this.listinfo = list;

    }

    public ArrayList<RedRankInfo> getListInfo() {

        return listinfo;
    }

    class ViewHolder {
        private RelativeLayout head_iv_RL;
        private TextView rank_tv;
        private ImageView head_iv;
        private ImageView qy_iv;
        private TextView nickname_tv;
        private TextView level_tv;
        private TextView complete;
    }
}
