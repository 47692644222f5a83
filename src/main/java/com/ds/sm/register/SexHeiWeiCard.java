/*
 * Collects gender, height and weight on a registration card and, on doNext, sends them to the
 * server through a chain of callbacks. A switch and two TuneWheel listeners keep the sex, height
 * and weight fields current and update the labels. doNext shows one progress dialog and may first
 * upload a stored head picture. It then posts the profile through editUserInfo and reloads it
 * through userInfo, which stores the result and opens PhysicalActivity. Each failure branch
 * dismisses the dialog and shows a toast, while the success path leaves the dialog open until
 * userInfo answers.
 */
package com.ds.sm.register;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.login.MatrActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.TuneWheel;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.kyleduo.switchbutton.SwitchButton;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class SexHeiWeiCard extends BaesRegister {

    /**
     * These view fields have no initializers, so if initViews runs inside the superclass
     * constructor, the values it assigns are not overwritten when field initializers run after
     * super returns. Giving them an initializer would reset them to it.
     */
    private SwitchButton sex_sw;
    private TuneWheel height_tuneWheel;
    private TuneWheel weight_tuneWheel;
    private TextView weight_tv;
    private TextView height_tv;
    /**
     * These defaults are sent unchanged if the user never touches a control: gender 1 (the
     * unchecked-switch value), 170 cm and 60 kg.
     */
    private int sex = 1;
    private int height = 170;
    private float weight = 60;
    /**
     * The owning activity, kept as an Activity so the final userInfo callback can finish it.
     */
    private Activity mContext;

    public SexHeiWeiCard(MatrActivity context, View view) {
        super(context, view);
        mContext = context;
        // Needs initViews to have set the wheel fields by the time super returns; otherwise these
        // calls throw a NullPointerException.
        height_tuneWheel.initViewParam(170, 230, 10);
        weight_tuneWheel.initViewParam(600, 1500, 2);
    }

    @Override
    public void initViews() {
        sex_sw = (SwitchButton) findViewById(R.id.sex_sw);
        height_tuneWheel = (TuneWheel) findViewById(R.id.height_tw);
        weight_tuneWheel = (TuneWheel) findViewById(R.id.weight_tw);
        height_tv = (TextView) findViewById(R.id.height_tv);
        weight_tv = (TextView) findViewById(R.id.weight_tv);
    }

    @Override
    public void initEvents() {
        sex_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to gender 2 and unchecked to gender 1, the same value as the field
                // default.
                if (isChecked) {
                    sex = 2;
                } else {
                    sex = 1;
                }
                Logger.i("isChecked" + isChecked + sex);
            }
        });
        height_tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // The cast truncates, so a wheel value of 172.9 stores 172 and shows "172 cm".
                height = (int) value;
                height_tv.setText(height + " cm");
            }
        });
        weight_tuneWheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
            @Override
            public void onValueChange(float value) {
                // the wheel works in tenths of a kilogram
                weight = value / 10.0F;
                // For example, a wheel value of 652 gives a weight of 65.2 and the label "65.2
                // kg". The %.1f format always shows exactly one decimal.
                weight_tv.setText(String.format("%.1f", weight) + " kg");
            }
        });
    }

    @Override
    public boolean validate() {
        // Returns false in every case; doNext below does not read it.
        return false;
    }

    @Override
    public boolean isChange() {
        return false;
    }

    @Override
    public void doNext() {
        // The superclass step runs before the network check, so it happens even when offline.
        super.doNext();
        if (Utils.isNetConnected(mContext)) {
            StringUtils.showCustomProgressDialog(mContext);
            // "sourcepath" is the default returned when no head picture path is stored. Any other
            // value means a picture is uploaded before the profile fields.
            String headPath = (String) SPUtils.get(mContext, "headsourcepath", "sourcepath");
            if (!headPath.equals("sourcepath")) {
                editUserPicture(headPath);
            } else {
                editUserInfo();
            }
        } else {
            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.check_network));
        }
    }

    private void editUserPicture(String headpath) {
        // The key is built from the endpoint and the stored user id ("0" when none is stored),
        // then passed through getMD5Str. Together with temptime and client_user_id, it travels as
        // one JSON string in the "data" form field, the same pattern all three requests here use.
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/editUserPicture", SPUtils.get(mContext, "userid", "0"));
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/user/editUserPicture")
                .addParams("data", json.toString())
                .addFile("file", "head_img.jpg", RefreshUserInfo.savepath("head_img.jpg", headpath))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.i("editUserPicture" + e);
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i("editUserPicture" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // Only code "1" continues to editUserInfo and leaves the progress
                            // dialog open. Any other code ends the chain with the server's own
                            // message.
                            if (code.equals("1")) {
                                    editUserInfo();
                            } else {
                                StringUtils.dismissCustomProgressDialog();
                                String message = jsonObject.getString("message");
                                StringUtils.showLongToast(mContext, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    private void editUserInfo() {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/editUserInfo", SPUtils.get(mContext, "userid", "0"));
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mContext, "userid", "0"));
        // Nickname and birthday come from preferences, falling back to the literal defaults
        // "nickname" and "1985" when unset.
        obj.addProperty("nickname", (String) SPUtils.get(mContext, "nickname", "nickname"));
        obj.addProperty("birthday", (String) SPUtils.get(mContext, "birthday", "1985"));
        obj.addProperty("gender", sex + "");
        obj.addProperty("height", height + "");
        // Numbers are sent as strings: height 170 becomes "170", weight 60f becomes "60.0" and
        // 65.2f becomes "65.2".
        obj.addProperty("weight", weight + "");
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/user/editUserInfo")
                .addParams("data", obj.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Logger.i("editUserInfo" + e);
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.i("editUserInfo" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String code = jsonObject.getString("code");
                            // message is read before the code check, so a response without it
                            // falls into the catch even when code is "1".
                            String message = jsonObject.getString("message");
                            if (code.equals("1")) {
                                // On success the dialog stays up until userInfo dismisses it when
                                // the refreshed profile arrives, while the success message shows
                                // right away.
                                userInfo((String) SPUtils.get(mContext, "userid", "0"));
                                StringUtils.showLongToast(mContext, message);
                            } else {
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(mContext, message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Fetches the profile for the given id and stores it through RefreshUserInfo.putUserInfo; when
     * that returns "1", it moves on to PhysicalActivity. Both callbacks dismiss the dialog first,
     * which ends the chain begun in doNext.
     */
    public void userInfo(String userid) {
        String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/user/userInfo", userid);
        JsonObject json = new JsonObject();
        json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
        json.addProperty("temptime", Utils.getTempTime());
        json.addProperty("client_user_id", userid);
        Logger.i("请求参数" + json.toString());
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/user/userInfo")
                .addParams("data", json.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> listCodeMessage) {
                        StringUtils.dismissCustomProgressDialog();
                        if (listCodeMessage.code.equals("1")) {
                            // Only the first entry of data is stored, and an empty list makes
                            // get(0) throw.
                            String code = RefreshUserInfo.putUserInfo(mContext, listCodeMessage.data.get(0));
                            // If putUserInfo reports anything other than "1", nothing further
                            // happens: no toast and no navigation.
                            if(code.equals("1")) {
                                Intent intent = new Intent(mContext, PhysicalActivity.class);
                                mContext.startActivity(intent);
                                // Finishing removes this activity from the back stack, so Back
                                // does not return to this card.
                                mContext.finish();
                            }
                        } else {
                            StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_failed));
                        }
                    }

                    @Override
                    public void onError(String errorMessage) {
                        StringUtils.dismissCustomProgressDialog();
                        StringUtils.showLongToast(mContext, mContext.getResources().getString(R.string.data_error));
                    }
                });
    }
}
