/*
 * Shows the signed-in user's account detail list in a pull-to-refresh list view. onCreate binds
 * the views first and then attaches the back-button and refresh listeners, each of which is given
 * this activity. refreshData queues a LoadAccountTask through the base class's runTask.
 * loadAccountDetails does the network work: it signs the endpoint with the stored user id, sends
 * the request to read the raw reply, sends it again to parse the reply into a list, and posts
 * message 0 to the handler when the raw reply is non-empty.
 */
package com.ds.sm.wechatpay;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.adapter.QuestAdapter;
import com.ds.sm.net.HttpClient;
import com.ds.sm.net.HttpRequest;
import com.ds.sm.net.RequestMode;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.entity.PtrainerGroupQuest;
import com.ds.sm.view.SingleLayoutListView;

import java.util.ArrayList;
import java.util.List;

public class DetailedAccountActivity extends BaseActivity {
	SingleLayoutListView listView;
	List<PtrainerGroupQuest> quests = new ArrayList();

	QuestAdapter adapter;
	private ImageView backButton;
	
	private Handler handler = new DetailedAccountHandler(this);
	
	/**
	 * Waits on two network round trips in a row. If either call throws, the exception is printed
	 * and ret keeps its initial null, so callers must accept a null list.
	 */
	final List<PtrainerGroupQuest> loadAccountDetails() {
		List<PtrainerGroupQuest> ret = null;
		String url = "http://api.service.example:81/index.php/i/user/userAccountDetails/";
		// With no stored id, the user id defaults to "0". The signed URL goes into the request
		// body object, while the unsigned url is the request target.
		Object userId = Prefs.get(DetailedAccountActivity.this, "userId",
				"0");
		String requestUrl = UrlSigner.sign(url, userId);
		
		try {
			// Load the account details list.
			HttpRequest tmpRequest = new HttpRequest(url, new AccountDetailsRequest(this, requestUrl));
			tmpRequest.setMode(RequestMode.HTTP);
			
			// The raw text from this first send is used only to decide whether to notify the
			// handler. The second send below parses the same request into a typed list, using the
			// Type that AccountListType supplies.
			String ret1 = HttpClient.getInstance().send(tmpRequest,true).toString();
			
			ret = (ArrayList<PtrainerGroupQuest>)HttpClient.getInstance().sendAndParse(
					tmpRequest, new AccountListType(this)
							.getType(),
					true);
			if (!(ret1==null)&& !ret1.equals("")) {
				handler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	/**
	 * The task is given this activity.
	 */
	final void refreshData() {
		runTask(new LoadAccountTask(this));
	}

	protected void initViews() {
		((TextView) findViewById(R.id.title_content)).setText("详细账户信息");
		backButton = (ImageView) findViewById(R.id.title_left_button);
		backButton.setVisibility(View.VISIBLE);
		listView = (SingleLayoutListView) findViewById(R.id.sl_detail_account);
		listView.setMoveToFirstItemAfterRefresh(true);
		listView.setDoRefreshOnUIChanged(true);

	}

	protected void initListeners() {
		backButton.setOnClickListener(new DetailedBackListener(
				this));
		listView.setOnRefreshListener(new RefreshListener(
				this));

	}

	/**
	 * initViews must run before initListeners, because initListeners sets listeners on the
	 * backButton and listView fields that initViews assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailaccount);
		initViews();
		initListeners();
	}

}
