/*
 * Backs a list view with company activity rows built from CompanyHomeLatestActInfo. Each row shows
 * an image, a title, a description, a join count, a date, and an overdue marker when the item is
 * overdue. The ViewHolder gets its views through ButterKnife when it is built and is stored as the
 * row's tag for reuse. The flag passed to the constructor decides whether the title gets a
 * coloured label in front of it. The data list comes from the caller, and a null list gives zero
 * rows.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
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

import java.util.ArrayList;
import java.util.List;

public class CompanyLatestAdapter extends BaseAdapter {

    private List<CompanyHomeLatestActInfo> data = new ArrayList<>();
    private Context mContext;
    /**
     * Only the value 1 turns on the labelled title; any other value shows the plain title.
     */
    private final int flag;

    public CompanyLatestAdapter(List<CompanyHomeLatestActInfo> data, Context mContext, int flag) {
        this.data = data;
        this.mContext = mContext;
        this.flag = flag;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never asked for a position.
        return null == data ? 0 : data.size();
    }

    @Override
    public CompanyHomeLatestActInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_company_latest_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a typed list this check fails only for a null element; the row is then returned as
        // recycled and keeps showing whatever it last displayed.
        if (!(data.get(position) instanceof CompanyHomeLatestActInfo)) {
            return convertView;
        }
        CompanyHomeLatestActInfo info = data.get(position);

        Glide.with(mContext)
                .load(info.img)
                .error(R.mipmap.bg_placeholder)
                .into(holder.mIvItemCompanyLatestIcon);

        if (flag == 1) {
            // Worked example: label "New" and title "Run" give " New  Run", and the span end is 3
            // + 2 = 5, which covers " New ". The label is padded by a space on each side, and the
            // second space keeps the title out of the coloured box.
            String content = " " + info.label_name + "  " + info.title;
            SpannableString spanText = new SpannableString(content);
            // An empty or null label_color falls back to a fixed blue; any other value must be a
            // colour string that Color.parseColor accepts, or it throws IllegalArgumentException.
            if (TextUtils.isEmpty(info.label_color)) {
                BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.parseColor("#0096d6"));
                spanText.setSpan(colorSpan, 0, info.label_name.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                BackgroundColorSpan colorSpan = new BackgroundColorSpan(Color.parseColor(info.label_color));
                spanText.setSpan(colorSpan, 0, info.label_name.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            // The label text is drawn in white over the same range as the background.
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.WHITE);
            spanText.setSpan(foregroundColorSpan, 0, info.label_name.length() + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            holder.mTvCompanyLatestTitle.setText(spanText);
        } else {
            holder.mTvCompanyLatestTitle.setText(info.title);
        }
        // Reset to hidden first, because a recycled row may still show the marker from an earlier
        // item; only an overdue value of "1" makes it visible.
        holder.mIvOverdue.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.overdue) && info.overdue.equals("1")) {
            holder.mIvOverdue.setVisibility(View.VISIBLE);
        }

        holder.mTvCompanyLatestDesc.setText(info.sub_title);
        holder.mTvCompanyLatestTeamNum.setText(info.join_num);
        // When the start and end times are equal, a single value is shown; otherwise they are
        // joined by a hyphen. start_time must not be null.
        if (info.start_time.equals(info.end_time)) {
            holder.mTvCompanyLatestDate.setText(info.start_time);
        } else {
            holder.mTvCompanyLatestDate.setText(info.start_time + "-" + info.end_time);
        }
        return convertView;
    }

    /**
     * Static, with fields that are not private, so that ButterKnife's binder can assign the
     * annotated fields; building the holder does all the view lookups once per inflated row.
     */
    static class ViewHolder {
        @Bind(R.id.tv_company_latest_title)
        HondaTextView mTvCompanyLatestTitle;
        @Bind(R.id.tv_company_latest_desc)
        HondaTextView mTvCompanyLatestDesc;
        @Bind(R.id.tv_company_latest_team_num)
        HondaTextView mTvCompanyLatestTeamNum;
        @Bind(R.id.tv_company_latest_date)
        HondaTextView mTvCompanyLatestDate;
        @Bind(R.id.iv_item_company_latest_icon)
        ImageView mIvItemCompanyLatestIcon;
        @Bind(R.id.iv_overdue)
        ImageView mIvOverdue;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
