/*
 * Shows a club's description read-only and lets an app admin or club admin edit and publish it.
 * The admin flag, the encoded description and the club id come from the Intent. initEvents decides
 * whether the edit button appears, decodes the description into the field and keeps a counter
 * against a 200-character limit. The button toggles on bo: the first tap enables editing and
 * raises the keyboard, and the second validates the text and calls editClubDes. On success
 * editClubDes returns the screen to read-only, updates oldDes and info_des, and posts a
 * ClubIntroduce event on EventBus.
 */
package com.ds.sm.activity.company;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ClubIntroduce;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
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

public class DetaileClubIntroduceActivity extends BaseActivity {
    EditText des_et;
    String isClubAdmin;
    TextView text_num;
    String id;
    String info_des;
    /**
     * True while in edit mode; the button then reads "release", and the next tap publishes.
     */
    boolean bo = false;
    TextView tv_sure;
    View view;
    /**
     * Plain text as last shown or published, used to reject a submission that has not changed.
     */
    String oldDes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_des);


        isClubAdmin = getIntent().getStringExtra("isClubAdmin");
        info_des = getIntent().getStringExtra("des");
        id = getIntent().getStringExtra("club_id");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        text_num = (TextView) findViewById(R.id.text_num);
        des_et = (EditText) findViewById(R.id.des_et);
        view = findViewById(R.id.view1);
        // The screen starts read-only, with the counter and divider view hidden and the field
        // disabled until the edit tap.
        text_num.setVisibility(View.GONE);
        des_et.setEnabled(false);
        view.setVisibility(View.GONE);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initEvents() {

        // Editing is offered when either the stored isAppAdmin flag or the Intent's isClubAdmin
        // equals "1".
        if (SPUtils.get(mApp, "isAppAdmin", "0").equals("1") || isClubAdmin.equals("1")) {
            tv_sure.setText(getString(R.string.edit));
            tv_sure.setVisibility(View.VISIBLE);
        } else {
            tv_sure.setVisibility(View.GONE);
        }

        if (info_des == null || info_des.equals("")) {
            text_num.setText("0/200");
        } else {
            // The extra is stored encoded and decoded here before display. The cursor goes to the
            // end, and for 35 characters the counter reads "35/200".
            String cotentDecode = StringUtils.cotentDecode(info_des);
            des_et.setText(cotentDecode);
            des_et.setSelection(cotentDecode.length());

            text_num.setText(cotentDecode.length() + "/200");
        }
        //监听edittext的剩余字数
        des_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Above 200 characters the counter keeps its last value and a toast appears
                // instead; the watcher itself does not shorten the text.
                if (s.length() <= 200) {
                    text_num.setText(s.length() + "/200");
                } else {
                    StringUtils.showLongToast(mApp, String.format(getString(R.string.most_input_text), "200"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //获取editext的原始内容
        oldDes = des_et.getText().toString();
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!bo) {
                    tv_sure.setText(getString(R.string.release));
                    bo = true;
                    text_num.setVisibility(View.VISIBLE);
                    des_et.setEnabled(true);
                    view.setVisibility(View.VISIBLE);
                    // The keyboard request runs on a Timer thread 500 ms after the field has been
                    // enabled and made visible.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {

                        @Override
                        public void run() {
                            InputMethodManager inputManager = (InputMethodManager) des_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(des_et, 0);
                        }
                    }, 500);

                } else {  //获取修改的新发布的内容进行发布
                    String des = des_et.getText().toString();
                    // Empty text and unchanged text both show the same toast and send no request.
                    if (des.equals("")) {


                        StringUtils.showLongToast(mApp, getString(R.string.please_edit_brief_content));
                        return;
                    }
                    if (des_et.getText().toString().equals(oldDes)) {
                        StringUtils.showLongToast(mApp, getString(R.string.please_edit_brief_content));
                        return;
                    }
                    // This progress dialog is dismissed in both the error and the response
                    // callbacks of editClubDes.
                    StringUtils.showCustomProgressDialog(DetaileClubIntroduceActivity.this);
                    editClubDes(des, tv_sure, des_et, text_num, view);
                }
            }
        });

    }

    /**
     * 修改介绍
     */
    private void editClubDes(String des, final TextView tv_sure, final EditText des_et, final TextView text_num, final View view) {

        // The request keys are built the same way as the other club requests: a value from
        // Utils.md5Str over the URL and the stored user id, passed through Utils.getMD5Str.
        String v = Utils.md5Str("http://i.sample-host.example:81/index.php/v5/club/editClubDes",
                SPUtils.get(getApplication(), "userid", "0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(v));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(getApplication(), "userid", "0"));
        obj.addProperty("club_id", id);
        // The description is sent encoded with StringUtils.encodeDecode and posted as a single
        // "data" form parameter.
        obj.addProperty("club_des", StringUtils.encodeDecode(des));
        Logger.i("请求参数" + obj.toString());
        OkHttpUtils.post().url("http://i.sample-host.example:81/index.php/v5/club/editClubDes").addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("editClubDes" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // Server code "1" means success, and any other code shows the server's
                    // message. A parse failure falls to the catch and shows the generic failure
                    // toast.
                    if (object.getString("code").equals("1")) {
                        StringUtils.showLongToast(getBaseContext(), getString(R.string.modify_success));
                        // info_des keeps the encoded form, like the original extra, while oldDes
                        // keeps the plain text. The next unchanged-text check therefore compares
                        // against what the field shows.
                        info_des = StringUtils.encodeDecode(des);
                        oldDes = des;
                        tv_sure.setText(getString(R.string.edit));
                        des_et.setEnabled(false);
                        text_num.setVisibility(View.GONE);
                        view.setVisibility(View.GONE);
                        bo = false;
                        ClubIntroduce clubIntroduce = new ClubIntroduce();
                        clubIntroduce.des = info_des;
                        // Subscribers receive the encoded description, in the same form this
                        // screen received it.
                        EventBus.getDefault().post(clubIntroduce);
                    } else {
                        String message = object.getString("message");
                        StringUtils.showLongToast(getBaseContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getBaseContext(), getString(R.string.request_fail));
                }
            }
        });
    }


}
