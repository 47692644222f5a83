/*
 * Lists a company's latest team challenges from CompanyHomeLatestActInfo items, showing image,
 * title, subtitle, participant count, time span and status icon. The data list is given at
 * construction and held by reference, and getCount treats a null list as empty. Holder fields are
 * filled by ButterKnife when a row is first inflated, and the holder is kept in the row's tag for
 * reuse.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.CompanyHomeLatestActInfo;
import com.ds.sm.view.HondaTextView;

import java.util.List;

/**
 * 团队最新挑战adapter
 */

public class TeamActAdapter extends BaseAdapter {

    private List<CompanyHomeLatestActInfo> data;
    private Context mContext;

    public TeamActAdapter(List<CompanyHomeLatestActInfo> data, Context mContext) {
        this.data = data;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getItem or getView and the
        // null is never dereferenced.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_company_act_team, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CompanyHomeLatestActInfo info = data.get(position);
        Glide.with(mContext).load(info.img).crossFade().into(holder.mImage);
        holder.mEventName.setText(info.title);
        holder.mDes.setText(info.sub_title);
        holder.mEventNum.setText(info.join_num);
        // Equal start and end times show one value; otherwise they are joined as "start-end".
        // start_time must not be null.
        if (info.start_time.equals(info.end_time)) {
            holder.mEventTime.setText(info.start_time);
        } else {
            holder.mEventTime.setText(info.start_time + "-" + info.end_time);
        }
        // Status "0" shows the ended icon and "1" the started icon. Any other value, including an
        // unexpected one, shows the not-started icon. status must not be null.
        if (info.status.equals("0")) {
            holder.mStatusIm.setImageResource(R.drawable.iv_challenge_end);
        } else if (info.status.equals("1")) {
            holder.mStatusIm.setImageResource(R.drawable.iv_challenge_start);
        } else {
            holder.mStatusIm.setImageResource(R.drawable.iv_challenge_nostart);
        }
        return convertView;
    }

    /**
     * The holder is static, so it holds no reference to the adapter. Its fields are
     * package-private because the generated binder assigns them directly.
     */
    static class ViewHolder {
        @Bind(R.id.image)
        ImageView mImage;
        @Bind(R.id.status_im)
        ImageView mStatusIm;
        @Bind(R.id.event_name)
        HondaTextView mEventName;
        @Bind(R.id.des)
        HondaTextView mDes;
        @Bind(R.id.event_num)
        HondaTextView mEventNum;
        @Bind(R.id.event_time)
        HondaTextView mEventTime;

        /**
         * Binding fills every annotated field from the given row view; a missing id fails here
         * rather than later during display.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
