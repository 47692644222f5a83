/*
 * Runs a five-page signup wizard in a ViewFlipper, asking for gender, height, weight, age and a
 * stamina assessment. stepIndex (1 to 5) picks the page, and createStep lazily builds that page's
 * RegisterStep from flipper child stepIndex-1, then retitles the header and the next button. On
 * pages 2 to 4 the next button validates the current step and either submits it or advances; on
 * page 5 it only submits. Back moves one page left, or on page 1 asks through a confirm dialog
 * whether to abandon the test. On page 1 the next button skips the body test instead: it sends a
 * signed skip request in the background and opens MTabActivity.
 */
package com.ds.sm.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.b.ConfirmDialog;
import com.ds.sm.b.DialogListener;
import com.ds.sm.d.Prefs;
import com.ds.sm.d.TaskExecutor;
import com.ds.sm.d.UrlSigner;
import com.ds.sm.view.HeaderLayout;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, DialogListener,
		RegisterStepListener {

	public StepHeaderView stepHeader;
	private HeightStep heightStep;
	private WeightStep weightStep;
	public AgeStep ageStep;
	private StaminaStep staminaStep;

	private HeaderLayout headerLayout;
	private ViewFlipper stepFlipper;
	private Button nextButton;
	private ImageView backButton;
	private RegisterStep currentStep;
	/**
	 * One-based page number. createStep, the displayed flipper child and the back/next rules all
	 * derive from it, so it must change together with showNext and showPrevious.
	 */
	private int stepIndex = 1;
	
	private ConfirmDialog confirmDialog;
	
	// 创建放弃测试的确认对话框
	private void showExitDialog() {
		// Built once from onCreate and reused; both back paths call show() on it, so it must exist
		// before the first back press.
		confirmDialog = new ConfirmDialog(this, 6, "确认要放弃测试吗?");
		confirmDialog.setListener(this);
	}
	
	@Override
	public void onDialogAction(int action) {
	    // Action 1 closes the dialog and keeps the current page. Action 2 abandons the test, opens
	    // MTabActivity and finishes this activity so back does not return here.
	    switch (action) {
        case 1:
            confirmDialog.cancel();
            break;
        case 2:
            confirmDialog.dismiss();
  
            startActivity(new Intent(RegisterActivity.this, MTabActivity.class));
            finish();
            break;
        }
	}
	// 返回上一步
	@Override
	public void onBackPressed() {
		if (stepIndex <= 1)  { // 1: 第1步
			confirmDialog.show();
		} else {
			goToPreviousStep();
		}
	}

	@Override 
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.reg_btn_next:
			// Pages 2 to 4 validate and move on, and page 1 skips the whole test. Page 5 only
			// submits a valid step and never moves the flipper.
			if (stepIndex < 5) {
			    if (stepIndex == 4) {
			        handleNextStep();
			    } else if (stepIndex == 1) {
			        // The skip request is fire-and-forget; the activity opens MTabActivity and
			        // finishes without waiting for its result.
			        requestSkipBodyTest();
			        startActivity(new Intent(RegisterActivity.this, MTabActivity.class));
		            finish();
			    } else {
			        handleNextStep();
			    }
			} else {
				if (currentStep.isValid()) {
					currentStep.submit();
				}
			}
			break;

		case R.id.header_iv_back:
			if (stepIndex <= 1)  { // 1: 第1步
				confirmDialog.show();
			} else {
				goToPreviousStep();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle data) {
		super.onCreate(data);
		setContentView(R.layout.activity_register);
		initViews();
		// currentStep must exist before setListeners registers this activity as its listener, and
		// the exit dialog is built last, before any user input can reach it.
		currentStep = createStep();
		setListeners();
		
		showExitDialog();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void initViews() {
		headerLayout = (HeaderLayout) findViewById(R.id.reg_header);
		stepFlipper = (ViewFlipper) findViewById(R.id.reg_vf_viewflipper);
		stepFlipper.setDisplayedChild(0);
		backButton = (ImageView) findViewById(R.id.header_iv_back);
		nextButton = (Button) findViewById(R.id.reg_btn_next);
	}

	protected void setListeners() {
		currentStep.setListener(this);
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	/**
	 * Returns null for any index outside 1 to 5, so callers must keep stepIndex in that range
	 * before calling it.
	 */
	private RegisterStep createStep() {
		RegisterStep step = null;
		
		switch (stepIndex) {
		case 1:
			if (stepHeader == null) {
				// Each step is built once and cached in its field, so returning to a page reuses
				// the same step object and its view.
				stepHeader = new StepHeaderView(this, stepFlipper.getChildAt(0));
			}
			headerLayout.setTitleText("您的性别");
			nextButton.setText("暂时先跳过");
			step = stepHeader;
			break;
		case 2:
			if (heightStep == null) {
				heightStep = new HeightStep(this, stepFlipper.getChildAt(1));
			}
			headerLayout.setStepTitle("您的身高", 1);
			nextButton.setText("继   续");
			step = heightStep;
			break;
		case 3:
			if (weightStep == null) {
				weightStep = new WeightStep(this, stepFlipper.getChildAt(2));
			}
			headerLayout.setStepTitle("您的体重", 1);
			nextButton.setText("继   续");
			step = weightStep;
			break;
		case 4:
			if (ageStep == null) {
				ageStep = new AgeStep(this, stepFlipper.getChildAt(3));
			}
			headerLayout.setStepTitle("您的年龄", 1);
			nextButton.setText("继   续");
			step = ageStep;
			break;
		case 5:
			if (staminaStep == null) {
				staminaStep = new StaminaStep(this, stepFlipper.getChildAt(4));
			}
			headerLayout.setStepTitle("体能评估", 1);
			nextButton.setText("确   定");
			step = staminaStep;
			break;
		}
		
		return step;
	}

	@Override
	public void goToNextStep() {
		// Incrementing first makes the new step match the page showNext reveals. For example, from
		// page 2 stepIndex becomes 3, weightStep is bound to flipper child 2, and that child
		// slides in.
		stepIndex++;
		currentStep = createStep();
		currentStep.setListener(this);
		stepFlipper.setInAnimation(this, R.anim.push_left_in);
		stepFlipper.setOutAnimation(this, R.anim.push_left_out);
		stepFlipper.showNext();
	}

	private void goToPreviousStep() {
		stepIndex--;
		currentStep = createStep();
		// The listener is set again on every switch, whether the step is new or cached.
		currentStep.setListener(this);
		stepFlipper.setInAnimation(this, R.anim.push_right_in);
		stepFlipper.setOutAnimation(this, R.anim.push_right_out);
		stepFlipper.showPrevious();
	}
	
    /**
     * An invalid step leaves the page unchanged. A step that requires submission submits without
     * advancing here; any other step advances at once.
     */
    private void handleNextStep() {
        if (currentStep.isValid()) {
            if (currentStep.isSubmitRequired()) {
                currentStep.submit();
            } else {
                goToNextStep();
            }
        }
    }
	
	private void requestSkipBodyTest() {
        String url = "http://api.fitapp.example:81/index.php/i/home/skipBodyTest/";
        
        // Uses "0" when no user id is stored, and signs the URL with that id before the callback
        // runs on the shared executor.
        String userId = Prefs.getString(this, "userId", "0");
        url = UrlSigner.sign(url, userId);

        TaskExecutor.getInstance().execute(new SkipBodyTestCallback(this, url));
    }
	
	 

}
