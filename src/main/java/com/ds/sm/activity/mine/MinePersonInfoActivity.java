/*
 * Shows a user's profile page, either another user's or the signed-in user's own. onCreate fills
 * the weekday labels, shows a progress view, wires the views and click listeners, reads the
 * "userid" extra and calls userInfo. When userInfo succeeds it fills the header (avatar, company
 * badge, level, nickname, gender icon, counts) and then calls userHomePage, which reveals the
 * content and fills the follow button, the weekly vigor line chart, the medal grid and the
 * expanded list of shared activities. The follow button opens an AlertView built by createDialog;
 * choosing yes calls attendOrDeleteUser, which flips is_attention and rebuilds the dialog with the
 * opposite prompt. The listeners read the shared fields info, userid, medal and mAlertView1 at
 * click time, so they depend on the two requests having already filled them.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.db.chart.Tools;
import com.db.chart.animation.Animation;
import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.renderer.AxisRenderer;
import com.db.chart.tooltip.Tooltip;
import com.db.chart.view.ChartView;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.HeadImageDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.entity.WeekShareInfo;
import com.ds.sm.entity.WeeksDay;
import com.ds.sm.entity.Weekvigor;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import easeui.chat.huanxin.ui.EaChatActivity;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class MinePersonInfoActivity extends BaseActivity {
    /**
     * 界面控件申明
     */
    private ImageView head_iv;
    private ImageView qy_iv;
    private RelativeLayout acttion_RL;
    private RelativeLayout fans_RL;
    private RelativeLayout change_RL;
    private ChartView linechart;
    private TextView level_tv;
    private TextView nickname_tv;
    private TextView company_tv;
    private TextView xuanyan_tv;
    private TextView follow;
    private TextView fans;
    private TextView attend_bt;
    private TextView weel_vigor_tv;
    private GridView character_gv;
    /**
     * Medal strings from the "medal" array of userHomePage; each one is loaded by Glide as the
     * image of one grid cell.
     */
    private ArrayList<String> medallist;
    private TextView medal_num;
    private TextView all_dy;
    private AlertView mAlertView1;
    /**
     * 数据申明部分
     */
    private String userid;
    /**
     * Follow state of the viewed user as the server reports it: "0" shows the focus button and the
     * "focus him?" prompt, and any other value shows the followed state with the cancel prompt.
     */
    private String is_attention;
    /**
     * First UserInfo returned by userInfo; it stays null until that request succeeds, and several
     * click listeners read it.
     */
    private UserInfo info;
    ArrayList<Weekvigor> list;
    /**
     * One slot per weekday, Monday at index 0; each label index matches the same index in values.
     */
    String[] labels = new String[7];
    /**
     * Vigor total per weekday drawn by the chart and read by the tooltip.
     */
    float[] values = new float[7];
    private CharacterAdapter characterAdapter;
    private ProgressLayout progressLayout;
    /**
     * Medal count text from userHomePage, shown in medal_num and passed on to the medal detail
     * screen.
     */
    private String medal;
    private Tooltip mStackBarTooltip;
    private ExpandableListView expandablelistview;
    private WeekShareAdapter weekShareAdapter;
    private ArrayList<WeekShareInfo> weekList;
    @Bind(R.id.send_chat_iv)
    ImageView sendChatIv;
    int height = 0;
    /**
     * Created during construction, so it posts to the looper of the thread that builds the
     * activity; it is used only to delay tooltip dismissal.
     */
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        // Must run before initEvents, because sendChatIv is assigned only by this bind and
        // initEvents sets its listener.
        ButterKnife.bind(this);
        // Labels come from string resources, so the chart's x-axis follows the device language.
        labels[0] = getString(R.string.monday);
        labels[1] = getString(R.string.tuesday);
        labels[2] = getString(R.string.wednesday);
        labels[3] = getString(R.string.thursday);
        labels[4] = getString(R.string.friday);
        labels[5] = getString(R.string.saturday);
        labels[6] = getString(R.string.sunday);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view stays up until userHomePage gets a response or either request fails.
        progressLayout.showProgress();
        initViews();
        initEvents();
        // The id is read after the listeners are wired; this works because every listener reads
        // userid only when clicked.
        userid = getIntent().getStringExtra("userid");
        userInfo(userid);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        head_iv = (ImageView) findViewById(R.id.head_iv);
        qy_iv = (ImageView) findViewById(R.id.qy_iv);
        acttion_RL = (RelativeLayout) findViewById(R.id.acttion_RL);
        fans_RL = (RelativeLayout) findViewById(R.id.fans_RL);
        change_RL = (RelativeLayout) findViewById(R.id.change_RL);
        linechart = (ChartView) findViewById(R.id.linechart);

        level_tv = (TextView) findViewById(R.id.level_tv);
        nickname_tv = (TextView) findViewById(R.id.nickname_tv);
        company_tv = (TextView) findViewById(R.id.company_tv);
        xuanyan_tv = (TextView) findViewById(R.id.xuanyan_tv);
        follow = (TextView) findViewById(R.id.follow);
        fans = (TextView) findViewById(R.id.fans);
        attend_bt = (TextView) findViewById(R.id.attend_bt);
        follow.setTypeface(StringUtils.getTfNum(mApp));
        fans.setTypeface(StringUtils.getTfNum(mApp));

        weel_vigor_tv = (TextView) findViewById(R.id.weel_vigor_tv);
        weel_vigor_tv.setTypeface(StringUtils.getTfNum(mApp));
        character_gv = (GridView) findViewById(R.id.character_gv);
        medal_num = (TextView) findViewById(R.id.medal_num);
        all_dy = (TextView) findViewById(R.id.all_dy);

        //二级状列表
        expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
        weekShareAdapter = new WeekShareAdapter();
        // The adapter starts with an empty list, so the expandable list shows nothing until
        // userHomePage supplies the share data.
        expandablelistview.setAdapter(weekShareAdapter);


    }

    @Override
    protected void initEvents() {
        sendChatIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a "from" extra is present, the tap closes this screen instead of opening a
                // second chat screen.
                if (getIntent().getStringExtra("from") != null) {

                    finish();
                } else {
                    Intent intent = new Intent(MinePersonInfoActivity.this, EaChatActivity.class);
                    intent.putExtra("chatType", 1);
                    // The chat peer id is userid with the "ihuoli_" prefix, while the plain userid
                    // goes in to_user_id.
                    intent.putExtra("userId", "ihuoli_" + userid);
                    // Reads info, so this works only after userInfo has succeeded.
                    intent.putExtra("to_headportrait", info.picture);
                    intent.putExtra("to_username", info.nickname);
                    intent.putExtra("to_user_id", userid);
                    startActivity(intent);
                }
            }
        });
        //勋章
        medal_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The medal text and the grid cells open the same medal detail screen with the
                // same extras.
                Intent grade = new Intent(mApp, DeatailePersonMedalActivity.class);
                grade.putExtra("to_user_id", userid);
                grade.putExtra("picture", info.picture);
                grade.putExtra("isCertifiedCompany", info.isCertifiedCompany);
                grade.putExtra("medal_num", medal);
                startActivity(grade);
            }
        });
        character_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is ignored: every cell opens the full medal list.
                Intent grade = new Intent(mApp, DeatailePersonMedalActivity.class);
                grade.putExtra("to_user_id", userid);
                grade.putExtra("picture", info.picture);
                grade.putExtra("isCertifiedCompany", info.isCertifiedCompany);
                grade.putExtra("medal_num", medal);
                startActivity(grade);
            }
        });
        //动态
        all_dy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dy = new Intent(mApp, DeatailePersonDyamActivity.class);
                dy.putExtra("to_user_id", userid);
                startActivity(dy);
            }
        });

        //关注
        acttion_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "TAG" extra selects the list: "follow" here and "fans" in the fans listener.
                Intent action = new Intent(mApp, MineFowFansActivity.class);
                action.putExtra("TAG", "follow");
                action.putExtra("to_user_id", userid);
                startActivity(action);
            }
        });
        //粉丝
        fans_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent fans = new Intent(mApp, MineFowFansActivity.class);
                fans.putExtra("TAG", "fans");
                fans.putExtra("to_user_id", userid);
                startActivity(fans);
            }
        });
        //关注
        attend_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAlertView1 is assigned only by createDialog, which runs in userHomePage's
                // success path for another user's profile, the same path that makes this button
                // visible.
                mAlertView1.show();
            }
        });
        //设置ExpandableListView的点击第一级item不自动关闭二级列表
        expandablelistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click keeps each day group in the expanded state that
                // userHomePage sets.
                return true;//你需要在return true或false确认点击事件是否往下传递
            }
        });
    }

    /**
     * 显示提示
     */
    private void showStackBarTooltip(int setIndex, int entryIndex, Rect rect) {

        // A new tooltip is built on every tap, with the layout R.layout.stackbar_tooltip and its
        // text view R.id.tps.
        mStackBarTooltip = new Tooltip(mApp, R.layout.stackbar_tooltip, R.id.tps);
        // Shows the stored vigor total of the tapped weekday entry.
        mStackBarTooltip.prepare(rect, values[entryIndex]);
        linechart.showTooltip(mStackBarTooltip, true);
        // The tooltip is dismissed after 800 ms by Splashhandler on the main handler.
        handler.postDelayed(new Splashhandler(), 800);
    }

    /**
     * 设置折线图显示
     *
     * @param list
     */
    private void initLine(ArrayList<Weekvigor> list) {

        // Clamps to the seven weekday slots, so extra server entries are ignored and a shorter
        // list fills only the first slots.
        int count = Math.min(list.size(), values.length);
        if (list.size() != 0) {
            int i1 = 0;
            for (int i = 0; i < count; i++) {
                // total_vigor arrives as a string; a non-numeric value throws here, and the
                // exception reaches the catch block in userHomePage because this method runs
                // inside that try.
                int vigor = Integer.parseInt(list.get(i).total_vigor);
                i1 += vigor;
                values[i] = vigor;
            }
            // The header shows the week's sum. For example, totals "10", "20" and "5" give count
            // 3, values 10, 20 and 5, and the text "35".
            weel_vigor_tv.setText("" + i1);
        } else {
            //默认没有运动活力
            values = new float[]{0, 0, 0, 0, 0, 0, 0};
            weel_vigor_tv.setText("0");
        }
        LineSet dataset2 = new LineSet(labels, values);

        dataset2.setDotsColor(Color.parseColor("#0096d6"));
        dataset2.setDotsRadius(Tools.fromDpToPx(4));

        dataset2.setDotsStrokeThickness(Tools.fromDpToPx(3));
        dataset2.setDotsStrokeColor(Color.parseColor("#ffffff"));
        dataset2.setSmooth(true);
        //线的厚度
        dataset2.setThickness(Tools.fromDpToPx(3));
        dataset2.setColor(Color.parseColor("#ffffff"));
        // Only entries 0 to count are drawn, so weekdays beyond the returned data have no points.
        dataset2.beginAt(0);
        dataset2.endAt(count);
        linechart.setBorderSpacing(Tools.fromDpToPx(20));
        linechart.setXAxis(false);
        linechart.setYAxis(false);
        linechart.setYLabels(AxisRenderer.LabelPosition.NONE);
        linechart.setLabelsColor(Color.parseColor("#ffffff"));
        linechart.setTypeface(StringUtils.getTfNum(mApp));
        // The vertical range is fixed at -10 to 60 rather than taken from the data.
        linechart.setAxisBorderValues(-10, 60);
        // The data set is added on each call; this activity calls initLine once per loaded page.
        linechart.addData(dataset2);
        Animation anim = new Animation();
        anim.setDuration(3000);
        // The line animates in over 3000 ms.
        linechart.show(anim);

        // The tap listener is set after the data, so entry indexes map to positions in values.
        linechart.setOnEntryClickListener(new OnEntryClickListener() {
            @Override
            public void onClick(int setIndex, int entryIndex, Rect rect) {
                showStackBarTooltip(setIndex, entryIndex, rect);
            }
        });

    }

    /**
     * 他人资料信息
     *
     * @param user_id
     */
    public void userInfo(final String user_id) {
        String url = "http://api.example:81/index.php/v5/user/userInfo";
        // The request key is derived from the URL and the stored user id, and the result is passed
        // through Utils.getMD5Str.
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        // client_user_id is the signed-in user's stored id, or "0" when none is stored.
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("to_user_id", user_id);
        Logger.i("请求参数" + jsonObject.toString());
        // JsonCallback turns the response body into a CodeMessage holding a list of UserInfo
        // before onJsonResponse runs.
        OkHttpUtils.post().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
            /**
             * 返回数据成功时的回调
             *
             * @param t Http响应体转换成的对象
             */
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> t) {
                // Code "1" marks success, and only the first user in data is used.
                if (t.code.equals("1")) {
                    info = t.data.get(0);

                    if (!userid.equals(SPUtils.get(MinePersonInfoActivity.this, "userid", ""))) {
                        info.ease_id.equals("1");
                    }
                    //头像
                    Glide.with(mApp).load(info.picture).crossFade().into(head_iv);
                    // Tapping the avatar opens a dialog with the same picture URL.
                    head_iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HeadImageDialog headImageDialog = new HeadImageDialog(MinePersonInfoActivity.this, info.picture);
                            headImageDialog.show();
                        }
                    });
                    //企业
                    if (info.isCertifiedCompany.equals("1")) {
                        qy_iv.setImageResource(R.mipmap.ic_qiy);
                    } else if (info.isCertifiedCompany.equals("0")) {
                        qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
                    } else {
                        qy_iv.setImageResource(0);
                    }
                    //活力值
                    level_tv.setVisibility(View.VISIBLE);
                    level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level);

                    //昵称
                    if (SPUtils.get(mApp, "super_admin", "0").equals("1")) {
                        nickname_tv.setText(info.nickname + "(" + user_id + ")");
                    } else {
                        nickname_tv.setText(info.nickname);
                    }
                    //男女
                    if (info.gender.equals("1")) {
                        Drawable drawable = getResources().getDrawable(R.mipmap.iv_person_nan);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nickname_tv.setCompoundDrawablePadding(Utils.dip2px(MinePersonInfoActivity.this, 8));
                        nickname_tv.setCompoundDrawables(drawable, null, null, null);
                    } else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.iv_person_nv);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        nickname_tv.setCompoundDrawablePadding(Utils.dip2px(MinePersonInfoActivity.this, 8));
                        nickname_tv.setCompoundDrawables(drawable, null, null, null);
                    }
                    //公司名称
                    company_tv.setText(info.company_name);
                    xuanyan_tv.setText(info.signature);
                    follow.setText(info.attention_num);
                    fans.setText(info.fans);

                    // The second request starts only after the first succeeds, so the page content
                    // appears only when both have answered.
                    userHomePage();

                }
            }

            @Override
            public void onError(String e) {
                // Either request failing replaces the progress view with the failure text.
                progressLayout.showErrorText(getString(R.string.data_failed));
            }
        });
    }

    /**
     * 他人详情
     */
    private void userHomePage() {
        String url = "http://api.example:81/index.php/v5/user/userHomePage";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("to_user_id", userid);
        Logger.i("请求参数" + jsonObject.toString());
        // Unlike userInfo this is a GET, with the same signed "data" parameter.
        OkHttpUtils.get().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                progressLayout.showErrorText(getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("userHomePage" + response);
                // Content is shown before parsing, so the page stays visible even if parsing below
                // fails and only a toast reports it.
                progressLayout.showContent();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        // On one's own profile the follow button is hidden and no dialog is
                        // created.
                        if (userid.equals(SPUtils.get(mApp, "userid", "0"))) {
                            attend_bt.setVisibility(View.GONE);
                        } else {
                            attend_bt.setVisibility(View.VISIBLE);
                            is_attention = data.getString("is_attention");
                            if (is_attention.equals("0")) {
                                attend_bt.setBackgroundResource(R.drawable.bt_fabule_bg);
                                attend_bt.setText(R.string.focus);
                                // The dialog text follows the current state, so confirming always
                                // asks for the opposite action.
                                createDialog(getString(R.string.focus_him_or_not));
                            } else {
                                attend_bt.setBackgroundColor(Color.parseColor("#bccad1"));
                                attend_bt.setText(R.string.has_focus);
                                createDialog(getString(R.string.cancel_focus_or_not));
                            }

                        }
                        // The empty default makes initLine draw the all-zero week when week_vigor
                        // is null or absent.
                        list = new ArrayList<>();
                        if (!data.isNull("week_vigor")) {
                            list = new Gson().fromJson(data.get("week_vigor").toString(), new TypeToken<ArrayList<Weekvigor>>() {
                            }.getType());
                        }
                        String company = data.getString("company");
                        company_tv.setText(company);
                        initLine(list);

                        //勋章
                        JSONArray medals = data.getJSONArray("medal");
                        if (medals.length() != 0) {
                            medallist = new ArrayList<String>();
                            for (int i = 0; i < medals.length(); i++) {
                                String medal1 = medals.get(i).toString();
                                medallist.add(medal1);
                            }
                            // The grid is one horizontal row: each medal gets 60 dp of width and a
                            // 50 dp column. For example, 3 medals give a 180 dp grid with 3
                            // columns of 50 dp and no stretching.
                            int width = Utils.dip2px(mApp, 50);
                            int length = Utils.dip2px(mApp, 60) * medallist.size();
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, LinearLayout.LayoutParams.MATCH_PARENT);
                            character_gv.setLayoutParams(params);
                            character_gv.setColumnWidth(width);
                            character_gv.setStretchMode(GridView.NO_STRETCH);
                            character_gv.setNumColumns(medallist.size());
                            characterAdapter = new CharacterAdapter(medallist);
                            character_gv.setAdapter(characterAdapter);
                        }
                        medal = data.getString("medal_num");
                        medal_num.setText(medal);
                        //分享
                        if (!data.isNull("share")) {
                            weekList = new Gson().fromJson(data.get("share").toString(), new TypeToken<ArrayList<WeekShareInfo>>() {
                            }.getType());
                            // The adapter takes the parsed list itself as its data.
                            weekShareAdapter.setItemLast(weekList);
                            weekShareAdapter.notifyDataSetChanged();
                            // Every day group is expanded at once, and the group click listener
                            // keeps them open.
                            for (int i = 0; i < weekList.size(); i++) {
                                expandablelistview.expandGroup(i);
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }

            }
        });
    }

    /**
     * 关注对话框内容
     *
     * @param content
     */
    private void createDialog(String content) {
        // Yes and No are the two buttons, at positions 0 and 1; each call replaces the previous
        // dialog.
        mAlertView1 = new AlertView(content, null, null, null, new String[]{getString(R.string.yes), getString(R.string.no)},
                this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Only Yes (position 0) sends the request, and any choice closes the dialog.
                if (position == 0) {
                    attendOrDeleteUser();
                }
                mAlertView1.dismiss();
            }

        }).setCancelable(true);

    }

    /**
     * 关注与取消关注
     */
    private void attendOrDeleteUser() {
        String url = "http://api.example:81/index.php/v5/social/attendOrDeleteUser";
        String interfacekey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        // The same endpoint serves follow and unfollow; the server decides from its current
        // relation.
        jsonObject.addProperty("attention_user_id", userid);
        Logger.i("请求参数" + jsonObject.toString());
        // The result is handled in onResponse only.
        OkHttpUtils.post().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("userHomePage" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {

                        // On success the local state is flipped to match, and the dialog is
                        // rebuilt so the next prompt offers the reverse action.
                        if (is_attention.equals("0")) {
                            attend_bt.setBackgroundColor(Color.parseColor("#bccad1"));
                            attend_bt.setText(R.string.has_focus);
                            createDialog(getString(R.string.cancel_focus_or_not));
                            is_attention = "1";
                        } else {
                            attend_bt.setBackgroundResource(R.drawable.bt_fabule_bg);
                            attend_bt.setText(R.string.focus);
                            createDialog(getString(R.string.focus_him_or_not));
                            is_attention = "0";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * 勋章
     */
    private class CharacterAdapter extends BaseAdapter {

        /**
         * Medal image sources held by reference; the count sets how many cells the grid shows.
         */
        private ArrayList<String> infoList;

        public CharacterAdapter(ArrayList<String> infoList) {
            this.infoList = infoList;
        }

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell reuses the holder stored in its tag, so only new cells inflate the
            // layout.
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_acter, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Glide loads the medal image into the cell's image view.
            Glide.with(mApp).load(infoList.get(position)).crossFade().into(holder.image);

            return convertView;
        }

        class ViewHolder {
            private ImageView image;

        }
    }

    /**
     * Runs 800 ms after a tooltip appears and removes all chart tooltips.
     */
    private class Splashhandler implements Runnable {
        @Override
        public void run() {
            linechart.dismissAllTooltips();
        }
    }

    /**
     * 分享
     */
    private class WeekShareAdapter extends BaseExpandableListAdapter {
        /**
         * One entry per day group; each entry's list holds that day's shared activities.
         */
        ArrayList<com.ds.sm.entity.WeekShareInfo> listinfo = new ArrayList<>();

        public WeekShareAdapter() {

        }

        @Override
        public int getGroupCount() {
            return listinfo.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the list inside each group entry.
            return listinfo.get(groupPosition).list.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return listinfo.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return listinfo.get(groupPosition).list.get(childPosition);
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
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_weekshare, null);
                holder.day = (TextView) convertView.findViewById(R.id.day);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            // The group header shows only the day text.
            holder.day.setText(listinfo.get(groupPosition).day);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = View.inflate(parent.getContext(), R.layout.adapter_share, null);
                holder = new ChildHolder();
                holder.sport_iv = (ImageView) convertView.findViewById(R.id.sport_iv);
                holder.sport_title = (TextView) convertView.findViewById(R.id.sport_title);
                holder.day_record = (TextView) convertView.findViewById(R.id.day_record);
                holder.vigor = (TextView) convertView.findViewById(R.id.vigor);
                holder.layout = (RelativeLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The item is resolved from the group and child positions on each bind, so recycled
            // views show the current item.
            final WeeksDay info = listinfo.get(groupPosition).list.get(childPosition);
            Glide.with(mApp).load(info.v4_small_icon).crossFade().into(holder.sport_iv);
            holder.sport_title.setText(info.sport_title);
            holder.day_record.setText(info.day_record);
            // The vigor value is inserted into the get_vigour_value format string.
            holder.vigor.setText(String.format(getString(R.string.get_vigour_value), info.vigor));
            // Tapping an item opens its dynamic detail screen with is_praise and reply_num both
            // set to "0".
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //进入详情界面
                    Intent intent = new Intent(mApp, DetaileDynamicActivity.class);
                    intent.putExtra("friend_news_id", info.friend_news_id);
                    intent.putExtra("to_user_id", info.share_user_id);
                    intent.putExtra("is_praise", "0");
                    intent.putExtra("reply_num", "0");
                    startActivity(intent);


                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        class ChildHolder {
            private ImageView sport_iv;
            private TextView sport_title;
            private TextView day_record;
            private TextView vigor;
            private RelativeLayout layout;
        }

        class GroupHolder {
            private TextView day;
        }

        /**
         * Appends to the current list, whereas setItemLast replaces the list reference.
         */
        public void addItemLast(ArrayList<WeekShareInfo> datas) {
            listinfo.addAll(datas);
        }

        public void setItemLast(ArrayList<WeekShareInfo> datas) {
            this.listinfo = datas;
        }

        public ArrayList<WeekShareInfo> getListInfo() {
            return listinfo;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending requests tagged with this activity; userInfo, userHomePage and
        // attendOrDeleteUser all use this tag.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
