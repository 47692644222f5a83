/*
 * Lets the user edit a list of team names and pass it on to a fragment. The list starts with three
 * preset names, and check_tv switches between a read-only mode and an edit mode in which rows can
 * be typed in, deleted or added. Leaving edit mode is allowed only when no name is blank and no
 * two names clash. The flag bo is shared with the adapter's getView, which decides from it whether
 * rows are editable. The adapter's item list is the single store that the text watchers, the add
 * and delete actions and the next button all read or change.
 */
package com.ds.sm.activity.company;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.DetailCompanyBuildFirstEeventFragment;
import com.ds.sm.entity.MoreInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyListView;
import com.ds.sm.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/******创建一级赛事*******/
public class DetailCompanyBuildFirstEeventActivity extends BaseActivity {
    /**
     * This is set in onCreate and cleared in onDestroy only while it still points at this
     * instance, so a newer instance's reference survives an older one being destroyed.
     */
    public static Activity activity;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.add_team_RL)
    RelativeLayout addTeamRL;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.next_bt)
    HondaTextView nextBt;
    /**
     * This is created in initViews, and onViewClicked and the next listener read its items, so
     * initViews must run before any click.
     */
    MoreAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailcompanybuildfirsteevent);
        // Binding must come before initViews, which uses listview.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        initEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (activity == this) {
            activity = null;
        }
    }

    @Override
    protected void initViews() {
        ArrayList<MoreInfo> orderNumberListBat = new ArrayList<>();
        MoreInfo moreInfo = new MoreInfo();
        moreInfo.setValue("红队");
        orderNumberListBat.add(moreInfo);
        MoreInfo moreInfo1 = new MoreInfo();
        moreInfo1.setValue("黄队");
        orderNumberListBat.add(moreInfo1);
        MoreInfo moreInfo2 = new MoreInfo();
        moreInfo2.setValue("蓝队");
        orderNumberListBat.add(moreInfo2);
        // setItems keeps this same list as the adapter's backing store, so later adds and deletes
        // change it directly.
        adapter = new MoreAdapter();
        listview.setAdapter(adapter);
        adapter.setItems(orderNumberListBat);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEvents() {
        // While editing, this button is disabled, so the names sent here are the ones that last
        // passed the checks in onViewClicked.
        nextBt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    MoreInfo moreInfo = adapter.getItems().get(i);
                    String value = moreInfo.getValue();
                    strings.add(value);
                }

                Bundle bundle = new Bundle();
                // If the launching intent has no "id" extra, getStringExtra yields null and that
                // null is stored as type_id.
                bundle.putString("type_id", getIntent().getStringExtra("id"));
                bundle.putStringArrayList("team_arr", strings);
                Utils.startFragment(DetailCompanyBuildFirstEeventActivity.this, "比赛区间", DetailCompanyBuildFirstEeventFragment.class, bundle);
            }
        });
    }

    /**
     * true means read-only mode and false means edit mode; getView reads it each time a row is
     * drawn.
     */
    boolean bo = true;

    @OnClick({R.id.iv_back, R.id.check_tv, R.id.add_team_RL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.check_tv:
                if (bo) {
                    bo = false;
                    checkTv.setText(getString(R.string.finish));
                    addTeamRL.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    // The next button stays disabled until the edited names pass the checks in the
                    // else branch.
                    nextBt.setEnabled(false);
                    nextBt.setBackgroundResource(R.drawable.bt_acount);
                } else {
                    // The checks compare copies with every space removed, and the stored values
                    // are left as typed. For example, " A B " is checked as "AB".
                    ArrayList<String> strings = new ArrayList<>();
                    List<MoreInfo> items = adapter.getItems();
                    for (int i = 0; i < items.size(); i++) {
                        String value = items.get(i).getValue();
                        value = value.replaceAll(" ", "");
                        // A name that is empty after stripping keeps the screen in edit mode,
                        // because the return skips the mode switch below.
                        if (value.equals("")) {
                            StringUtils.showLongToast(mApp, "请填写完团队名");
                            return;
                        } else {
                            strings.add(value);
                        }
                    }
                    // Duplicates are judged after stripping spaces, so "A B" and "AB" count as the
                    // same name.
                    boolean b = hasSame(strings);
                    if (b) {
                        StringUtils.showLongToast(mApp, "团队名有重复");
                        return;
                    }
                    bo = true;
                    checkTv.setText(getString(R.string.edit));
                    addTeamRL.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    nextBt.setEnabled(true);
                    nextBt.setBackgroundResource(R.drawable.bt_login_bg);
                }
                break;
            case R.id.add_team_RL:
                // New rows are appended empty, so a new row must be filled in before edit mode can
                // be left. Ten rows is the cap.
                if (adapter.getItems().size() != 10) {
                    ArrayList<MoreInfo> orderNumberListBat = new ArrayList<>();
                    MoreInfo moreInfo = new MoreInfo();
                    moreInfo.setValue("");
                    orderNumberListBat.add(moreInfo);
                    adapter.addItems(orderNumberListBat);
                    adapter.notifyDataSetChanged();
                }else {
                    StringUtils.showLongToast(mApp, "创建团队上限为10个");
                }
                break;
        }
    }

    /**
     * This compares the list's size with the size of a HashSet built from it. For example, [a, b,
     * a] gives 3 and 2, so the result is true. A null list returns false.
     */
    private boolean hasSame(List<? extends Object> list) {
        if (list == null) {
            return false;
        }
        HashSet<Object> hs = new HashSet<>(list);
        return list.size() != hs.size();
    }


    /**
     * On a touch-down, the keyboard is hidden when Utils.isShouldHideInput reports it should be
     * for the focused view. The event is always passed on to the normal dispatch afterwards.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {

                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    class MoreAdapter extends BaseAdapter {
        private List<MoreInfo> items = new ArrayList<>();


        public MoreAdapter() {
        }

        public void setItems(List<MoreInfo> items) {
            // This replaces the reference rather than copying the list's contents.
            this.items = items;
        }

        public void addItems(List<MoreInfo> orderNumberListBat) {
            items.addAll(orderNumberListBat);
        }

        public List<MoreInfo> getItems() {
            return items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // The watcher is attached once per inflated row. Recycled rows keep their watcher
                // and get a new position tag instead.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_detailcompanybuildfirst, null);
                holder = new ViewHolder();
                holder.tv = (TextView) convertView.findViewById(R.id.delete_tv);
                holder.et = (EditText) convertView.findViewById(R.id.name_tv);
                final EditText et = holder.et;
                et.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Writes the trimmed text, as it is typed, into the item of the row the field shows now.
                        items.get((Integer) et.getTag()).setValue(s.toString().trim());
                    }
                });
                // The holder is stored on the row so a recycled view skips the findViewById
                // lookups.
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            MoreInfo moreInfo = items.get(position);
            // Read-only mode disables the field and hides its delete control. Edit mode re-enables
            // the field, shades it grey and shows the delete control.
            if (bo) {
                holder.et.setEnabled(false);
                holder.et.setBackgroundColor(Color.WHITE);
                holder.tv.setVisibility(View.GONE);
            } else {
                holder.et.setEnabled(true);
                holder.et.setBackgroundColor(0xffe9e9e9);
                holder.tv.setVisibility(View.VISIBLE);
            }
            // The tag is set before setText because setText fires the watcher, which writes into
            // the item at the tagged position. In the other order, a recycled row would overwrite
            // its previous item. Because the watcher trims, a stored " X" is saved back as "X".
            holder.et.setTag(position);
            holder.et.setText(moreInfo.getValue());
            // The position is captured when the row is bound. After a removal,
            // notifyDataSetChanged redraws every row so each delete control gets its new position.
            holder.tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removal stops at two rows, so the list never drops below two names.
                    if (items.size() != 2) {
                        items.remove(position);
                        notifyDataSetChanged();
                    } else {
                        StringUtils.showLongToast(mApp, "团队至少保留2个");
                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
            EditText et;

        }
    }
}
