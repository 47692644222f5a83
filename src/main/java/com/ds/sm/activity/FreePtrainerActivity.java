/*
 * Dialog-style screen that loads a list of trainers for the activity in the "sportid" extra. It
 * can also send an invite to one trainer. Loading and inviting each run on a new plain thread, and
 * handler is the link back to the main thread.
 */
package com.ds.sm.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.ds.sm.R;
import com.ds.sm.entity.PtrainerGroupQuest;

import java.util.List;

public class FreePtrainerActivity extends Activity {
	String sportId;
	ListView ptrainerList;
	List<PtrainerGroupQuest> ptrainers = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_dialog_layout);
		sportId = getIntent().getStringExtra("sportid");
		loadPtrainers();
		ptrainerList = (ListView) findViewById(R.id.lv_free_ptrainer);
		findViewById(R.id.btn_cancle).setOnClickListener(
				new FreePtrainerCancelClickListener(this));
	}

	/**
	 * Field initializers run when the activity is constructed. So handler exists before onCreate
	 * starts the load thread, even though it is declared below onCreate.
	 */
	Handler handler = new FreePtrainerHandler(this);

	private void loadPtrainers() {
		new Thread(new FreePtrainerLoadTask(this)).start();
	}

	/**
	 * Each call starts its own thread, so repeated invites can run at the same time.
	 */
	final void sendInvite(String ptrainerId) {
		new Thread(new FreePtrainerInviteTask(this,
				ptrainerId)).start();
	}

}
