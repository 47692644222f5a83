/*
 * Shows a full-screen, transparent-backed prize dialog after a check-in draw: onCreate builds the
 * window, starts the entry animation and calls initView, which picks one of two looks from the
 * prize text. When the prize is anything other than the literal "谢谢参与", the share button dismisses
 * the dialog and hands a freshly composed 720x1280 poster from createMap1 to ShareDialog. The
 * bitmap passed to the constructor is read only by createMap1, as the picture on that poster.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.Utils;
import com.ds.sm.view.NoDoubleClickListener;
import com.hyphenate.easeui.SPUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * @desc 签到中奖
 **/
public class CheckinLuckDialog extends Dialog {
    /**
     * Created in the constructor so setupAnimation can add and start both animators once the
     * layout exists.
     */
    private AnimatorSet mAnimatorSet;
    Context context;
    Bitmap bitmap = null, bmp = null;
    String prize_img, prize;


    /**
     * prize must be non-null, since initView calls prize.equals on it directly; bitmap is not
     * shown in the dialog itself, only drawn onto the share poster.
     */
    public CheckinLuckDialog(Context context, String prize, Bitmap bitmap) {
        super(context);
        mAnimatorSet = new AnimatorSet();
        this.context = context;
        this.prize = prize;
        this.bitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_checkinluck);
        // Stretching the window to MATCH_PARENT in both directions makes dialog_Rl cover the whole
        // screen, so a tap anywhere on it closes the dialog.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout dialog_Rl = (LinearLayout) findViewById(R.id.dialog_Rl);

        setupAnimation(dialog_Rl);
        dialog_Rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckinLuckDialog.this.dismiss();
            }
        });
        initView();
    }

    protected void setupAnimation(View view) {
        // Both animators run at once: the view slides from 300 px above its place to its resting
        // position in 700 ms, while opacity rises from 0 to 1 over 1050 ms, so the fade ends 350
        // ms after the slide.
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", -300, 0).setDuration(700),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(1050)
        );
        mAnimatorSet.start();
    }

    private void initView() {
        ImageView image = findViewById(R.id.image);
        TextView prize_tv = findViewById(R.id.prize);
        TextView share = findViewById(R.id.share);
        // An exact match on the literal string selects the no-prize look, whose button only closes
        // the dialog; any other text is shown as the prize name and gets a share button.
        if (prize.equals("谢谢参与")) {
            image.setImageResource(R.mipmap.iv_lucky_bg2);
            prize_tv.setText("运动最重要的是开心");
            share.setText(context.getString(R.string.i_known));
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            image.setImageResource(R.mipmap.iv_lucky_bg1);
            prize_tv.setText(prize);
            share.setText(context.getString(R.string.share));
            // NoDoubleClickListener keeps a rapid second tap from opening a second share dialog;
            // the poster is composed only when a tap is accepted.
            share.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    dismiss();
                    new ShareDialog(context, createMap1()).show();
                }
            });
        }
    }

    private Bitmap createMap1() {
        Bitmap backgroundBm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.iv_lucky_get_bg);
        /**
         * 在bitmap创建画布
         **/
        bmp = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);

        Utils.drawImage(canvas, backgroundBm, 0, 0, 720, 1280, 0, 0, null);
        // The constructor's bitmap goes in at 190, 330 with 360 by 360, the same arguments
        // Day21Dialog uses for its prize image, above the text block that starts at y 850.
        Utils.drawImage(canvas, bitmap, 190, 330, 360, 360, 0, 0, null);

        Paint pff = new Paint();
        pff.setColor(Color.parseColor("#4f2201"));
        //开启抗锯齿.
        pff.setAntiAlias(true);
        pff.setTextSize(35.0F);
        // Text baselines sit at y 850, 920 and 980, all starting at x 105; the prize line uses the
        // larger 40 px size and the company line a grey 30 px.
        canvas.drawText("我在企业社区抽到了", 105, 850, pff);
        pff.setTextSize(40.0f);
        canvas.drawText(prize, 105, 920, pff);
        pff.setColor(Color.parseColor("#999999"));
        pff.setTextSize(30.0F);
        // The company name is read from SPUtils under "company_name" with the literal as the
        // default argument; the cast requires the stored value to be a String.
        canvas.drawText((String) SPUtils.get(context, "company_name", "示例企业"), 105, 980, pff);
        //保存所有元素
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        return bmp;
    }
}
