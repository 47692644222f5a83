/*
 * Runs a two-step profile wizard inside a ViewFlipper, where step 1 is a NickNameCard on flipper
 * child 0 and step 2 is a SexHeiWeiCard on child 1. mCurrentStepIndex drives everything: initStep
 * maps it to the card, title and button text, and next/doPrevious change it, refresh mCurrentStep
 * and animate the flipper so the shown child matches the index. The static path carries a picked
 * image location into onActivityResult, which passes it to a square crop.
 */
package com.ds.sm.activity.login;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.mine.ClipImageActivity;
import com.ds.sm.register.BaesRegister;
import com.ds.sm.register.NickNameCard;
import com.ds.sm.register.SexHeiWeiCard;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class MatrActivity extends BaseActivity implements
        BaesRegister.onNextActionListener {
    /**
     * Static, so it is shared by every instance and outlives the picker round trip;
     * onActivityResult reads it, and an empty value stops the crop launch.
     */
    public static String path = "";// 记录上传的图片的路径
    private BaesRegister mCurrentStep;// 当前步骤
    /**
     * Starts at 1. Value 1 means the first card and 2 the second; any other value makes initStep
     * return null.
     */
    private int mCurrentStepIndex = 1;
    private ViewFlipper mVfFlipper;// 界面切换器
    private Button next_bt;// 下一步按钮
    private NickNameCard nickNameCard;// 会员信息：昵称和头像
    private SexHeiWeiCard sexHeiWeiCard;// 会员信息：性别和身高体重
    private HeaderLayout mHeaderLayout;//通用标题栏

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amatr);
        initViews();
        initEvents();

    }

    /**
     * 设置通用标题栏
     */
    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.perfect_info), false);

        mVfFlipper = (ViewFlipper) findViewById(R.id.reg_vf_viewflipper);
        // Starting on child 0 keeps the flipper in line with mCurrentStepIndex = 1 before initStep
        // builds the first card.
        mVfFlipper.setDisplayedChild(0);
        next_bt = (Button) findViewById(R.id.next_bt);

        // No listener is attached here, because step 1 moves on through doNext calling next()
        // directly.
        mCurrentStep = initStep();
    }

    @Override
    protected void initEvents() {

        /**1.返回按钮事件*/
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // On step 1 the back arrow does nothing, so the index never drops to 0, where
                // initStep would return null.
                if (mCurrentStepIndex != 1) {
                    doPrevious(); // 上一步
                }

            }
        });

        /**2.下一步或者完成操作*/

        next_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });
    }

    /**
     * 初始化步骤
     */
    private BaesRegister initStep() {
        // Cards are built lazily and cached in fields, so going back and forth reuses the same
        // card and its state. Each case also refreshes the title and the button label; for
        // example, index 2 switches the button to the completion text.
        switch (mCurrentStepIndex) {
            case 1:
                if (nickNameCard == null) {
                    nickNameCard = new NickNameCard(this, mVfFlipper
                            .getChildAt(0));
                }
                // 设置当前标题
                mHeaderLayout.setTitleText(getString(R.string.perfect_info), false);
                next_bt.setText(getResources().getString(R.string.next_reg));
                return nickNameCard;
            case 2:
                if (sexHeiWeiCard == null) {
                    sexHeiWeiCard = new SexHeiWeiCard(this, mVfFlipper
                            .getChildAt(1));
                }
                mHeaderLayout.setTitleText(getString(R.string.perfect_info), true);
                next_bt.setText(getResources().getString(R.string.compelte_reg));
                return sexHeiWeiCard;


        }
        return null;
    }

    /**
     * 上一步
     */
    private void doPrevious() {
        // The index must change before initStep so the returned card matches the page that
        // showPrevious reveals.
        mCurrentStepIndex--;
        mCurrentStep = initStep();
        mCurrentStep.setOnNextActionListener(this);
        mVfFlipper.setInAnimation(this, R.anim.push_right_in);
        mVfFlipper.setOutAnimation(this, R.anim.push_right_out);
        mVfFlipper.showPrevious();
    }

    /**
     * 下一步或者完成请求@2
     */
    @Override
    public void next() {
        // Runs after step 1 validates. It moves the index from 1 to 2, makes this activity the new
        // card's listener and slides left to child 1.
        mCurrentStepIndex++;
        mCurrentStep = initStep();
        mCurrentStep.setOnNextActionListener(this);
        mVfFlipper.setInAnimation(this, R.anim.push_left_in);
        mVfFlipper.setOutAnimation(this, R.anim.push_left_out);
        mVfFlipper.showNext();
    }

    /**
     * 去下一步或者完成相应操作@1
     */
    private void doNext() {
        // On the last step the card's doNext is the final action and no page change follows. On
        // earlier steps the card must validate, then runs doNext before next() advances.
        if (mCurrentStepIndex == 2) {
            mCurrentStep.doNext();
        } else {
            if (mCurrentStep.validate()) {
                mCurrentStep.doNext();
                next();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when a file exists at the shared path and the request code is 1.
        File file = new File(path);
        if (file.exists()) {
            if (requestCode == 1) {
                if (!TextUtils.isEmpty(MatrActivity.path)) {
                    // Starts a 1:1 crop from path into NickNameCard.mOutputPath. Its result
                    // returns with request code 21845, which is not 1, so it never enters this
                    // branch again.
                    ClipImageActivity.prepare().aspectX(1).aspectY(1)
                            .inputPath(path).outputPath(NickNameCard.mOutputPath).startForResult(this, 21845);
                }
            }
        }
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     *
     * @param event
     * @return
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, so the keyboard hides once per touch; the event always goes
        // on to super, so normal touch handling continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, event)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);

    }


    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 反注册EventBus
    }

    /**
     * 调用系统权限后的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. The first grant result alone picks the toast, and an
        // empty result array counts as denied.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                StringUtils.showLongToast(MatrActivity.this.mApp,getString(R.string.request_permission_success_tips));
            } else{
                StringUtils.showLongToast(MatrActivity.this.mApp,getString(R.string.request_permission_deny_tips));
            }
        }
    }

}
