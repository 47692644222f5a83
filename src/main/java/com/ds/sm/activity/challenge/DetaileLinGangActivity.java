/*
 * Shows a challenge's team ranking screen: challenge details come from the launching Intent's
 * extras and fill a header, and teams are loaded ten at a time from the challengeTeam endpoint
 * into RankAdapter inside a pull-to-refresh scroll view. Pull-down reloads page one, pull-up
 * appends the next page, and each response's size decides which pull directions stay enabled. Each
 * row opens a team detail screen or, depending on the user_power and is_boost strings, asks for
 * confirmation and sends a boost request through clickBoost. A successful boost shows a share
 * dialog, reloads page one, marks the user as boosted and posts an EventBus event. The share
 * button loads the share image with Glide, draws it onto a 720x1280 bitmap and hands it to
 * ShareDialog.
 */
package com.ds.sm.activity.challenge;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.LinGangShareDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventBusLinG;
import com.ds.sm.entity.TeamlgInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CollapsibleTextView;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 挑战详情：战队排行与助力
 */
public class DetaileLinGangActivity extends BaseActivity {
    private PullToRefreshScrollView pullToRefreshScrollView;
    private ProgressLayout progressLayout;
    /**
     * 1-based page index; challengeTeam turns it into a row offset, so page 3 becomes start 20.
     */
    private int currentPage = 1;
    /**
     * Used only for the first load in onCreate; challengeTeam's own mType parameter hides this
     * field inside that method.
     */
    private int mType = 1;
    /**
     * Scroll distance in pixels over which the header fades from transparent to opaque; set once
     * after the first layout.
     */
    private int height;
    private ImageView image_bg;
    private View layoutHead;
    /**
     * Kept as a field so the dialog's item listener can dismiss the same AlertView it belongs to.
     */
    private AlertView mAlertView1;
    private TextView share_tv;
    /**
     * All come from Intent extras; user_power and is_boost are overwritten after a successful
     * boost and decide what the row's boost button does.
     */
    private String project_name, project_link, challenge_id, join_num, img, title, rule_des, total_power, user_power, is_boost, share_img;
    private RelativeLayout link_RL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailelingang);
        progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
        // The spinner stays until the first challengeTeam callback, which calls showContent on
        // success and on error alike.
        progressLayout.showProgress();
        Intent intent = getIntent();
        project_name = intent.getStringExtra("project_name");
        project_link = intent.getStringExtra("project_link");
        challenge_id = intent.getStringExtra("id");
        img = intent.getStringExtra("img");
        title = intent.getStringExtra("title");
        rule_des = intent.getStringExtra("rule_des");
        join_num = intent.getStringExtra("join_num");
        share_img = intent.getStringExtra("share_img");
        total_power = intent.getStringExtra("total_power");
        user_power = intent.getStringExtra("user_power");

        is_boost = intent.getStringExtra("is_boost");
        // initViews must run before initEvents, because initEvents attaches listeners to views
        // found there; challengeTeam needs the adapter created there.
        initViews();
        initEvents();
        // Type 1 means replace the adapter's list rather than append to it.
        challengeTeam(currentPage, mType);
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.scrollview);
        TextView header_tv_title = (TextView) findViewById(R.id.header_tv_title);
        header_tv_title.setText(title);
        link_RL = (RelativeLayout) findViewById(R.id.link_RL);
        share_tv = (TextView) findViewById(R.id.share_tv);
        TextView join_num_tv = (TextView) findViewById(R.id.join_num_tv);//加入战队的人
        join_num_tv.setText(String.format(getString(R.string.join_num), join_num));
        TextView all_point = (TextView) findViewById(R.id.all_point);
        all_point.setTypeface(StringUtils.getTfBoldNum(mApp));
        // String concatenation turns a missing extra into the text "null ".
        all_point.setText(total_power + " ");
        image_bg = (ImageView) findViewById(R.id.image_bg);
        layoutHead = findViewById(R.id.view_head);
        // The header starts fully transparent, using the same RGB that the scroll listener later
        // fades in.
        layoutHead.setBackgroundColor(Color.argb(0, 195, 61, 2));
        Glide.with(mApp).load(img).crossFade().into(image_bg);
        CollapsibleTextView content_tv = (CollapsibleTextView) findViewById(R.id.content_tv);
        // The description is set only when the rule text is present and non-empty; otherwise the
        // view keeps its layout default.
        if (rule_des != null && !rule_des.equals("")) {
            content_tv.setDesc(rule_des, TextView.BufferType.NORMAL);
        }
        listview = (ListView) findViewById(R.id.listview);
        adapter = new RankAdapter();
        listview.setAdapter(adapter);
        // Scrolls the content back to the top after the views are set up.
        pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    @Override
    protected void initEvents() {
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享界面
                createMap1();
            }
        });
        link_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing link or the value "0" means the project has no link, so the click does
                // nothing.
                if (project_link == null || project_link.equals("0")) {
                    return;
                }
                Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                intent.putExtra("project_link", project_link);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so on older devices the header
        // stays transparent.
        if (Build.VERSION.SDK_INT >= 23) {
            image_bg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    // Removing the listener at once makes this setup run only on the first layout
                    // pass.
                    image_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    height = Utils.dip2px(mApp, 308);//标题栏的高度
                    pullToRefreshScrollView.getRefreshableView().setOnScrollChangeListener(new View.OnScrollChangeListener() {
                        @Override
                        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                            // alpha = 255 * scrollY / height; with height 924 px (308dp at density
                            // 3) and scrollY 462, scale is 0.5 and alpha is 127. Beyond height
                            // nothing is updated, so the header keeps the last alpha that was set.
                            if (scrollY <= height) {
                                float scale = (float) scrollY / height;
                                float alpha = (255 * scale);
                                layoutHead.setBackgroundColor(Color.argb((int) alpha, 195, 61, 2));
                            }
                        }
                    });
                }
            });
        }

        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down always restarts from page one and replaces the list.
                currentPage = 1;
                challengeTeam(currentPage, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request; the error callback steps it back so a
                // failed load can be retried with the same page.
                currentPage++;
                challengeTeam(currentPage, 2);
            }
        });
    }

    /**
     * Both parameters hide the same-named fields, so the error callback must go through
     * DetaileLinGangActivity.this to roll back the field.
     */
    private void challengeTeam(int currentPage, final int mType) {
        String url = "http://i.challenge.example:81/index.php/v5/challenge/challengeTeam";
        // interfacekey is derived from the URL and the stored user id through Utils.md5Str and
        // then Utils.getMD5Str; the user id falls back to "0" when none is stored.
        String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("challenge_id", challenge_id);
        // Row offset of the page; with a fixed limit of 10, page 1 gives start 0 and page 2 gives
        // start 10.
        data.addProperty("start", "" + (currentPage - 1) * 10);
        data.addProperty("limit", "10");
        Logger.i("请求参数" + data.toString());
        // Every parameter is packed into one JSON string sent as the single "data" query
        // parameter.
        OkHttpUtils.get().url(url)
                .addParams("data", data.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<TeamlgInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<TeamlgInfo>> codeMessage) {
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // A reload replaces the list; an empty first page disables pulling in both
                        // directions and stops here.
                        if (mType == 1) {
                            adapter.setItemLast(codeMessage.data);
                            if (codeMessage.data.size() == 0) {
                                pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                        } else if (mType == 2) {
                            adapter.addItemLast(codeMessage.data);
                        }
                        adapter.notifyDataSetChanged();
                        // A full page of 10 suggests more rows, so both pulls are allowed; a short
                        // page, for example 7 rows, leaves only pull-down.
                        if (codeMessage.data.size() == 10) {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        progressLayout.showContent();
                        pullToRefreshScrollView.onRefreshComplete();
                        // Only a failed append changes the page field, undoing the increment from
                        // onPullUpToRefresh.
                        if (mType == 2) {
                            DetaileLinGangActivity.this.currentPage--;
                        }
                    }
                });
    }

    /**
     * today_power is the user's own power (callers pass user_power); it fills both format strings
     * of the confirmation text.
     */
    private void createDialog(final String challenge_team_id, final String name, String today_power) {
        String result = String.format(getString(R.string.yestoday_get_vigour_can_assistance), today_power) + String.format(getString(R.string.yestoday_get_vigour_can_dots), today_power);
        mAlertView1 = new AlertView(result, null, getString(R.string.Cancel), null,
                new String[]{getString(R.string.i_will_assitance)},
                DetaileLinGangActivity.this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                // Position 0 is the only action button; cancel does not reach this branch, and the
                // dialog is dismissed after any item.
                if (position == 0) {
                    clickBoost(challenge_team_id, name);
                }
                mAlertView1.dismiss();
            }
        }).setCancelable(true);
        mAlertView1.show();
    }

    /**
     * POSTs one boost for the given team, signed the same way as challengeTeam.
     */
    private void clickBoost(String challenge_team_id, final String name) {
        String url = "http://i.challenge.example:81/index.php/v5/challenge/clickBoost";
        String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject data = new JsonObject();
        data.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        data.addProperty("temptime", Utils.getTempTime());
        data.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        data.addProperty("challenge_team_id", challenge_team_id);
        Logger.i("请求参数" + data.toString());
        OkHttpUtils.post().url(url)
                .addParams("data", data.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("clickBoost error" + e);
                StringUtils.showLongToast(mApp, getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("clickBoost" + response);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // Only code "1" is handled; any other code produces no message.
                    if (jsonObject.getString("code").equals("1")) {
                        // getString also accepts a nested object by returning its JSON text, so
                        // data is parsed whether it arrives as an object or as an encoded string.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        String status = data.getString("status");
                        // Status "1" means success; "-1", "-2", "-3", "-4" and "0" each map to a
                        // toast; any other status shows nothing.
                        if (status.equals("1")) {
                            //点击助力成功
                            LinGangShareDialog lingangShareDialog = new LinGangShareDialog(DetaileLinGangActivity.this, title, name, user_power, share_img, getIntent().getStringExtra("punch_share_img"));
                            lingangShareDialog.show();
                            currentPage = 1;
                            challengeTeam(currentPage, 1);
                            // Clearing power and setting is_boost to "1" makes the row button show
                            // the once-a-day toast without a new request.
                            user_power = "0";
                            is_boost = "1";
                            // Tells other EventBus subscribers that a boost happened so they can
                            // refresh.
                            EventBus.getDefault().post(new EventBusLinG());
                        } else if (status.equals("-1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.acitvity_not_you_come_too_early));
                        } else if (status.equals("-2")) {
                            StringUtils.showLongToast(mApp, getString(R.string.activity_hasend_youcome_late));
                        } else if (status.equals("-3")) {
                            StringUtils.showLongToast(mApp, getString(R.string.tomorrow_notget_vigour_not_assitance));
                        } else if (status.equals("-4")) {
                            StringUtils.showLongToast(mApp, getString(R.string.oneday_assitance_onetime_tomorrw_come));
                        } else if (status.equals("0")) {
                            StringUtils.showLongToast(mApp, getString(R.string.no_this_activity));
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 在分享底图上绘制标题、昵称和助力文字
     */
    private Bitmap createMap(Bitmap bitmap) {
        // Composes onto a fixed 720x1280 canvas: the base image fills it, the title is drawn at
        // (50,140), and three pieces share baseline 230 from left to right.
        Bitmap result = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Utils.drawImage(canvas, bitmap, 0, 0, 720, 1280, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.sp2px(mApp, 18f));
        Rect rect = new Rect();
        paint.getTextBounds(title, 0, title.length(), rect);
        canvas.drawText(title, 50, 140, paint);

        paint.setTextSize(Utils.sp2px(mApp, 10f));
        Rect rect1 = new Rect();
        // The width is measured over the first two characters of the string only, and it sets
        // where the nickname starts.
        paint.getTextBounds(getString(R.string.i_am), 0, 2, rect1);
        canvas.drawText(getString(R.string.i_am), 50, 230, paint);

        paint.setColor(Color.parseColor("#0096d6"));
        Rect rect2 = new Rect();
        String nickname = SPUtils.get(mApp, "nickname", "") + "，";
        paint.getTextBounds(nickname, 0, nickname.length(), rect2);
        // The nickname starts after the first piece: x = 50 + rect1 width, in blue, with a
        // full-width comma added.
        canvas.drawText(nickname, rect1.width() + 50, 230, paint);

        paint.setColor(Color.BLACK);
        Rect rect3 = new Rect();
        // The team text starts at 50 + rect1 width + rect2 width; with widths 40 and 120 it is
        // drawn at x = 210.
        paint.getTextBounds(getString(R.string.i_assistance_for_team), 0, 6, rect3);
        canvas.drawText(getString(R.string.i_assistance_for_team), rect1.width() + 50 + rect2.width(), 230, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return result;
    }

    /**
     * Holds the last composed share bitmap; it is written only inside the Glide callback.
     */
    Bitmap bmp = null;

    /**
     * Uses the share_img extra read again from the Intent, not the field; a missing or empty value
     * makes the click do nothing.
     */
    private Bitmap createMap1() {
        String share_img = getIntent().getStringExtra("share_img");
        if (!TextUtils.isEmpty(share_img)) {
            // Glide decodes the image centre-cropped and delivers it later on the main thread,
            // where it is drawn onto a 720x1280 bitmap and the ShareDialog is shown.
            Glide.with(mApp).load(share_img).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bmp);
                    Utils.drawImage(canvas, resource, 0, 0, 720, 1280, 0, 0, null);
                    canvas.save(Canvas.ALL_SAVE_FLAG);
                    canvas.restore();
                    new ShareDialog(DetaileLinGangActivity.this, bmp).show();
                }
            });
        }
        // The load has not finished when this runs, so the returned value is the bitmap from an
        // earlier share, or null on the first one.
        return bmp;
    }

    private ListView listview;
    private RankAdapter adapter;

    /**
     * Rows appear in the order the server returns them, and a row's rank is its position plus one.
     */
    class RankAdapter extends BaseAdapter {
        ArrayList<TeamlgInfo> listinfo = new ArrayList<TeamlgInfo>();

        @Override
        public int getCount() {
            return listinfo.size();
        }

        @Override
        public Object getItem(int i) {
            return listinfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; rows have no stable id.
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Views are inflated only when no recycled view is offered; the holder stored in the
            // tag saves repeated lookups.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.adapter_lingangrank, null);
                holder = new ViewHolder();
                holder.view_RL = (RelativeLayout) view.findViewById(R.id.view_RL);
                holder.rank_iv = (ImageView) view.findViewById(R.id.rank_iv);
                holder.rank_tv = (TextView) view.findViewById(R.id.rank_tv);
                holder.nickname_tv = (TextView) view.findViewById(R.id.nickname_tv);
                holder.num_zl_tv = (TextView) view.findViewById(R.id.num_zl_tv);
                holder.points_tv = (TextView) view.findViewById(R.id.points_tv);
                holder.zhu_li_tv = (TextView) view.findViewById(R.id.zhu_li_tv);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final TeamlgInfo info = listinfo.get(position);
            // Positions 0 to 2 show gold, silver and bronze images; later rows show a number. Both
            // views' visibility is set every time because a recycled view may hold the other
            // state.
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
                // Number shown is position + 1, so position 3 shows "4".
                holder.rank_tv.setText("" + (position + 1));
            }
            holder.nickname_tv.setText(info.name);
            holder.num_zl_tv.setText(String.format(getString(R.string.assitance_num_total_assitance), info.power_num));
            holder.points_tv.setTypeface(StringUtils.getTfNum(mApp));
            holder.points_tv.setText(" " + info.total_power + " ");

            // Listeners are set again on every bind so a recycled row acts on its current team.
            holder.view_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //详情界面
                    Intent intent = new Intent(mApp, DetaileLinGangRankActivity.class);
                    // The detail screen gets the team's name, id and power values as extras.
                    intent.putExtra("name", info.name);
                    intent.putExtra("challenge_team_id", info.id);
                    intent.putExtra("today_power", info.today_power);
                    intent.putExtra("total_power", info.total_power);
                    startActivity(intent);
                }
            });
            holder.zhu_li_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //助力

                    if (user_power.equals("0") && is_boost.equals("0")) {
                        StringUtils.showLongToast(mApp, getString(R.string.tomorrow_notget_vigour_not_assitance));
                    } else {
                        if (!is_boost.equals("1")) {
                            createDialog(info.id, info.name, user_power);
                        } else {
                            StringUtils.showLongToast(mApp, getString(R.string.oneday_assitance_onetime_tomorrw_come));
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Appends a later page to the end of the current list.
         */
        public void addItemLast(ArrayList<TeamlgInfo> list) {
            this.listinfo.addAll(list);
        }

        /**
         * Replaces the list by keeping the passed list itself, so the adapter and the response
         * share it.
         */
        public void setItemLast(ArrayList<TeamlgInfo> list) {
            this.listinfo = list;
        }

        /**
         * Returns the adapter's live list, not a copy.
         */
        public ArrayList<TeamlgInfo> getListInfo() {
            return listinfo;
        }


        /**
         * Caches one row's child views so rebinding avoids repeated findViewById calls.
         */
        class ViewHolder {
            private RelativeLayout view_RL;
            private ImageView rank_iv;
            private TextView rank_tv;
            private TextView nickname_tv;
            private TextView num_zl_tv;
            private TextView points_tv;
            private TextView zhu_li_tv;
        }
    }
}
