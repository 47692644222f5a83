/*
 * Lets the user search companies by name and page through the results. Pressing Enter with at
 * least two non-blank characters loads page one. Pulling down reloads page one, and pulling up
 * loads the next page for the same key. Each request sends a signed JSON payload as one GET
 * parameter. The reply either replaces or extends the adapter's list, and whether the page holds
 * ten items decides if pull-up stays enabled. serachString is shared by the key listener, the
 * refresh listener and the adapter, which colors it inside each company name. Tapping a row opens
 * a join screen with that row's data.
 */
package com.ds.sm.activity.company;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.fragment.CompanyJoinFragment;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.CompanySearchInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ClearEditText;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CompanySerchActivity extends BaseActivity {

	@Bind(R.id.companyname_et_search)
	ClearEditText companynameEtSearch;
	@Bind(R.id.search_staff_ListView)
	PullToRefreshListView pullToRefreshListView;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to the same instance, so
	 * destroying an older instance never clears a newer one.
	 */
	public static CompanySerchActivity activity;
	private CompanyAdapter adapter;
	/**
	 * 1-based page number; raised before a pull-up request and lowered again if that request
	 * fails.
	 */
	private int currentPage = 1;
	/** 1下拉 2上拉 */
	private int mType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_companysearch);
		this.activity = this;
		// Must run before initViews, which uses the bound fields.
		ButterKnife.bind(this);
		initViews();
		initEvents();
	}

	@Override
	protected void onDestroy() {
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		findViewById(R.id.back_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new CompanyAdapter();
		pullToRefreshListView.setAdapter(adapter);
		final InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		companynameEtSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (Utils.isNetConnected(mApp)) {
						// The trimmed key needs more than one character, so "a" only shows a
						// toast. Writing the trimmed text back removes the spaces around it in the
						// box.
						if (companynameEtSearch.getText().toString().trim().length()>1) {
							serachString = companynameEtSearch.getText().toString().trim();
							companynameEtSearch.setText(serachString);
							currentPage = 1;
							searchCompany(currentPage, mType, serachString);
						} else {
							StringUtils.showLongToast(mApp, getString(R.string.input_2num_or_more));
						}
						// 隐藏软键盘
						im.hideSoftInputFromWindow(companynameEtSearch.getWindowToken(), 0);
					} else {
						StringUtils.showLongToast(mApp, getResources().getString(R.string.check_network));
					}
				}
				// Returning false leaves the Enter key to the edit text's normal handling.
				return false;
			}
		});

	}

	@Override
	protected void initEvents() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				// serachString stays empty until the first valid Enter search, so pulling before
				// then sends no request.
				if (!serachString.equals("")) {
					currentPage = 1;
					searchCompany(currentPage, 1, serachString);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				if (!serachString.equals("")) {
					currentPage = currentPage + 1;
					searchCompany(currentPage, 2, serachString);
				}
			}
		});
	}

	/**
	 * The currentPage parameter shadows the field, so onError writes the field through
	 * CompanySerchActivity.this.
	 */
	private void searchCompany(final int currentPage, final int type, String str) {
		String url = "http://api.companyapp.example:81/index.php/v5/company/searchCompany";
		// The user id defaults to "0" when none is stored; the same default is sent as
		// client_user_id.
		String url2 = Utils.md5Str(url, SPUtils.get(mApp,"userid","0"));
		JsonObject commonObej = new JsonObject();
		commonObej.addProperty("interfacekey", Utils.getMD5Str(url2));
		commonObej.addProperty("temptime", Utils.getTempTime());
		commonObej.addProperty("client_user_id", (String) SPUtils.get(mApp,"userid","0"));
		commonObej.addProperty("searchkey", str);
		// Page size is fixed at ten; page 3 gives start = (3 - 1) * 10 = 20 with limit 10.
		commonObej.addProperty("start", (currentPage - 1) * 10 + "");
		commonObej.addProperty("limit", 10+"");
		Logger.i("请求参数" + commonObej.toString());
		// The whole JSON object is sent as its string form in the single query parameter "data".
		OkHttpUtils.get().url(url).addParams("data", commonObej.toString()).build()
				.execute(new JsonCallback<CodeMessage<ArrayList<CompanySearchInfo>>>() {
					@Override
					public void onJsonResponse(CodeMessage<ArrayList<CompanySearchInfo>> response) {
						// Stops the refresh indicator before the reply is handled, whatever it
						// holds.
						pullToRefreshListView.onRefreshComplete();
						// An empty first page clears the list, an empty later page leaves it as it
						// is, and both show a toast.
						if (response.data.size() == 0) {
							if (type == 1) {
								adapter.setItemLast(response.data);
								adapter.notifyDataSetChanged();
							}
							StringUtils.showLongToast(mApp, getString(R.string.no_data));
						} else {
							if (type == 1) {
								adapter.setItemLast(response.data);
							} else if (type == 2) {
								adapter.addItemLast(response.data);
							}
							adapter.notifyDataSetChanged();
							// A full page of ten may have more behind it, so both pull directions
							// stay on. A page of seven allows only pull-down.
							if (response.data.size() == 10) {
								pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
							} else {
								pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							}
						}
					}

					@Override
					public void onError(String error) {
						Logger.i("error" + error);
						// Only a failed pull-up is rolled back, so a retry asks for the same page
						// again; a failed page 2 puts the field back to 1.
						if (type == 2) {
							CompanySerchActivity.this.currentPage = currentPage - 1;
						}
						pullToRefreshListView.onRefreshComplete();
						StringUtils.showLongToast(mApp, error);
					}
				});
	}

	/**
	 * Holds the rows shown in the list; the callback swaps or extends its list and then calls
	 * notifyDataSetChanged.
	 */
	class CompanyAdapter extends BaseAdapter {
		ArrayList<CompanySearchInfo> listinfo = new ArrayList<>();

		public CompanyAdapter() {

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
			// The row position doubles as its id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates and caches child views only for a new row; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_companysearch, null);
				holder = new ViewHolder();
				holder.layout_RL = (RelativeLayout) convertView.findViewById(R.id.layout_RL);
				holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
				holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final CompanySearchInfo info = listinfo.get(position);
			// Shows the logo cropped to a circle, with the placeholder image if loading fails.
			Glide.with(mApp).load(info.app_image).error(R.mipmap.bg_placeholder)
					.bitmapTransform(new CropCircleTransformation(mApp)).crossFade().into(holder.head_iv);

			SpannableStringBuilder builder = new SpannableStringBuilder(info.company_name);
			// ForegroundColorSpan 为文字前景色，BackgroundColorSpan
			// 为文字背景色
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#0096d6"));
			// highlight the search key only where it occurs in the name
			int start = info.company_name.indexOf(serachString);
			// indexOf returns -1 when the key is absent, which skips the span. Only the first
			// match is colored.
			if (start >= 0) {
				builder.setSpan(foregroundColorSpan, start, start + serachString.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			holder.nickname_tv.setText(builder);
			// The listener is set again on every call so a recycled row opens its current item,
			// not the one it showed before.
			holder.layout_RL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("CompanySearchInfo", info);
					Utils.startFragment(CompanySerchActivity.this, getString(R.string.join_company), CompanyJoinFragment.class,
							bundle);
				}
			});
			return convertView;
		}

		public void addItemLast(ArrayList<CompanySearchInfo> list) {
			listinfo.addAll(list);
		}

		/**
		 * Takes the given list itself as its storage, so a later addItemLast appends to the list
		 * that came in that reply.
		 */
		public void setItemLast(ArrayList<CompanySearchInfo> listinfo) {
			this.listinfo = listinfo;
		}

		public ArrayList<CompanySearchInfo> getListInfo() {
			return listinfo;
		}

		class ViewHolder {
			private RelativeLayout layout_RL;
			private ImageView head_iv;
			private TextView nickname_tv;
		}
	}

	/**
	 * Last key accepted by an Enter search; it drives paging and the highlight in each row.
	 */
	String serachString = "";
}
