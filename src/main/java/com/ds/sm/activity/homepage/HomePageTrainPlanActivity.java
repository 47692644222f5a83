/*
 * Runs a two-step wizard inside a ViewFlipper: child 0 is a TrainCard for choosing a training
 * type, and child 1 is a TrainContentCard for its plan. mCurrentStepIndex, either 1 or 2, drives
 * initStep, which creates the card for that step on first use and sets the title and button text.
 * next and doPrevious move the index and flip with matching animations. An "id" extra opens step 2
 * directly, and a "TAG" extra makes back always finish. The static next_text,
 * TrainContentCard.isvalidate and TrainContentCard.mAlertView are state shared between this
 * activity and the cards.
 */
package com.ds.sm.activity.homepage;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.TrainPlanDialog;
import com.ds.sm.entity.TrainContentInfo;
import com.ds.sm.register.BaesRegister2;
import com.ds.sm.register.TrainCard;
import com.ds.sm.register.TrainContentCard;
import com.ds.sm.view.HeaderLayout;
import com.hyphenate.easeui.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:训练计划
 */
public class HomePageTrainPlanActivity extends BaseActivity implements BaesRegister2.onNextActionListener {
    private HeaderLayout mHeaderLayout;
    private ViewFlipper mVfFlipper;
    private int mCurrentStepIndex = 1;
    private BaesRegister2 mCurrentStep;
    private TrainCard trainCard;
    private TrainContentCard trainContentCard;
    /**
     * Static so the cards can reach the button. onDestroy clears it only while it still holds this
     * activity's view.
     */
    public static TextView next_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagetrain);
        initViews();
        initEvents();
        // The dialog is shown when "old_train" is missing or "1". The flag is then set to "0", so
        // the dialog appears once.
        if (((String) SPUtils.get(this, "old_train", "1")).equals("1")) {
            new TrainPlanDialog(HomePageTrainPlanActivity.this).show();
            SPUtils.put(this, "old_train", "0");
        }
    }

    @Override
    protected void initViews() {
        mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
        mHeaderLayout.setTitleText(getString(R.string.train_plan), true);
        mHeaderLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At step 2 this steps back, restores the blue button colour and rebinds the click
                // listener. At step 1, or with a "TAG" extra, it finishes.
                if (getIntent().getStringExtra("TAG") != null) {
                    finish();
                } else {
                    if (mCurrentStepIndex != 1) {
                        doPrevious();
                        next_text.setTextColor(Color.parseColor("#0096d6"));
                        initEvents();
                    } else {
                        finish();
                    }
                }
            }
        });

        mVfFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
        next_text = (TextView) findViewById(R.id.next_text);
        // With an "id" extra, child 1 is shown at once without animation and the type is stored as
        // "type_id". isvalidate is reset and a TrainContentInfo event is posted on the default
        // bus.
        if (getIntent().getStringExtra("id") != null) {
            mCurrentStepIndex = 2;
            mVfFlipper.setDisplayedChild(1);
            if (trainContentCard == null) {
                trainContentCard = new TrainContentCard(this, mVfFlipper.getChildAt(1));
            }
            mHeaderLayout.setTitleText(getIntent().getStringExtra("title"), true);
            next_text.setText(getResources().getString(R.string.sure));
            SPUtils.put(mApp, "type_id", getIntent().getStringExtra("id"));
            mCurrentStep = trainContentCard;//下一步
            TrainContentCard.isvalidate = false;
            EventBus.getDefault().post(new TrainContentInfo());
        } else {
            mVfFlipper.setDisplayedChild(0);
            mCurrentStep = initStep();
        }

    }

    @Override
    protected void initEvents() {
        next_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doNext();
            }
        });

    }

    /**
     * 初始化训练类型和选择训练计划两个页面
     */
    private BaesRegister2 initStep() {
        // Cards are cached in fields, so moving back and forth reuses the same instance and
        // whatever it holds. Step 2 takes its title from the static TrainCard.name. Any index
        // other than 1 or 2 returns null.
        BaesRegister2 baseStep = null;
        switch (mCurrentStepIndex) {
            case 1:
                baseStep = trainCard;
                if (baseStep == null) {
                    baseStep = new TrainCard(this, mVfFlipper.getChildAt(0));
                    trainCard = (TrainCard) baseStep;
                }
                mHeaderLayout.setTitleText(getString(R.string.train_plan), true);
                next_text.setText(getResources().getString(R.string.next_reg));
                break;
            case 2:
                baseStep = trainContentCard;
                if (baseStep == null) {
                    baseStep = new TrainContentCard(this, mVfFlipper.getChildAt(1));
                    trainContentCard = (TrainContentCard) baseStep;
                }
                mHeaderLayout.setTitleText(TrainCard.name, true);
                next_text.setText(getResources().getString(R.string.sure));
                break;
        }
        return baseStep;
    }

    private void doPrevious() {
        // The index changes before initStep runs, so initStep builds the step being entered.
        mCurrentStepIndex--;
        mCurrentStep = initStep();
        mCurrentStep.setOnNextActionListener(this);
        mVfFlipper.setInAnimation(this, R.anim.push_right_in);
        mVfFlipper.setOutAnimation(this, R.anim.push_right_out);
        mVfFlipper.showPrevious();
    }

    @Override
    public void next() {
        mCurrentStepIndex++;
        mCurrentStep = initStep();
        mCurrentStep.setOnNextActionListener(this);
        mVfFlipper.setInAnimation(this, R.anim.push_left_in);
        mVfFlipper.setOutAnimation(this, R.anim.push_left_out);
        mVfFlipper.showNext();
        // If the chosen type equals "type_old_id", the button colour follows the existing
        // isvalidate. Otherwise validity is reset, the button turns grey and the content is
        // requested again by an event.
        if (mCurrentStepIndex == 2) {
            if (SPUtils.get(mApp, "type_old_id", "0").equals(SPUtils.get(mApp, "type_id", "0"))) {
                if (TrainContentCard.isvalidate) {
                    next_text.setTextColor(Color.parseColor("#0096d6"));
                } else {
                    next_text.setTextColor(Color.parseColor("#999999"));
                }
            } else {
                TrainContentCard.isvalidate = false;
                next_text.setTextColor(Color.parseColor("#999999"));
                EventBus.getDefault().post(new TrainContentInfo());
            }
        }
    }

    private void doNext() {
        // At step 2 the card's doNext runs with no validation and no advance. At step 1 the wizard
        // advances only when the card validates.
        if (mCurrentStepIndex == 2) {
            mCurrentStep.doNext();
        } else if (mCurrentStep.validate()) {
            mCurrentStep.doNext();
            next();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getStringExtra("TAG") != null) {
                finish();
                return false;
            }
            // At step 2 an open alert is dismissed first, and only a second back press steps back.
            // Returning false without calling super skips the default back handling.
            if (mCurrentStepIndex != 1) {
                if (TrainContentCard.mAlertView.isShowing()) {
                    TrainContentCard.mAlertView.dismiss();
                } else {
                    doPrevious();
                    next_text.setTextColor(Color.parseColor("#0096d6"));
                    initEvents();
                }
            } else {
                finish();
            }
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TrainContentCard.eventBus.unregister(this);
        // The content card registered itself on the default bus when it was made.
        if (trainContentCard != null) EventBus.getDefault().unregister(trainContentCard);
        // Comparing before clearing keeps this activity from nulling a button set by another
        // instance.
        if (next_text == findViewById(R.id.next_text)) {
            next_text = null;
        }
    }
}
