/*
 * Lets the user pick a start and an end date, posts the event type, the team list and that range
 * to the server, and on success shows a full-screen card that can be shared as an image to a
 * WeChat chat. onCreate reads the type and team list from the arguments. onViewCreated sets both
 * dates to the current month and wires two date pickers and the finish button. The button's range
 * check leads to addTeam, and its success path opens showCompanyShare. The fields begin and end,
 * in seconds, are shared by the pickers, the check and the request, and every way out of the share
 * card finishes this activity and up to three others held in static fields.
 */
package com.ds.sm.activity.company.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.company.DetailCompanyBuildFirstEeventActivity;
import com.ds.sm.util.Constants;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.json.JSONObject;

public class DetailCompanyBuildFirstEeventFragment extends Fragment{
	@Bind(R.id.start_time_tv)
	HondaTextView startTimeTv;
	@Bind(R.id.start_time_RL)
	RelativeLayout startTimeRL;
	@Bind(R.id.end_time_tv)
	HondaTextView endTimeTv;
	@Bind(R.id.end_time_RL)
	RelativeLayout endTimeRL;
	@Bind(R.id.finish_bt)
	HondaTextView finishBt;
	/**
	 * Both pickers are built once in initViews and are only shown on a tap; their callbacks are
	 * the only place besides initViews that writes begin and end.
	 */
	TimePickerView beginTimePickerView;
	TimePickerView endTimePickerView;
	/**
	 * Seconds since the epoch, taken from milliseconds by integer division, so 86,400,500 ms
	 * becomes 86,400. addTeam sends both as strings.
	 */
	long begin;
	long end;
	String type_id;
	List<String> team_arr;
	/**
	 * Stays null until showCompanyShare creates it, and the share click and share2Weixin depend on
	 * that having run first.
	 */
	IWXAPI weixinApi = null;
	WXImageObject wxImageObject;
	AlertDialog customDialog;
	/**
	 * Created along with the fragment, so its posted runnables run on that thread's looper; it is
	 * used only to delay the screen capture.
	 */
	Handler handler = new Handler();
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with arguments that hold "type_id" and a string list
		// "team_arr". Without an arguments bundle this line throws, and both values go unchanged
		// into the addTeam request.
		type_id = getArguments().getString("type_id");
		team_arr = getArguments().getStringArrayList("team_arr");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_detailcompanybuildfirsteevent, container, false);
		// Fills the @Bind fields through the generated binder; initViews and initEvents use those
		// fields, so they must run after this.
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		initEvents();
	}

	private void initViews() {
		//开始结束时间设置本月1号至本月月底
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months start at 0, so one is added for DateUtils and taken off again below when
		// minDate is set.
		int month = calendar.get(Calendar.MONTH)+1;
		int date = calendar.get(Calendar.DATE);
		Date supportBeginDayofMonth = DateUtils.getSupportBeginDayofMonth(year, month);
		Date supportEndDayofMonth = DateUtils.getSupportEndDayofMonth(year, month);
		// If the user never opens a picker, these month bounds are the values addTeam sends.
		begin = supportBeginDayofMonth.getTime()/1000;
		end = supportEndDayofMonth.getTime()/1000;
		Logger.i("begin"+begin+"end"+end);
		startTimeTv.setText(DateUtils.dateToString(supportBeginDayofMonth));
		endTimeTv.setText(DateUtils.dateToString(supportEndDayofMonth));
		//初始化开始结束时间的选择器
		Calendar selectedDate = Calendar.getInstance();
		Calendar minDate = Calendar.getInstance();//起始时间
		Calendar maxDate = Calendar.getInstance();//终止时间
		// The pickers allow dates from the first of the current month through 31 December of next
		// year (Calendar month 11). The time of day in minDate and maxDate stays the current time,
		// because set(year, month, day) does not change it.
		minDate.set(year,month-1,1);
		maxDate.set(year+1,11,31);
		beginTimePickerView =new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				startTimeTv.setText(DateUtils.dateToString(date));
				// Replaces the default start only when the user confirms a date; nothing here
				// compares it with end, because the finish button does that.
				begin = date.getTime()/1000;
			}
		}).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(16)//滚轮文字大小
				.setTitleSize(16)//标题文字大小
				.setTitleText("开始时间")//标题文字
				.setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(0xFF0096D6)//确定按钮文字颜色
				.setCancelColor(0xFF0096D6)//取消按钮文字颜色
				.setTitleBgColor(0xFFEEEEEE)//标题背景颜色 Night mode
				.setBgColor(0xFFFFFFFF)//滚轮背景颜色 Night mode
				.setDate(selectedDate)// 如果不设置的话，默认是系统时间*/
				.setRangDate(minDate,maxDate)//起始终止年月日设定
				.setLabel("年","月","日","时","分","秒")
				.isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.isDialog(false)//是否显示为对话框样式
				.build();
		endTimePickerView = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				endTimeTv.setText(DateUtils.dateToString(date));
				// Works like the start picker, also without any ordering check.
				end = date.getTime()/1000;
			}
		}).setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
				.setCancelText("取消")//取消按钮文字
				.setSubmitText("确定")//确认按钮文字
				.setContentSize(16)//滚轮文字大小
				.setTitleSize(16)//标题文字大小
				.setTitleText("结束时间")//标题文字
				.setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
				.isCyclic(true)//是否循环滚动
				.setTitleColor(Color.BLACK)//标题文字颜色
				.setSubmitColor(0xFF0096D6)//确定按钮文字颜色
				.setCancelColor(0xFF0096D6)//取消按钮文字颜色
				.setTitleBgColor(0xFFEEEEEE)//标题背景颜色 Night mode
				.setBgColor(0xFFFFFFFF)//滚轮背景颜色 Night mode
				.setDate(selectedDate)// 如果不设置的话，默认是系统时间*/
				.setRangDate(minDate,maxDate)//起始终止年月日设定
				.setLabel("年","月","日","时","分","秒")
				.isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
				.isDialog(false)//是否显示为对话框样式
				.build();
	}
	private void initEvents() {
		startTimeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				beginTimePickerView.show();
			}
		});
		endTimeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endTimePickerView.show();
			}
		});
		finishBt.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				//结束时间必须大于开始时间
				if(end<begin){
					StringUtils.showLongToast(getActivity(),getString(R.string.start_time_must_less_than_end_time));
				}else{
					// Both addTeam callbacks dismiss the progress dialog opened here.
					StringUtils.showCustomProgressDialog(getActivity());
					addTeam();
				}
			}
		});
	}
	/*提交团队成员及起止时间*/
	private void addTeam() {
		String api = "http://api.example:81/index.php/v5/event/addTeam";
		String userid = (String) SPUtils.get(getContext(), "userid", "0");
		// The interface key is derived from the URL and the stored user id, which falls back to
		// "0" when none is saved.
		String s = Utils.md5Str(api,userid);
		JsonObject params = new JsonObject();
		params.addProperty("interfacekey", Utils.getMD5Str(s));
		params.addProperty("temptime", Utils.getTempTime());
		params.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid","0"));
		params.addProperty("type_id",type_id);
		// team_arr goes in as a JSON array, and the whole object is then sent as a single form
		// field named data.
		params.add("team_arr",new Gson().toJsonTree(team_arr));
		params.addProperty("start_time",begin+"");
		params.addProperty("end_time",end+"");
		Logger.i("请求参数"+params.toString());
		OkHttpUtils
				.post()
				.url(api)
				.addParams("data", params.toString())
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						// The dialog is dismissed before the null check so it closes even after
						// the fragment has left its activity. getString fails on a detached
						// fragment, which is why the method returns early.
						StringUtils.dismissCustomProgressDialog();
						if (getActivity() == null) return;
						StringUtils.showLongToast(getContext(), getString(R.string.data_error));
					}
					@Override
					public void onResponse(String response, int id) {
						Logger.i(response);
						StringUtils.dismissCustomProgressDialog();
						if (getActivity() == null) return;
						try {
							JSONObject jsonObject = new JSONObject(response);
							String code = jsonObject.getString("code");
							// Only a code of "1" counts as success and opens the share card. Any
							// other code, a missing field or an unparsable body shows the same
							// failure toast.
							if(code.equals("1")){
								showCompanyShare();
							}else {
								StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
							}
						} catch (Exception e) {
							e.printStackTrace();
							StringUtils.showLongToast(getContext(), getString(R.string.data_failed));
						}

					}
				});
	}

	private void showCompanyShare() {
		// The WeChat API is created and registered each time the card opens, and the share click
		// below uses this instance.
		weixinApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
		weixinApi.registerApp("YOUR_WECHAT_APP_ID");
		wxImageObject = new WXImageObject();
		customDialog = new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen).create();
		customDialog.setCanceledOnTouchOutside(false);
		customDialog.show();
		Window window = customDialog.getWindow();
		// The dialog takes the full screen width and the screen height minus the status bar, and
		// slides in from the bottom.
		window.setLayout(Utils.getScreenWidth(getActivity()), Utils.getScreenHeight(getActivity())-Utils.getStatusHeight(getActivity()));
		window.setContentView(R.layout.show_companyshare);
		window.setGravity(Gravity.BOTTOM);//设置动画弹起的位置
		window.setWindowAnimations(R.style.window_top);
		final RelativeLayout layout = (RelativeLayout) window.findViewById(R.id.layout);
		final RelativeLayout dismiss_RL = (RelativeLayout) window.findViewById(R.id.dismiss_RL);
		final TextView companyNameTv = (TextView) window.findViewById(R.id.company_name_tv);
		final TextView codeTv = (TextView) window.findViewById(R.id.code_tv);
		final TextView share_tv = (TextView) window.findViewById(R.id.share_tv);
		final TextView share_sbm_tv = (TextView) window.findViewById(R.id.share_sbm_tv);
		final ImageView imageView = (ImageView) window.findViewById(R.id.image);
		// The card is filled from values saved in SPUtils: the picture drawn as a circle (with a
		// placeholder if loading fails), then the company name and code.
		Glide
				.with(getActivity())
				.load(SPUtils.get(getActivity(),"picture",""))
				.error(R.mipmap.bg_placeholder)
				.bitmapTransform(new CropCircleTransformation(getContext()))
				.crossFade()
				.into(imageView);
		companyNameTv.setText((String)SPUtils.get(getActivity(),"company_name",""));
		codeTv.setText((String)SPUtils.get(getActivity(),"buildCompanyCode",""));
		//点击分享
		share_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			protected void onNoDoubleClick(View v) {
				if(!weixinApi.isWXAppInstalled()){
					StringUtils.showLongToast(getContext(),getString(R.string.check_weixin));
					return;
				}
				// Hides the share and close controls and shows share_sbm_tv, so the captured image
				// shows the card without its buttons.
				share_tv.setVisibility(View.GONE);
				dismiss_RL.setVisibility(View.INVISIBLE);
				share_sbm_tv.setVisibility(View.VISIBLE);
				//截取布局中所有的视图生成bitmap
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						layout.setDrawingCacheEnabled(false);
						layout.setDrawingCacheEnabled(true);
						layout.getDrawingCache();
						Bitmap bitmap = layout.getDrawingCache();
						share2Weixin(bitmap);
					}
				}, 300);

			}
		});
		// Closing the card ends the whole flow: each of the three screens held in static activity
		// fields is finished if set, then this fragment's activity. The back key and share2Weixin
		// repeat the same sequence.
		dismiss_RL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//finish继发起邀请和成立团队界面
				customDialog.dismiss();
				if (CompanyBuildFirstEeventChildListFragment.activity != null) {
					CompanyBuildFirstEeventChildListFragment.activity.finish();
				}
				if (DetailCompanyBuildFirstEeventActivity.activity != null) {
					DetailCompanyBuildFirstEeventActivity.activity.finish();
				}
				if (CompanyBuildFirstEeventFragment.activity != null) {
					CompanyBuildFirstEeventFragment.activity.finish();
				}
				getActivity().finish();
			}
		});
		customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { //返回键关闭对话框并结束相关界面
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
								 KeyEvent event) {
				// Back closes the card in the same way. onKey returns false for every key, so the
				// event is never marked as handled.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					//finish继发起邀请和成立团队界面
					customDialog.dismiss();
					if (CompanyBuildFirstEeventChildListFragment.activity != null) {
						CompanyBuildFirstEeventChildListFragment.activity.finish();
					}
					if (DetailCompanyBuildFirstEeventActivity.activity != null) {
						DetailCompanyBuildFirstEeventActivity.activity.finish();
					}
					if (CompanyBuildFirstEeventFragment.activity != null) {
						CompanyBuildFirstEeventFragment.activity.finish();
					}
					getActivity().finish();
				}
				return false;
			}
		});
	}
	/*分享到微信好友*/
	private void share2Weixin(Bitmap bitmap) {
		// Sends the captured bitmap as an image to a WeChat chat session, then closes the card and
		// finishes the screens right away without waiting for WeChat's answer.
		Constants.flag = 1;
		wxImageObject = new WXImageObject(bitmap);
		WXMediaMessage mediaMessage = new WXMediaMessage();
		mediaMessage.mediaObject = wxImageObject;
		//发送请求等微信回应
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The millisecond timestamp makes the transaction id differ from one request to the next.
		req.transaction = "wxhy"+System.currentTimeMillis();
		req.message = mediaMessage;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		weixinApi.sendReq(req);
		customDialog.dismiss();
		//finish继发起邀请和成立团队界面
		if (CompanyBuildFirstEeventChildListFragment.activity != null) {
			CompanyBuildFirstEeventChildListFragment.activity.finish();
		}
		if (DetailCompanyBuildFirstEeventActivity.activity != null) {
			DetailCompanyBuildFirstEeventActivity.activity.finish();
		}
		if (CompanyBuildFirstEeventFragment.activity != null) {
			CompanyBuildFirstEeventFragment.activity.finish();
		}
		getActivity().finish();
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs the generated unbind, so the bound view fields are null from here on.
		ButterKnife.unbind(this);
	}
}
