/*
 * Shows a check-in screen for one sport that records either a repetition count or a timed
 * duration, chosen by the unit_type extra, and passes the result on to
 * FastBodyCheckinShowActivity. Type "1" fades in a panel with a twelve-key grid whose taps build
 * the count in KM. Any other type fades in a stopwatch panel driven by CountingThread, which
 * writes elapsed and posts message 2 so that mhandler redraws the digits on the main thread
 * through format. Both confirm buttons check the value against input_min and input_max and open
 * tipsDialog when it is out of range. Every exit runs a fade-out runnable that finishes the
 * activity when its animation ends.
 */
package com.ds.sm.activity.homepage.fragment530;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.MyGridView;
import com.orhanobut.logger.Logger;

/**
 * 运动打卡
 */
public class FastBodyCheckinActivity extends BaseActivity {
    @Bind(R.id.item_tv)
    HondaTextView itemTv;
    @Bind(R.id.sport_image)
    ImageView sportImage;
    @Bind(R.id.num_Km)
    HondaTextView numKm;
    @Bind(R.id.checkin_des)
    HondaTextView checkinDes;
    @Bind(R.id.gridview)
    MyGridView gridview;
    @Bind(R.id.check_tv)
    HondaTextView checkTv;
    @Bind(R.id.linear)
    LinearLayout linear;
    RelativeLayout include_fastbody_checkin;
    @Bind(R.id.oncilk_view)
    View oncilkView;
    @Bind(R.id.sport_image2)
    ImageView sportImage2;
    @Bind(R.id.item_tv2)
    HondaTextView itemTv2;
    @Bind(R.id.checkin_des2)
    HondaTextView checkinDes2;


    @Bind(R.id.time_minute)
    HondaTextView timeMinute;
    @Bind(R.id.time_second)
    HondaTextView timeSecond;
    @Bind(R.id.time_milli)
    HondaTextView timeMilli;
    @Bind(R.id.check_tv2)
    HondaTextView checkTv2;

    /**
     * Timer-mode panel, looked up in initViews the same way as include_fastbody_checkin.
     */
    RelativeLayout include_fastbody_checkin2;


    /**
     * All copied from the launching intent in onCreate. For input_min and input_max the string "0"
     * means no bound, and any other value must parse as an int when a confirm button is tapped.
     */
    String sport_id, action_name, v4_small_icon, unit_type, vigor_des, cal_rule, input_max, input_min, finish_times;
    /**
     * Digits typed on the keypad, kept as a string of at most three characters. "0" doubles as the
     * empty value: the next digit replaces it, and the confirm button stays disabled while it
     * holds.
     */
    String KM = "0";
    /**
     * Stays true while the activity is alive and is the loop condition of CountingThread;
     * onDestroy sets it to false to end the loop. It is volatile because the counting thread reads
     * it.
     */
    volatile boolean ondestory = true;
    /**
     * Milliseconds of running time, written by the counting thread and read on the main thread,
     * hence volatile.
     */
    volatile long elapsed = 0;

    private CountingThread thread = new CountingThread();
    /**
     * elapsed is computed as now minus programStart minus pauseCount. For example, if counting
     * starts at 0 ms, a dialog pauses it at 5000 and the user resumes at 8000, pauseCount becomes
     * 3000, and at 10000 elapsed is 7000. programStart is reset when the start button is tapped.
     */
    private long pauseCount = 0,//暂停的总时长
            programStart = System.currentTimeMillis(),//开始
            pauseStart = programStart;//暂停
    private SoundPool soundPool;//定义声音池


