/*
 * Feeds a list view with ranking rows built from RankInfo entries, one row per entry in list
 * order, so a row's position is also its shown rank. getView reuses inflated rows through a
 * ViewHolder kept in the row's tag. It then fills in a medal or number, the avatar, a
 * certification badge, the nickname, the level and a result whose unit depends on the tag given at
 * construction. The backing list is appended with addItemLast or swapped with setItemLast. Neither
 * method notifies the list view, so callers must trigger a refresh themselves. Tapping a row's
 * avatar area opens the person info screen for that entry's user id.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.RankInfo;
import com.ds.sm.util.StringUtils;

import java.util.ArrayList;

public class RankAdapter extends BaseAdapter {

    Context context;
    ArrayList<RankInfo> listinfo;
    /**
     * Selects how complete is shown. "run" adds the km unit, "step" scales large step counts, and
     * any other value shows the raw text and leaves the unit view as the layout has it.
     */
    String tag;

    public RankAdapter(Context context, String tag) {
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

        // The holder is built only when a row is first inflated and is stored as the view tag, so
        // recycled rows skip every findViewById lookup.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_rank, null);
            holder = new ViewHolder();
            holder.head_iv_RL = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
            holder.rank_iv = (ImageView) convertView.findViewById(R.id.rank_iv);
            holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
            holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
            holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
            holder.complete = (TextView) convertView.findViewById(R.id.complete);

            holder.complete_ut = (TextView) convertView.findViewById(R.id.complete_ut);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RankInfo info = listinfo.get(position);

        // Positions 0 to 2 show a gold, silver or bronze image and hide the number. Later
        // positions hide the image and show position plus one, so position 3 shows "4". Both
        // visibilities are set in every branch because a recycled row may come from the other
        // case.
        if (position == 0) {
            holder.rank_tv.setVisibility(View.GONE);
            holder.rank_iv.setVisibility(View.VISIBLE);
            holder.rank_iv.setImageResource(R.mipmap.iv_rank_gold);
        } else if (position == 1) {
            holder.rank_tv.setVisibility(View.GONE);
            holder.rank_iv.setVisibility(View.VISIBLE);
            holder.rank_iv.setImageResource(R.mipmap.iv_rank_silver);
        } else if (position == 2) {
            holder.rank_tv.setVisibility(View.GONE);
            holder.rank_iv.setVisibility(View.VISIBLE);
            holder.rank_iv.setImageResource(R.mipmap.iv_rank_bronze);
        } else {
            holder.rank_iv.setVisibility(View.GONE);
            holder.rank_tv.setVisibility(View.VISIBLE);
            holder.rank_tv.setText("" + (position + 1));
        }

        // Glide loads the avatar asynchronously into the reused image view, with a cross-fade.
        Glide.with(context).load(info.picture).crossFade().into(holder.head_iv);

        // A value of "1" gives the coloured company badge, "0" the grey one, and any other value
        // clears the image with resource 0. isCertifiedCompany must not be null, since equals is
        // called on it.
        if ((info.isCertifiedCompany).equals("1")) {
            holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
        } else if ((listinfo.get(position).isCertifiedCompany).equals("0")) {
            holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            holder.qy_iv.setImageResource(0);
        }

        holder.nickname_tv.setText(info.nickname);

        holder.level_tv.setText(context.getResources().getString(R.string.homepage_vigor_level) + " " + info.vigor_level);
        holder.complete.setTypeface(StringUtils.getTfNum(context));
        if (tag.equals("run")) {
            holder.complete.setText(info.complete);
            holder.complete_ut.setText(context.getResources().getString(R.string.homepage_km_ut));
        } else if (tag.equals("step")) {
            // Counts longer than four digits are shown in tens of thousands with one decimal. For
            // example "123456" becomes 12.3456, shown as "12.3" with the wan_step unit, while
            // "9999" stays as is with the step unit. complete must be a plain integer string here,
            // or parseLong throws. The decimal separator follows the default locale.
            if (info.complete.length() > 4) {
                String s = String.format("%.1f", (float) Long.parseLong(info.complete) / 10000);
                holder.complete.setText(s);
                holder.complete_ut.setText(context.getResources().getString(R.string.wan_step));
            } else {
                holder.complete.setText(info.complete);
                holder.complete_ut.setText(context.getResources().getString(R.string.step));
            }
        } else {
            holder.complete.setText(info.complete);
        }

        // A new listener is attached on every bind, replacing the one from the item this row
        // showed before. This way the click opens the user now displayed; info is final so the
        // listener can capture it.
        holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MinePersonInfoActivity.class);
                intent.putExtra("userid", info.user_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Appends a page of entries after the current ones; the passed list must not be null.
     */
    public void addItemLast(ArrayList<RankInfo> list) {
        listinfo.addAll(list);
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes through either
     * reference affect both.
     */
    public void setItemLast(ArrayList<RankInfo> list) {
        this.listinfo = list;

    }

    /**
     * Returns the live backing list, so edits to it change what the adapter shows after the next
     * refresh.
     */
    public ArrayList<RankInfo> getListInfo() {

        return listinfo;
    }

    class ViewHolder {
        private RelativeLayout head_iv_RL;
        private ImageView rank_iv;
        private TextView rank_tv;
        private ImageView head_iv;
        private ImageView qy_iv;
        private TextView nickname_tv;
        private TextView level_tv;
        private TextView complete, complete_ut;
    }
}
