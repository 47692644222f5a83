/*
 * Shows one event's details and a paged, ranked list of its teams loaded from a server. onCreate
 * reads the event fields from the launching intent, builds a zooming header (image, date range,
 * collapsible description), requests the first page and then wires listeners. Scrolling recolors
 * the top bar according to where the date line sits on screen, and load-more appends further pages
 * of 10 rows. An EventBus refresh event reloads page 1, and tapping a team row opens a team detail
 * screen unless the touch ended in a downward drag.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.entity.EventTeamRefrsh;
import com.ds.sm.entity.TeamListInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CollapsibleTextView;
import com.ds.sm.view.PullToZoomListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class DetaileEventActivity extends BaseActivity {

	private PullToZoomListView ptzlv_container;// 显示图像的区域
	private RelativeLayout mRlTop;
	/**
	 * Filled once from intent extras in onCreate; event_id is sent with every list request and
	 * passed to the team screen.
	 */
	private String event_id, title, content, event_img, start_date, end_date;
	private TextView time;
	/**
	 * currentPage is 1-based; mType stays 1, the value that makes a request replace the rows
	 * rather than append them.
	 */
	private int currentPage = 1, mType = 1;
	/**
	 * loadMore becomes true only after a full page of 10 arrives; isOnScroll is false after a
	 * touch that ended in a downward drag and blocks the next row click.
	 */
	private boolean mTopBgIsDefault = true, loadMore = false, isOnScroll = true;
	/**
	 * Last alpha applied to the top bar, so a fully opaque color is set only once while scrolled
	 * past the header.
	 */
	private int mTopAlpha;
	private TeamListAdapter adapter;
	private ArrayList<TeamListInfo> list;
	/**
	 * Taken from the latest successful response and forwarded to the team screen.
	 */
	private String user_is_join;

	/**
	 * Runs on the main thread; resets paging and reloads page 1 with type 1, so the existing rows
	 * are replaced.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(EventTeamRefrsh event) {
		currentPage = 1;
		eventTeamList(currentPage, mType);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detaileevent);
		// Paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		event_id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		event_img = getIntent().getStringExtra("event_img");
		start_date = getIntent().getStringExtra("start_date");
		end_date = getIntent().getStringExtra("end_date");
		initViews();
		// Must follow initViews because the response callback uses the adapter and the list view.
		eventTeamList(currentPage, mType);
		initEvents();
	}

	/**
	 * Screen coordinates from the last ACTION_DOWN and ACTION_UP, compared in the touch listener.
	 */
	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	protected void initViews() {
		mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
		((ImageView) findViewById(R.id.ib_back)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(R.id.text)).setText(title);

		// Overlay inside the zoom header; its time view is also the reference point for the top
		// bar color in updateImageBgUI.
		View view = View.inflate(this, R.layout.include_noticehead, null);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		time = (TextView) view.findViewById(R.id.time);
		// String concatenation turns a missing extra into the text "null".
		time.setText(start_date + "-" + end_date);
		ptzlv_container = (PullToZoomListView) findViewById(R.id.ptzlv_container);
		Glide.with(this).load(event_img).crossFade().into(ptzlv_container.getHeaderView());
		ptzlv_container.getHeaderView().setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Header height is 235 dp converted to pixels for the current screen density.
		ptzlv_container.setHeaderViewSize(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 235));
		ptzlv_container.getHeaderContainer().addView(view);
		ptzlv_container.setHeaderView();
		View v1 = View.inflate(this, R.layout.include_detaileevent, null);
		v1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		CollapsibleTextView content_tv = (CollapsibleTextView) v1.findViewById(R.id.content_tv);
		// The description is set only when present and non-empty.
		if (null != content && !content.equals("")) {
			content_tv.setDesc(content, TextView.BufferType.NORMAL);
		}
		// The click handler subtracts 2 from the row position to index into the team list.
		ptzlv_container.addHeaderView(v1);
		adapter = new TeamListAdapter();
		ptzlv_container.setAdapter(adapter);
	}

	protected void initEvents() {

		ptzlv_container.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == SCROLL_STATE_IDLE) {
					updateImageBgUI();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateImageBgUI();
			}
		});

		ptzlv_container.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With 5 teams, positions 2 to 6 map to teams 0 to 4 and position 7 (size + 2) is
				// ignored.
				if (position == (adapter.getListInfo().size() + 2)) {
				} else {
					// Skips opening a team when the touch ended in a downward drag, so a pull
					// gesture does not count as a tap.
					if (isOnScroll) {
						TeamListInfo listInfo = adapter.getListInfo().get(position - 2);
						Intent intent = new Intent(DetaileEventActivity.this, DetaileEventTeamActivity.class);
						intent.putExtra("event_id", event_id);
						intent.putExtra("team_id", listInfo.team_id);
						intent.putExtra("is_join", listInfo.is_join);
						intent.putExtra("team_review", listInfo.team_review);
						intent.putExtra("user_is_join", user_is_join);
						startActivity(intent);
					}
				}
			}
		});
		ptzlv_container.setPullToZoomListViewListener(new PullToZoomListView.PullToZoomListViewListener() {
			@Override
			public void onReload() {
				Logger.i("onReload");
			}

			@Override
			public void onLoadMore() {
				Logger.i("onLoadMore");
				// loadMore is true only when the last page was full; otherwise the list is told
				// that nothing more will come.
				if (loadMore) {
					// The page is incremented before the request, and onError decrements it again
					// for type 2.
					eventTeamList(++currentPage, 2);
				}
				else {
					ptzlv_container.setLoadFinish(true);
				}

			}
		});

		// 设置事件监听.
		ptzlv_container.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// 按下.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x1 = event.getX();
					y1 = event.getY();
				}

				// 抬起.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					x2 = event.getX();
					y2 = event.getY();
					// A downward move of more than 50 px (down at y=100, up at y=180 gives 80)
					// marks the gesture as a drag.
					if (y2 - y1 > 50) {
						isOnScroll = (false);

					}

					else {
						isOnScroll = (true);
					}

				} else {
					isOnScroll = (true);
				}
				// Returning false leaves scrolling and clicks to the list's own handling.
				return false;
			}
		});
	}

	// 获取列表信息
	private void eventTeamList(int page, final int type) {

		String url = "http://api.example:81/index.php/v5/event/eventTeamList";
		// Signature input combines the URL with the stored user id, which defaults to "0"; it is
		// hashed again below into interfacekey.
		String md5url = Utils.md5Str("http://api.example:81/index.php/v5/event/eventTeamList", (String) SPUtils.get(mApp, "userid", "0"));

		JsonObject json = new JsonObject();
		json.addProperty("interfacekey", Utils.getMD5Str(md5url));
		json.addProperty("temptime", Utils.getTempTime());
		json.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
		json.addProperty("event_id", event_id);
		// Offset from the page number: page 3 gives start 20 with limit 10.
		json.addProperty("start", "" + (page - 1) * 10);
		json.addProperty("limit", "" + 10);
		Logger.i("请求参数" + json.toString());
		// Tagged with this activity so onDestroy can cancel requests still in flight.
		OkHttpUtils.get().url(url).tag(this).addParams("data", json.toString()).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Only type 2 requests advance the page, so only they roll it back.
				if (type == 2) {
					currentPage--;
				}
				StringUtils.showLongToast(mApp, getResources().getString(R.string.data_error));
			}

			@Override
			public void onResponse(String jsonstr, int id) {
				Logger.i("eventTeamList" + jsonstr);
				try {
					JSONObject jsonObject = new JSONObject(jsonstr);
					String code = jsonObject.getString("code");
					// Code "1" means success; any other code shows the server's message and leaves
					// the rows unchanged.
					if (code.equals("1")) {
						JSONObject jsonobj = new JSONObject(jsonObject.getString("data"));
						user_is_join = jsonobj.getString("user_is_join");
						list = new ArrayList<>();
						// A missing or null list keeps the empty list, which is then treated as a
						// short page.
						if (!jsonobj.isNull("list")) {
							Gson gson = new Gson();// 创建Gson对象
							list = gson.fromJson(jsonobj.get("list").toString(), new TypeToken<ArrayList<TeamListInfo>>() {
							}.getType());
						}
						// Type 1 replaces the rows and type 2 appends them. An empty first page
						// clears the rows shown and stops paging.
						if (type == 1) {
							if (list.size() == 0) {
								adapter.setItemLast(list);
								adapter.notifyDataSetChanged();
								loadMore = false;
								ptzlv_container.setLoadFinish(true);
								return;
							}
							adapter.setItemLast(list);
						} else if (type == 2) {
							adapter.addItemLast(list);
						}

						adapter.notifyDataSetChanged();
						// 返回满一页（10条）时可继续加载更多，否则视为已加载全部

						if (list.size() == 10) {
							loadMore = true;
							ptzlv_container.setLoadFinish(false);
						} else {
							loadMore = false;
							ptzlv_container.setLoadFinish(true);
						}
					} else {
						String message = jsonObject.getString("message");
						StringUtils.showLongToast(mApp, message);
					}


				} catch (Exception e) {
					e.printStackTrace();
					loadMore = false;
					ptzlv_container.setLoadFinish(true);
				}
			}
		});
	}

	/**
	 * 设置title默认背景
	 */
	private void setDefaultImageBg() {
		// Resets to the drawable only when leaving the colored state, avoiding repeated background
		// sets.
		if (!mTopBgIsDefault) {
			mTopBgIsDefault = true;
			mRlTop.setBackgroundResource(R.drawable.bg_nav_panel);
		}
	}

	/**
	 * 根据top部分的位置，动态的改变其背景
	 */
	private void updateImageBgUI() {

		int location[] = new int[2];
		// location[1] is the date line's vertical position on screen in pixels.
		time.getLocationOnScreen(location);
		// Once the date line rises above y=255 the bar switches from the drawable to a solid
		// color.
		if (location[1] < 255) {
			mTopBgIsDefault = false;

			// While the header row is still the first visible row, alpha is 255 minus y: y=200
			// gives 55 and y=0 gives fully opaque.
			if (ptzlv_container.getFirstVisiblePosition() < 1 && location[1] >= 0) {
				mTopAlpha = 255 - location[1];
				mRlTop.setBackgroundColor(Color.argb(mTopAlpha, 0, 150, 214));
			} else {
				// Past the header, or with y negative, the bar is set fully opaque just once.
				if (mTopAlpha != 255) {
					mRlTop.setBackgroundColor(Color.argb(255, 0, 150, 214));
					mTopAlpha = 255;
				}
			}

		} else {
			setDefaultImageBg();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 取消以本页为标记的请求
		OkHttpUtils.getInstance().cancelTag(this);
		// Unregisters so refresh events no longer reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Holds the team rows in server order; the row position defines the displayed rank.
	 */
	class TeamListAdapter extends BaseAdapter {
		ArrayList<TeamListInfo> listinfo = new ArrayList<TeamListInfo>();

		public TeamListAdapter() {
		}

		public int getCount() {
			return listinfo.size();
		}

		public Object getItem(int postion) {
			return listinfo.get(postion);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_teamlist, null);
				holder = new ViewHolder();
				holder.flg = (TextView) convertView.findViewById(R.id.flg);
				holder.rank_tv = (TextView) convertView.findViewById(R.id.rank_tv);
				holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
				holder.person_tv = (TextView) convertView.findViewById(R.id.person_tv);
				holder.compelte_tv = (TextView) convertView.findViewById(R.id.compelte_tv);
				holder.label_tv = (TextView) convertView.findViewById(R.id.label_tv);
				holder.ut_tv = (TextView) convertView.findViewById(R.id.ut_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TeamListInfo info = listinfo.get(position);

			// Flag marks teams with is_join "1"; INVISIBLE keeps its space so rows stay aligned.
			if (info.is_join.equals("1")) {
				holder.flg.setVisibility(View.VISIBLE);
			} else {
				holder.flg.setVisibility(View.INVISIBLE);
			}

			// Ranks 1 to 3 get their own colors and the rest are gray; the text is always position
			// + 1.
			if (position == 0) {
				holder.rank_tv.setTextColor(getResources().getColor(R.color.pink));
				holder.rank_tv.setText("" + (position + 1));
			} else if (position == 1) {
				holder.rank_tv.setTextColor(getResources().getColor(R.color.bule_bg));
				holder.rank_tv.setText("" + (position + 1));
			} else if (position == 2) {

				holder.rank_tv.setTextColor(getResources().getColor(R.color.yellow2));
				holder.rank_tv.setText("" + (position + 1));
			} else {
				holder.rank_tv.setTextColor(getResources().getColor(R.color.gray));
				holder.rank_tv.setText("" + (position + 1));
			}
			holder.nickname_tv.setText(info.team_name);
			holder.person_tv.setText(info.team_users + getString(R.string.person));
			holder.compelte_tv.setText(info.avg_value);
			holder.ut_tv.setText(info.unit);
			holder.label_tv.setText(info.label);

			return convertView;
		}

		class ViewHolder {
			private TextView flg, rank_tv, nickname_tv, person_tv, compelte_tv, label_tv, ut_tv;
		}

		/**
		 * Appends the next page in place after the existing rows.
		 */
		public void addItemLast(ArrayList<TeamListInfo> listinfo2) {
			listinfo.addAll(listinfo2);

		}

		public void setItemLast(ArrayList<TeamListInfo> plist) {
			// Swaps in the given list object itself; later appends modify that list.
			listinfo = plist;
		}

		/**
		 * Returns the live list the click handler indexes, not a copy.
		 */
		public ArrayList<TeamListInfo> getListInfo() {
			return listinfo;
		}

	}

}