    /**
     * Receives message 2 from the counting thread. The handler is created while the activity is
     * constructed on the main thread, so format runs where it may touch views.
     */
    @SuppressLint("HandlerLeak")
    Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                format(elapsed);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastbodycheckin);

        // Every extra is read before initViews and initEvents, which branch on unit_type and
        // compare input_min and input_max without null checks.
        sport_id = getIntent().getStringExtra("sport_id");
        action_name = getIntent().getStringExtra("action_name");
        v4_small_icon = getIntent().getStringExtra("v4_small_icon");
        unit_type = getIntent().getStringExtra("unit_type");
        vigor_des = getIntent().getStringExtra("vigor_des");
        cal_rule = getIntent().getStringExtra("cal_rule");
        input_max = getIntent().getStringExtra("input_max");
        input_min = getIntent().getStringExtra("input_min");
        finish_times = getIntent().getStringExtra("finish_times");

        // Binding must follow setContentView, because it looks up views in the layout that was
        // just set.
        ButterKnife.bind(this);
        // Pool holding at most ten simultaneous streams. The ding loaded here is the sample played
        // on start and on every fifteen-second mark.
        soundPool = new SoundPool(10, 1, 5);//建立一个声音池
        soundPool.load(this, R.raw.ding, 1);//加载提示音
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {

        include_fastbody_checkin = (RelativeLayout) findViewById(R.id.include_fastbody_checkin);
        include_fastbody_checkin2 = (RelativeLayout) findViewById(R.id.include_fastbody_checkin2);

        // Picks the mode once. "1" fades in the count panel and fills the keypad; any other value
        // starts the counting thread and fades in the timer panel.
        if (unit_type.equals("1")) {
            new Splashhandler().run();
            gridview.setAdapter(new NumberAdapter());
            Glide.with(mApp).load(v4_small_icon).crossFade().into(sportImage);

            itemTv.setText(action_name);
            checkinDes.setText(vigor_des);
        } else {
            // The thread starts with stopped set to true, so it only sleeps in 16 ms steps until
            // checkTv2 is first tapped.
            thread.start();
            new Splash2handler().run();
            Glide.with(mApp).load(v4_small_icon).crossFade().into(sportImage2);
            itemTv2.setText(action_name);
            checkinDes2.setText(vigor_des);

        }

    }

    @Override
    protected void initEvents() {
        // Confirms the typed count. Outside the range it records pauseStart, marks the thread
        // stopped and opens the warning dialog; inside the range it forwards the result and
        // finishes.
        checkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!input_min.equals("0")) {
                    // For example, with input_min "10" and a typed count of 5, the dialog opens
                    // and no result is sent.
                    if (Integer.parseInt(numKm.getText().toString()) < Integer.parseInt(input_min)) {
                        pauseStart = System.currentTimeMillis();
                        thread.stopped = true;
                        tipsDialog("做这么少，都不好意思说自己练过！", "再练一会");
                        return;
                    }
                }

                if (!input_max.equals("0")) {
                    if (Integer.parseInt(numKm.getText().toString()) > Integer.parseInt(input_max)) {
                        pauseStart = System.currentTimeMillis();
                        thread.stopped = true;
                        tipsDialog("这个太厉害了，打卡会吓到小伙伴！", "再考虑一下");
                        return;
                    }
                }

                Intent intent = new Intent(mApp, FastBodyCheckinShowActivity.class);
                intent.putExtra("sport_id", sport_id);
                intent.putExtra("action_name", action_name);
                intent.putExtra("unit_type", unit_type);
                intent.putExtra("cal_rule", cal_rule);
                intent.putExtra("finish_times", finish_times);

                // The receiver gets "num" as a String for the count mode but as a long of
                // milliseconds for the timer mode, so it must read the extra by type.
                if (unit_type.equals("1")) {
                    intent.putExtra("num", numKm.getText().toString());
                } else {
                    intent.putExtra("num", elapsed);

                }
                startActivity(intent);
                finish();
                overridePendingTransition(com.ds.sm.R.anim.slide_in_bottom, com.ds.sm.R.anim.slide_out_bottom);
            }
        });

        // Acts as a two-step button. While the thread is stopped, a tap starts timing from now,
        // plays the ding and relabels itself. While it runs, a tap validates the time and
        // finishes.
        checkTv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thread.stopped) {
                    programStart = System.currentTimeMillis();
                    thread.stopped = false;
                    soundPool.play(1, 1, 1, 0, 0, 1);//播放通过loadid加载好的资源
                    checkTv2.setText("完成");

                } else {

                    if (!input_min.equals("0")) {
                        // The limits are compared in whole seconds; for example, 9800 ms gives 9,
                        // so input_min "10" opens the dialog.
                        if (elapsed / 1000 < Integer.parseInt(input_min)) {
                            pauseStart = System.currentTimeMillis();
                            thread.stopped = true;
                            tipsDialog("时间太短了，再坚持一会儿吧！", "继续坚持");
                            return;
                        }

                    }

                    if (!input_max.equals("0")) {
                        if (elapsed / 1000 > Integer.parseInt(input_max)) {
                            pauseStart = System.currentTimeMillis();
                            thread.stopped = true;
                            tipsDialog("确定坚持了这么久吗？", "确定");
                            return;
                        }
                    }


                    Intent intent = new Intent(mApp, FastBodyCheckinShowActivity.class);
                    intent.putExtra("sport_id", sport_id);
                    intent.putExtra("action_name", action_name);
                    intent.putExtra("unit_type", unit_type);
                    intent.putExtra("cal_rule", cal_rule);
                    intent.putExtra("finish_times", finish_times);

                    if (unit_type.equals("1")) {
                        intent.putExtra("num", numKm.getText().toString());
                    } else {
                        intent.putExtra("num", elapsed);

                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(com.ds.sm.R.anim.slide_in_bottom, com.ds.sm.R.anim.slide_out_bottom);
                }
            }
        });


        // Tapping this view closes the screen through whichever fade-out matches the current mode.
        oncilkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unit_type.equals("1")) {
                    new Splashhandler2().run();
                } else {
                    new SplashhandlerM().run();
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Delete is handled before the length guard, so it still works at three digits:
                // "125" becomes "12", and then the switch falls to default and the display
                // updates. From one digit it resets to "0".
                if (position == 11) {
                    // 删除最后一位
                    if (KM.length() == 1) {
                        KM = "0";
                    } else {
                        KM = KM.substring(0, KM.length() - 1);
                    }

                }
                // Caps the count at three digits. A fourth digit is dropped and the display is not
                // refreshed.
                if (KM.length() == 3) {
                    return;
                }
                // Positions follow the keypad layout: 0 to 2 are 7 to 9, 3 to 5 are 4 to 6, 6 to 8
                // are 1 to 3, 10 is 0 and 11 is delete. Position 9 matches no case and changes
                // nothing.
                switch (position) {
                    case 0:
                        if (KM.equals("0")) {
                            KM = "7";
                        } else {
                            KM = KM + "7";
                        }
                        break;
                    case 1:
                        if (KM.equals("0")) {
                            KM = "8";
                        } else {
                            KM = KM + "8";
                        }
                        break;
                    case 2:
                        if (KM.equals("0")) {
                            KM = "9";
                        } else {
                            KM = KM + "9";
                        }
                        break;
                    case 3:

                        if (KM.equals("0")) {
                            KM = "4";
                        } else {
                            KM = KM + "4";
                        }
                        break;
                    case 4:

                        if (KM.equals("0")) {
                            KM = "5";
                        } else {
                            KM = KM + "5";
                        }
                        break;
                    case 5:

                        if (KM.equals("0")) {
                            KM = "6";
                        } else {
                            KM = KM + "6";
                        }
                        break;
                    case 6:
                        if (KM.equals("0")) {
                            KM = "1";
                        } else {
                            KM = KM + "1";
                        }
                        break;
                    case 7:
                        if (KM.equals("0")) {
                            KM = "2";
                        } else {
                            KM = KM + "2";
                        }
                        break;
                    case 8:
                        if (KM.equals("0")) {
                            KM = "3";
                        } else {
                            KM = KM + "3";
                        }
                        break;
                    case 10:
                        // A 0 is appended only after a non-zero digit, so the count never gains a
                        // leading zero.
                        if (!KM.equals("0")) {
                            KM = KM + "0";
                        }
                        break;
                    default:
                        break;


                }
                numKm.setText(KM);

                // Keeps the confirm button disabled and greyed while the count is empty ("0"), and
                // enabled with its drawable otherwise.
                if (KM.equals("0")) {
                    checkTv.setEnabled(false);
                    checkTv.setBackgroundColor(0xffcdcccc);
                } else {
                    checkTv.setEnabled(true);
                    checkTv.setBackgroundResource(R.drawable.bt_fastbody_bg);
                }
            }
        });
    }

    /**
     * Shows a non-cancelable alert with message s, a cancel button and one button labelled on.
     * pauseStart and the stopped flag are already set by the caller, so the paused time can be
     * added back if timing resumes.
     */
    private void tipsDialog(String s, String on) {
        mAlertView = new AlertView(s, null, "取消", new String[]{on}, null, FastBodyCheckinActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                Logger.i("position" + position);
                // Position -1 is cancel and 0 is the single labelled button. Both close the screen
                // through the mode's fade-out, except when the label matches the one used only by
                // the timer's too-short branch.
                switch (position) {
                    // 即“取消”
                    case -1:
                        mAlertView.dismiss();
                        if (unit_type.equals("1")) {
                            new Splashhandler2().run();
                        } else {
                            new SplashhandlerM().run();
                        }
                        break;
                    // 其他的item
                    case 0:

                        if (on.equals("继续坚持")) {
                            // Resuming adds the time spent in the dialog to pauseCount, so the
                            // pause does not count toward elapsed.
                            pauseCount += System.currentTimeMillis() - pauseStart;
                            thread.stopped = false;

                        } else {
                            mAlertView.dismiss();
                            if (unit_type.equals("1")) {
                                new Splashhandler2().run();
                            } else {
                                new SplashhandlerM().run();
                            }
                        }
                        break;
                }
            }
        }).setCancelable(false);

        mAlertView.show();
    }

    AlertView mAlertView;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes through the same fade-out as the backdrop tap, so the activity
        // finishes only after the animation ends. The superclass handling is skipped for this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (unit_type.equals("1")) {
                new Splashhandler2().run();
            } else {
                new SplashhandlerM().run();
            }

            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Supplies the twelve keypad cells for the grid. Item and id are both the position, which the
     * click listener maps to digits.
     */
    private class NumberAdapter extends BaseAdapter {
        class ViewHolder {
            private TextView text;
            private ImageView delete_image;
        }

        @Override
        public int getCount() {
            return 12;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                // Inflates a new cell only when no recycled view is offered; otherwise it reuses
                // the holder stored in the tag.
                view = View.inflate(getBaseContext(), R.layout.adapter_number, null);
                holder = new ViewHolder();


                holder.text = (TextView) view.findViewById(R.id.text);
                holder.delete_image = (ImageView) view.findViewById(R.id.delete_image);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            switch (i) {
                case 0:
                    holder.text.setText("7");
                    break;
                case 1:
                    holder.text.setText("8");
                    break;
                case 2:
                    holder.text.setText("9");
                    break;
                case 3:
                    holder.text.setText("4");
                    break;
                case 4:
                    holder.text.setText("5");
                    break;
                case 5:
                    holder.text.setText("6");
                    break;
                case 6:
                    holder.text.setText("1");
                    break;
                case 7:
                    holder.text.setText("2");
                    break;
                case 8:
                    holder.text.setText("3");
                    break;
                // Cells 10 and 11 switch between the text and the delete image explicitly, so a
                // cell reused for another position shows the right one.
                case 10:
                    holder.delete_image.setVisibility(View.GONE);
                    holder.text.setVisibility(View.VISIBLE);

                    holder.text.setText("0");
                    break;
                case 11:
                    holder.delete_image.setVisibility(View.VISIBLE);
                    holder.text.setVisibility(View.GONE);
                    holder.delete_image.setBackgroundResource(R.drawable.bg_number_check);


                    break;
            }


            return view;
        }
    }


    /**
     * Called through run directly rather than posted, so it runs at once on the caller's thread.
     * It dims the backdrop and fades the count panel in over 500 ms.
     */
    private class Splashhandler implements Runnable {

        @Override
        public void run() {
            linear.setBackgroundColor(0x90000000);
            include_fastbody_checkin.setAlpha(0.0f);
            include_fastbody_checkin.setVisibility(View.VISIBLE);

            include_fastbody_checkin.animate().alpha(1.0f).setDuration(500).setListener(null);
        }
    }

    /**
     * Fades the count panel out over 500 ms. Only when the animation ends does it clear the
     * backdrop, hide the panel and finish the activity.
     */
    private class Splashhandler2 implements Runnable {

        @Override
        public void run() {
            include_fastbody_checkin.setAlpha(1.0f);
            include_fastbody_checkin.animate().alpha(0.0f).setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            linear.setBackgroundColor(0x00000000);
                            include_fastbody_checkin.setVisibility(View.GONE);
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    /**
     * Timer counterpart of Splashhandler: dims the backdrop and fades in
     * include_fastbody_checkin2.
     */
    private class Splash2handler implements Runnable {

        @Override
        public void run() {
            linear.setBackgroundColor(0x90000000);
            include_fastbody_checkin2.setAlpha(0.0f);
            include_fastbody_checkin2.setVisibility(View.VISIBLE);

            include_fastbody_checkin2.animate().alpha(1.0f).setDuration(500).setListener(null);
        }
    }

    /**
     * Timer counterpart of Splashhandler2; the activity finishes in onAnimationEnd after the panel
     * is hidden.
     */
    private class SplashhandlerM implements Runnable {

        @Override
        public void run() {
            include_fastbody_checkin2.setAlpha(1.0f);
            include_fastbody_checkin2.animate().alpha(0.0f).setDuration(500)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            linear.setBackgroundColor(0x00000000);
                            include_fastbody_checkin2.setVisibility(View.GONE);
                            finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the counting loop on its next check, drops pending redraw messages so format does
        // not update views after destruction, and frees the sound pool.
        ondestory = false;
        thread = null;
        mhandler.removeMessages(2);
        soundPool.release();
    }

    /**
     * Daemon thread, so it cannot keep the process alive. The stopped flag pauses updates without
     * ending the loop.
     */
    private class CountingThread extends Thread {
        private volatile boolean stopped = true;

        private CountingThread() {
            setDaemon(true);
        }

        @Override
        public void run() {
            // Each pass takes about 16 ms, so while running it recomputes elapsed and requests a
            // redraw roughly sixty times a second.
            while (ondestory) {
                if (!stopped) {
                    elapsed = System.currentTimeMillis() - programStart - pauseCount;
                    mhandler.sendEmptyMessage(2);
                }
                try {
                    sleep(16);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Second value shown by the last redraw. It lets the ding play once when a second changes, not
     * on every 16 ms update.
     */
    int tempSecond = 0;

    private void format(long elapsed) {
        // 将毫秒数拆分为 分:秒:百分秒 显示，每满15秒播放一次提示音
        int milliSecond = (int) (elapsed % 1000);
        // For example, elapsed 75430 gives 430 ms, second 15 and minute 1, shown as "01", "15" and
        // "43" (hundredths). Minutes wrap after 59.
        int second = (int) (elapsed / 1000 % 60);
        int minute = (int) (elapsed / 1000 / 60 % 60);

        timeMinute.setText(String.format("%02d", minute));
        timeSecond.setText(String.format("%02d", second));
        timeMilli.setText(String.format("%02d", milliSecond / 10));
        // Since tempSecond starts at 0, the first second of counting does not ring. The ding then
        // plays at 15, 30, 45 and 0 seconds of each minute.
        if (tempSecond != second) {
            tempSecond = second;
            if (tempSecond % 15 == 0) {
                soundPool.play(1, 1, 1, 0, 0, 1);//播放通过loadid加载好的资源
            }
        }
    }
}
