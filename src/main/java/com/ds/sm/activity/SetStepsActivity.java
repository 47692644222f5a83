/*
 * Shows phone-brand-specific setup steps, each a text heading that expands to a single screenshot.
 * On start, the brand string from Utils.getBRAND picks one of the seven *_set methods. Later the
 * user can pick another brand in ChoosePhoneDialog, whose callback OnSelectListener routes to the
 * same methods. Each *_set method refills two shared lists of step texts and bitmaps that
 * MyExpandableAdapter reads by reference, then notifies the adapter, expands the first step and
 * scrolls to the top. initViews must run before initEvents because the listeners are attached to
 * views looked up there.
 */
package com.ds.sm.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ChoosePhoneDialog;
import com.ds.sm.util.Utils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SetStepsActivity extends BaseActivity implements ChoosePhoneDialog.SelectItemListener {
    /**
     * Step headings shown as group rows; the entry at index i pairs with the bitmap at index i in
     * childArray.
     */
    private List<String> groupArray;
    /**
     * One decoded screenshot per step. It must stay the same length as groupArray, because the
     * adapter fetches a child by its group position.
     */
    private List<Bitmap> childArray;
    private ExpandableListView listview;
    private MyExpandableAdapter adapter;
    private ScrollView scrollView;
    private RelativeLayout choose_Rl;
    private TextView phone_name;
    /**
     * A new dialog is created on each tap of choose_Rl and kept here so OnSelectListener can
     * dismiss the latest one.
     */
    private ChoosePhoneDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setsteps);
        // The lists are created before initViews because the adapter is built there around these
        // same instances, and the brand setup fills them at once.
        groupArray = new ArrayList<>();
        childArray = new ArrayList<>();
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        choose_Rl = (RelativeLayout) findViewById(R.id.choose_Rl);
        phone_name = (TextView) findViewById(R.id.phone_name);
        listview = (ExpandableListView) findViewById(R.id.expandablelistview);
        // The adapter keeps the activity's own list objects, so clearing and refilling them in the
        // *_set methods changes what the list shows once notifyDataSetChanged is called.
        adapter = new MyExpandableAdapter(groupArray, childArray);
        listview.setAdapter(adapter);

        String phoneName = Utils.getBRAND();


        Logger.i("phonename" + phoneName);
        // These are case-sensitive substring tests taken in a fixed order, and the first match
        // wins. A brand string containing both "oppo" and "le" gets the oppo steps, and any
        // unmatched brand containing "le" falls into leshi_set. A brand matching none of them gets
        // the generic steps.
        if (phoneName.contains("huawei")) {
            huawei_set();
        } else if (phoneName.contains("xiaomi")) {
            xiaomi_set();
        } else if (phoneName.contains("oppo")) {
            oppo_set();
        } else if (phoneName.contains("vivo")) {
            vivo_set();
        } else if (phoneName.contains("samsung")) {
            SAMSUNG_set();
        } else if (phoneName.contains("le")) {
            leshi_set();
        } else {
            other_set();
        }

    }

    @Override
    protected void initEvents() {

        //底部选择手机弹窗
        choose_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity registers itself as the listener, so the chosen item comes back
                // through OnSelectListener.
                dialog = new ChoosePhoneDialog(SetStepsActivity.this);
                dialog.setListener(SetStepsActivity.this);
                dialog.show();
            }
        });


        // 只保持一个分组展开
        listview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // The count is read from the adapter on every expand, so it follows the current
                // brand's number of steps, which is one to three.
                int count = listview.getExpandableListAdapter().getGroupCount();
                for (int i = 0; i < count; i++) {
                    if (groupPosition != i) {
                        listview.collapseGroup(i);
                    }
                }
            }
        });
    }

    @Override
    public void OnSelectListener(int id) {
        // The dialog is dismissed for every id. An id outside 1 to 7 matches no case, so the
        // dialog closes and the current steps stay.
        dialog.dismiss();
        switch (id) {
            case 1://华为
                huawei_set();
                break;
            case 2://小米
                xiaomi_set();
                break;
            case 3://oppo
                oppo_set();
                break;
            case 4://vivo
                vivo_set();
                break;
            case 5://三星
                SAMSUNG_set();
                break;
            case 6://乐视
                leshi_set();
                break;
            case 7://其他
                other_set();
                break;
        }
    }

    /**
     * Every *_set method follows the same order: set the label, clear and refill both lists in
     * matching order, notify, expand group 0, then scroll to the top. Clearing first keeps the
     * previous brand's steps from remaining, and notifying before expandGroup(0) lets the list
     * know the new groups before the first one is opened.
     */
    private void huawei_set() {
        phone_name.setText(getString(R.string.huawei));
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepactivity_tips1));
        groupArray.add(this.getString(R.string.getstepsactivity_tips2));
        groupArray.add(this.getString(R.string.getstepsactivity_tips3));

        childArray.clear();
        // Bitmaps are decoded again on every call, even when the same brand is chosen twice.
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_huawei1));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_huawei2));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_huawei3));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        // Moves the outer scroll view back to the top so the first, now expanded step is in view.
        scrollView.smoothScrollTo(0, 0);
    }

    private void xiaomi_set() {
        phone_name.setText(getString(R.string.xiaomi));
        groupArray.clear();
        groupArray.add(this.getString(R.string.getstepsactivity_xiaomi_tips1));
        groupArray.add(this.getString(R.string.getstepactivity_xiaomi_tips2));

        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_xiaomi1));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_xiaomi2));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);
    }

    private void oppo_set() {
        phone_name.setText("OPPO");
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepsactivity_oppp_tips1));
        groupArray.add(this.getString(R.string.setstepsactivity_oppp_tips2));
        groupArray.add(this.getString(R.string.setstepsactivity_oppp_tips3));


        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_oppo1));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_oppo2));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_oppo3));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);

    }

    private void vivo_set() {
        phone_name.setText("vivo");
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepsactivity_vivo_tips1));
        groupArray.add(this.getString(R.string.setstepsactivity_vivo_tips2));


        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_vivo1));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_vivo2));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);

    }


    /**
     * This is a single-step brand, so both lists get exactly one entry.
     */
    private void SAMSUNG_set() {
        phone_name.setText(getString(R.string.sanxing));
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepsactivity_sanxing_tips));


        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_samsung1));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);

    }

    private void leshi_set() {
        phone_name.setText(getString(R.string.leshi));
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepsactivity_leshi_tips));


        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_leshi1));

        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * Fallback used for unmatched brands and for dialog id 7.
     */
    private void other_set() {
        phone_name.setText(getString(R.string.other));
        groupArray.clear();
        groupArray.add(this.getString(R.string.setstepsactivity_other_tips1));
        groupArray.add(this.getString(R.string.setstepsactivity_other_tips2));
        groupArray.add(this.getString(R.string.setstepsactivity_other_tips3));

        childArray.clear();
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_ohter1));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_ohter2));
        childArray.add(BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_ohter3));


        adapter.notifyDataSetChanged();
        listview.expandGroup(0);
        scrollView.smoothScrollTo(0, 0);

    }

    /**
     * Each group has exactly one child: group i shows groupArray[i] as its title, and its only
     * child shows childArray[i].
     */
    private class MyExpandableAdapter extends BaseExpandableListAdapter {
        private List<String> groupArray;
        private List<Bitmap> childArray;

        public MyExpandableAdapter(List<String> groupArray, List<Bitmap> childArray) {
            this.groupArray = groupArray;
            this.childArray = childArray;
        }

        @Override
        public int getGroupCount() {
            return groupArray.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Every step has exactly one child, its screenshot, whatever the groupPosition.
            return 1;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupArray.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // childPosition is ignored and the bitmap is picked by group index, which is why both
            // lists must be the same length.
            return childArray.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // View-holder pattern: a row inflated once stores its subviews in its tag, so recycled
            // rows skip the findViewById calls.
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandlist_group, null);
                holder.groupName = (TextView) convertView.findViewById(R.id.tv_group_name);
                // The arrow view is kept in the holder, but this method only sets the title text.
                holder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.groupName.setText(groupArray.get(groupPosition));


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.expandlist_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // Uses the same group-index lookup as getChild.
            holder.imageView.setImageBitmap(childArray.get(groupPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class GroupHolder {
            public TextView groupName;
            public ImageView arrow;
        }

        class ChildHolder {
            public ImageView imageView;
        }
    }

}
