/*
 * Shows the signed-in user's red packet for one challenge and lets them open and share it.
 * onCreateView asks the red-packet info endpoint for the state, and the state decides which card
 * appears: a greyed message, the opened amount with a share button, or an unopened packet with the
 * user's avatar and nickname. Tapping the unopened packet calls the claim endpoint. On success it
 * posts an OpenRed event with TAG "1", which makes onUserEvent query the info again so the card
 * switches to the opened state. Requests are tagged with this fragment, so onDestroy can cancel
 * them and remove the EventBus registration at the same point.
 */
package com.ds.sm.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.dialog.ShareDialog;
import com.ds.sm.entity.OpenRed;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.gigamole.library.ShadowLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RedPacketMoenyFragment extends Fragment {
    private RelativeLayout money_RL;
    private TextView null_tv;
    private LinearLayout money_num;
    private TextView tps;
    private TextView complete;
    private TextView share_tv;
    private ImageView head_iv;
    private TextView name;
    private TextView stps_text;
    private ShadowLayout open_layout;
    /**
     * Read from the "id" argument in onCreate and sent as challenge_id by both redPacketsInfo and
     * redPackets.
     */
    private String challenge_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle; a null Bundle throws here before
        // any view exists.
        challenge_id = getArguments().getString("id");
        // Registered in onCreate and unregistered in onDestroy, so events are delivered for the
        // whole fragment lifetime, including the claim event this fragment posts itself.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because it changes views. TAG "1" refreshes from the server;
     * any other TAG switches straight to the greyed no-red-packet card without a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(OpenRed user) {
        if (user.TAG.equals("1")) {
            redPacketsInfo();
        } else {
            money_num.setVisibility(View.GONE);
            tps.setVisibility(View.GONE);
            share_tv.setVisibility(View.GONE);
            head_iv.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            stps_text.setVisibility(View.GONE);
            open_layout.setVisibility(View.GONE);
            money_RL.setBackgroundResource(R.mipmap.iv_xiaobeijinghui);
            null_tv.setVisibility(View.VISIBLE);
            null_tv.setText(getContext().getResources().getString(R.string.no_redpakect));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacketmoeny, null);
        money_RL = view.findViewById(R.id.money_RL);
        null_tv = view.findViewById(R.id.null_tv);
        money_num = view.findViewById(R.id.money_num);
        tps = view.findViewById(R.id.tps);
        complete = view.findViewById(R.id.complete);
        share_tv = view.findViewById(R.id.share_tv);
        head_iv = view.findViewById(R.id.head_iv);
        name = view.findViewById(R.id.name);
        stps_text = view.findViewById(R.id.stps_text);
        open_layout = view.findViewById(R.id.open_layout);

        // The initial state request goes out here, after every view field is bound, because the
        // response callback writes to those fields.
        redPacketsInfo();
        initEvents();
        return view;
    }

    protected void initEvents() {
        open_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress dialog shown here is dismissed in both the error and response
                // callbacks of redPackets.
                StringUtils.showCustomProgressDialog(getActivity());
                redPackets();
            }
        });
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share bitmap is rebuilt on every tap, so it always shows the amount
                // currently in complete.
                new ShareDialog(getContext(), createMap()).show();
            }
        });
    }

    /**
     * Draws the share picture onto a new 720x1280 ARGB bitmap: a full-size background, a second
     * image placed from y=1068, then text centred on x=360 by subtracting half its measured width.
     */
    private Bitmap createMap() {
        Bitmap shareMap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shareMap);
        Utils.drawImage(canvas, BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.ic_sedfe_bg), 0, 0, 720, 1280, 0, 0, null);
        Utils.drawImage(canvas, BitmapFactory.decodeResource(getContext().getResources(), R.mipmap.iv_sxsx_bg), 0, 1068, 720, 217, 0, 0, null);

        //设置画笔属性
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#ffaa3b"));
        paint.setAntiAlias(true);
        paint.setTextSize(Utils.sp2px(getContext(), 10));
        Rect rect = new Rect();
        String uptotarget = "目标达成,领取红包";
        paint.getTextBounds(uptotarget, 0, uptotarget.length(), rect);
        // The caption is centred using its measured bounds, with the baseline at y=252. For
        // example, a 200 px wide caption starts at x=260 and ends at x=460.
        canvas.drawText(uptotarget, 360 - rect.width() / 2, 210 + 42, paint);
        paint.setTextSize(Utils.sp2px(getContext(), 40));
        Rect rect1 = new Rect();
        paint.getTextBounds(complete.getText().toString(), 0, complete.getText().toString().length(), rect1);
        // The amount comes from the complete TextView, which redPacketsInfo fills only when the
        // status is "1". It is drawn at 40 sp, with its baseline at y=400.
        canvas.drawText(complete.getText().toString(), 360 - rect1.width() / 2, 400, paint);

        paint.setTextSize(Utils.sp2px(getContext(), 10));
        // The unit suffix goes 20 px after the amount's right edge. For example, a 160 px amount
        // starts at x=280 and ends at 440, so the suffix is drawn at x=460.
        canvas.drawText("元", 360 - rect1.width() / 2 + rect1.width() + 20, 400, paint);

        canvas.save(Canvas.ALL_SAVE_FLAG);

        canvas.restore();
        return shareMap;
    }

    /**
     * Sends a GET whose single "data" parameter is a JSON object. It holds a double MD5 key built
     * from the URL and the stored user id ("0" when none is stored), a timestamp, the user id and
     * the challenge id. When the response code is "1", data.status selects the card.
     */
    private void redPacketsInfo() {
        String temp = Utils.md5Str("http://api.example:81/index.php/v5/challenge/redPacketsInfo", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObjectParams = new JsonObject();
        jsonObjectParams.addProperty("interfacekey", (Utils.getMD5Str(temp)));
        jsonObjectParams.addProperty("temptime", Utils.getTempTime());
        jsonObjectParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObjectParams.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObjectParams.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/challenge/redPacketsInfo").tag(this).addParams("data", jsonObjectParams.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(getContext(), getString(R.string.data_error));
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("redPacketsInfo" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObjectAll = new JSONObject(response);
                    String status = jsonObjectAll.getString("code");
                    if (status.equals("1")) {
                        JSONObject jsonObject = new JSONObject(jsonObjectAll.getString("data"));
                        jsonObject.getString("money_id");
                        String money = jsonObject.getString("money");
                        String receive_status = jsonObject.getString("status");

                        // Statuses "-1" and "0" both show the greyed background with the text
                        // saying the target was not reached today.
                        if (receive_status.equals("-1") || receive_status.equals("0")) {
                            money_num.setVisibility(View.GONE);
                            tps.setVisibility(View.GONE);
                            share_tv.setVisibility(View.GONE);
                            head_iv.setVisibility(View.GONE);
                            name.setVisibility(View.GONE);
                            stps_text.setVisibility(View.GONE);
                            open_layout.setVisibility(View.GONE);
                            money_RL.setBackgroundResource(R.mipmap.iv_xiaobeijinghui);
                            null_tv.setText(getString(R.string.today_cant_upto_target));
                        } else if (receive_status.equals("1")) {
                            money_num.setVisibility(View.VISIBLE);
                            tps.setVisibility(View.VISIBLE);
                            share_tv.setVisibility(View.VISIBLE);
                            null_tv.setVisibility(View.GONE);
                            head_iv.setVisibility(View.GONE);
                            name.setVisibility(View.GONE);
                            stps_text.setVisibility(View.GONE);
                            open_layout.setVisibility(View.GONE);
                            money_RL.setBackgroundResource(R.mipmap.iv_xiaobeijing);
                            complete.setText(money + "");
                        } else if (receive_status.equals("-2")) {
                            money_num.setVisibility(View.GONE);
                            tps.setVisibility(View.GONE);
                            share_tv.setVisibility(View.GONE);
                            null_tv.setVisibility(View.GONE);
                            money_RL.setBackgroundResource(R.mipmap.iv_open_red_d);
                            Glide.with(getContext()).load(SPUtils.get(getContext(), "picture", "")).crossFade().into(head_iv);
                            name.setText((String) SPUtils.get(getContext(), "nickname", ""));
                        }


                    } else {
                        String message = jsonObjectAll.getString("message");
                        StringUtils.showLongToast(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
                }
            }
        });
    }

    /**
     * POSTs the same parameter set to the claim endpoint. It is called only from the open_layout
     * tap, after the progress dialog has been shown.
     */
    private void redPackets() {
        String temp = Utils.md5Str("http://api.example:81/index.php/v5/challenge/redPackets", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObjectParams = new JsonObject();
        jsonObjectParams.addProperty("interfacekey", (Utils.getMD5Str(temp)));
        jsonObjectParams.addProperty("temptime", Utils.getTempTime());
        jsonObjectParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObjectParams.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数" + jsonObjectParams.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/challenge/redPackets").tag(this).addParams("data", jsonObjectParams.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_error));
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("redPackets" + response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObjectAll = new JSONObject(response);
                    String status = jsonObjectAll.getString("code");
                    if (status.equals("1")) {
                        JSONObject jsonObject = new JSONObject(jsonObjectAll.getString("data"));
                        String receive_status = jsonObject.getString("status");

                        // Claim status "-1" means there is no packet to open. It shows the greyed
                        // no-red-packet card directly.
                        if (receive_status.equals("-1")) {
                            money_num.setVisibility(View.GONE);
                            tps.setVisibility(View.GONE);
                            share_tv.setVisibility(View.GONE);
                            head_iv.setVisibility(View.GONE);
                            name.setVisibility(View.GONE);
                            stps_text.setVisibility(View.GONE);
                            open_layout.setVisibility(View.GONE);
                            money_RL.setBackgroundResource(R.mipmap.iv_xiaobeijinghui);
                            null_tv.setVisibility(View.VISIBLE);
                            null_tv.setText(getString(R.string.no_redpakect));
                        } else {
                            OpenRed openRed = new OpenRed();
                            openRed.TAG = "1";
                            EventBus.getDefault().post(openRed);
                        }


                    } else {
                        String message = jsonObjectAll.getString("message");
                        StringUtils.showLongToast(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getContext().getResources().getString(R.string.data_failed));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling by this fragment's tag stops pending callbacks from touching views of a
        // destroyed fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
