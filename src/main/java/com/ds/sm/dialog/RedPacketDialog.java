/*
 * Shows the red-packet dialog for one challenge and, when the packet can be claimed, asks the
 * server to open it and hands the result to RedPacketOpenDialog. onCreate builds a full-screen
 * untitled window, animates dialog_Rl in and calls initView. initView fills in the user's picture
 * and nickname from SPUtils and sets the tip and button state from info.status. Tapping the open
 * button dismisses this dialog and sends the request in redPackets. A successful reply builds a
 * fresh MoneyInfo and shows the opened-packet dialog, while errors become toasts.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.entity.MoneyInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 打开红包
 */

public class RedPacketDialog extends Dialog {
    Context context;
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Supplies the status and share image for this packet. status must be non-null, because
     * initView compares it with equals.
     */
    private MoneyInfo info;
    private String challenge_id;

    public RedPacketDialog(Context context, MoneyInfo info, String challenge_id) {
        super(context);
        this.context = context;
        this.info = info;
        this.challenge_id = challenge_id;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_redpacket);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout dialog_Rl = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RedPacketDialog.this.dismiss();
            }
        });
        initView();
    }

    protected void setupAnimation(View view) {
        // Slides the container down 300 px over 700 ms while it fades in over 1050 ms; both
        // animations start together.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300.0f, 0f).
                        setDuration(700),

                ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).
                        setDuration(1050)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        ImageView head_iv = (ImageView) findViewById(R.id.head_iv);

        TextView name = (TextView) findViewById(R.id.name);
        TextView tps = (TextView) findViewById(R.id.tps);

        TextView open_tv = (TextView) findViewById(R.id.open_tv);
        // The picture and nickname come from stored preferences and default to an empty string
        // when absent.
        Glide.with(context).load(SPUtils.get(context, "picture", "")).crossFade().into(head_iv);

        name.setText((String) SPUtils.get(context, "nickname", ""));

        // Status "-1" shows the not-reached tip in gray with a grey button and no click handler.
        // Status "-2" shows the reached tip and makes the button claim the packet. Any other
        // status leaves the tip and button as the layout defines them, with no handler.
        if (info.status.equals("-1")) {
            tps.setTextColor(context.getResources().getColor(R.color.gray));
            tps.setText(context.getResources().getString(R.string.today_not_reached));
            open_tv.setBackgroundResource(R.mipmap.iv_grey_bg);
        } else if (info.status.equals("-2")) {
            tps.setText(context.getResources().getString(R.string.today_reached));
            open_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the request starts, so the response appears
                    // in a new dialog built from the stored context rather than in this one.
                    RedPacketDialog.this.dismiss();
                    open_tv.setEnabled(false);
                    redPackets();
                }
            });
        }
    }

    private void redPackets() {

        // The token comes from Utils.md5Str over the endpoint and the stored user id, which
        // defaults to "0". It is passed through Utils.getMD5Str once more and then sent as
        // interfacekey.
        String token = Utils.md5Str("http://api.example:81/index.php/v5/challenge/redPackets", SPUtils.get(context, "userid", "0"));

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(token));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id", (String) SPUtils.get(context, "userid", "0"));
        jsonObject.addProperty("challenge_id", challenge_id);

        Logger.i("请求参数" + jsonObject.toString());

        // The whole JSON object is sent as one form parameter named data.
        OkHttpUtils
                .post()
                .url("http://api.example:81/index.php/v5/challenge/redPackets")
                .addParams("data", jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.showLongToast(context, context.getResources().getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        Logger.i("redPackets" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Only code "1" counts as success; any other code shows the server's
                            // message. data is read with getString and parsed again, which accepts
                            // it either as a nested object or as a JSON string.
                            if (jsonObject.getString("code").equals("1")) {
                                JSONObject data = new JSONObject(jsonObject.getString("data"));

                                String money_id = data.getString("money_id");//	红包id
                                String money = data.getString("money");
                                String status = data.getString("status");//  1:今日达成并且获取到金钱,-1:今日未达成,-2:今日达成未领取奖金
                                MoneyInfo info = new MoneyInfo();
                                info.money_id = money_id;
                                info.money = money;
                                info.status = status;
                                // The reply does not include the share image, so it is copied from
                                // the packet this dialog was opened with.
                                info.punch_share_img = RedPacketDialog.this.info.punch_share_img;

                                RedPacketOpenDialog redPacketOpenDialog = new RedPacketOpenDialog(context, challenge_id, info);
                                redPacketOpenDialog.show();
                            } else {
                                String msg = jsonObject.getString("message");
                                StringUtils.showLongToast(context, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            StringUtils.showLongToast(context, context.getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }
}
