/*
 * Lets the user pick a training purpose from a list, submit it and then move to the main tab
 * screen. bindListeners seeds selectedItems with six entries, only index 0 marked true, and
 * selectedPurpose starts at "1". submitPurpose shows progress and hands PurposeSubmitTask to
 * TaskExecutor. loadPopup posts a signed request to the pop endpoint through the shared request
 * queue. onDialogAction closes loadingDialog, stores "vip" under "isvip" and opens MTabActivity.
 */
package com.ds.sm.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.ListView;

import com.ds.sm.BaseActivity;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.ConfirmDialog;
import com.ds.sm.dialog.DialogListener;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.TaskExecutor;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.JsonObjectRequest;
import com.ds.sm.http.RequestQueue;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SelectPurposeActivity extends BaseActivity implements DialogListener {
	private ListView purposeList;
	private Button confirmButton;
	//列表适配器
	PurposeAdapter purposeAdapter;
	ConfirmDialog loadingDialog;
	//保存选择状态
	HashMap<Integer, Boolean> selectedItems = new HashMap<Integer, Boolean>();
	String selectedPurpose = "1";
	
	@SuppressLint("HandlerLeak")
	Handler handler = new PurposeHandler(this);
	//加载弹窗内容
	final void loadPopup(){
		String url = "http://api.trainer.example:81/index.php/i/home/pop";
		Object SmClientId = Prefs.get(this, "userId", "0");
		String interfacekey = UrlSigner.sign(url, SmClientId);
		
		RequestQueue requestQueue = HttpClients.getRequestQueue(getApplicationContext());
		Map<String, String> params = new HashMap<String, String>();
		// Same parameters as the other signed requests: a digest of the signed key, the Unix time
		// in seconds and the user id, turned into a JSONObject that is passed to the request.
		params.put("interfacekey", UrlSigner.digest(interfacekey));
		String temptime = Long.toString(System.currentTimeMillis()/1000);
		params.put("temptime", temptime);
		params.put("client_user_id", (String) Prefs.get(this, "userId", "0"));
		
		JSONObject jsonObject = new JSONObject(params);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("http://api.trainer.example:81/index.php/i/home/pop", 
		jsonObject, new PopSuccessListener(this), new PopErrorListener(this));
		requestQueue.add(jsonObjectRequest);
	}
	
	final void submitPurpose(){
		// Progress is shown first; the signed key goes to PurposeSubmitTask, which runs on
		// TaskExecutor.
		showProgress("正在上传");
		String url = "http://api.trainer.example:81/index.php/i/user/userChoosePurpose";
		Object SmClientId = Prefs.get(this, "userId", "0");
		String interfacekey = UrlSigner.sign(url, SmClientId);
		TaskExecutor.getInstance().execute(new PurposeSubmitTask(this, interfacekey));
	}
	
	@Override
	public void onDialogAction(int action) {
		// Every action code is handled the same way, and loadingDialog must already be set; finish
		// removes this screen so back does not return to it.
		loadingDialog.dismiss();
		Prefs.put(this, "isvip", "vip");
		startActivity(new Intent(SelectPurposeActivity.this, MTabActivity.class));
		finish();
	}
	
	protected void initViews() {
		confirmButton = (Button) findViewById(R.id.select_purpose_ok);
		purposeList = (ListView) findViewById(R.id.select_purpose_list);
		purposeAdapter = new PurposeAdapter(this,this);
		purposeList.setAdapter(purposeAdapter);
	}

	protected void bindListeners() {
		
		// Seeds positions 0 to 5, with only 0 selected; any position past 5 has no entry.
		for(int i = 0; i < 6 ; ++i){
			if(i == 0){
				selectedItems.put(i, true);
			}
			else{
				selectedItems.put(i, false);
			}
		}
		
		purposeList.setOnItemClickListener(new PurposeItemClickListener(this));
		confirmButton.setOnClickListener(new PurposeOkClickListener(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_purpose);
		initViews();
		bindListeners();
	}
}
