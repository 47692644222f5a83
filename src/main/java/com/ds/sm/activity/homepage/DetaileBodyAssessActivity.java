/*
 * Runs a stepwise body and health questionnaire: it fetches grouped questions from the server,
 * shows one question at a time, collects the answers and posts them back. Group 0 gathers body
 * measurements through a bottom wheel dialog, and later groups are yes/no questions. Next and
 * previous clicks move the shared position (group_index, child_index). save() stores the current
 * answer before moving forward, and Next() or Last() then rebuild the widgets for the new
 * position. Scratch fields answer, body_int and body_int3 carry the current value between the
 * widgets, the dialog and save().
 */
package com.ds.sm.activity.homepage;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;
import com.ds.sm.entity.BaeseAssessInfo;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FitnessHistory;
import com.ds.sm.entity.UpdateAssessBodyInfo;
import com.ds.sm.entity.UpdateAssessInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.HondaButton;
import com.ds.sm.view.ProgressLayout;
import com.ds.sm.view.TuneWheel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 基础详测
 */
public class DetaileBodyAssessActivity extends BaseActivity implements OnClickListener {

	private ImageView fx_image;
	private TextView info_tv, info_des_tv, tip_title_tv;
	private RelativeLayout bt_next_RL, bt_last_question_RL;
	private TextView next_assess, radio_1, radio_2, input_et;
	private RelativeLayout chooese_rl, input_rl;
	/**
	 * Current choice on screen: the localized male/female string on the first question, "1" or "0"
	 * on yes/no questions, and "-1" when a yes/no question has no answer yet, which save()
	 * rejects.
	 */
	private String answer;
	/**
	 * drawable2 marks the chosen option and drawable1 the other one, as the radio click handlers
	 * show.
	 */
	Drawable drawable1, drawable2;
	/**
	 * Question groups from the server; each item's question list is indexed by child_index.
	 */
	private ArrayList<BaeseAssessInfo> list = new ArrayList<BaeseAssessInfo>();
	private int group_index = 0, child_index = 0;
	private UpdateAssessInfo info;
	/**
	 * Index into list_qusetions for the current yes/no question; it stays -1 while the user is in
	 * group 0.
	 */
	private int all_index = -1;
	private ProgressLayout progressLayout;
	/**
	 * Group 0 answers, serialized as the first element of the submitted array.
	 */
	private UpdateAssessBodyInfo bodyInfo = new UpdateAssessBodyInfo();
	/**
	 * Yes/no answers in the order the questions are visited; save() overwrites an entry when the
	 * user revisits a question.
	 */
	private ArrayList<UpdateAssessInfo> list_qusetions = new ArrayList<UpdateAssessInfo>();
	/**
	 * Integer value of the current measurement, read by save() rather than the text shown in
	 * input_et.
	 */
	private int body_int = 0;
	/**
	 * Weight in kg with one decimal, kept apart from body_int because it is a float.
	 */
	private float body_int3 = 0;
	private AlertDialog customDialog;
	private Window window;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailebodyassess);
		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		// The spinner stays until fitnessQuestion's response calls showContent.
		progressLayout.showProgress();
		initViews();
		initEvents();
		fitnessQuestion();
		// The request above is asynchronous, and this dialog is only used later, when the user
		// taps input_et.
		customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
		customDialog.setCanceledOnTouchOutside(false);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initViews() {
		HeaderLayout headerBar = (HeaderLayout) findViewById(R.id.headerbar);
		headerBar.setTitleText(getString(R.string.health_risk_evalue), true);
		headerBar.mIvBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		fx_image = (ImageView) findViewById(R.id.fx_image);
		info_tv = (TextView) findViewById(R.id.info_tv);
		info_des_tv = (TextView) findViewById(R.id.info_des_tv);
		tip_title_tv = (TextView) findViewById(R.id.tip_title_tv);
		bt_next_RL = (RelativeLayout) findViewById(R.id.bt_next_RL);
		bt_last_question_RL = (RelativeLayout) findViewById(R.id.bt_last_question_RL);
		next_assess = (TextView) findViewById(R.id.next_assess);
		chooese_rl = (RelativeLayout) findViewById(R.id.chooese_rl);
		input_rl = (RelativeLayout) findViewById(R.id.input_rl);
		radio_1 = (TextView) findViewById(R.id.radio_1);
		radio_2 = (TextView) findViewById(R.id.radio_2);
		input_et = (TextView) findViewById(R.id.input_et);
		drawable1 = getResources().getDrawable(R.mipmap.iv_assess_quan1);
		// setCompoundDrawables draws nothing unless bounds are set, so the bounds are fixed once
		// here.
		drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
		drawable2 = getResources().getDrawable(R.mipmap.iv_assess_quan2);
		drawable2.setBounds(0, 0, drawable1.getMinimumWidth(), drawable2.getMinimumHeight());
	}

	@Override
	protected void initEvents() {
		bt_next_RL.setOnClickListener(this);
		bt_last_question_RL.setOnClickListener(this);
		radio_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable2, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable1, null, null, null);
				// The first question of group 0 stores a localized sex string, and every other
				// question stores "1" for yes.
				if (group_index == 0 && child_index == 0) {
					answer = getString(R.string.male);
				}
				else{
					answer = "1";	
				}
			}
		});
		radio_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable1, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable2, null, null, null);
				if (group_index == 0 && child_index == 0) {
					answer = getString(R.string.female);
				}
				else{
					answer = "0";
				}
			}
		});
		input_et.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each group 0 measurement question opens the wheel dialog under its own title;
				// other positions ignore the tap.
				if (group_index == 0 && child_index == 1) {
					showShareWindow(getString(R.string.age));
					return;
				}
				if (group_index == 0 && child_index == 2) {
					showShareWindow(getString(R.string.height_reg));
					return;
				}
				if (group_index == 0 && child_index == 3) {
					showShareWindow(getString(R.string.weight_reg));
					return;
				}
				if (group_index == 0 && child_index == 4) {
					showShareWindow(getString(R.string.waistline));
					return;
				}
				if (group_index == 0 && child_index == 5) {
					showShareWindow(getString(R.string.hipline));
					return;
				}
				if (group_index == 0 && child_index == 6) {
					showShareWindow(getString(R.string.bodyfat_rate));
					return;
				}
			}
		});
		tip_title_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Opens the linked page only when the current question has a non-empty tip_url.
				if (!list.get(group_index).question.get(child_index).tip_url.equals("")) {
					Intent in = new Intent(mApp, CompanyProjectlinkActivity.class);
					in.putExtra("project_link", list.get(group_index).question.get(child_index).tip_url);
					in.putExtra("title", "");
					startActivity(in);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_next_RL://下一题
			// Stops here and stays on the question when save() rejects an empty value.
			if (!save()) {
				return;
			}
			// On the last question of group 3 this is the submit step: the button is disabled
			// until the request fails or is refused.
			if (group_index == 3 && child_index == list.get(group_index).question.size() - 1) {// 最后
				bt_next_RL.setEnabled(false);//防止连点
				StringUtils.showCustomProgressDialog(this);
				String json1 = new Gson().toJson(bodyInfo);
				// json2 is the serialized answer list without its opening bracket, so prefixing
				// "[" + json1 + "," yields one array with bodyInfo first, then every yes/no
				// answer.
				String json2 = new Gson().toJson(list_qusetions).split("\\[")[1];
				String string = "[" + json1 + "," + json2;
				Logger.i("String" + string);
				fitnessAnswer(string);
				return;
			} else {
				child_index++;
			}
			// After the increment, reaching the last question of group 3 relabels the button as
			// submit, and the second question enables the back button.
			if (group_index == 3 && child_index == (list.get(group_index).question.size() - 1)) {// 最后
				next_assess.setText(getString(R.string.submit));
			} else if (group_index == 0 && child_index == 1) {// 第二题
				bt_last_question_RL.setEnabled(true);//设置可点击
				bt_last_question_RL.setBackgroundResource(R.drawable.bt_assess_detail_1);//设置上一题进来的样式
			} else if (child_index == list.get(group_index).question.size()) {
				group_index++;
				child_index = 0;
			}
			// Header reads, for example, "name( 3 / 7 )" when child_index is 2.
			info_tv.setText(list.get(group_index).name + "( " + (child_index + 1) + " / " + list.get(group_index).nums + " )");
			info_des_tv.setText(list.get(group_index).question.get(child_index).title);
			if (!list.get(group_index).question.get(child_index).tip_title.equals("")) {
				tip_title_tv.setVisibility(View.VISIBLE);
				tip_title_tv.setText(list.get(group_index).question.get(child_index).tip_title);
			} else {
				tip_title_tv.setVisibility(View.GONE);
			}
			// Next() must run after the indices move, since it builds widgets for the new
			// position.
			Next();
			if (group_index == 1 && child_index == 0) {
				fx_image.setImageResource(R.mipmap.iv_assess_science1);
			} else if (group_index == 2 && child_index == 0) {
				fx_image.setImageResource(R.mipmap.iv_assess_feel1);
			} else if (group_index == 3 && child_index == 0) {
				fx_image.setImageResource(R.mipmap.iv_assess_life1);
			}
			break;
		case R.id.bt_last_question_RL://上一题
			// From the second question the back button is disabled again because the first
			// question has no predecessor.
			if (group_index == 0 && child_index == 1) {// 第二题点返回
				bt_last_question_RL.setEnabled(false);//设置不可点击
				bt_last_question_RL.setBackgroundResource(R.drawable.bt_assess_detail_2);
			} else if (group_index == 3 && child_index == (list.get(group_index).question.size() - 1)) {// 最后
				next_assess.setText(R.string.next_question);
			} else {
				// At a group's first question, stepping back jumps to the previous group with
				// child_index set to its size, so the decrement below lands on its last question.
				if (child_index == 0) {
					group_index--;
					child_index = list.get(group_index).question.size();
				}
			}
			child_index--;
			info_tv.setText(list.get(group_index).name + "( " + (child_index + 1) + " / " + list.get(group_index).nums + " )");
			info_des_tv.setText(list.get(group_index).question.get(child_index).title);
			if (!list.get(group_index).question.get(child_index).tip_title.equals("")) {
				tip_title_tv.setVisibility(View.VISIBLE);
				tip_title_tv.setText(list.get(group_index).question.get(child_index).tip_title);
			} else {
				tip_title_tv.setVisibility(View.GONE);
			}
			// Last() reloads the saved answer for the position just reached.
			Last();
			// Restores the picture of the group being re-entered from its last question.
			if (group_index == 0 && child_index == (list.get(group_index).question.size() - 1)) {
				fx_image.setImageResource(R.mipmap.iv_assess_weght1);
			} else if (group_index == 1 && child_index == (list.get(group_index).question.size() - 1)) {
				fx_image.setImageResource(R.mipmap.iv_assess_science1);
			} else if (group_index == 2 && child_index == (list.get(group_index).question.size() - 1)) {
				fx_image.setImageResource(R.mipmap.iv_assess_feel1);
			}
			break;
		}
	}

	
	/**
	 * 上一题
	 */
	private void Last() {
		// Mirrors Next() for backward moves, restoring widgets and scratch values from saved
		// answers instead of defaults.
		if (group_index == 0 && child_index == 0) {
			chooese_rl.setVisibility(View.VISIBLE);
			input_rl.setVisibility(View.GONE);
			radio_1.setText(R.string.male);
			radio_2.setText(R.string.female);
			// Reselects the sex saved in bodyInfo and sets answer so that moving forward saves the
			// same value.
			if(bodyInfo.sex.equals(getString(R.string.male))){
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable2, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable1, null, null, null);
				answer = getString(R.string.male);
			}
			else{
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable1, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable2, null, null, null);
				answer = getString(R.string.female);
			}
		} 
		else if (group_index == 0 && child_index == 1) {// 第二题
			body_int = bodyInfo.year;
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 2) {// 第三题
			body_int = bodyInfo.height;
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 3) {// 第四题
			// body_int3 is not reloaded here, since it last changed on this question and save()
			// copied it into bodyInfo.weight.
			input_et.setText(bodyInfo.weight + "");
		} else if (group_index == 0 && child_index == 4) {// 第五题
			body_int = bodyInfo.waist;
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 5) {// 第六题
			body_int = bodyInfo.hipline;
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 6) {// 第七题
			// Returning from group 1 back to the last measurement question switches from radios to
			// the input, and resets all_index so Next() counts again from 0.
			chooese_rl.setVisibility(View.GONE);
			input_rl.setVisibility(View.VISIBLE);
			input_et.setText(bodyInfo.body_fat + "%");
			all_index = -1;
		} else {
			// Steps back through list_qusetions and restores the stored "1" or "0" with its radio
			// marks.
			all_index--;
			Logger.i("all_index" + all_index);
			answer = list_qusetions.get(all_index).answer;
			if (answer.equals("1")) {
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable2, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable1, null, null, null);
				answer = "1";
			} else {
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable1, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable2, null, null, null);
				answer = "0";
			}
		}
	}

	/**
	 * 下一题进行的操作
	 */
	private void Next() {
		// Prepares the widgets for the position just reached; measurement questions fill body_int
		// or body_int3, and yes/no questions advance all_index.
		if (group_index == 0 && child_index == 1) {// 第二题
			chooese_rl.setVisibility(View.GONE);
			input_rl.setVisibility(View.VISIBLE);
			// A value of 0 means not answered yet, so the stored profile value is used; an empty
			// profile gives 0, which save() then rejects.
			if (bodyInfo.year == 0) {
				String birthday = (String) SPUtils.get(mApp, "birthday", "");
				body_int = birthday.isEmpty() ? 0 : Integer.parseInt(birthday);
			} else {
				body_int = bodyInfo.year;
			}
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 2) {// 第三题
			if (bodyInfo.height == 0) {
				String height = (String) SPUtils.get(mApp, "height", "");
				body_int = height.isEmpty() ? 0 : Integer.parseInt(height);
			} else {
				body_int = bodyInfo.height;
			}
			input_et.setText(body_int + "");
		} else if (group_index == 0 && child_index == 3) {// 第四题
			if (bodyInfo.weight == 0) {
				String weight = (String) SPUtils.get(mApp, "weight", "");
				body_int3 = weight.isEmpty() ? 0 : Float.parseFloat(weight);
			} else {
				body_int3 = bodyInfo.weight;
			}
			input_et.setText(body_int3 + "");
		} else if (group_index == 0 && child_index == 4) {// 第五题
			// Waist, hipline and body fat have no profile value and start at fixed defaults of 70,
			// 90 and 25.
			body_int = bodyInfo.waist;
			if (body_int == 0) {
				body_int = 70;
				input_et.setText("70");
				input_et.setHint(getString(R.string.waistline));
			} else {
				input_et.setText(body_int + "");
			}

		} else if (group_index == 0 && child_index == 5) {// 第六题
			body_int = bodyInfo.hipline;
			if (body_int == 0) {
				body_int = 90;
				input_et.setText("90");
				input_et.setHint(getString(R.string.hipline));
			} else {
				input_et.setText(body_int + "");
			}
		} else if (group_index == 0 && child_index == 6) {// 第七题
			body_int = bodyInfo.body_fat;
			if (body_int == 0) {
				body_int = 25;
				input_et.setText("25 %");
				input_et.setHint(getString(R.string.bodyfat_rate));
			} else {
				input_et.setText(body_int + " %");
			}
		} else {//正常题目走的这里
			// The first yes/no question, where all_index becomes 0, switches the panel to radios
			// labeled yes and no.
			all_index++;
			Logger.i("all_index" + all_index);
			if (all_index == 0) {
				chooese_rl.setVisibility(View.VISIBLE);
				input_rl.setVisibility(View.GONE);
				radio_1.setText(R.string.yes);
				radio_2.setText(R.string.no);
			}
			// A question not yet in list_qusetions starts unanswered, with answer "-1" and neither
			// radio marked; a revisited one shows its stored answer.
			if (all_index > (list_qusetions.size() - 1)) {
				answer = "-1";
				radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_1.setCompoundDrawables(drawable1, null, null, null);
				radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
				radio_2.setCompoundDrawables(drawable1, null, null, null);
			} else {
				answer = list_qusetions.get(all_index).answer;
				if (answer.equals("1")) {
					radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_1.setCompoundDrawables(drawable2, null, null, null);
					radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_2.setCompoundDrawables(drawable1, null, null, null);
					answer = "1";
				} else {
					radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_1.setCompoundDrawables(drawable1, null, null, null);
					radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_2.setCompoundDrawables(drawable2, null, null, null);
					answer = "0";
				}
			}

		}
	}

	/**
	 * 保存本页面数据并进行判断
	 */
	private boolean save() {
		// Copies the current value into bodyInfo or list_qusetions, returning false after a toast
		// when it is 0 or "-1".
		if (group_index == 0 && child_index == 0) {
			bodyInfo.sex = answer;
			return true;
		} else if (group_index == 0 && child_index == 1) {
			if (body_int == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.year = body_int;
				return true;
			}
		} else if (group_index == 0 && child_index == 2) {
			if (body_int == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.height = body_int;
				return true;
			}
		} else if (group_index == 0 && child_index == 3) {
			if (body_int3 == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.weight = body_int3;
				return true;
			}
		} else if (group_index == 0 && child_index == 4) {
			if (body_int == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.waist = body_int;
				return true;
			}
		} else if (group_index == 0 && child_index == 5) {
			if (body_int == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.hipline = body_int;
				return true;
			}
		} else if (group_index == 0 && child_index == 6) {
			if (body_int == 0) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				bodyInfo.body_fat = body_int;
				return true;
			}
		} else {
			if (answer.equals("-1")) {
				StringUtils.showLongToast(mApp, getString(R.string.please_inputdata));
				return false;
			} else {
				Logger.i(all_index + "all_index" + list_qusetions.size());
				info = new UpdateAssessInfo();
				// Each stored answer carries the type and id of the question at the current
				// position.
				info.question_type = list.get(group_index).question.get(child_index).question_type;
				info.question_id = list.get(group_index).question.get(child_index).id;
				info.answer = answer;
				// all_index past the end means a first visit, so the answer is appended; otherwise
				// it replaces the earlier one.
				if (all_index > (list_qusetions.size() - 1)) {
					list_qusetions.add(info);
				} else {
					list_qusetions.set(all_index, info);
				}
				Logger.i("String" + new Gson().toJson(list_qusetions));
				return true;
			}
		}
	}

	/**
	 * 身高、体重、腰围
	 */
	private void showShareWindow(String string) {
		// Shows the dialog first so its window exists; the layout and listeners are set again on
		// every call.
		customDialog.show();
		window = customDialog.getWindow();
		window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - 
				Utils.getStatusHeight(this));
		window.setContentView(R.layout.show_height);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.window_bottom); // 添加动画
		TextView cancel_tv = (TextView) window.findViewById(R.id.tv_cancel);
		TextView header_title_tv = (TextView) window.findViewById(R.id.header_title);
		TextView tuneWheel_tv = (TextView) window.findViewById(R.id.tuneWheel_tv);
		TuneWheel wheel = (TuneWheel) window.findViewById(R.id.tuneWheel);
		HondaButton sure_bt = (HondaButton) window.findViewById(R.id.sure_bt);
		header_title_tv.setText(string);
		// Each measurement seeds the wheel and its label from the current scratch value; the year
		// case passes the current calendar year where the other cases pass a fixed number such as
		// 230 or 200.
		if (group_index == 0 && child_index == 1) {
			tuneWheel_tv.setText(body_int + "");
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			wheel.initViewParam(body_int, year, 10);
		} else if (group_index == 0 && child_index == 2) {
			tuneWheel_tv.setText(body_int + " cm");
			wheel.initViewParam(body_int, 230, 10);
		} else if (group_index == 0 && child_index == 3) {
			tuneWheel_tv.setText(body_int3 + " kg");
			// The wheel works in tenths of a kilogram, so 65.5 kg is passed as 655 and divided by
			// 10 again on change.
			wheel.initViewParam(Math.round(body_int3 * 10), 1500, 2);
		} else if (group_index == 0 && child_index == 4) {
			if (body_int == 0) {
				body_int = 70;
			}
			tuneWheel_tv.setText(body_int + " cm");
			wheel.initViewParam(body_int, 200, 10);
		} else if (group_index == 0 && child_index == 5) {
			if (body_int == 0) {
				body_int = 90;
			}
			tuneWheel_tv.setText(body_int + " cm");
			wheel.initViewParam(body_int, 200, 10);
		} else if (group_index == 0 && child_index == 6) {
			if (body_int == 0) {
				body_int = 25;
			}
			tuneWheel_tv.setText(body_int + " %");
			wheel.initViewParam(body_int, 100, 10);
		}
		// Wheel movement updates body_int or body_int3 at once, which save() will read.
		wheel.setValueChangeListener(new TuneWheel.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				if (group_index == 0 && child_index == 1) {
					body_int = (int) value;
					tuneWheel_tv.setText(body_int + "");
				} else if (group_index == 0 && child_index == 3) {
					body_int3 = value / 10;
					tuneWheel_tv.setText(String.format("%.1f", body_int3) + "kg");
				} else if (group_index == 0 && child_index == 6) {
					body_int = (int) value;
					tuneWheel_tv.setText(body_int + "%");
				} else {
					body_int = (int) value;
					tuneWheel_tv.setText(body_int + "cm");
				}
			}
		});

		// Confirm only copies the scratch value into input_et for display, and then closes the
		// dialog.
		sure_bt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (group_index == 0 && child_index == 3) {
					input_et.setText(body_int3 + "");
				} else if (group_index == 0 && child_index == 6) {
					input_et.setText(body_int + " %");
				} else {
					input_et.setText(body_int + "");
				}
				customDialog.dismiss();
			}
		});

		cancel_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
	}

	/**
	 * 获取基础评测问题
	 */
	private void fitnessQuestion() {
		// Loads the question groups and sets up the first question once they arrive.
		String url = "http://api.example:81/index.php/v5/fitness/fitnessQuestion";
		// The request key is an MD5 built from the URL and user id; it is sent with a timestamp
		// and the user id as one JSON "data" parameter.
		String json = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
		JsonObject json_obj = new JsonObject();
		json_obj.addProperty("interfacekey", Utils.getMD5Str(json));
		json_obj.addProperty("temptime", Utils.getTempTime());
		json_obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		Logger.i("请求参数" + json_obj.toString());
		OkHttpUtils.get().url(url).addParams("data", json_obj.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<BaeseAssessInfo>>>() {

			@Override
			public void onJsonResponse(CodeMessage<ArrayList<BaeseAssessInfo>> response) {
				progressLayout.showContent();
				list = response.data;
				// The first screen is always group 0, question 0, so the header begins at 1.
				info_tv.setText(list.get(0).name + "( 1 / " + list.get(0).nums + " )");
				info_des_tv.setText(list.get(0).question.get(0).title);
				// Preselects male when the stored gender is "1" and female otherwise, so the first
				// question has an answer before any tap.
				if (SPUtils.get(mApp, "gender", "") .equals("1")) {
					radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_1.setCompoundDrawables(drawable2, null, null, null);
					radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_2.setCompoundDrawables(drawable1, null, null, null);
					answer = getString(R.string.male);
				} else {
					radio_1.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_1.setCompoundDrawables(drawable1, null, null, null);
					radio_2.setCompoundDrawablePadding(Utils.dip2px(mApp, 10));
					radio_2.setCompoundDrawables(drawable2, null, null, null);
					answer = getString(R.string.female);
				}
			}

			@Override
			public void onError(String response) {
				Logger.i("error" + response);
				StringUtils.showLongToast(mApp, getString(R.string.data_error));
				// Without questions the screen cannot work, so it closes.
				finish();
			}

		});
	}

	/**
	 * 提交答案
	 */
	private void fitnessAnswer(String question_json) {
		// Posts the combined answer array, signed in the same way as fitnessQuestion.
		String url = "http://api.example:81/index.php/v5/fitness/fitnessAnswer";
		String json = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));
		JsonObject json_obj = new JsonObject();
		json_obj.addProperty("interfacekey", Utils.getMD5Str(json));
		json_obj.addProperty("temptime", Utils.getTempTime());
		json_obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		json_obj.addProperty("question_answer", question_json);
		Logger.i("请求参数" + json_obj.toString());
		OkHttpUtils.post().url(url).addParams("data", json_obj.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				// Each failure path re-enables the submit button that was disabled before sending.
				StringUtils.dismissCustomProgressDialog();
				StringUtils.showLongToast(mApp, getString(R.string.data_error));
				bt_next_RL.setEnabled(true);
			}

			@Override
			public void onResponse(String response, int id) {
				Logger.i("fitnessAnswer" + response);
				StringUtils.dismissCustomProgressDialog();
				try {
					JSONObject json_obj = new JSONObject(response);
					String code = json_obj.getString("code");
					String message = json_obj.getString("message");
					// Code "1" means success, and data holds a JSON string with the fitness_id
					// that the result screen opens with.
					if (code.equals("1")) {
						String fitness_id = new JSONObject(json_obj.getString("data")).getString("fitness_id");
						Intent in = new Intent(mApp, HomePageNewTestResultActivity.class);
						in.putExtra("fitness_id", fitness_id);
						startActivity(in);
						// Tells subscribers that the fitness history has a new entry before this
						// screen closes.
						EventBus.getDefault().post(new FitnessHistory());
						finish();
					} else {
						StringUtils.showLongToast(mApp, message);
						bt_next_RL.setEnabled(true);
					}

				} catch (Exception e) {
					e.printStackTrace();
					StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
					bt_next_RL.setEnabled(true);
				}
			}
		});
	}

}
