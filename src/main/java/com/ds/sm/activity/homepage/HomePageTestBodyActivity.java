package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.BodyHisInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.PullToZoomListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageTestBodyActivity extends BaseActivity {

        private RelativeLayout mRlTop;
        private TextView test_bt, tv_num;
        private PullToZoomListView ptzlv_container;

        private ArrayList<BodyHisInfo> listInfos;
    //拖动时标志
        boolean isOnScroll = true;
    //加载更多时标志
        boolean loadMore = false;
        private int currentPage = 1;
        private int mType = 1;

        float x1 = 0;
        float x2 = 0;
        float y1 = 0;
        float y2 = 0;
        private BodyAdapter adapter;
    //顶部控件的透明值
        private int mTopAlpha;
        private boolean mTopBgIsDefault = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String message) {
        Logger.i("onUserEvent");
        currentPage = 1;
        bodyTestResultLog(currentPage, mType);
    }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_homepagetestbody);
            EventBus.getDefault().register(this);
            initViews();
            bodyTestResultLog(currentPage, mType);
            initEvents();
        }

        @Override
        protected void initViews() {
            mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
            ImageView ib_back = (ImageView) findViewById(R.id.ib_back);
            ib_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            View view_chid = View.inflate(this, R.layout.include_testchid, null);
            view_chid.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            test_bt = (TextView) view_chid.findViewById(R.id.test_bt);
            tv_num = (TextView) view_chid.findViewById(R.id.tv_num);
            ptzlv_container = (PullToZoomListView) findViewById(R.id.ptzlv_container);
            ptzlv_container.getHeaderView().setImageResource(R.mipmap.ic_test_beijing);
            ptzlv_container.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
            ptzlv_container.setHeaderViewSize(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 268));
            ptzlv_container.getHeaderContainer().addView(view_chid);
            ptzlv_container.setHeaderView();
            View view = View.inflate(this, R.layout.include_testhead, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            ptzlv_container.addHeaderView(view);
            adapter = new BodyAdapter();
            ptzlv_container.setAdapter(adapter);
            //测试
            test_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mApp, HomePageReadyBodyActivity.class);
                    startActivity(intent);
                }
            });

        }

        @Override
        protected void initEvents() {
            ptzlv_container.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        updateImageBgUI();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    updateImageBgUI();
                }
            });
            ptzlv_container.setPullToZoomListViewListener(new PullToZoomListView.PullToZoomListViewListener() {
                @Override
                public void onReload() {
                    Logger.i("onReload");
                }

                @Override
                public void onLoadMore() {
                    Logger.i("onLoadMore");
                    if (loadMore) {
                        currentPage++;
                        bodyTestResultLog(currentPage, 2);
                    } else {
                        ptzlv_container.setLoadFinish(true);
                    }
                }
            });
            ptzlv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Logger.i("position" + position);
                    if (position == adapter.getListInfo().size() + 2) {
                        return;
                    }

                    if (isOnScroll) {
                        BodyHisInfo info = adapter.getListInfo().get(position - 2);
                        Intent intent = new Intent(HomePageTestBodyActivity.this, HomePageTestResultActivity.class);
                        intent.putExtra("body_test_id",info.id);
                        startActivity(intent);
                    }
                }
            });
            ptzlv_container.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        x1 = event.getX();
                        y1 = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        x2 = event.getX();
                        y2 = event.getY();
                        //向下滑动
                        if (y2 - y1 > 50) {
                            isOnScroll = false;
                        }
                        else
                        {
                            isOnScroll = true;
                        }
                    }
                    else {
                        isOnScroll = true;
                    }
                    return false;
                }
            });
        }

        private void bodyTestResultLog(int page, final int type) {
            String url = "http://api.sample.example:81/index.php/v5/home/bodyTestResultLog";
            String md5Str = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
            jsonObject.addProperty("temptime", Utils.getTempTime());
            jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
            jsonObject.addProperty("start", (page - 1) * 10 + "");
            jsonObject.addProperty("limit","10");
            Logger.i("请求参数" + jsonObject.toString());
            OkHttpUtils.get().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
                    if (type == 2) {
                        currentPage--;
                    }
                    ptzlv_container.setLoadFinish(!loadMore);
                }

                @Override
                public void onResponse(String response, int id) {
                    Logger.i("bodyTestResultLog" + response);
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String log_id = jsonObj.getString("code");
                        if (log_id.equals("1")) {
                            JSONObject data_obj = new JSONObject(jsonObj.getString("data"));
                            String day = data_obj.getString("day");
                            tv_num.setText(String.format(getString(R.string.distance_last_test_days),day));
                            listInfos = new ArrayList<>();
                            if (!data_obj.isNull("list")) {
                                String toJson = data_obj.get("list").toString();
                                Gson gson = new Gson();
                                listInfos = gson.fromJson(toJson, new TypeToken<ArrayList<BodyHisInfo>>() {
                                }.getType());
                            }
                            if (type == 1) {
                                adapter.setItemLast(listInfos);
                            } else if (type == 2) {
                                adapter.addItemLast(listInfos);
                            }
                            adapter.notifyDataSetChanged();
                            if (listInfos.size() == 10) {
                                loadMore = true;
                                ptzlv_container.setLoadFinish(false);
                            } else {
                                loadMore = false;
                                ptzlv_container.setLoadFinish(true);
                            }
                        } else {
                            String message = jsonObj.getString("message");
                            StringUtils.showLongToast(mApp, message);
                            if (type == 2) {
                                currentPage--;
                            }
                            ptzlv_container.setLoadFinish(!loadMore);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loadMore = false;
                        ptzlv_container.setLoadFinish(true);
                    }

                }
            });
        }

        private class BodyAdapter extends BaseAdapter {

            ArrayList<BodyHisInfo> listinfo = new ArrayList<>();

            public BodyAdapter() {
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
            public View getView(int position, View view, ViewGroup parent) {
                ViewHolder holder;
                if (view == null) {
                    view = View.inflate(getBaseContext(), R.layout.adapter_body, null);
                    holder = new ViewHolder();
                    holder.score = (TextView) view.findViewById(R.id.score);
                    holder.add_time = (TextView) view.findViewById(R.id.add_time);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                int score = Math.round(Float.parseFloat(listinfo.get(position).total));
                holder.score.setText("" + score);
                holder.add_time.setText(listinfo.get(position).add_date);
                return view;
            }

            public void addItemLast(ArrayList<BodyHisInfo> listInfo) {
                this.listinfo.addAll(listInfo);
            }

            public void setItemLast(ArrayList<BodyHisInfo> listInfo) {
                this.listinfo = listInfo;
            }

            public ArrayList<BodyHisInfo> getListInfo() {
                return listinfo;
            }

            class ViewHolder {
                private TextView score;
                private TextView add_time;
            }
        }

    private void setDefaultImageBg() {
        if (!mTopBgIsDefault) {
            mTopBgIsDefault = true;
            mRlTop.setBackgroundResource(R.drawable.bg_nav_panel);
        }
    }

        //处理Nav背景联动动画
    private void updateImageBgUI() {
        int[] contentViewLocate = new int[2];
        tv_num.getLocationOnScreen(contentViewLocate);    //获取控件地址信息
        if (contentViewLocate[1] < 255) {
            mTopBgIsDefault = false;
            if (ptzlv_container.getFirstVisiblePosition() < 1 && contentViewLocate[1] >= 0) {
                mTopAlpha = 255 - contentViewLocate[1];
                mRlTop.setBackgroundColor(Color.argb(mTopAlpha, 0, 150, 214));
            } else if (mTopAlpha != 255) {
                mRlTop.setBackgroundColor(Color.argb(255, 0, 150, 214));
                mTopAlpha = 255;
            }
        } else {
            setDefaultImageBg();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }

}
