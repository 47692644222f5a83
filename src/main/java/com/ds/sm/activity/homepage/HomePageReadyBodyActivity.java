/*
 * Loads the body-test item list from the server, shows it, and works out which item videos are not
 * yet stored locally. It downloads those videos through a TestVideoDown and then opens
 * TestVideoActivity with the list. The server reply, handled in bodyTest, replaces listInfos and
 * hands the same list to the adapter, and only then does initDownloadTasks build downTaskHashMap
 * and videoDown. The bottom bar either starts the download or, once isPlay is false, opens the
 * player directly. TestVideoDown reports back through sendUpDataValueTask and
 * sendUpDataValueTaskProgress. Back presses during a running download go through a confirmation
 * dialog instead of closing the screen.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ReadyBody;
import com.ds.sm.http.TestVideoDown;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.video.TestVideoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

public class HomePageReadyBodyActivity extends BaseActivity implements TestVideoDown.VideoUpDataTask

{
    private ReadyBodyAdapter adapter;
    private ListView listview;
    private String filesize = "";
    private RelativeLayout bottomBar;
    private TextView bottomBar_tv;
    private NumberProgressBar download_progress;
    private TestVideoDown videoDown;
    /**
     * Maps download order (0, 1, 2…) to the index of the matching item in listInfos; its size is
     * the number of videos still to fetch.
     */
    private HashMap<Integer, Integer> downTaskHashMap;
    private AlertView mAlertView;
    private boolean isPlay = true;//默认是下载状态，
    /**
     * True from the moment a download starts until the last video finishes; together with isPlay
     * it decides whether leaving needs confirmation.
     */
    private boolean isDown = false;
    /**
     * Cleared once a download starts, so further taps on the bottom bar cannot start it again.
     */
    private boolean canStartDownload = true;
    private ArrayList<ReadyBody> listInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homereadybody);
        initViews();
        bodyTest();
        initEvents();
        initBackDialog();
    }

    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving while a download is running needs confirmation. Otherwise, a screen
                // opened with a "tag" extra returns to MTabActivity before finishing.
                if(isDown&&isPlay){
                    mAlertView.show();
                }else{
                    if(getIntent().getStringExtra("tag") != null){
                        Intent intent = new Intent(mApp,MTabActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        download_progress = (NumberProgressBar) findViewById(R.id.download_progress);
        bottomBar = (RelativeLayout) findViewById(R.id.bottomBar);
        bottomBar_tv = (TextView) findViewById(R.id.bottomBar_tv);
        adapter = new ReadyBodyAdapter();
        listview.setAdapter(adapter);
    }

    @Override
    protected void initEvents() {
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlay) {
                    if (Utils.isNetConnected(HomePageReadyBodyActivity.this)) {
                        // Download path: needs a network connection, no download already started,
                        // and storage permission. If permission is missing, it is only requested
                        // here, so the user must tap again after granting it.
                        if(canStartDownload){
                            if (ContextCompat.checkSelfPermission(HomePageReadyBodyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(HomePageReadyBodyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                return;
                            }
                            // filesize comes from the bodyTest reply and stays empty until that
                            // reply succeeds.
                            downLoadDialog(getString(R.string.first_download_fitness_vedio)+"("+filesize+")");
                        }
                    } else {
                        StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                    }
                } else {

                    // Play path: all videos are local, but storage permission is still required
                    // before the player opens.
                    if (ContextCompat.checkSelfPermission(HomePageReadyBodyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(HomePageReadyBodyActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                    Intent intent = new Intent(HomePageReadyBodyActivity.this,TestVideoActivity.class);
                    // The list travels as a Serializable ArrayList extra, carrying each item's
                    // status as set in initDownloadTasks.
                    intent.putExtra("action_list",listInfos);
                    if(getIntent().getStringExtra("tag") != null){
                        intent.putExtra("tag","phy");
                    }
                    startActivity(intent);
                    // Finishing here means backing out of the player does not return to this
                    // screen.
                    finish();
                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 1 is the code used by both permission requests in initEvents; the result only shows
        // a toast and does not resume the tapped action.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_success_tips));
            } else {
                StringUtils.showLongToast(mApp,getString(R.string.request_permission_deny_tips));
            }
        }
    }

    /**
     * Offers one download button at position 0 and a cancel button; only position 0 starts the
     * download.
     */
    private void downLoadDialog(String msg) {
        AlertView mAlertView = new AlertView(msg, null,null, new String[]{getString(R.string.download1)},
                new String[]{getResources().getString(R.string.Cancel)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {//下载
                    downLooadVide();
                }
            }
        }).setCancelable(true);
        mAlertView.show();
    }

    /**
     * videoDown stays null until a successful bodyTest reply has run initDownloadTasks, so a tap
     * before the data arrives does nothing. The flags are set before startDown so any callback
     * finds the download marked as running.
     */
    private void downLooadVide() {
        if (videoDown == null) {
            return;
        }
        canStartDownload = false;
        isDown = true;
        download_progress.setVisibility(View.VISIBLE);
        videoDown.setDataTask(this);
        videoDown.startDown();
    }

    @Override
    public void sendUpDataValueTask(int position) {
        // position counts finished downloads against downTaskHashMap; reaching its size means the
        // last video is done, so the bar switches to start and the player opens.
        if (position == downTaskHashMap.size()) {
            isPlay = false;
            isDown = false;
            download_progress.setVisibility(View.GONE);
            download_progress.setProgress(0);
            bottomBar_tv.setText(getString(R.string.start));
            Intent intent = new Intent(this,TestVideoActivity.class);
            intent.putExtra("action_list",listInfos);
            if(getIntent().getStringExtra("tag") != null){
                intent.putExtra("tag","phy");
            }
            startActivity(intent);
            finish();
        } else {
            // Already-stored videos count as done in the label. Example: 5 items, 2 stored, so the
            // map size is 3; position 1 gives 5 - 3 + 1 + 1 = 4, shown as "4 / 5".
            int size = listInfos.size();
            int temp = downTaskHashMap.size();
            String bottomBarstring = getString(R.string.download) + (size - temp + position + 1) + " / " + size;
            bottomBar_tv.setText(bottomBarstring);
        }
    }

    @Override
    public void sendUpDataValueTaskProgress(int sucessProgress) {
        download_progress.setProgress(sucessProgress);
    }

    /**
     * Builds the confirmation dialog that the back button and back key share. Position 0 (sure)
     * finishes without going to MTabActivity, and either button dismisses the dialog.
     */
    private void initBackDialog() {
        mAlertView = new AlertView(getString(R.string.download_cancel_tips), null, null, null,
                new String[]{getResources().getString(R.string.sure),
                        getResources().getString(R.string.Cancel)},
                this, AlertView.Style.Alert, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    finish();
                }
                mAlertView.dismiss();
            }
        }).setCancelable(true);
    }

    /**
     * Example: items A (stored), B and C give the map {0→1, 1→2}, and A gets status 3. If every
     * video is stored, the map is empty and isPlay goes false, so the bottom bar opens the player
     * directly.
     */
    private void initDownloadTasks() {
        // Queue only the videos not yet stored locally, keyed by download order
        downTaskHashMap = new HashMap<>();
        int downPosition = 0;
        for (int i = 0; i < listInfos.size(); i++) {
            Logger.i("dd"+listInfos.get(i).video_name);
            if (StringUtils.isVideoPath(AppDirConstants.CACHE_APP_VIDEO_DIR + listInfos.get(i).video_name)) {
                listInfos.get(i).status = 3;
            } else {
                downTaskHashMap.put(downPosition, i);
                downPosition++;
            }
        }
        if (downTaskHashMap.size() == 0) {//已经有了视频
            isPlay = false;
        }
        // The downloader receives both the list and the order map, so it can tell which list
        // entries to fetch.
        videoDown = new TestVideoDown(this, listInfos, downTaskHashMap);
    }

    /**
     * Sends one GET parameter, "data", holding JSON signed with an MD5 key built from the URL and
     * the stored user id, plus a timestamp. Age and gender come from SPUtils, defaulting to "30"
     * and "1". The request is tagged with this activity so onDestroy can cancel it.
     */
    private void bodyTest() {
        String url = "http://api.example:81/index.php/v5/home/bodyTest";
        String interfaceKey = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        jsonObject.addProperty("age", (String) SPUtils.get(mApp, "birthday", "30"));
        jsonObject.addProperty("gender", (String) SPUtils.get(mApp, "gender", "1"));
        Logger.i("请求参数" + jsonObject.toString());
        OkHttpUtils.get().url(url).tag(this).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(mApp,getResources().getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("bodyTest" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    String code = json.getString("code");
                    // Only code "1" is treated as success; any other code shows the server's
                    // message.
                    if (code.equals("1")) {
                        String data = json.getString("data");
                        JSONObject jsonObject = new JSONObject(data);
                        filesize = jsonObject.getString("filesize");
                        // If the reply has no list, listInfos keeps its previous contents, which
                        // start out empty.
                        if (!jsonObject.isNull("list")) {
                            listInfos = new Gson().fromJson(jsonObject.get("list").toString(), new TypeToken<ArrayList<ReadyBody>>() {
                            }.getType());
                        }
                        // The adapter stores this same list object, so the status changes made by
                        // initDownloadTasks are visible through it.
                        adapter.setItemLast(listInfos);
                        adapter.notifyDataSetChanged();
                        // Must run after listInfos is replaced, because it indexes that list.
                        initDownloadTasks();
                    } else {
                        String message = json.getString("message");
                        StringUtils.showLongToast(mApp, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any JSON or Gson failure above ends here, and no download tasks are built.
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
                }
            }
        });
    }
    private class ReadyBodyAdapter extends BaseAdapter {
        private ArrayList<ReadyBody> infoList = new ArrayList<>();

        public ReadyBodyAdapter() {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.adapter_readybody, null);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.image);
                holder.tile = (TextView) convertView.findViewById(R.id.tile);
                holder.des = (TextView) convertView.findViewById(R.id.des);
                holder.times = (TextView) convertView.findViewById(R.id.times);
                holder.top_view = convertView.findViewById(R.id.top_view);
                holder.bottom_view = convertView.findViewById(R.id.bottom_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Position 0 hides the top connector and the last row hides the bottom one. A single
            // item falls into the first branch and keeps its bottom connector.
            if (position == 0) {
                holder.top_view.setVisibility(View.GONE);
                holder.bottom_view.setVisibility(View.VISIBLE);
            } else if (position == (infoList.size() - 1)) {
                holder.top_view.setVisibility(View.VISIBLE);
                holder.bottom_view.setVisibility(View.GONE);
            } else {
                holder.top_view.setVisibility(View.VISIBLE);
                holder.bottom_view.setVisibility(View.VISIBLE);
            }
            Glide.with(mApp).load(infoList.get(position).img_url).crossFade().into(holder.image);
            holder.tile.setText(infoList.get(position).test_name);
            holder.des.setText(infoList.get(position).do_thing);
            // Step numbers shown to the user start at 1.
            holder.times.setText(position + 1 + "");
            return convertView;
        }

        public void addItemLast(ArrayList<ReadyBody> datas) {
            infoList.addAll(datas);
        }

        /**
         * Stores the caller's list object itself rather than copying its elements.
         */
        public void setItemLast(ArrayList<ReadyBody> datas) {
            infoList = datas;
        }

        public ArrayList<ReadyBody> getListInfo() {
            return infoList;
        }

        class ViewHolder {
            private ImageView image;
            private TextView tile;
            private TextView des;
            private TextView times;
            private View top_view;
            private View bottom_view;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning before super.onKeyDown keeps the default back handling from closing
                // the screen while the dialog is up.
                if(isDown&&isPlay){
                    mAlertView.show();
                    return false;
                }else{
                    if(getIntent().getStringExtra("tag") != null){
                        startActivity(new Intent(mApp,MTabActivity.class));
                    }
                    finish();
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, e);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request tagged with this activity, so no callback touches views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
