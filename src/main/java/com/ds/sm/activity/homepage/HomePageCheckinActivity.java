/*
 * Lists the sports a user can check in with and opens the matching check-in screen. sportItems
 * fetches the list into SportsAdapter, and Splashhandler fades the grid in. A tap routes on the
 * item's is_punch, sport_id and config fields to one of four detail activities, launched with a
 * shared-element transition from the tapped cell. The header is hidden and the grid faded out
 * while that screen is open, and any String posted on EventBus brings them back. Back presses and
 * taps on the comment box leave through the exit transition set up in onCreate.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleOnItemClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.kogitune.activity_transition.ExitActivityTransition;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示有哪些运动形式可选
 */
public class HomePageCheckinActivity extends BaseActivity {

    /**
     * Target view of the enter/exit transition, and the view that dismisses this screen when
     * tapped.
     */
    View mCommentBox;
    GridView gridview;
    SportsAdapter adapter;
    /**
     * Static handle on the live instance, set in onCreate and cleared in onDestroy only while it
     * still points at this instance.
     */
    public static Activity activity;
    /**
     * Built in onCreate from the launching intent; the back handler and the comment-box listener
     * both call exit on it.
     */
    private ExitActivityTransition exitTransition;
    RelativeLayout head_rl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagecheckin);
        // Paired with the unregister in onDestroy; needed for onUserEvent to receive posts.
        EventBus.getDefault().register(this);
        activity = this;
        initViews();
        // Must follow initViews, because mCommentBox is only found there and would be null here
        // otherwise.
        exitTransition = ActivityTransition
                .with(getIntent())
                .to(mCommentBox)
                .duration(300)
                .start(savedInstanceState);
        // Runs after initViews, since the response callback writes into the adapter created there.
        sportItems();
        initEvents();

    }


    @Override
    protected void initViews() {
        head_rl = (RelativeLayout) findViewById(R.id.head_rl);
        mCommentBox = findViewById(R.id.comment_box);
        mCommentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads exitTransition at click time, so assigning it after initViews in onCreate
                // still works.
                exitTransition.exit(HomePageCheckinActivity.this);
            }
        });
        gridview = (GridView) findViewById(R.id.gridview);
        adapter = new SportsAdapter();
        gridview.setAdapter(adapter);

    }

    @Override
    protected void initEvents() {
        gridview.setOnItemClickListener(new NoDoubleOnItemClickListener() {
            @Override
            protected void NoDoubleOnItemClickListener(AdapterView<?> parent, View view, int position, long id) {
                // Index into the adapter's current list, which is the list last set from the
                // server response.
                final SportInfo info = adapter.getListInfo().get(position);
                // is_punch "1" and "2" only show a toast and open nothing; any other value goes on
                // to routing by sport_id and config, checked in that order.
                if (info.is_punch.equals("1")) {
                    StringUtils.showLongToast(mApp, getString(R.string.homepagecheckinactivity_tips));
                } else if (info.is_punch.equals("2")) {
                    StringUtils.showLongToast(mApp, "小主，今天忙坏了吧？每天累计运动2小时就够了！");
                } else {
                    // Sport id "19" opens HomePageCheckPlankActivity. Every branch that opens a
                    // screen passes the SportInfo under the "ListInfo" key, hides the header and
                    // fades out the grid; onUserEvent undoes the last two.
                    if (info.sport_id.equals("19")) {
                        Intent intent = new Intent(mApp, HomePageCheckPlankActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ListInfo", info);
                        intent.putExtras(bundle);
                        ActivityTransitionLauncher.with(HomePageCheckinActivity.this).from(view).launch(intent);
                        head_rl.setVisibility(View.INVISIBLE);
                        new Splashhandler2().run();
                    } else if (info.sport_id.equals("39")) {
                        // Sport id "39" needs external-storage write permission first. When it is
                        // missing, the tap only requests it with request code 1, and the user must
                        // tap again after granting.
                        if (ContextCompat.checkSelfPermission(HomePageCheckinActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(HomePageCheckinActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            Intent intent = new Intent(mApp, HomePageCheckMuseActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("ListInfo", info);
                            intent.putExtras(bundle);
                            ActivityTransitionLauncher.with(HomePageCheckinActivity.this).from(view).launch(intent);
                            head_rl.setVisibility(View.INVISIBLE);
                            new Splashhandler2().run();
                        }
                    } else if (info.config.equals("1")) {
                        Intent intent = new Intent(mApp, HomePageCheckQuickActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ListInfo", info);
                        intent.putExtras(bundle);
                        ActivityTransitionLauncher.with(HomePageCheckinActivity.this).from(view).launch(intent);
                        head_rl.setVisibility(View.INVISIBLE);
                        new Splashhandler2().run();
                    } else {
                        // Ids "4" and "5" also fire the runkeeper request, which runs alongside
                        // the launch without waiting for it.
                        if (info.sport_id.equals("4") || info.sport_id.equals("5")) {
                            runkeeperDataV4();
                        }
                        Intent intent = new Intent(mApp, HomePageCheckChidActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("ListInfo", info);
                        intent.putExtras(bundle);
                        ActivityTransitionLauncher.with(HomePageCheckinActivity.this).from(view).launch(intent);
                        head_rl.setVisibility(View.INVISIBLE);
                        new Splashhandler2().run();
                    }
                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults, as happens when the request is interrupted, falls into
                // the deny toast along with a real denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));
                }
                break;

            default:
        }
    }

    // 可选择运动列表
    private void sportItems() {
        String url = "http://api.example:81/index.php/v5/punch/sportItems";
        // A missing user id falls back to "0" both in the signing input and in client_user_id.
        Object IP = SPUtils.get(mApp, "userid", "0");
        // interfacekey is Utils.getMD5Str applied to Utils.md5Str of the URL and user id, sent
        // with temptime and the user id as one JSON string in the "data" query parameter.
        String dataString = Utils.md5Str(url, IP);
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("interfacekey", Utils.getMD5Str(dataString));
        paramsJson.addProperty("temptime", Utils.getTempTime());
        paramsJson.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + paramsJson.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", paramsJson.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<SportInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<SportInfo>> response) {
                        // Swaps in the response list itself rather than copying it, so later taps
                        // index into exactly what the grid shows.
                        adapter.setItemLast(response.data);
                        adapter.notifyDataSetChanged();
                        // Fades the grid in once data is present; on error the grid is left as it
                        // was.
                        new Splashhandler().run();
                    }

                    @Override
                    public void onError(String error) {
                        Logger.i("error" + error);
                        StringUtils.showLongToast(mApp, error);
                    }
                });

    }

    // 跑步获取数据
    private void runkeeperDataV4() {
        // Signs and sends its parameters the same way as sportItems; both callbacks are empty, so
        // the response changes nothing on this screen.
        String url = "http://run.example/index.php/runkeeper/runkeeperDataV4";
        Object IP = SPUtils.get(mApp, "userid", "0");
        String dataString = Utils.md5Str(url, IP);
        JsonObject paramsJson = new JsonObject();
        paramsJson.addProperty("interfacekey", Utils.getMD5Str(dataString));
        paramsJson.addProperty("temptime", Utils.getTempTime());
        paramsJson.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        Logger.i("请求参数" + paramsJson.toString());
        OkHttpUtils.get()
                .url(url)
                .addParams("data", paramsJson.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    }

                });
    }

    /**
     * Accepts every String posted on the default EventBus and handles it on the main thread, where
     * the view changes below must run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(String msg) {
        Logger.i(msg);
        head_rl.setVisibility(View.VISIBLE);
        new Splashhandler().run();
    }


    @Override
    public void onBackPressed() {
        // Replaces the default finish so leaving plays the reverse transition.
        exitTransition.exit(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
        // The check keeps a newer instance's reference from being cleared when an older one is
        // destroyed later.
        if (activity == this) {
            activity = null;
        }
    }

    private class SportsAdapter extends BaseAdapter {
        /**
         * Starts empty, so the grid shows no cells until sportItems succeeds.
         */
        ArrayList<SportInfo> listinfo = new ArrayList<>();

        public SportsAdapter() {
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
            // Ids are plain positions, so they are not stable across a list swap.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled cell reuses the holder stored in its tag and skips inflating and view
            // lookups; only text and icon are rebound each time.
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.adapter_sports, null);
                holder = new ViewHolder();
                holder.sport_image = (ImageView) convertView
                        .findViewById(R.id.sport_image);
                holder.sport_name = (TextView) convertView
                        .findViewById(R.id.sport_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.sport_name.setText(listinfo.get(position).item);
            // Loads through the application context, so the request is not tied to this activity's
            // lifecycle.
            Glide.with(mApp).load(listinfo.get(position).v4_sport_icon).into(holder.sport_image);
            return convertView;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as the response callback does.
         */
        public void setItemLast(ArrayList<SportInfo> listinfo) {
            this.listinfo = listinfo;

        }

        public ArrayList<SportInfo> getListInfo() {
            return listinfo;
        }

        class ViewHolder {
            // 运动图标
            private ImageView sport_image;
            // 运动名称
            private TextView sport_name;

        }
    }

    /**
     * Fade-in of the grid; run is called directly, so it executes on the caller's thread.
     */
    private class Splashhandler implements Runnable {

        @Override
        public void run() {
            // Starting from alpha 0 makes the fade run the same way whether the grid was hidden or
            // already visible.
            gridview.setAlpha(0.0F);
            gridview.setVisibility(View.VISIBLE);
            // Clearing the listener removes the one Splashhandler2 left on the shared animator,
            // whose end handler would otherwise set the grid to GONE after this fade-in.
            gridview.animate().alpha(1.0F).setDuration(500L).setListener((android.animation.Animator.AnimatorListener) null);
        }
    }


    private class Splashhandler2 implements Runnable {

        @Override
        public void run() {
            // Starting from full opacity gives the same 500 ms fade even if an earlier fade-in was
            // stopped partway.
            gridview.setAlpha(1.0F);
            gridview.animate().alpha(0.0F).setDuration(500L).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // GONE once the fade ends, so the invisible grid takes no layout space and no
                    // taps until Splashhandler shows it again.
                    gridview.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }

}
