/*
 * Shows an event's team description read-only, and lets users whose stored super_admin flag is "1"
 * edit and post it. The text and event id arrive in the launching intent; onCreate binds views,
 * then initViews sets visibility and initEvents fills in the text and wires the action button. The
 * button toggles on the bo flag: the first tap enables editing and the second validates and posts
 * the new text. A success reply restores read-only mode and broadcasts the new text on EventBus.
 */
package com.ds.sm.activity.company;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.TeamContent;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ActRegistDetailActivity extends BaseActivity {


    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_sure)
    HondaTextView tvSure;
    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.des_et)
    HondaEditText desEt;
    String content;
    String event_id;
    /**
     * False while read-only and true while the field is editable; the action button's tap reads it
     * to choose between entering edit mode and submitting.
     */
    boolean bo = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_content);
        ButterKnife.bind(this);

        content = getIntent().getStringExtra("info");
        event_id = getIntent().getStringExtra("event_id");
        initViews();
        initEvents();
    }


    @Override
    protected void initViews() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts read-only; only the action button enables it.
        desEt.setEnabled(false);
        // Users without the flag get no action button, so the text stays read-only for them.
        if (SPUtils.get(mApp, "super_admin", "0").equals("1")) {
            tvSure.setText(getString(R.string.edit));
            tvSure.setVisibility(View.VISIBLE);
        } else {
            tvSure.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initEvents() {

        // Null or empty content leaves the field blank; otherwise the cursor is placed at the end
        // of the text.
        if (content != null && !content.equals("")) {
            desEt.setText(content);
            desEt.setSelection(content.length());
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bo) {
                    tvSure.setText(getString(R.string.release));
                    bo = true;
                    desEt.setEnabled(true);
                    // The keyboard is requested 500 ms later from the Timer's own thread, and
                    // cancel stops that thread after its single run.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            InputMethodManager inputManager =
                                    (InputMethodManager) desEt.getContext().
                                            getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(desEt, 0);
                            timer.cancel();
                        }
                    }, 500);
                } else {
                    // Blank text and text identical to the saved content show the same prompt,
                    // send nothing and stay in edit mode.
                    if (desEt.getText().toString().equals("")) {
                        StringUtils.showLongToast(mApp, getString(R.string.please_edit_brief_content));
                    } else if (desEt.getText().toString().equals(content)) {
                        StringUtils.showLongToast(mApp, getString(R.string.please_edit_brief_content));
                    } else {
                        // The progress dialog shown here is dismissed in both callbacks of the
                        // request.
                        StringUtils.showCustomProgressDialog(ActRegistDetailActivity.this);
                        updateTeamContent(desEt.getText().toString());
                    }
                }
            }
        });
    }

    /**
     * Posts the new description for event_id as one JSON string in data, carrying the interface
     * key built from the URL and stored user id, a timestamp and the user id.
     */
    private void updateTeamContent(final String des) {
        String userid;
        String bbsurl = "http://api.sample.example:81/index.php/v5/event/updateTeamContent";
        String interfaceKey = Utils.md5Str(bbsurl, SPUtils.get(this.getApplication(), "userid", "0"));
        JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(interfaceKey));
        params.addProperty("temptime", Utils.getTempTime());
        userid = (String) SPUtils.get(this.getApplication(), "userid", "0");
        params.addProperty("client_user_id", userid);
        params.addProperty("event_id", event_id);
        params.addProperty("content", des);

        Logger.i("请求参数" + params.toString());
        OkHttpUtils
                .post()
                .url(bbsurl)
                .addParams("data", params.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response, int id) {


                Logger.i("updateTeamContent" + response);
                StringUtils.dismissCustomProgressDialog();

                try {

                    JSONObject json = new JSONObject(response);
                    String rescode = json.getString("code");
                    // Only code "1" counts as success; content takes the new text, so a later
                    // unchanged edit is refused, and the screen returns to read-only.
                    if (rescode.equals("1")) {
                        StringUtils.showLongToast(getBaseContext(), getString(R.string.modify_success));
                        content = des;
                        tvSure.setText(getString(R.string.edit));
                        desEt.setEnabled(false);
                        bo = false;
                        TeamContent teamContent = new TeamContent();
                        teamContent.content = content;
                        // Subscribers for TeamContent receive the new text.
                        EventBus.getDefault().post(teamContent);
                    } else {
                        // On any other code the server's message is shown and the field stays
                        // editable.
                        String message = json.getString("message");
                        StringUtils.showLongToast(getBaseContext(), message);
                    }

                } catch (Exception e) {
                    // A reply that is not JSON or lacks code or message ends here and shows the
                    // generic failure toast.
                    e.printStackTrace();
                    StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));

                }

            }
        });
    }
}
