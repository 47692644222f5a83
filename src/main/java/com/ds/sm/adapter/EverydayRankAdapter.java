/*
 * Feeds an expandable list with three fixed groups built from element 0 of the supplied list:
 * today, 7-day and 21-day, selected by group positions 0, 1 and 2. Each group header shows an icon
 * from imgIds and that group's user count followed by the person string. Each group's children are
 * up to five people from the matching standard list plus one trailing row that shows the
 * look-for-all text on a rounded bottom background. getChildView calls getChildrenCount to find
 * that trailing row, so the two methods must count the same way.
 */
package com.ds.sm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.VigorStandardInfo;
import com.ds.sm.util.Utils;

import java.util.List;

public class EverydayRankAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<VigorStandardInfo.DataBean> mGroupdatas;
    /**
     * Header icons indexed by group position, so their order must match the 0 = today, 1 = 7-day,
     * 2 = 21-day mapping used everywhere; getGroupCount never reports more than these three
     * groups.
     */
    private  int[] imgIds = new int[]{R.drawable.iv_today, R.drawable.iv_7_seq, R.drawable.iv_21_seq};

    /**
     * Keeps the caller's list in the field; later changes to that list show up only after the
     * adapter is notified.
     */
    public EverydayRankAdapter(List<VigorStandardInfo.DataBean> groupdatas, Context context) {
        super();
        this.mGroupdatas = groupdatas;
        this.mContext = context;
    }

    @Override
    public int getGroupCount() {
        // A null list gives no groups; any non-null list, even an empty one, gives exactly three,
        // and the other methods then fall back to a single blank child per group.
        return mGroupdatas == null ? 0 : 3;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child count is the person count plus one trailing row, capped at six: 3 people give 4
        // rows, 8 people give 6 rows (five people plus the trailing row), and an empty list or a
        // null standard list gives only the trailing row.
        int count = 1;
        if (groupPosition == 0) {
            if (mGroupdatas.size() == 0 || mGroupdatas.get(0).getToday_standard_list() == null)
                count = 1;
            else if (mGroupdatas.get(0).getToday_standard_list().size() > 5)
                count = 6;
            else
                count = mGroupdatas.get(0).getToday_standard_list().size() + 1;
        } else if (groupPosition == 1) {
            if (mGroupdatas.size() == 0 || mGroupdatas.get(0).getDay7_standard_list() == null)
                count = 1;
            else if (mGroupdatas.get(0).getDay7_standard_list().size() > 5)
                count = 6;
            else
                count =  mGroupdatas.get(0).getDay7_standard_list().size() + 1;
        } else if (groupPosition == 2) {
            if (mGroupdatas.size() == 0 || mGroupdatas.get(0).getDay21_standard_list() == null)
                count = 1;
            else if (mGroupdatas.get(0).getDay21_standard_list().size() > 5)
                count =  6;
            else
                count =  mGroupdatas.get(0).getDay21_standard_list().size() + 1;
        }
        // Positions other than 0, 1 and 2 keep the default of one row.
        return count;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole list behind the group, not one element; any position other than 0 or 1
        // falls through to the 21-day list.
        if (groupPosition == 0)
            return mGroupdatas.get(0).getToday_standard_list();
        if (groupPosition == 1)
            return mGroupdatas.get(0).getDay7_standard_list();
        return mGroupdatas.get(0).getDay21_standard_list();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Uses the same group mapping as getGroup and returns the entry at childPosition in that
        // group's list.
        if (groupPosition == 0)
            return mGroupdatas.get(0).getToday_standard_list().get(childPosition);
        if (groupPosition == 1) {
            return mGroupdatas.get(0).getDay7_standard_list().get(childPosition);
        }
        return mGroupdatas.get(0).getDay21_standard_list().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Every group and child id is 0, and hasStableIds reports false, so the list cannot use
        // ids to follow rows across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupViewHolder groupViewHolder;
        // Inflates the header layout once and stores its two views in the tag, so recycled headers
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_fragment_company_everyday_rank_group, null);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.imageview = (ImageView) convertView.findViewById(R.id.iv_item_company_everyday_rank_group_type);
            groupViewHolder.textView = (TextView) convertView.findViewById(R.id.tv_item_company_everyday_rank_group_num);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.imageview.setImageResource(imgIds[groupPosition]);
        // Count text is written only when element 0 exists; for example, a today count of 12
        // renders as 12, a space, then the person string.
        if (mGroupdatas.size() > 0) {
            if (groupPosition == 0) {
                groupViewHolder.textView.setText(mGroupdatas.get(0).getToday_standard_user_num() + " " + mContext.getResources().getString(R.string.person));
            } else if (groupPosition == 1) {
                groupViewHolder.textView.setText(mGroupdatas.get(0).getDay7_standard_user_num() + " " + mContext.getResources().getString(R.string.person));

            } else if (groupPosition == 2) {
                groupViewHolder.textView.setText(mGroupdatas.get(0).getDay21_standard_user_num() + " " + mContext.getResources().getString(R.string.person));

            }
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildViewHolder childViewHolder;
        if (convertView == null) {
            // Inflates the child layout once and stores all nine views in the tag for reuse.
            convertView = View.inflate(mContext, R.layout.item_fragment_company_everyday_rank_sub, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.ll_bg = (LinearLayout) convertView.findViewById(R.id.ll_item_fragment_company_everyday_rank_sub_bg);
            childViewHolder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_item_fragment_company_everyday_rank_sub_container);
            childViewHolder.iv_avatar = (ImageView) convertView.findViewById(R.id.head_iv);
            childViewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_fragment_company_everyday_rank_sub_name);
            childViewHolder.tv_times = (TextView) convertView.findViewById(R.id.tv_item_fragment_company_everyday_rank_sub_times);
            childViewHolder.iv_flag = (ImageView) convertView.findViewById(R.id.iv_item_fragment_company_everyday_rank_sub_flag);
            childViewHolder.tv_lookforall = (TextView) convertView.findViewById(R.id.tv_item_fragment_company_everyday_rank_sub_lookforall);
            childViewHolder.dashline = convertView.findViewById(R.id.view_item_dashline_sub);
            childViewHolder.rl_avartar_container = (RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        // A recycled row may come from another group or from the trailing row. Every optional part
        // is therefore hidden, the sport-icon container emptied and the background reset to white,
        // and each branch below turns on only what it needs.
        childViewHolder.tv_lookforall.setVisibility(View.GONE);
        childViewHolder.iv_flag.setVisibility(View.GONE);
        childViewHolder.tv_times.setVisibility(View.GONE);
        childViewHolder.rl_avartar_container.setVisibility(View.GONE);
        childViewHolder.tv_name.setVisibility(View.GONE);
        childViewHolder.dashline.setVisibility(View.GONE);
        childViewHolder.ll_container.removeAllViews();
        childViewHolder.ll_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        // Rows are filled only when element 0 exists and at least one of the three user counts is
        // non-empty; otherwise every child stays a blank white row.
        if (mGroupdatas.size() > 0) {
            if (!TextUtils.isEmpty(mGroupdatas.get(0).getToday_standard_user_num()) || !TextUtils.isEmpty(mGroupdatas.get(0).getDay7_standard_user_num()) || !TextUtils.isEmpty(mGroupdatas.get(0).getDay21_standard_user_num())) {
                // The last child of each group, found through getChildrenCount, becomes the
                // look-for-all row. For example, with 3 people in the 7-day list the count is 4,
                // so child 3 is that row and children 0 to 2 show people.
                if (childPosition == getChildrenCount(groupPosition) - 1 && groupPosition == 0) {
                    childViewHolder.tv_lookforall.setVisibility(View.VISIBLE);
                    childViewHolder.ll_bg.setBackgroundResource(R.mipmap.iv_bottom_coner);
                } else if (childPosition == getChildrenCount(groupPosition) - 1 && groupPosition == 1) {
                    childViewHolder.tv_lookforall.setVisibility(View.VISIBLE);
                    childViewHolder.ll_bg.setBackgroundResource(R.mipmap.iv_bottom_coner);
                } else if (childPosition == getChildrenCount(groupPosition) - 1 && groupPosition == 2) {
                    childViewHolder.tv_lookforall.setVisibility(View.VISIBLE);
                    childViewHolder.ll_bg.setBackgroundResource(R.mipmap.iv_bottom_coner);
                } else {
                    childViewHolder.rl_avartar_container.setVisibility(View.VISIBLE);
                    childViewHolder.tv_name.setVisibility(View.VISIBLE);
                    childViewHolder.dashline.setVisibility(View.VISIBLE);
                    // Today rows add one 15dp sport icon per entry in sport_items, each 10dp from
                    // the one before, into the container cleared above. Both the avatar and the
                    // icons fall back to the placeholder if loading fails.
                    if (groupPosition == 0) {
                        VigorStandardInfo.DataBean.TodayStandardListBean todayStandardListBean = mGroupdatas.get(0).getToday_standard_list().get(childPosition);
                        Glide.with(mContext).load(todayStandardListBean.getPicture()).crossFade().error(R.mipmap.bg_placeholder).into(childViewHolder.iv_avatar);
                        childViewHolder.tv_name.setText(todayStandardListBean.getNickname());
                        List<String> sport_items = todayStandardListBean.getSport_items();
                        for (int i = 0; i < sport_items.size(); i++) {
                            ImageView imageView = new ImageView(mContext);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dip2px(mContext, 15), Utils.dip2px(mContext, 15));
                            params.leftMargin = Utils.dip2px(mContext, 10);
                            Glide.with(mContext).load(sport_items.get(i)).crossFade().error(R.mipmap.bg_placeholder).into(imageView);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            childViewHolder.ll_container.addView(imageView, params);
                        }
                    } else if (groupPosition == 1) {
                        // 7-day rows show the 7-day flag and a times label made of the
                        // multiplication sign plus standard_times7; the avatar load here sets no
                        // error placeholder.
                        childViewHolder.iv_flag.setImageResource(R.drawable.iv_7_flag);
                        childViewHolder.iv_flag.setVisibility(View.VISIBLE);
                        childViewHolder.tv_times.setVisibility(View.VISIBLE);
                        VigorStandardInfo.DataBean.Day7StandardListBean day7StandardListBean = mGroupdatas.get(0).getDay7_standard_list().get(childPosition);
                        Glide.with(mContext).load(day7StandardListBean.getPicture()).into(childViewHolder.iv_avatar);
                        childViewHolder.tv_name.setText(day7StandardListBean.getNickname());
                        childViewHolder.tv_times.setText("×" + day7StandardListBean.getStandard_times7());
                    } else if (groupPosition == 2) {
                        // 21-day rows mirror the 7-day branch, using the 21-day flag and
                        // standard_times21.
                        childViewHolder.iv_flag.setImageResource(R.drawable.iv_21_flag);
                        childViewHolder.iv_flag.setVisibility(View.VISIBLE);
                        childViewHolder.tv_times.setVisibility(View.VISIBLE);
                        VigorStandardInfo.DataBean.Day21StandardListBean day21StandardListBean = mGroupdatas.get(0).getDay21_standard_list().get(childPosition);
                        Glide.with(mContext).load(day21StandardListBean.getPicture()).into(childViewHolder.iv_avatar);
                        childViewHolder.tv_name.setText(day21StandardListBean.getNickname());
                        childViewHolder.tv_times.setText("×" + day21StandardListBean.getStandard_times21());
                    }
                }
            }
        }


        return convertView;
    }

    /**
     * Header views cached in the header view's tag.
     */
    class GroupViewHolder {
        ImageView imageview;
        TextView textView;
    }

    /**
     * Child row views cached in the row's tag, so getChildView can find them again when the row is
     * recycled.
     */
    class ChildViewHolder {
        LinearLayout ll_container;
        LinearLayout ll_bg;
        ImageView iv_avatar;
        ImageView iv_flag;
        TextView tv_name;
        TextView tv_times;
        TextView tv_lookforall;
        View dashline;
        RelativeLayout rl_avartar_container;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports itself selectable, including the trailing look-for-all row.
        return true;
    }
}
