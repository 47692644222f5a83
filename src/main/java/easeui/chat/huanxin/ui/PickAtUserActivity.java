/*
 * Shows a club's members in a pull-to-refresh list, fetched ten at a time from a remote endpoint,
 * and hands the tapped member's nickname back to the calling screen as its result. onResume and
 * pull-down request page 1 and replace the list, while pull-up advances the page and appends to
 * it. The shared currentPage counter is rolled back when a load-more request fails or the server
 * answers with a non-"1" code, so the next pull-up asks for the same page again. Pulling up stays
 * possible only while the last response held a full page of ten.
 */
package easeui.chat.huanxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.ClubManagerInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

public class PickAtUserActivity extends BaseActivity {
	private PullToRefreshScrollView pullToRefreshScrollView;
	private ListView listView;
	private int currentPage=1;
	private ClubPersonAdapter adapter;
	private ArrayList<ClubManagerInfo> listInfo;
	private String club_id,isClubAdmin;
	private RelativeLayout GL_RL;
	/**
	 * Nothing in this class reassigns it, so onResume always reloads as a refresh that replaces
	 * the list.
	 */
	private int mType=1;		//1、下拉刷新。2、加载更多
	private ProgressLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companyclubperson);
		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		progressLayout.showProgress();
		// club_id is copied into every member request that clubUsers builds.
		club_id= getIntent().getStringExtra("club_id");
		isClubAdmin= getIntent().getStringExtra("isClubAdmin");
		initViews();
		initEvents();
	}

	@Override
	protected void initViews() {
		HeaderLayout headerLayout= (HeaderLayout) findViewById(R.id.headerbar);
		headerLayout.setTitleText(getString(R.string.all_members),true);
		headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		GL_RL= (RelativeLayout) findViewById(R.id.GL_RL);
		pullToRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.pullToRefreshScrollView);
		listView = (ListView) findViewById(R.id.listView);
		adapter = new ClubPersonAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void initEvents() {
		pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down goes back to the first page, and type 1 makes the response replace the
				// adapter's list.
				currentPage = 1;
				clubUsers(currentPage, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before the request, and clubUsers undoes this if the load
				// fails.
				currentPage++;
				clubUsers(currentPage, 2);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume reloads from the first page, so pages appended earlier are dropped and the
		// view scrolls back to the top.
		currentPage=1;
		clubUsers(currentPage,mType);
		pullToRefreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
	}

	/**
	 * pager is a 1-based page number; type 1 replaces the adapter's rows and type 2 appends to
	 * them.
	 */
	private void clubUsers(int pager, final int type) {

		// 俱乐部成员（MD5(用户id)）
		final String turlString = "http://api.sample.example:81/index.php/v5/club/clubUsers";
		// The signature comes from the URL and the stored user id, which defaults to "0" when none
		// is saved; it is hashed again for interfacekey.
		final String tsign = Utils.md5Str(turlString, (String) SPUtils.get(mApp, "userid", "0"));
		// datajson

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("interfacekey", Utils.getMD5Str(tsign));
		jsonObject.addProperty("temptime", Utils.getTempTime());
		jsonObject.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		jsonObject.addProperty("club_id", club_id);		//俱乐部ID
		// Turns the 1-based page into a row offset: page 1 gives start 0 and page 3 gives start
		// 20.
		jsonObject.addProperty("start", (pager - 1) * 10 + "");
		jsonObject.addProperty("limit", "10");
		Logger.i("请求参数" + jsonObject.toString());

		// The whole JSON object is sent as a single query parameter named data on a GET request.
		OkHttpUtils.get().url(turlString).addParams("data", jsonObject.toString()).build().execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				progressLayout.showContent();
				pullToRefreshScrollView.onRefreshComplete();
				// Undoes the increment from onPullUpToRefresh so the failed page is requested
				// again.
				if (type == 2)
					currentPage--;
				StringUtils.showLongToast(mApp, getString(R.string.data_failed));
			}

			@Override
			public void onResponse(String response, int id) {
				Logger.i("clubUsers"+response);
				progressLayout.showContent();
				pullToRefreshScrollView.onRefreshComplete();
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("code").equals("1")) {
						JSONObject dataObj = new JSONObject(jsonObject.getString("data"));
						// Starts empty so that a missing or null list still gives an empty page
						// and size() below works.
						listInfo = new ArrayList<>();
						if (!dataObj.isNull("list")) {
							listInfo = new Gson().fromJson(dataObj.get("list").toString(), new TypeToken<ArrayList<ClubManagerInfo>>() {
							}.getType());
						}
						if (type == 1) {
							// setItemLast makes the adapter hold this new list object; GL_RL is
							// hidden after a successful refresh.
							adapter.setItemLast(listInfo);
							GL_RL.setVisibility(View.GONE);
						} else if (type == 2) {
							adapter.addItemLast(listInfo);
						}
						adapter.notifyDataSetChanged();

						// A full page of 10 means more rows may follow, so pull-up stays enabled;
						// a shorter page leaves only pull-down. For example, with 23 members the
						// pages hold 10, 10 and 3 rows, and after the third only refresh remains.
						if (listInfo.size() == 10)
							pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
						else
							pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

					} else {
						if (type == 2)
							currentPage--;
						String msg = jsonObject.getString("message");
						StringUtils.showLongToast(mApp, msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					StringUtils.showLongToast(mApp, getString(R.string.data_failed));
				}
			}
		});
	}

	/**
	 * Holds the member rows. setItemLast replaces its list and addItemLast extends it.
	 */
	class ClubPersonAdapter extends BaseAdapter {
		ArrayList<ClubManagerInfo> listinfo = new ArrayList<>();

		public ClubPersonAdapter() {
		}

		@Override
		public int getCount() {
			return listinfo.size();
		}
		@Override
		public Object getItem(int position) {
			return listinfo.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled, and a ViewHolder kept in the view's tag avoids repeating the
			// findViewById lookups.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_stafflist_pickat, null);
				holder = new ViewHolder();
				holder.view_layout= (LinearLayout) convertView.findViewById(R.id.view_layout);
				holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
				holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
				holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
				holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
				holder.level_tv = (TextView) convertView.findViewById(R.id.level_tv);
				holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final ClubManagerInfo info = listinfo.get(position);
			// The rank shown is the 1-based list position, not a value from the server.
			holder.rank_tv.setText((position+1)+"");
			Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);

			// A "1" shows the coloured badge, a "0" shows the grey badge, and any other value
			// clears the image.
			if (info.isCertifiedCompany.equals("1")) {
				holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
			} else if (listinfo.get(position).isCertifiedCompany.equals("0")) {
				holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
			}else{
				holder.qy_iv.setImageResource(0);
			}
			holder.nickname_tv.setText(info.nickname);
		holder.level_tv.setText(getString(R.string.virour_level) + " " + info.vigor_level
		);
		holder.time_tv.setText(info.realname);
		// Tapping a row returns the nickname under the extra "atname" with result code 3, then
		// closes the screen.
		holder.view_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("atname",info.nickname);
				setResult(3,intent);
				finish();

			}
		});
		return convertView;
	}

		public void addItemLast(ArrayList<ClubManagerInfo> datas) {
			// Appends in place to whichever list the adapter holds; after a refresh that is the
			// list instance passed to setItemLast.
			listinfo.addAll(datas);
		}

		public void setItemLast(ArrayList<ClubManagerInfo> listinfo) {
			// Keeps the caller's list object itself, so later appends change that same list.
			this.listinfo = listinfo;
		}

		public ArrayList<ClubManagerInfo> getListInfo() {
			return listinfo;
		}

		class ViewHolder {
			private LinearLayout view_layout;
			private ImageView head_iv, qy_iv;
			private TextView rank_tv, nickname_tv, time_tv, level_tv;
		}

	}
}
