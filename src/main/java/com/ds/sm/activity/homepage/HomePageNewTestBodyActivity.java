/*
 * Shows a list of fitness test types from the server, each with an image, title and summary, and
 * opens a screen for the chosen type. fitnessType loads the list once in onCreate, and the
 * adapter's click handler picks the target activity from the item's id.
 */
package com.ds.sm.activity.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.FitnessTypeInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class HomePageNewTestBodyActivity extends BaseActivity {
	private ListView listview;

	private FitnessTypeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_homepagenewtestbody);
		initViews();
		initEvents();
		// Created after initViews because the ListView must already be found before the adapter is
		// attached.
		adapter = new FitnessTypeAdapter();
		listview.setAdapter(adapter);

		fitnessType();
	}

	@Override
	protected void initViews() {
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerbar);
		mHeaderLayout.setTitleText(getString(R.string.health_risk_evalue), true);
		mHeaderLayout.mIvBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void initEvents() {
	}

	/**
	 * Signs the request the same way as the other fitness endpoints: an MD5 over the URL and the
	 * stored user id (default "0"), plus a time value, all sent as one JSON "data" parameter.
	 */
	private void fitnessType() {
		String interfaceUrl = "http://api.example:81/index.php/v5/fitness/fitnessType";
		String md5Str = Utils.md5Str(interfaceUrl, SPUtils.get(mApp, "userid", "0"));
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
		jsonObject.addProperty("temptime", Utils.getTempTime());
		jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));

		Logger.i("请求参数" + jsonObject.toString());
		OkHttpUtils.get().url(interfaceUrl).addParams("data", jsonObject.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<FitnessTypeInfo>>>() {

			@Override
			public void onJsonResponse(CodeMessage<ArrayList<FitnessTypeInfo>> response) {
				// Replaces the whole adapter list with the server's list; there is no paging here.
				adapter.setItemLast(response.data);

				adapter.notifyDataSetChanged();

			}

			@Override
			public void onError(String error) {
				// On failure only a log line is written, so the list stays as it was (empty on
				// first load).
				Logger.i("error" + error);
			}
		});

	}

	/**
	 * Each row shows one test type; it holds the server list by reference and starts out empty.
	 */
	class FitnessTypeAdapter extends BaseAdapter {

		class ViewHolder {
			TextView test_tv;
			TextView test_des_tv;
			ImageView image_bg;
			RelativeLayout test_RL;

		}

		private ArrayList<FitnessTypeInfo> listInfo;

		public FitnessTypeAdapter() {
			this.listInfo = new ArrayList<>();
		}

		@Override
		public int getCount() {
			return listInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return listInfo.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fitnesstype, null);
				holder = new ViewHolder();
				holder.image_bg = (ImageView) convertView.findViewById(R.id.image_bg);

				holder.test_tv = (TextView) convertView.findViewById(R.id.test_tv);
				holder.test_des_tv = (TextView) convertView.findViewById(R.id.test_des_tv);
				holder.test_RL = (RelativeLayout) convertView.findViewById(R.id.test_RL);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			final FitnessTypeInfo info = listInfo.get(position);

			// Glide shows the placeholder until the image loads and then cross-fades it in; it
			// uses the application context.
			Glide.with(mApp).load(info.image).placeholder(R.mipmap.bg_placeholder).crossFade().into(holder.image_bg);
			holder.test_tv.setText(info.title);
			holder.test_des_tv.setText(info.summary);

			holder.test_RL.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Routing is by the id string: "1" opens the assessment history, "3" the body
					// test and "4" the offline test; any other id makes the tap do nothing.
					if (info.id.equals("1")) {
						Intent intent = new Intent(mApp, HomePageNewTestAssessActivity.class);
						startActivity(intent);
					} else if (info.id.equals("3")) {
						Intent intent = new Intent(mApp, HomePageTestBodyActivity.class);
						startActivity(intent);
					} else if (info.id.equals("4")) {
						Intent intent = new Intent(mApp, HomePageTestOfflineActivity.class);
						startActivity(intent);
					}

				}
			});

			return convertView;
		}

		// 加载更多数据
		public void addItemLast(ArrayList<FitnessTypeInfo> datas) {
			listInfo.addAll(datas);
		}

		/**
		 * Stores the reference it is given instead of copying it; call notifyDataSetChanged
		 * afterwards.
		 */
		public void setItemLast(ArrayList<FitnessTypeInfo> datas) {
			this.listInfo = datas;
		}

		// 获得当前数据集
		public ArrayList<FitnessTypeInfo> getListInfo() {
			return listInfo;
		}
	}

}
