/*
 * Shows one training action at a time from a list passed in the Intent: its name, a GIF loaded
 * from the local training cache, and its main points, breathing and feel texts. The left and right
 * arrows move a shared index through the list, and indata(index) redraws the page and toggles the
 * arrows. When the plan is today's (istoday "1") and at least one action has finished "0", the
 * last page offers a finish button. That button, or the dialog shown on back from the last page,
 * sends every unfinished action id to the server in one POST through finishTrainAction. A
 * successful reply clears the pending flag, hides the button and posts two EventBus events.
 */
package com.ds.sm.activity.homepage;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.HomeVideoDialog;
import com.ds.sm.entity.TrainActionListInfo;
import com.ds.sm.entity.TrainArticleInfo;
import com.ds.sm.entity.TrainProgress;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.internal.StringUtil;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;

/**
 * 每日练习-详情-单动作说明单独显示
 */

public class DetaileTrainDesTaskActivtiy extends BaseActivity {

    private ImageView gifs;
    private TextView action_name_tv, main_points_des, breathing_des, action_feel_des;
    private TextView main_points, breathing, action_feel;
    private TextView index_tv, num_tv;

    private RelativeLayout left_RL, right_RL;

    private TextView all_finish;


    /**
     * These defaults are replaced in onCreate by the Intent extras; istoday is compared with "1"
     * to decide whether the finish flow applies.
     */
    private String train_user_plan_id = "0", train_plan_id = "0", istoday = "0";
    /**
     * Position of the page on screen; each arrow click changes it by one, and the back handlers
     * compare it with list.size() - 1.
     */
    private int index = 0;
    private ArrayList<TrainActionListInfo> list;
    /**
     * True while at least one action in list has finished "0"; set once in initViews and cleared
     * only after a successful finishTrainAction reply.
     */
    private boolean bool = false;


