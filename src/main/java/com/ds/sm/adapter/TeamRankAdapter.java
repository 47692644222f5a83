/*
 * Shows team rankings from ListBean entries: a joined marker, rank number, team name, member
 * count, average value with unit and a label. The list passed to the constructor is used directly,
 * and nothing here replaces it. Changes must therefore be made to that same list object and
 * followed by a refresh. Row views are looked up once per inflation and kept in a ViewHolder
 * stored in the tag.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.TeamRankInfo;

import java.util.List;

public class TeamRankAdapter extends BaseAdapter {

    List<TeamRankInfo.DataBean.ListBean> listinfo;
    private Context mContext;

    public TeamRankAdapter(List<TeamRankInfo.DataBean.ListBean> list, Context mContext) {
        this.listinfo = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // The list is used without a null check, so the constructor must be given a non-null list.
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

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.adapter_teamlist, null);
            holder = new ViewHolder();

            holder.flg = (TextView) convertView.findViewById(R.id.flg);
            holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
            holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
            holder.person_tv = (TextView) convertView.findViewById(R.id.person_tv);
            holder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
            holder.label_tv = (TextView) convertView.findViewById(R.id.label_tv);
            holder.ut_tv = (TextView) convertView.findViewById(R.id.ut_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TeamRankInfo.DataBean.ListBean bean = listinfo.get(position);
        // The marker shows only when getIs_join is "1". Otherwise it is made INVISIBLE rather than
        // GONE, so it still takes its space in the row layout.
        if (bean.getIs_join().equals("1")) {
            holder.flg.setVisibility(View.VISIBLE);
        } else {
            holder.flg.setVisibility(View.INVISIBLE);
        }
        // The rank text is always position plus one. Ranks one to three are pink, blue and yellow,
        // and the rest gray. The colour is reset on every bind because rows are recycled.
        if (position == 0) {
            holder.rank_tv.setTextColor(mContext.getResources().getColor(R.color.pink));
            holder.rank_tv.setText(""+(position+1));
        } else if (position == 1) {
            holder.rank_tv.setTextColor(mContext.getResources().getColor(R.color.bule_bg));
            holder.rank_tv.setText(""+(position+1));
        } else if (position == 2) {
            holder.rank_tv.setTextColor(mContext.getResources().getColor(R.color.yellow2));
            holder.rank_tv.setText(""+(position+1));
        } else {
            holder.rank_tv.setTextColor(mContext.getResources().getColor(R.color.gray));
            holder.rank_tv.setText(""+(position+1));
        }
        holder.nickname_tv.setText(bean.getTeam_name());

        // The member count is joined directly to the localised person text with no separator in
        // between.
        holder.person_tv.setText(bean.getTeam_users() + mContext.getResources().getString(R.string.person));
        // The average value and its unit come from the entry as given, with no number formatting
        // applied here.
        holder.compelte_tv.setText(bean.getAvg_value());
        holder.ut_tv.setText(bean.getUnit());
        holder.label_tv.setText(bean.getLabel());
        return convertView;
    }

    class ViewHolder {
        private TextView flg;
        private TextView rank_tv;
        private TextView nickname_tv;
        private TextView person_tv;
        private TextView compelte_tv, ut_tv;
        private TextView label_tv;
    }
}
