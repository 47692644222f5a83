/*
 * Shows a ranked list of people. Each row gets a rank number equal to its position plus one,
 * coloured for the first three places, and shows an avatar, a certification icon, a nickname, a
 * completed value and an optional unit label. Rows are recycled: a ViewHolder is created with
 * ButterKnife when a row is inflated and kept as the view's tag. The list passed in is used by
 * reference, so callers that change it must refresh the adapter.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.PersonalRankInfo;
import com.ds.sm.view.CircleImageView;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;
import java.util.List;

public class PersonalRankAdapter extends BaseAdapter {
    /**
     * The empty initial list is replaced by the constructor's argument.
     */
    List<PersonalRankInfo> listinfo = new ArrayList<>();
    Context mContext;

    public PersonalRankAdapter(List<PersonalRankInfo> listinfo, Context mContext) {
        this.listinfo = listinfo;
        this.mContext = mContext;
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
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = View.inflate(mContext, R.layout.item_fragment_personal_rank, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PersonalRankInfo personalRank = listinfo.get(position);

        // Positions 0, 1 and 2 get pink, bule_bg and yellow2, and all lower ranks are gray; every
        // branch sets a colour so recycled rows don't keep an old one.
        if (position == 0) {
            viewHolder.mTvItemOrderPersonRank.setTextColor(mContext.getResources().getColor(R.color.pink));
        } else if (position == 1) {
            viewHolder.mTvItemOrderPersonRank.setTextColor(mContext.getResources().getColor(R.color.bule_bg));
        } else if (position == 2) {
            viewHolder.mTvItemOrderPersonRank.setTextColor(mContext.getResources().getColor(R.color.yellow2));
        } else {
            viewHolder.mTvItemOrderPersonRank.setTextColor(mContext.getResources().getColor(R.color.gray));
        }
        // Concatenating with "" passes a String, since setText with an int would be read as a
        // string resource id; position 0 shows "1".
        viewHolder.mTvItemOrderPersonRank.setText((position + 1) + "");
        // A failed avatar load shows the placeholder instead.
        Glide.with(mContext).load(personalRank.picture).error(R.mipmap.bg_placeholder).crossFade().into(viewHolder.mHeadIv);
        // isCertifiedCompany must be non-null. "1" shows the coloured icon and "0" the grey one.
        if (personalRank.isCertifiedCompany.equals("1")) {
            viewHolder.mQyIv.setImageResource(R.mipmap.ic_qiy);
        } else if (personalRank.isCertifiedCompany.equals("0")) {
            viewHolder.mQyIv.setImageResource(R.mipmap.ic_grey_qiy);
        } else {
            // Resource 0 clears the icon so a recycled row doesn't keep the previous person's
            // icon.
            viewHolder.mQyIv.setImageResource(0);
        }
        viewHolder.mNicknameTv.setText(personalRank.nickname);
        viewHolder.mCompelteTv.setText(personalRank.complete);
        // A null or empty unit hides the label. Any other value shows the fixed text "km", not the
        // unit string itself.
        if (TextUtils.isEmpty(personalRank.unit)) {
            viewHolder.mUtTv.setVisibility(View.GONE);
        } else {
            viewHolder.mUtTv.setVisibility(View.VISIBLE);
            viewHolder.mUtTv.setText("km");
        }
        return convertView;
    }

    /**
     * The fields are package-private because the generated binder assigns them directly, so they
     * can't be made private.
     */
    static class ViewHolder {
        @Bind(R.id.tv_item_order_person_rank)
        HondaTextView mTvItemOrderPersonRank;
        @Bind(R.id.head_iv)
        CircleImageView mHeadIv;
        @Bind(R.id.qy_iv)
        ImageView mQyIv;
        @Bind(R.id.head_iv_RL)
        RelativeLayout mHeadIvRL;
        @Bind(R.id.nickname_tv)
        HondaTextView mNicknameTv;
        @Bind(R.id.level_tv)
        HondaTextView mLevelTv;
        @Bind(R.id.nickname_RL)
        RelativeLayout mNicknameRL;
        @Bind(R.id.compelte_tv)
        HondaTextView mCompelteTv;
        @Bind(R.id.ut_tv)
        HondaTextView mUtTv;
        @Bind(R.id.laout)
        LinearLayout mLaout;
        @Bind(R.id.label_tv)
        HondaTextView mLabelTv;
        @Bind(R.id.UT_RL)
        RelativeLayout mUTRL;

        ViewHolder(View view) {
            // Runs the generated ViewBinder, which fills every annotated field from the row view
            // or throws if one is missing.
            ButterKnife.bind(this, view);
        }
    }

}
