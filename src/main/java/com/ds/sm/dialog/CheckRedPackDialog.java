/*
 * Shows a full-screen red-packet dialog for a check-in. The first button press asks the server for
 * a lottery result for the challenge, and a successful reply changes the image and texts to show
 * the amount. After that, lotteryPending is false, and the same button closes the dialog and opens
 * ShareDialog with a 720x1280 card built from a bundled background and the amount. The request
 * callback, the button handler and createMap1 share the money and lotteryPending fields. Tapping
 * the background closes the dialog at any stage.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ds.sm.R;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONObject;

public class CheckRedPackDialog extends Dialog {

    Context context;

    private AnimatorSet mAnimatorSet;
    String challenge_id;
    ImageView image;
    TextView redpack_tv;
    TextView redpack_sub_tv;
    TextView tv_share;

    /**
     * Set only by a reply with code "1", just before lotteryPending becomes false, so createMap1
     * only runs once this has a value.
     */
    String money;

    IWXAPI weixinApi = null;

    /**
     * Starts true and is cleared only by a reply with code "1". Until then, each press sends the
     * request again.
     */
    boolean lotteryPending = true;

    WXImageObject wxImageObject;

    public CheckRedPackDialog(Context context, String challenge_id) {
        super(context);
        mAnimatorSet = new AnimatorSet();
        this.challenge_id = challenge_id;
        this.context = context;
        // Creates and registers the WeChat API handle when the dialog is constructed.
        weixinApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER", true);
        weixinApi.registerApp("WX_APP_ID_PLACEHOLDER");
        wxImageObject = new WXImageObject();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.dialog_checkredpack);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        RelativeLayout dialog_Rl = (RelativeLayout) findViewById(R.id.dialog_Rl);
        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        initView();
    }


    /**
     * 动画
     */
    protected void setupAnimation(View view) {

        final ObjectAnimator moveY = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
        moveY.setDuration(700);
        final ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(1050);
        mAnimatorSet.playTogether(moveY, alpha);
        mAnimatorSet.start();
    }

    private void initView() {
        image = (ImageView) findViewById(R.id.image);
        redpack_tv = (TextView) findViewById(R.id.redpack_tv);
        redpack_sub_tv = (TextView) findViewById(R.id.redpack_sub_tv);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // While pending, each press sends a new request and keeps the dialog open; after
                // success, a press closes it and opens the share dialog.
                if (lotteryPending) {
                    punch_lottery();
                } else {
                    dismiss();
                    new ShareDialog(context,createMap1()).show();
                }
            }
        });
    }


    /**
     * 获取  奖励
     */
    private void punch_lottery() {
        // The interface key is an MD5 of a value built from the endpoint string and the stored
        // user id; the user id defaults to "0" when absent.
        String mcrypt = Utils.md5Str("http://api.example:81/index.php/v5/punch/punch_lottery",
                SPUtils.get(getContext(), "userid", "0"));
        JsonObject object = new JsonObject();
        object.addProperty("interfacekey", Utils.getMD5Str(mcrypt));
        object.addProperty("temptime", Utils.getTempTime());
        object.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        // The whole JSON object is sent as one string in the "data" form parameter.
        object.addProperty("type", "1");
        object.addProperty("challenge_id", challenge_id);
        Logger.i("请求参数"+object.toString());
        OkHttpUtils.post()
                .url("http://api.example:81/index.php/v5/punch/punch_lottery")
                .addParams("data", object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Logger.json(response);
                        try {
                            Logger.json(response);
                            JSONObject object = new JSONObject(response);
                            // For any code other than "1", the server's message is shown as a
                            // toast. Parse exceptions are caught and only printed.
                            if (object.getString("code").equals("1")) {
                                money = object.getJSONObject("data").getString("money");
                                lotteryPending = false;
                                // Switches the views to the opened state. For money "1.5" the text
                                // reads "1.5元", and the button label changes to the share text.
                                image.setImageResource(R.mipmap.iv_redpack_bg2);
                                redpack_tv.setText(money + "元");
                                redpack_sub_tv.setText(R.string.lucky_redpack3);
                                tv_share.setText(R.string.share);
                            } else {
                                Toast.makeText(context, object.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    private Bitmap createMap1() {
        // The background is decoded from resources on every share tap, so each card is drawn
        // fresh.
        Bitmap bmpOriginalTest = BitmapFactory.decodeResource(context.getResources(),R.mipmap.iv_redpack_share_bg);
        Bitmap bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Utils.drawImage(canvas, bmpOriginalTest, 0, 0, 720, 1280, 0, 0, null);
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#4f2201"));
        paint.setAntiAlias(true);
        paint.setTextSize(35);
        canvas.drawText(context.getResources().getString(R.string.lucky_check), 105, 850, paint);
        paint.setTextSize(40);
        // money fills the get_red_pakecyt format string, drawn at x=105, y=920, below the
        // lucky_check line at y=850.
        canvas.drawText(String.format(context.getResources().getString(R.string.get_red_pakecyt),money), 105, 920, paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }

}
