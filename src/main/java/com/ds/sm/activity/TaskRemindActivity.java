/*
 * Lets the user set a reminder time and weekday repeat set for the plan named by the intent extra
 * id. onCreate reads the extras and calls initViews. initViews builds three wheels (AM/PM, hour
 * 01–12, minute 00–59) and preselects the current time. It then binds listeners and weekday views
 * in dug, and loadPlan overwrites the wheels, switch image and weekday highlights from the stored
 * plan. Weekday choices live in repeat, which selcltTime toggles through modChecked, and
 * buildRepeatDays turns them into the pipe-separated reRaw string.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.WheelAdapter;
import com.ds.sm.alarm.PlanLoader;
import com.ds.sm.entity.Plan;
import com.ds.sm.view.OnWheelScrollCallBackListener;
import com.ds.sm.view.WheelView2;

import java.util.ArrayList;
import java.util.Date;

/**
 * 任务提醒设置
 *
 */
public class TaskRemindActivity extends BaseActivity {
	/**
	 * wheel1 shows items3 (AM/PM). wheel2 shows hours01 ("01".."12", so index is hour minus 1 and
	 * 12 sits at index 11). wheel3 shows items2 (minutes "00".."59", where index equals minute).
	 */
	WheelView2 wheel1,wheel2,wheel3;
	ArrayList<String> hours01, items2,items3;
	
	//保存按钮
	private TextView tv_share;
	/**
	 * buildRepeatDays sets this to false once any weekday in repeat is selected.
	 */
	boolean noRepeat=true;
	boolean firstRun=true;
	/**
	 * buildRepeatDays appends selected day numbers here, as in "1|3|".
	 */
	String reRaw="";
	ImageView switcher;
	
	String planId = "";
	/**
	 * loadPlan overwrites this with the stored plan's status as text.
	 */
	String s = "1";//计划状态 1-开
	/**
	 * Indices 0..6 match weekday views s_1..s_7 and stored repeat-day numbers 1..7.
	 */
	private boolean[] repeat = new boolean[7];
	/**
	 * 星期
	 */
	private TextView s_1, s_2, s_3, s_4, s_5, s_6, s_7;
	
	/**
	 * The hour wheel's scroll listener compares t1 with "上午" and t2 with "11".
	 */
	String t1="";
	String t2="";
	String t3="";
	/**
	 * The hour wheel's scroll listener does nothing while this is false.
	 */
	boolean flagSet=false;
	
	@SuppressLint("NewApi")
	private void modChecked(TextView tView, int i){
		if(repeat[i] == true){
			tView.setBackground(null);
			tView.setTextColor(getResources().getColor(R.color.sm_white));
			repeat[i] = false;
		} else {
			repeat[i] = true;
			tView.setTextColor(getResources().getColor(R.color.blue));
		}
	}
	
	/**
	 * Replaces every literal occurrence of s1 in tring with s2, cutting the remainder after each
	 * match. It returns null if any argument is null. Example: ("|", ":", "1|3|5") gives "1:3:5".
	 * String.replaceAll would read "|" as regex alternation, but here it is matched literally.
	 */
	public static String replaceAll(String s1,String s2,String tring)  {      
		   if(tring==null || s1== null||s2==null){      
		       return null;      
		   }      
		   StringBuffer stringBuffer= new StringBuffer("");     
		  String temp=tring;
		   int f=0;
		while((f=temp.indexOf(s1))!=-1){ 
		    stringBuffer.append(temp.substring(0, f)+s2);      
		    temp=temp.substring(f+s1.length());   
		    
		    f=temp.indexOf(s1);
		}     
		     
		stringBuffer.append(temp);           
		    
		return stringBuffer.toString();     

		}   
	
