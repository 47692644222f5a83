/*
 * Shows one sport, passed in as a SportInfo under "ListInfo", and lets the user check in for it
 * quickly. onCreate binds the views, starts the entry transition, registers on the EventBus and
 * fills the screen, then a delayed task fades in the number panel. A no-picture check-in builds a
 * CheckUpteInfo with zero defaults and starts the UploadCheckin service. The answer arrives as a
 * CheckReturnInfo event, which is wrapped in a Tabindex, posted, and closes this screen and
 * HomePageCheckinActivity.activity. The photo path checks storage and camera permissions, calls
 * Utils.setphotoChoese with request code 3333 and forwards the selected paths to
 * CheckinNewActivity. Back or a header tap fades the panel out before the exit transition runs.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.CheckinNewActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.entity.CheckReturnInfo;
import com.ds.sm.entity.CheckReturnNewInfo;
import com.ds.sm.entity.CheckUpteInfo;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.entity.Tabindex;
import com.ds.sm.service.UploadCheckin;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CenterTextView;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.kogitune.activity_transition.ActivityTransition;
import com.kogitune.activity_transition.ExitActivityTransition;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomePageCheckQuickActivity extends BaseActivity {

    @Bind(R.id.head_rl)
    RelativeLayout headRl;
    @Bind(R.id.link_RL)
    RelativeLayout linkRL;
    @Bind(R.id.sport_image)
    ImageView sportImage;
    @Bind(R.id.sport_name)
    HondaTextView sportName;
    @Bind(R.id.child_rl)
    RelativeLayout childRl;
    @Bind(R.id.number_tv)
    HondaTextView numberTv;
    @Bind(R.id.checkin_Num)
    HondaTextView checkinNum;
    @Bind(R.id.summary)
    CenterTextView summary;
    @Bind(R.id.up_nopic)
    HondaTextView upNopic;
    @Bind(R.id.up_pic)
    HondaTextView upPic;
    @Bind(R.id.up_pic_RL)
    RelativeLayout upPicRL;
    @Bind(R.id.check_laout)
    LinearLayout checkLaout;
    @Bind(R.id.number_RL)
    RelativeLayout numberRL;
    /**
     * Used only to delay the first fade-in of the number panel.
     */
    private Handler handler = new Handler();
    /**
     * TAG and TAG_NAME are fixed in onCreate and sent on to CheckinNewActivity and inside the
     * posted events.
     */
    String TAG;
    String TAG_NAME;
    private SportInfo info;
    /**
     * Rebuilt from scratch on every check-in attempt, so no field carries over between attempts.
     */
    CheckUpteInfo checkUpteInfo;
    /**
     * Created in onCreate and used only by Splashhandler2 to play the exit.
     */
    private ExitActivityTransition exitTransition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagecheckquick);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because childRl is null until then.
        exitTransition = ActivityTransition.with(getIntent()).to(childRl).duration(300).start(savedInstanceState);
        // Registered before any upload can start, so a CheckReturnInfo is not missed; unregistered
        // in onDestroy.
        EventBus.getDefault().register(this);
        TAG_NAME=getString(R.string.sport_input);
        TAG="直接打卡";
        // initViews has to run first: it loads info, which every listener set in initEvents reads.
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // Without a "ListInfo" extra info is null and the next line throws.
        info = (SportInfo) this.getIntent().getSerializableExtra("ListInfo");
        Glide.with(mApp).load(info.v4_sport_icon).into(sportImage);
        sportName.setText(info.item);
        checkinNum.setText(info.vigor_des);
        numberTv.setText(info.sport_num);
        summary.setText(info.summary);
        // Waits the same 300 ms as the entry transition before fading in the number panel.
        handler.postDelayed(new Splashhandler(), 300);
        // A header tap leaves the screen the same way as the back key.
        headRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new  Splashhandler2().run();

            }
        });

        // The link row is made visible only when tips is non-empty; otherwise its visibility stays
        // as the layout sets it.
        if (info.tips!=null && !info.tips.equals("")){
            linkRL.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        // Opens CompanyProjectlinkActivity with tips as the link and an empty title.
        linkRL.setOnClickListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          Intent intent = new Intent(mApp, CompanyProjectlinkActivity.class);
                                          intent.putExtra("project_link", info.tips);
                                          intent.putExtra("title", "");
                                          startActivity(intent);
                                      }
                                  }
        );

        //直接打卡
        upNopic.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Every optional field is "0" and content is empty; onActivityResult builds the
                // same defaults.
                checkUpteInfo = new CheckUpteInfo();
                checkUpteInfo.sport_id = info.sport_id;
                checkUpteInfo.content = "";
                checkUpteInfo.has_picture = "0";
                checkUpteInfo.tag_id = "0";
                checkUpteInfo.challenge_id = "0";
                checkUpteInfo.kilometre = "0";
                checkUpteInfo.duration = "0";
                checkUpteInfo.cal_value = "0";
                checkUpteInfo.source = "0";
                checkUpteInfo.source_id = "0";
                // Offline, only a toast appears and no service starts. Online, the progress dialog
                // stays up until onUserEvent dismisses it.
                if (Utils.isNetConnected(mApp)) {
                    StringUtils.showCustomProgressDialog(HomePageCheckQuickActivity.this);
                    Intent upCheckin = new Intent(HomePageCheckQuickActivity.this, UploadCheckin.class);
                    // "nopic" marks this upload as one without a picture.
                    checkUpteInfo.TAG = "nopic";
                    upCheckin.putExtra("CheckUpteInfo", checkUpteInfo);
                    startService(upCheckin);

                } else {
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
                }
            }
        });

        //拍照
        upPicRL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                //没有权限，会提示程序需要权限
                if (ContextCompat.checkSelfPermission(HomePageCheckQuickActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(HomePageCheckQuickActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Request code 1 is handled in onRequestPermissionsResult, which only shows a
                    // toast, so after granting the user must tap again to reach the photo picker.
                    ActivityCompat.requestPermissions(HomePageCheckQuickActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                } else {//有权限直接运行
                    // 3333 is the request code onActivityResult waits for.
                    Utils.setphotoChoese(HomePageCheckQuickActivity.this, 4, 3333);

                }

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // The length check guards both indexes. Their order matches the request array,
                // storage first and camera second; one denial is enough to show the deny toast.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 申请成功
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_success_tips));

                } else {
                    // 申请失败
                    StringUtils.showLongToast(mApp, getString(R.string.request_permission_deny_tips));

                }
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful 3333 result with data is handled; a cancelled pick or any other code
        // does nothing.
        if (requestCode == 3333 && resultCode == RESULT_OK && null != data) {
            // has_picture stays "0" here too; the chosen images travel separately as the
            // "pathList" extra.
            checkUpteInfo = new CheckUpteInfo();
            checkUpteInfo.sport_id = info.sport_id;
            checkUpteInfo.content = "";
            checkUpteInfo.has_picture = "0";
            checkUpteInfo.tag_id = "0";
            checkUpteInfo.challenge_id = "0";
            checkUpteInfo.kilometre = "0";
            checkUpteInfo.duration = "0";
            checkUpteInfo.cal_value = "0";
            checkUpteInfo.source = "0";
            checkUpteInfo.source_id = "0";
            ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
            Bundle bundle = new Bundle();
            bundle.putSerializable("SportInfo", info);
            bundle.putSerializable("CheckUpteInfo", checkUpteInfo);
            Intent i = new Intent(mApp, CheckinNewActivity.class);
            i.putExtra("TAG", TAG);
            i.putExtra("TAG_NAME", TAG_NAME);
            i.putExtra("num", "0");
            i.putExtra("item", info.item);
            i.putStringArrayListExtra("pathList", pathList);
            i.putExtras(bundle);
            startActivity(i);
            // The check-in screen behind this one is closed through its static field, if one is
            // set, before this one finishes.
            if (HomePageCheckinActivity.activity!=null){
                HomePageCheckinActivity.activity.finish();
            }
            finish();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(CheckReturnInfo event) {
        Logger.i("onUserEvent");
        StringUtils.dismissCustomProgressDialog();
        CheckReturnNewInfo checkReturnNewInfo=new CheckReturnNewInfo();
        checkReturnNewInfo.TAG=TAG;
        checkReturnNewInfo.checkReturnInfo=event;
        checkReturnNewInfo.num="0";
        // sportName holds info.item, set in initViews.
        checkReturnNewInfo.item=sportName.getText().toString();
        Tabindex tabindex1=new Tabindex();
        tabindex1.TAG=TAG;
        tabindex1.index="打卡";
        tabindex1.checkReturnNewInfo=checkReturnNewInfo;
        // Hands the wrapped result, labelled with TAG, to other subscribers before both screens
        // close.
        EventBus.getDefault().post(tabindex1);
        if (HomePageCheckinActivity.activity!=null){
            HomePageCheckinActivity.activity.finish();
        }
        finish();
    }


    /**
     * Fades the number panel in from fully transparent to opaque over 300 ms. The null listener
     * clears one that Splashhandler2 may have left on the view's shared animator, which would
     * otherwise exit again after the fade-in.
     */
    private class Splashhandler implements Runnable {
        public void run() {
            numberRL.setAlpha(0);
            numberRL.setVisibility(View.VISIBLE);
            numberRL.animate()
                    .alpha(1)
                    .setDuration(300)
                    .setListener(null);
        }
    }

    /**
     * Fades the number panel out over 300 ms. Only when the fade ends does it hide the panel, run
     * the exit transition and post the string "child" on the EventBus.
     */
    private class Splashhandler2 implements Runnable {
        public void run() {
            numberRL.setAlpha(1);
            numberRL.animate()
                    .alpha(0)
                    .setDuration(300)
                    .setListener(
                            new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    numberRL.setVisibility(View.INVISIBLE);
                                    // Running after the fade keeps the fade-out and the exit
                                    // transition from overlapping.
                                    exitTransition.exit(HomePageCheckQuickActivity.this);
                                    EventBus.getDefault().post("child");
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
    public void onBackPressed() {
        // super is never called, so back always leaves through the fade-out and exitTransition
        // rather than finishing at once.
        new Splashhandler2().run();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the bus from holding and calling this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
