/*
 * Shows a paged ranking of users for one event, loaded 20 rows at a time from a remote endpoint
 * into a pull-to-refresh list. The event id comes from the fragment arguments, and initdata
 * creates the shared row list, attaches the adapter and requests page one. Pull-down and bus
 * events about team changes reload from page one with loadtype 1, which replaces the rows. Pull-up
 * asks for the next page with loadtype 2, which appends, and each response decides whether further
 * paging is offered. currentPage and mPersonalData are shared by the refresh handlers, the request
 * callbacks and the adapter, and tapping a row opens that user's profile.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.MoveUserTeam;
import com.ds.sm.entity.PersonalRankInfo;
import com.ds.sm.entity.TeamManage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamOrPersonalRankFragment4 extends Fragment implements AdapterView.OnItemClickListener {

	@Bind(R.id.id_stickynavlayout_progressLayout)
	ProgressLayout mIdStickynavlayoutProgressLayout;
	@Bind(R.id.id_stickynavlayout_pullToRefreshListView)
	PullToRefreshListView mIdStickynavlayoutPullToRefreshListView;
	@Bind(R.id.null_iv)
	ImageView mNullIv;
	/**
	 * Read from the arguments in initdata and sent with every request; it stays null when the
	 * fragment has no arguments.
	 */
	private String event_id;
	/**
	 * 1-based page index; page n asks for rows starting at (n-1)*20, so page 3 starts at row 40.
	 */
	private int currentPage = 1;
	/**
	 * Created in initdata before the adapter is attached, because getCount reads its size.
	 */
	private List<PersonalRankInfo> mPersonalData;
	/**
	 * Each list position maps directly to the entry index, and that index also serves as the item
	 * id.
	 */
	private BaseAdapter mPersonalAdapter = new BaseAdapter() {
		class ViewHolder {
			TextView person_tv_rank;//排名
			ImageView person_iv_avatar;//头像
			ImageView person_iv_flag;//标志（企业，普通用户）
			TextView person_tv_name;//姓名
			TextView person_tv_complete;//完成率
			TextView person_tv_ut;//单位
			TextView person_tv_level;//活力等级
		}

		@Override
		public int getCount() {
			return mPersonalData.size();
		}

		@Override
		public Object getItem(int position) {
			return mPersonalData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row view is inflated and its children looked up only once; recycled views get
			// their ViewHolder back from the tag.
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_fragment_personal_rank, null);
				holder = new ViewHolder();
				holder.person_tv_rank = (TextView) convertView.findViewById(R.id.tv_item_order_person_rank);
				holder.person_iv_avatar = (ImageView) convertView.findViewById(R.id.head_iv);
				holder.person_iv_flag = (ImageView) convertView.findViewById(R.id.qy_iv);
				holder.person_tv_name = (TextView) convertView.findViewById(R.id.nickname_tv);
				holder.person_tv_complete = (TextView) convertView.findViewById(R.id.compelte_tv);
				holder.person_tv_ut = (TextView) convertView.findViewById(R.id.ut_tv);
				holder.person_tv_level = (TextView) convertView.findViewById(R.id.level_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PersonalRankInfo info = mPersonalData.get(position);
			// The first three places each get their own colour resource and every later place is
			// grey; the shown rank is position + 1, so position 0 reads 1.
			if (position == 0) {
				holder.person_tv_rank.setTextColor(getContext().getResources().getColor(R.color.pink));
			} else if (position == 1) {
				holder.person_tv_rank.setTextColor(getContext().getResources().getColor(R.color.bule_bg));
			} else if (position == 2) {
				holder.person_tv_rank.setTextColor(getContext().getResources().getColor(R.color.yellow2));
			} else {
				holder.person_tv_rank.setTextColor(getContext().getResources().getColor(R.color.gray));
			}
			holder.person_tv_rank.setText((position + 1) + "");
			Glide.with(getContext())
					.load(info.picture)
					.error(R.mipmap.bg_placeholder)
					.crossFade()
					.into(holder.person_iv_avatar);
			// "1" shows the coloured company icon, "0" the grey one, and any other value clears
			// the image with resource 0.
			if (info.isCertifiedCompany.equals("1")) {
				holder.person_iv_flag.setImageResource(R.mipmap.ic_qiy);
			} else if (info.isCertifiedCompany.equals("0")) {
				holder.person_iv_flag.setImageResource(R.mipmap.ic_grey_qiy);
			} else {
				holder.person_iv_flag.setImageResource(0);
			}
			holder.person_tv_name.setText(info.nickname);
			holder.person_tv_complete.setText(info.complete);
			holder.person_tv_level.setText(getString(R.string.virour_level) + info.vigor_level);
			// The unit is hidden when empty, so a recycled row does not keep showing the previous
			// entry's unit.
			if (TextUtils.isEmpty(info.unit)) {
				holder.person_tv_ut.setVisibility(View.GONE);
			} else {
				holder.person_tv_ut.setVisibility(View.VISIBLE);
				holder.person_tv_ut.setText(info.unit);
			}
			return convertView;
		}
	};

	//团队列表增删监听
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(TeamManage manage) {
		// A team change resets paging and reloads page one, replacing the current rows; the
		// subscription delivers it on the main thread.
		currentPage = 1;
		eventUserRanking(currentPage, 1);
	}

	//团队列表增删监听
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onUserEvent(MoveUserTeam user) {
		// A user moved between teams triggers the same page-one reload.
		currentPage = 1;
		eventUserRanking(currentPage, 1);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers as soon as the fragment exists; onViewCreated registers again only if
		// onDestroyView has since unregistered it, because EventBus rejects registering the same
		// subscriber twice.
		EventBus.getDefault().register(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.fragment_teamorpersonrank_layout2, container, false);
		ButterKnife.bind(this, inflate);
		return inflate;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		initdata();
		initEvents();
	}

	private void initEvents() {
		mIdStickynavlayoutPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// Pull-down starts over at page one and replaces the rows.
				currentPage = 1;
				eventUserRanking(currentPage, 1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// The page is advanced before it is requested; onError rolls it back if the
				// request fails.
				currentPage++;
				eventUserRanking(currentPage, 2);
			}
		});
		mIdStickynavlayoutPullToRefreshListView.setOnItemClickListener(this);
	}

	private void initdata() {
		Bundle bundle = getArguments();
		// Without arguments nothing is set up: no list, no adapter and no first request.
		if (bundle == null)
			return;
		event_id = bundle.getString("event_id");
		mPersonalData = new ArrayList<>();
		mIdStickynavlayoutPullToRefreshListView.setAdapter(mPersonalAdapter);
		eventUserRanking(currentPage, 1);
		// The progress view stays until a response or an error replaces it.
		mIdStickynavlayoutProgressLayout.showProgress();
	}

	//赛事用户均完成率列表接口
	private void eventUserRanking(final int currentPage, final int loadtype) {
		// The request carries a key that Utils derives from the endpoint address and the stored
		// user id, plus a time value, the user id, the event id and the start/limit window, all
		// sent as one JSON string in the data parameter.
		String interfacekey = Utils.md5Str("http://api.example:81/index.php/v5/rank/eventUserRanking", SPUtils.get(getContext(), "userid", "0"));
		JsonObject json = new JsonObject();
		json.addProperty("interfacekey", Utils.getMD5Str(interfacekey));
		json.addProperty("temptime", Utils.getTempTime());
		json.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
		json.addProperty("event_id", event_id);
		//起始加载
		json.addProperty("start", "" + ((currentPage - 1) * 20));
		//最大加载条目数
		json.addProperty("limit", "20");
		Logger.i("请求参数" + json.toString());
		OkHttpUtils.get().url("http://api.example:81/index.php/v5/rank/eventUserRanking")
				.addParams("data", json.toString())
				.build()
				.execute(new JsonCallback<CodeMessage<ArrayList<PersonalRankInfo>>>() {

					@Override
					public void onJsonResponse(CodeMessage<ArrayList<PersonalRankInfo>> response) {
						// ButterKnife.unbind in onDestroyView nulls the views, so a response that
						// arrives after that is dropped.
						if (mIdStickynavlayoutPullToRefreshListView == null)
							return;
						mIdStickynavlayoutPullToRefreshListView.onRefreshComplete();
						mIdStickynavlayoutProgressLayout.showContent();
						// Type 1 replaces the rows and shows the empty image only when none came
						// back; type 2 appends and always hides it.
						if (loadtype == 1) {
							mPersonalData.clear();
							mPersonalData.addAll(response.data);
							if (response.data.size() == 0) {
								mNullIv.setVisibility(View.VISIBLE);
							} else {
								mNullIv.setVisibility(View.GONE);
							}
						} else if (loadtype == 2) {
							mNullIv.setVisibility(View.GONE);
							mPersonalData.addAll(response.data);
						}
						mPersonalAdapter.notifyDataSetChanged();
						// A full page of 20 suggests more rows may follow, so only pulling from
						// the end stays enabled; a shorter page, such as 7 rows, means the last
						// page was reached and both gestures are turned off.
						if (response.data.size() == 20) {
							mIdStickynavlayoutPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
						} else {
							mIdStickynavlayoutPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
						}
					}

					@Override
					public void onError(String e) {
						Logger.i("error" + e);
						// The parameter shadows the field, hence the qualified name. For example,
						// a pull-up from page 2 requested page 3; on failure the field goes back
						// to 2, so the next pull-up retries page 3.
						if (loadtype == 2)
							TeamOrPersonalRankFragment4.this.currentPage = currentPage - 1;
						// The rollback above runs before this check, so it still applies after the
						// views are gone.
						if (mIdStickynavlayoutProgressLayout == null)
							return;
						mIdStickynavlayoutProgressLayout.showErrorText();
						mIdStickynavlayoutPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 个人排行点击查看当事人详情
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions arrive one higher than the data index, so position 1 opens the first ranked
		// user, whose id is passed as the userid extra.
		PersonalRankInfo info = mPersonalData.get(position - 1);
		Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
		intent.putExtra("userid", info.user_id);
		startActivity(intent);
	}
}