	/**
	 * Searches PlanLoader's plans for the first one whose id equals planId. If none matches, the
	 * views keep the current-time defaults set in initViews. On a match it sets the switch image
	 * from the status ("1" shows on), the wheels from the "HH:mm" time and the highlights from the
	 * repeat days.
	 */
	public void loadPlan(){
		// load plan
		boolean flag = false;
		PlanLoader planLoader = new PlanLoader(TaskRemindActivity.this);
		ArrayList<Plan> arrayList = planLoader.loadPlans();
		for(Plan p : arrayList){
			if(p.getId().equals(planId)){
				// s and planStatusText both receive the status as text.
				s = new StringBuilder().append(p.getStatus()).toString();
				planTime = p.getTime();
				planRepeatDay = p.getRepeat_day();
				planStatusText = new StringBuilder().append(p.getStatus()).toString();
				flag = true;
				break;
			}
		}
		
		if(flag){//显示计划信息
			String repeatText = planRepeatDay;
			if(planStatusText.equals("1")){
				switcher.setImageResource(R.drawable.btn_slip);
			}else{
				switcher.setImageResource(R.drawable.btn_close);
			}
			
			// Any parse failure, including a time with no ":", is swallowed. Values parsed before
			// the failure stay, and the rest remain 0. Example: "abc" leaves 0:00, shown as AM,
			// "12", "00".
			String[] hourAndMinute = planTime.split(":");
			int hour = 0, minute = 0;
			try{
				hour = Integer.parseInt(hourAndMinute[0]);
				minute = Integer.parseInt(hourAndMinute[1]);
			}catch(Exception ex){
				
			}
			// Maps a 24-hour value to the AM/PM wheel plus a 1-based hour index. Example: 15:30
			// gives wheel1=1, wheel2=2 ("03"), wheel3=30. Hour 12 is PM and hour 0 AM, both at index 11.
			if(hour >= 12){
				wheel1.setCurrentItem(1);
				wheel2.setCurrentItem(hour == 12 ? 11 : hour - 12 - 1);
			}else{
				wheel1.setCurrentItem(0);
				wheel2.setCurrentItem(hour == 0 ? 11 : hour - 1);
			}
			wheel3.setCurrentItem(minute);
			
			// Multi-day text such as "2|4|" becomes "2:4:". String.split drops the trailing empty
			// piece, leaving "2" and "4", which mark s_2, s_4, repeat[1] and repeat[3]. Numbers
			// outside 1–7 match no case and are skipped.
			if(repeatText.contains("|")){
				repeatText = replaceAll("|", ":", repeatText);
				String[] daySet = repeatText.split(":");
				for(int i = 0; i < daySet.length; i++){
					switch(Integer.parseInt(daySet[i])){
					case 1: s_1.setTextColor(getResources().getColor(R.color.blue)); repeat[0] = true; break;
					case 2: s_2.setTextColor(getResources().getColor(R.color.blue)); repeat[1] = true; break;
					case 3: s_3.setTextColor(getResources().getColor(R.color.blue)); repeat[2] = true; break;
					case 4: s_4.setTextColor(getResources().getColor(R.color.blue)); repeat[3] = true; break;
					case 5: s_5.setTextColor(getResources().getColor(R.color.blue)); repeat[4] = true; break;
					case 6: s_6.setTextColor(getResources().getColor(R.color.blue)); repeat[5] = true; break;
					case 7: s_7.setTextColor(getResources().getColor(R.color.blue)); repeat[6] = true; break;
					}
				}
			}else{
				// A single day without "|" is compared as a whole string. Any other value,
				// including empty, highlights nothing.
				if(repeatText.equals("1")){
					s_1.setTextColor(getResources().getColor(R.color.blue));
					repeat[0] = true;
				}else if(repeatText.equals("2")){
					s_2.setTextColor(getResources().getColor(R.color.blue));
					repeat[1] = true;
				}else if(repeatText.equals("3")){
					s_3.setTextColor(getResources().getColor(R.color.blue));
					repeat[2] = true;
				}else if(repeatText.equals("4")){
					s_4.setTextColor(getResources().getColor(R.color.blue));
					repeat[3] = true;
				}else if(repeatText.equals("5")){
					s_5.setTextColor(getResources().getColor(R.color.blue));
					repeat[4] = true;
				}else if(repeatText.equals("6")){
					s_6.setTextColor(getResources().getColor(R.color.blue));
					repeat[5] = true;
				}else if(repeatText.equals("7")){
					s_7.setTextColor(getResources().getColor(R.color.blue));
					repeat[6] = true;
				}
			}
		}
	}

	Handler uiHandler = new UiHandler(this);
	
