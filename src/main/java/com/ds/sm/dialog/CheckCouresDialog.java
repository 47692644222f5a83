/*
 * Shows a full-screen summary after a training session and turns it into a check-in. initView
 * fills in the title, session number, time, calories, vigor and points. The check-in button hides
 * one view, waits 300 ms, snapshots the layout's drawing cache, crops it, saves it through Utils
 * and stores the returned path in a field. The runnable then signals the handler, which starts
 * CheckinNewActivity with that path and the session data and dismisses the dialog.
 */
package com.ds.sm.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.util.Utils;

import java.util.ArrayList;

public class CheckCouresDialog extends Dialog {


    /**
     * Set by the snapshot runnable and read by handleMessage. The message is queued on the same
     * handler after the runnable, so the path is already set when it is read.
     */
    String path = "";


    Context context;

    String ptrainer_quest_id;

    String title;

    /**
     * Shown with the time unit and passed on as a string extra; finish_num is passed as an int
     * extra.
     */
    private int totaltimes;

    private int finish_num;
    String kaluli;

    private int vigorInt;
    private int point;


    public CheckCouresDialog(Context context, String ptrainer_quest_id, String title, int totaltimes,
                             int finish_num, String kaluli, int vigorInt, int point) {
        super(context);
        this.ptrainer_quest_id = ptrainer_quest_id;
        this.title = title;
        this.totaltimes = totaltimes;
        this.finish_num = finish_num;
        this.kaluli = kaluli;
        this.vigorInt = vigorInt;
        this.point = point;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.show_traincheckin);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consumes the back key before Dialog sees it, so back cannot cancel this dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {
        TextView name_tv = (TextView) findViewById(R.id.name_tv);
        TextView text1 = (TextView) findViewById(R.id.text1);
        TextView finish_day_tv = (TextView) findViewById(R.id.finish_day_tv);
        TextView text2 = (TextView) findViewById(R.id.text2);
        final View view = findViewById(R.id.view);
        TextView train_time = (TextView) findViewById(R.id.train_time);
        TextView burn_carlories = (TextView) findViewById(R.id.burn_carlories);
        TextView vigor = (TextView) findViewById(R.id.vigor);
        TextView point = (TextView) findViewById(R.id.point);
        TextView checkin_card = (TextView) findViewById(R.id.checkin_card);
        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relativeLayout);

        name_tv.setText("「" + title + "」");
        text1.setText("恭喜你完成第");
        // The addition happens before the string concatenation: finish_num 4 becomes 5, then "5",
        // the number of the session just finished.
        finish_day_tv.setText(finish_num + 1 + "");
        text2.setText("次训练");
        train_time.setText(totaltimes + context.getResources().getString(R.string.homepage_time_ut));
        burn_carlories.setText(kaluli+context.getResources().getString(R.string.homepage_cal));
        vigor.setText("+" + vigorInt);
        point.setText("+" + this.point);
        checkin_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot queue another snapshot and a second activity
                // launch.
                checkin_card.setEnabled(false);
                // Hidden before the capture so it is left out of the saved image. INVISIBLE keeps
                // its space, so the other views do not move.
                view.setVisibility(View.INVISIBLE);
                // The 300 ms delay gives the layout time to redraw without the hidden view before
                // the cache is read.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Turning the cache off and on again drops any earlier cached bitmap, so
                        // the capture shows the current state.
                        relativeLayout.setDrawingCacheEnabled(false);
                        relativeLayout.setDrawingCacheEnabled(true);
                        relativeLayout.getDrawingCache();

                        Bitmap bitmap = relativeLayout.getDrawingCache();
                        // Trims 280 dp from the bottom and one pixel from the right. For example,
                        // a 1080x1920 capture with 280 dp converted to 840 px becomes a 1079x1080
                        // image.
                        int add = Utils.dip2px(context, 280);
                        int h = bitmap.getHeight() - add;
                        int w = bitmap.getWidth() - 1;
                        Bitmap bitmap1 = Utils.createBitmap(bitmap, 0, 0, w, h, null, false);
                        path = Utils.saveImageGallery(bitmap1);
                        // Hands the launch to handleMessage, which does not check the message's
                        // what value.
                        handler.sendEmptyMessage(1);
                    }
                }, 300);
            }
        });
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ArrayList<String> list = new ArrayList<String>();
            list.add(path);
            Intent intent = new Intent(context, CheckinNewActivity.class);
            // The title is sent as both "title" and "item", and totaltimes as both "totaltimes"
            // and "num".
            intent.putExtra("TAG", "七分钟课程");
            intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
            intent.putExtra("title", title);
            intent.putExtra("kaluli", kaluli);
            intent.putExtra("finish_num", finish_num);
            intent.putExtra("totaltimes", totaltimes + "");
            intent.putExtra("item", title);
            intent.putExtra("num", totaltimes + "");
            intent.putStringArrayListExtra("pathList", list);
            context.startActivity(intent);
            dismiss();
        }
    };
}
