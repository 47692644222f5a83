/*
 * Plays a six-video stamina test and steps through a second ViewFlipper of six test pages
 * alongside it. super.onCreate first builds the registration wizard and its exit dialog, and then
 * the content view is replaced with the test layout. Each tap on the start-next area raises
 * videoIndex, plays the matching entry of VideoTaskStore.videoTasks, recolours a progress bar of
 * eleven images, and then validates or advances the current test page through stepIndex2.
 * goToNextStep and onClick are overridden, so the inherited wizard page index stays at 1, and back
 * therefore goes through the inherited exit confirmation.
 */
package com.ds.sm.register;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ds.sm.R;
import com.ds.sm.activity.VideoPlayerController;
import com.ds.sm.d.UrlSigner;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class StaminaConclusionStep extends RegisterActivity {
    private LinearLayout staminaLinear;
    private RelativeLayout startNextButton;
    private RelativeLayout headerLayout2;
    public ImageView step1Image;
    public ImageView step2Image;
    public ImageView step3Image;
    public ImageView step4Image;
    public ImageView step5Image;
    public ImageView step6Image;
    public ImageView step7Image;
    public ImageView step8Image;
    public ImageView step9Image;
    public ImageView step10Image;
    public ImageView step11Image;
    ImageView cloudImage;

    public TestStepOne stepOne;
    public TestStepTwo stepTwo;
    public TestStepThree stepThree;
    public TestStepFour stepFour;
    public TestStepFive stepFive;
    public TestStepSix stepSix;
    
    private VideoPlayerController videoController;
    private ViewFlipper stepFlipper2;
    private RegisterStep currentStep2;
    /**
     * One-based number of the video playing. onCreate plays entry 0, and each tap then plays entry
     * videoIndex-1.
     */
    private int videoIndex = 1;
    /**
     * One-based test page number, separate from the wizard's private stepIndex, which this class
     * cannot change.
     */
    private int stepIndex2 = 1;
    
    Timer timer=new Timer();
    Handler handler = new StepHandler(this);
    
    /**
     * Each call also logs a custom analytics event under the id "testID". The views come from the
     * test layout, so this must run after setContentView.
     */
    private void initStepImages() {
        //添加umeng自定义统计功能
        MobclickAgent.onEvent(this, "testID");
        
        step1Image = (ImageView) findViewById(R.id.iv_step1);
        step2Image = (ImageView) findViewById(R.id.iv_step2);
        step3Image = (ImageView) findViewById(R.id.iv_step3);
        step4Image = (ImageView) findViewById(R.id.iv_step4);
        step5Image = (ImageView) findViewById(R.id.iv_step5);
        step6Image = (ImageView) findViewById(R.id.iv_step6);
        step7Image = (ImageView) findViewById(R.id.iv_step7);
        step8Image = (ImageView) findViewById(R.id.iv_step8);
        step9Image = (ImageView) findViewById(R.id.iv_step9);
        step10Image = (ImageView) findViewById(R.id.iv_step10);
        step11Image = (ImageView) findViewById(R.id.iv_step11);
    }

    /**
     * Works like the wizard's createStep: it lazily builds and caches the test step for stepIndex2
     * from flipper child stepIndex2-1, and returns null outside 1 to 6.
     */
    private RegisterStep createTestStep() {
        RegisterStep step = null;
        
        switch (stepIndex2) {
        
        case 1:
            if (stepOne == null) {
                stepOne = new TestStepOne(this, stepFlipper2.getChildAt(0));
            }
            step = stepOne;
            break;
        case 2:
            if (stepTwo == null) {
                stepTwo = new TestStepTwo(this, stepFlipper2.getChildAt(1));
            }

            step = stepTwo;
            break;
        case 3:
            if (stepThree == null) {
                stepThree = new TestStepThree(this, stepFlipper2.getChildAt(2));
            }
            step = stepThree;
            break;
        case 4:
            if (stepFour == null) {
                stepFour = new TestStepFour(this, stepFlipper2.getChildAt(3));
            }

            step = stepFour;
            break;
        case 5:
            if (stepFive == null) {
                stepFive = new TestStepFive(this, stepFlipper2.getChildAt(4));
            }

            step = stepFive;
            break;
        case 6:
            if (stepSix == null) {
                stepSix = new TestStepSix(this, stepFlipper2.getChildAt(5));
            }

            step = stepSix;
            break;
        }
        
        return step;
    }
    
    @Override
    public void goToNextStep() {
        // Replaces the wizard's version, so any call to goToNextStep on this activity moves the
        // test flipper instead of the registration pages.
        stepIndex2++;
        currentStep2 = createTestStep();
        currentStep2.setListener(this);
        stepFlipper2.setInAnimation(this, R.anim.push_left_in);
        stepFlipper2.setOutAnimation(this, R.anim.push_left_out);
        stepFlipper2.showNext();
    }

    /**
     * Same rule as the wizard: an invalid step keeps its page, and a step that needs submission
     * submits instead of advancing.
     */
    private void handleNextTestStep() {
        if (currentStep2.isValid()) {
            if (currentStep2.isSubmitRequired()) {
                currentStep2.submit();
            } else {
                goToNextStep();
            }
        }
    }
   
    @Override
    public void onBackPressed() {
        // super shows the exit confirmation because the inherited page index is still 1. The video
        // is then paused so it does not keep playing behind the dialog.
        super.onBackPressed();
        
        if (videoController != null && videoController.isPlaying) {
            videoController.pause();
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.htv_start_next:
            // Example: the first tap makes videoIndex 2 and plays entry 1. It sets step1Image to
            // iv_bar_4, step2Image to iv_bar_5 and step3Image to iv_bar_1. Each later case shifts
            // this pattern two images right, reaching step11Image at videoIndex 6.
            videoIndex++;
            // Taps after the sixth video match no case, so the video and bar stay as they are, but
            // handleNextTestStep still runs.
            switch (videoIndex) {
            case 2:
                // videoTasks must hold at least videoIndex entries by the time a tap reaches this
                // case, or get throws IndexOutOfBoundsException.
                videoController.setVideoUrl(VideoTaskStore.videoTasks.get(1).video_url);
                videoController.play();
                step1Image.setImageResource(R.drawable.iv_bar_4);
                step2Image.setBackgroundResource(R.drawable.iv_bar_5);
                step3Image.setBackgroundResource(R.drawable.iv_bar_1);
                break;
            case 3:
                videoController.setVideoUrl(VideoTaskStore.videoTasks.get(2).video_url);
                videoController.play();
                step3Image.setImageResource(R.drawable.iv_bar_4);
                step4Image.setBackgroundResource(R.drawable.iv_bar_5);
                step5Image.setBackgroundResource(R.drawable.iv_bar_1);
                break;
            case 4:
                videoController.setVideoUrl(VideoTaskStore.videoTasks.get(3).video_url);
                videoController.play();
                step5Image.setBackgroundResource(R.drawable.iv_bar_4);
                step6Image.setBackgroundResource(R.drawable.iv_bar_5);
                step7Image.setBackgroundResource(R.drawable.iv_bar_1);
                break;
            case 5:
                videoController.setVideoUrl(VideoTaskStore.videoTasks.get(4).video_url);
                videoController.play();
                step7Image.setBackgroundResource(R.drawable.iv_bar_4);
                step8Image.setBackgroundResource(R.drawable.iv_bar_5);
                step9Image.setBackgroundResource(R.drawable.iv_bar_1);
                break;
            case 6:
                videoController.setVideoUrl(VideoTaskStore.videoTasks.get(5).video_url);
                videoController.play();
                step9Image.setBackgroundResource(R.drawable.iv_bar_4);
                step10Image.setBackgroundResource(R.drawable.iv_bar_5);
                step11Image.setBackgroundResource(R.drawable.iv_bar_1);
                break;
            }
            // Runs on every tap after the video switch, so the video has already moved on whether
            // or not the current test step is valid.
            handleNextTestStep();

            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle data) {
        // Runs the whole wizard setup on the registration layout, including the exit dialog that
        // onBackPressed relies on. The setContentView call that follows swaps in the test layout,
        // so every lookup below resolves against it.
        super.onCreate(data);
        setContentView(R.layout.include_stamina_conclusion);

        headerLayout2 = (RelativeLayout) findViewById(R.id.stamina_header);
        ((TextView) findViewById(R.id.header_tv_title)).setText("体能测试");

        staminaLinear = (LinearLayout) findViewById(R.id.stamina_linear);
        videoController = new VideoPlayerController(findViewById(R.id.stamina_video), 
                staminaLinear, this, headerLayout2, false);
        startNextButton = (RelativeLayout) findViewById(R.id.htv_start_next);
        
        stepFlipper2 = (ViewFlipper) findViewById(R.id.problem_vf_viewflipper);
        stepFlipper2.setDisplayedChild(0);
        
        // The first test step is built from flipper child 0, which was just displayed, before this
        // activity is set as its listener.
        currentStep2 = createTestStep();
        initStepImages();
        currentStep2.setListener(this);

        startNextButton.setOnClickListener(StaminaConclusionStep.this);
        // Entry 0 is loaded here, but playback starts only at the end of onCreate, after UrlSigner
        // is initialised with this activity and the ConclusionTask is created.
        videoController.setVideoUrl(VideoTaskStore.videoTasks.get(0).video_url);

        cloudImage = (ImageView) findViewById(R.id.iv_cloud);
        UrlSigner.init(this);
        new ConclusionTask(this);
        videoController.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the activity's pause to the player so playback follows the activity lifecycle.
        videoController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume to the player, mirroring onPause.
        videoController.onResume();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the Timer discards any scheduled tasks and ends its thread. This is done
        // before super.onDestroy.
        timer.cancel();
        super.onDestroy();
    }
    
}