	/**
	 * 初始化标题栏控件
	 */
	protected void initViews() {
		// 标题内容
		((TextView) findViewById(R.id.title_content)).setText("提醒");
		//保存
		tv_share = (TextView) findViewById(R.id.tv_share);
		tv_share.setText("保存");
        tv_share.setVisibility(View.VISIBLE);
        
        //返回按钮
        ImageView title_back = (ImageView) findViewById(R.id.title_left_button);
        title_back.setVisibility(View.VISIBLE);
        title_back.setOnClickListener(new BackClickListener(this));
        
        // loadPlan swaps this view's image to show whether the plan is on or off.
        switcher=(ImageView) findViewById(R.id.switcher);
        
        wheel1 = (WheelView2) findViewById(R.id.wheel1);
		wheel2 = (WheelView2) findViewById(R.id.wheel2);
		wheel3 = (WheelView2) findViewById(R.id.wheel3);
		
        items3 = new ArrayList<String>();
        items3.add("上午");
        items3.add("下午");
        
        hours01 = new ArrayList<String>();
		// The hour wheel only holds 01–12; wheel1 carries AM/PM.
		for(int i = 1; i <= 12; i++){
			hours01.add((i<10 ? "0" + i : i +""));
		}
		
		items2 = new ArrayList<String>();
		for(int i = 0; i <= 59; i++){
			items2.add(i<10 ? "0" + i : i +"");
		}

		wheel1.setAdapter(new WheelAdapter<String>(items3));
		wheel2.setAdapter(new WheelAdapter<String>(hours01));
		wheel3.setAdapter(new WheelAdapter<String>(items2));
		
        // Hours 12-23 select PM, and 0-11 select AM.
        int i=(new Date()).getHours();
        if(i>=12){
        	i = i - 12;
            wheel1.setCurrentItem(1);
        }else{
            wheel1.setCurrentItem(0);
        }
        // Example: at 13:05, i becomes 1 and the hour wheel shows index 0 ("01") with PM. At
        // 00:40, i is 0 and index 11 ("12") is shown with AM.
        wheel2.setCurrentItem(i == 0 ? 11 : i - 1);
        wheel3.setCurrentItem((new Date()).getMinutes());

		// Only the hour and minute wheels wrap around; the AM/PM wheel does not.
		wheel2.setCyclic(true);
		wheel3.setCyclic(true);
		
		wheel2.setOnScrollListener(new OnWheelScrollCallBackListener() {
			  
            public void onScrollingStarted(WheelView2 wheel) {
            }
          
            public void onScrollingFinished(WheelView2 wheel) {
            	// Landing on "12" (index 11) while t1 is "上午" resets the wheels to AM, 12 and the
            	// current minute. Landing on "01" (index 0) while t1 is "上午" and t2 is "11"
            	// switches them to PM, 12 and the current minute.
            	if(flagSet){
              	  if(wheel.getCurrentItem()==11 && t1.equals("上午")){
                    	wheel1.setCurrentItem(0);
                    	wheel2.setCurrentItem(11);
                	  	wheel3.setCurrentItem((new Date()).getMinutes());
                    }
                  else if(wheel.getCurrentItem()==0 && t1.equals("上午") && t2.equals("11")){
                	  wheel1.setCurrentItem(1);
                	  wheel2.setCurrentItem(11);
                	  wheel3.setCurrentItem((new Date()).getMinutes());
                }
            	}
              	  
            }
        });
		
		// dug must run before loadPlan, because it fills s_1..s_7, which loadPlan colors. switcher
		// and the wheels are already bound at this point.
		dug();
		
        loadPlan();
	}
	
/**
 * Attaches the switch and save listeners and looks up the seven weekday views.
 */
protected void dug(){
		
		switcher.setOnClickListener(new SwitchClickListener(this));
		tv_share.setOnClickListener(new SaveClickListener(this));
        
        s_1 = ((TextView) findViewById(R.id.s_1));
        s_2 = ((TextView) findViewById(R.id.s_2));
        s_3 = ((TextView) findViewById(R.id.s_3));
        s_4 = ((TextView) findViewById(R.id.s_4));
        s_5 = ((TextView) findViewById(R.id.s_5));
        s_6 = ((TextView) findViewById(R.id.s_6));
        s_7 = ((TextView) findViewById(R.id.s_7));
	}

	/**
	 * Appends the selected days in order 1..7, each followed by "|" except 7. Example: days 1, 3
	 * and 7 append "1|3|7", and days 2 and 5 append "2|5|". It adds to whatever reRaw already
	 * holds.
	 */
	void buildRepeatDays(){
		//repeat 
		for(int i = 0; i < repeat.length; i++){
			if(repeat[i] == true){
				noRepeat = false;
				break;
			}
		}
		if(repeat[0] == true){
			reRaw=reRaw+"1|";
		}
		if(repeat[1] == true){
			reRaw=reRaw+"2|";
		}
		if(repeat[2] == true){
			reRaw=reRaw+"3|";
		}
		if(repeat[3] == true){
			reRaw=reRaw+"4|";
		}
		if(repeat[4] == true){
			reRaw=reRaw+"5|";
		}
		if(repeat[5] == true){
			reRaw=reRaw+"6|";
		}
		if(repeat[6] == true){
			reRaw=reRaw+"7";
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_remind);
		
		// planId selects which stored plan loadPlan shows.
		planId = getIntent().getStringExtra("ptrainer_quest_id");
		title = getIntent().getStringExtra("title");
		
		// initViews must follow setContentView, since it looks up every view by id.
		initViews();
	}

	/**
	 * Click handler for the seven weekday views. It maps each id to its view and its repeat index
	 * 0–6, and ignores any other id.
	 */
	public void selcltTime(View view) {
		switch (view.getId()) {
		case R.id.s_1:
			modChecked(s_1, 0);
			break;
		case R.id.s_2:
			modChecked(s_2, 1);
			break;
		case R.id.s_3:
			modChecked(s_3, 2);
			break;
		case R.id.s_4:
			modChecked(s_4, 3);
			break;
		case R.id.s_5:
			modChecked(s_5, 4);
			break;
		case R.id.s_6:
			modChecked(s_6, 5);
			break;
			case R.id.s_7:
				modChecked(s_7, 6);
				break;
		default:
			break;

		}

	}
	
	// 计划名称
	String title;
	
	String hourText;
	String minuteText;
	boolean saving = false;
	
	// 计划重复日
	private String planRepeatDay = "";
	private String planTime = "";
	private String planStatusText = "";
}