    private HomeVideoDialog homeVideoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailetraindestask);

        train_plan_id = getIntent().getStringExtra("train_plan_id");
        train_user_plan_id = getIntent().getStringExtra("train_user_plan_id");
        istoday = getIntent().getStringExtra("istoday");
        index = getIntent().getIntExtra("index", 0);
        list = (ArrayList<TrainActionListInfo>) getIntent().getSerializableExtra("list");

        // initViews must run before indata, because indata writes to the views found there and
        // reads bool for the finish button.
        initViews();
        initEvents();
        indata(index);
        createDialog();
    }


    @Override
    protected void initViews() {
        ((ImageView) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On today's plan, leaving from the last page while actions are still unfinished
                // opens the dialog instead of closing.
                if (istoday.equals("1")) {
                    if (index == list.size() - 1 && bool) {
                        homeVideoDialog.show();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        action_name_tv = (TextView) findViewById(R.id.action_name_tv);
        gifs = (ImageView) findViewById(R.id.gifs);

        main_points = (TextView) findViewById(R.id.main_points);
        main_points_des = (TextView) findViewById(R.id.main_points_des);
        breathing = (TextView) findViewById(R.id.breathing);
        breathing_des = (TextView) findViewById(R.id.breathing_des);
        action_feel = (TextView) findViewById(R.id.action_feel);
        action_feel_des = (TextView) findViewById(R.id.action_feel_des);

        left_RL = (RelativeLayout) findViewById(R.id.left_RL);
        right_RL = (RelativeLayout) findViewById(R.id.right_RL);

        index_tv = (TextView) findViewById(R.id.index_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        all_finish = (TextView) findViewById(R.id.all_finish);

        // Stops at the first unfinished action, since one is enough to make the finish flow
        // available.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).finished.equals("0")) {
                bool = true;
                break;
            }
        }

    }


    @Override
    protected void initEvents() {

        left_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow is hidden on page 0, so this decrement does not go below zero;
                // indata already sets the arrow visibility, and the check below repeats it.
                index--;
                indata(index);
                if (index == 0) {
                    left_RL.setVisibility(View.GONE);
                } else {
                    left_RL.setVisibility(View.VISIBLE);
                }
            }
        });

        right_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right arrow is hidden on the last page, so index stays within list.size() -
                // 1.
                index++;
                indata(index);
                if (index == list.size() - 1) {
                    right_RL.setVisibility(View.GONE);
                } else {
                    right_RL.setVisibility(View.VISIBLE);
                }
            }
        });

        all_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringUtils.showCustomProgressDialog(DetaileTrainDesTaskActivtiy.this);
                // Collects the ids of actions whose finished is "0"; with ids "3" and "7"
                // unfinished, the server receives "3,7".
                ArrayList<String> idlist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).finished.equals("0")) {
                        idlist.add(list.get(i).action_id);
                    }
                }
                finishTrainAction(StringUtil.join(idlist, ","));
            }
        });


    }

    private void indata(int index) {
        action_name_tv.setText(list.get(index).action_name);
        // Recycles the previous GIF to free its decoded frames before the view gets a new
        // background.
        if (gifs.getBackground() instanceof GifDrawable) {
            ((GifDrawable) gifs.getBackground()).recycle();
        }
        gifs.setBackground(null);

        try {
            // The file name is the part of action_pic after its last '/'. For ".../x/run.gif" the
            // file is "run.gif" inside the cache folder named after train_plan_id. If the file is
            // missing or unreadable, the exception is printed and the view stays blank.
            File tempFile = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + train_plan_id+"/", list.get(index).action_pic.substring(list.get(index).action_pic.lastIndexOf("/") + 1));
            GifDrawable gifFromPath = new GifDrawable(tempFile);
            gifs.setBackground(gifFromPath);
        } catch (GifIOException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        main_points_des.setText(list.get(index).main_point);
        breathing_des.setText(list.get(index).breath);
        action_feel_des.setText(list.get(index).action_feel);

        // Shows a 1-based position: index 2 in a list of 5 reads "3" and "/5".
        index_tv.setText(index + 1 + "");
        num_tv.setText("/" + list.size());

        if (index == 0) {
            left_RL.setVisibility(View.GONE);
        } else {
            left_RL.setVisibility(View.VISIBLE);
        }
        // The finish button appears only on the last page, and only for today's plan with
        // unfinished actions; every other page hides it.
        if (index == list.size() - 1) {
            right_RL.setVisibility(View.GONE);
            if (istoday.equals("1") && bool) {
                all_finish.setVisibility(View.VISIBLE);
            }
        } else {
            right_RL.setVisibility(View.VISIBLE);
            all_finish.setVisibility(View.GONE);
        }
    }

    /**
     * 完成某些动作
     */
    private void finishTrainAction(String action_ids) {

        // Same auth scheme as the other requests: interfacekey is an MD5 of Utils.md5Str over the
        // URL and the stored user id (default "0"), sent with a timestamp inside one JSON string.
        String url = "http://api.example:81/index.php/v5/plan/finishTrainAction";

        //MD5验证
        String body = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(body));
        jo.addProperty("temptime", Utils.getTempTime());
        jo.addProperty("client_user_id",(String) SPUtils.get(mApp, "userid", "0"));
        jo.addProperty("train_user_plan_id", train_user_plan_id);
        jo.addProperty("train_action_ids", action_ids);//数组转成逗号隔开的字符串传过去

        Logger.i("请求参数" + jo.toString());

        // The JSON goes as the single form field "data". Both callbacks dismiss the progress
        // dialog opened by the caller.
        OkHttpUtils.post().url(url).addParams("data", jo.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getString(R.string.data_error));
            }

            @Override
            public void onResponse(String response, int id) {
                StringUtils.dismissCustomProgressDialog();
                try {


                    JSONObject obj = new JSONObject(response);

                    // The "data" field is a JSON string that is parsed a second time. Nothing
                    // changes on screen unless both code and status are "1".
                    if (obj.getString("code").equals("1")) {
                        JSONObject jsonObject = new JSONObject(obj.getString("data"));

                        String status = jsonObject.getString("status");
                        String vigor = jsonObject.getString("vigor");

                        if (status.equals("1")) {
                            StringUtils.showLongToast(mApp, String.format(getString(R.string.detailetraindestaskactivity_tips1), vigor));
                            // Clearing bool stops the back handlers from showing the dialog again,
                            // and the finish button is hidden in the same step.
                            bool = false;
                            all_finish.setVisibility(View.GONE);
                            // Other screens can refresh through these events; each event carries a
                            // new, empty instance.
                            EventBus.getDefault().post(new TrainArticleInfo());
                            EventBus.getDefault().post(new TrainProgress());
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void createDialog() {
        // The dialog is built once and reused by both back paths.
        homeVideoDialog = new HomeVideoDialog(DetaileTrainDesTaskActivtiy.this, getString(R.string.detailetraindestaskactivity_tips2), getString(R.string.Finsh), getString(R.string.unfinished));
        homeVideoDialog.setListener(new HomeVideoDialog.SelectItemListener() {
            @Override
            public void OnSelectListener(int which) {
                // Choice 1 closes without submitting, and choice 2 submits the unfinished ids the
                // same way the finish button does. The dialog is dismissed after any choice.
                switch (which) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        StringUtils.showCustomProgressDialog(DetaileTrainDesTaskActivtiy.this);
                        ArrayList<String> idlist = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).finished.equals("0")) {
                                idlist.add(list.get(i).action_id);
                            }
                        }
                        finishTrainAction(StringUtil.join(idlist, ","));
                        break;
                }

                homeVideoDialog.dismiss();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (istoday.equals("1")) {
                // Returning without calling super.onKeyDown keeps the activity open while the
                // dialog asks. In every other case it calls finish() and then passes the key on.
                if (index == list.size() - 1 && bool) {

                    homeVideoDialog.show();
                    return false;
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);

    }


}
