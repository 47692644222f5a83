/*
 * Shows a paged list of users for the user given by the "to_user_id" extra. The "TAG" extra picks
 * the list: "follow" shows the users they follow, and any other value shows their fans. onResume
 * and pull-down fetch page 1 and replace the list, while pull-up fetches the next page and appends
 * it. Both go through attentionUserList or fansUserList, which share currentPage, the adapter and
 * the empty-state image. After each response the pull mode is reset, so pull-up stays on only
 * while full pages of 10 keep arriving, and tapping an avatar opens that user's profile.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.ds.sm.entity.FowFans;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class MineFowFansActivity extends BaseActivity {
	private ProgressLayout progressLayout;
	private ImageView null_iv;
	private StaffAdapter adapter;
	private PullToRefreshListView pullToRefreshListView;
	/**
	 * Last requested page, starting at 1; the request methods turn it into a row offset of (page -
	 * 1) * 10.
	 */
	private int currentPage=1;
	/**
	 * Load mode for a fresh load: 1 replaces the adapter's list, while 2, passed on pull-up,
	 * appends to it.
	 */
	private int mType=1;
	/**
	 * Compared with "follow" in the title choice, in onResume and in both refresh callbacks to
	 * decide which list to request.
	 */
	private String TAG;
	private String to_user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_minefowfans);
		progressLayout = (ProgressLayout) findViewById(R.id.id_stickynavlayout_progressLayout);
		progressLayout.showProgress();
		// Both extras are read before initViews, which needs TAG for the title; no request is sent
		// here because onResume, which runs after onCreate, does the first load.
		TAG=getIntent().getStringExtra("TAG");
		to_user_id=getIntent().getStringExtra("to_user_id");
		initViews();
		initEvents();
	}
	@Override
	protected void initViews() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerbar);
		if(TAG.equals("follow")){
			headerLayout.setTitleText(getResources().getString(R.string.mine_follow), true);
		}else{
			headerLayout.setTitleText(getResources().getString(R.string.mine_fans), true);
		}
		headerLayout.mIvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		null_iv=(ImageView) findViewById(R.id.null_iv);
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pullToRefreshListView);
		adapter = new StaffAdapter();
		pullToRefreshListView.setAdapter(adapter);
		}
	@Override
	protected void onResume() {
	        super.onResume();
	        // Each return to the foreground reloads from page 1 in replace mode, so the first load
	        // and any change made on a profile opened from this list both show up.
	        currentPage = 1;
	        if(TAG.equals("follow")){
			attentionUserList(currentPage, mType);
	        }else{
	        fansUserList(currentPage, mType);	
	        }
	}
	@Override
	protected void initEvents() {
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				currentPage = 1;
				if(TAG.equals("follow")){
					attentionUserList(currentPage, mType);
					}else{
					fansUserList(currentPage, mType);	
					}
				
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is counted up before the request, and onError puts it back if the
				// request fails: a failed page 4 returns currentPage to 3, so the next pull-up
				// asks for 4 again.
				currentPage = currentPage + 1;
				int type = 2;
				if(TAG.equals("follow")){
					attentionUserList(currentPage, type);	
					}else{
					fansUserList(currentPage, type);	
					}
				
			}
		});
	}
	/**
	 * 获取关注的用户列表
	 *@param start 页码
	 */
	private void attentionUserList(final int start, final int type) {
		 // 生成接口密钥
        String key = Utils.md5Str("http://api.example:81/index.php/v5/user/attentionUserList", SPUtils.get(mApp, "userid", "0"));
        // 得到要上传的参数实体类
        JsonObject param  = new JsonObject();
        // interfacekey is an MD5 of a digest of the endpoint URL combined with the stored user id
        // (default "0"); it goes with temptime from Utils and both user ids.
        param.addProperty("interfacekey",Utils.getMD5Str(key));
        param.addProperty("temptime",Utils.getTempTime());
        param.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        param.addProperty("to_user_id", to_user_id);
        // The offset is sent as a string: page 1 gives "0" and page 3 gives "20", each with a
        // limit of 10.
        param.addProperty("start", (start - 1) * 10 + "");
		param.addProperty("limit", "10");
        Logger.i("请求参数" + param.toString());
        // All parameters travel as one JSON string in the "data" query parameter, and tagging with
        // this activity lets onDestroy cancel the call.
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/user/attentionUserList")
                .tag(this)
                .addParams("data", param.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<FowFans>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<FowFans>> response) {
                    	progressLayout.showContent();
                		pullToRefreshListView.onRefreshComplete();
                			// Mode 1 swaps in the returned list and shows the empty image only if
                			// no rows came back; mode 2 appends and hides the image, because
                			// earlier rows are already on screen.
                			if (type==1) {
                				adapter.setItemLast(response.data);
                				if(response.data.size()==0){
                					null_iv.setVisibility(View.VISIBLE);
								}else{
								  null_iv.setVisibility(View.GONE);	
								}
                				
                			}else if(type==2) {
                				null_iv.setVisibility(View.GONE);
                				adapter.addItemLast(response.data);
                			}
                		adapter.notifyDataSetChanged();
						// Exactly 10 rows means another page may exist, so pull-up stays on; 7
						// rows leaves only pull-down. A last page of exactly 10 still allows one
						// more pull-up, which returns 0 rows and then turns it off.
						if (response.data.size() == 10) {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
                    }
                    @Override
                    public void onError(String errorMsg) {
                        Logger.i("error"+errorMsg);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        // Only a failed append rolls currentPage back; a failed page-1 load leaves
                        // the list and the page as they were, apart from ending the spinner and
                        // refresh animation.
                        if (type == 2) {
                            currentPage = start - 1;
                        }
                    }
                });
	}
	/**
	 * 粉丝列表
	 *@param start 页码
	 */
	private void fansUserList(final int start,final int type) {
		 // 生成接口密钥
        String key = Utils.md5Str("http://api.example:81/index.php/v5/user/fansUserList", SPUtils.get(mApp, "userid", "0"));
        // 得到要上传的参数实体类
        JsonObject param = new JsonObject();
        // Builds the same parameters as attentionUserList (key, temptime, both user ids, offset
        // and limit); only the endpoint differs, and the response handling below matches it step
        // for step.
        param.addProperty("interfacekey", Utils.getMD5Str(key));
        param.addProperty("temptime", Utils.getTempTime());
        param.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        param.addProperty("to_user_id", to_user_id);
        param.addProperty("start", (start - 1) * 10 + "");
		param.addProperty("limit", "10");
        Logger.i("请求参数" + param.toString());
        OkHttpUtils
                .get()
                .url("http://api.example:81/index.php/v5/user/fansUserList")
                .tag(this)
                .addParams("data", param.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<FowFans>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<FowFans>> response) {
                    	progressLayout.showContent();
                		pullToRefreshListView.onRefreshComplete();
                			if (type==1) {
                				adapter.setItemLast(response.data);
                				if(response.data.size()==0){
                					null_iv.setVisibility(View.VISIBLE);
								}else{
								  null_iv.setVisibility(View.GONE);	
								}
                			}else if(type==2) {
                				null_iv.setVisibility(View.GONE);
                				adapter.addItemLast(response.data);
                			}
                		adapter.notifyDataSetChanged();
						if (response.data.size() == 10) {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
						} else {
							pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						}
                    }
                    @Override
                    public void onError(String errorMsg) {
                        Logger.i("error"+errorMsg);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 2) {
                            currentPage = start - 1;
                        }
                    }
                });
	}
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Cancels any request still in flight that the list methods tagged with this activity.
	        OkHttpUtils.getInstance().cancelTag(this);
	    }
	/**
	 * Adapter over FowFans rows; setItemLast replaces its list and addItemLast extends it, and the
	 * caller must call notifyDataSetChanged afterwards.
	 */
	class StaffAdapter extends BaseAdapter {
		ArrayList<FowFans> listinfo = new ArrayList<FowFans>();
		public StaffAdapter(){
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Each row is inflated once and its child views are cached in a ViewHolder tag;
			// recycled rows reuse the holder, and every field is rewritten below, so no stale
			// values remain.
			if (convertView == null) {
				convertView = View.inflate(parent.getContext(), R.layout.adapter_staff, null);
				holder = new ViewHolder();
				holder.head_iv_RL=(RelativeLayout) convertView.findViewById(R.id.head_iv_RL);
				holder.head_iv=(ImageView) convertView.findViewById(R.id.head_iv);
				holder.qy_iv=(ImageView) convertView.findViewById(R.id.qy_iv);
				holder.nickname_tv=(TextView) convertView.findViewById(R.id.nickname_tv);
				holder.level_tv=(TextView) convertView.findViewById(R.id.level_tv);
				holder.complete_ut=(TextView) convertView.findViewById(R.id.complete_ut);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final FowFans info=listinfo.get(position);
			Glide.with(mApp).load(info.picture).crossFade().into(holder.head_iv);
			// Badge by isCertifiedCompany: "1" shows ic_qiy, "0" shows ic_grey_qiy, and any other
			// value clears the image so a recycled row keeps no old badge.
			if(info.isCertifiedCompany.equals("1")){
				holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
			}else	if(listinfo.get(position).isCertifiedCompany.equals("0")){
				holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
			}else{
				holder.qy_iv.setImageResource(0);
			}
			holder.nickname_tv.setText(info.nickname);
			// Level text is the localised label, a space, then vigor_level.
			holder.level_tv.setText(getString(R.string.virour_level)+" "+info.vigor_level);
			holder.complete_ut.setText(info.add_date);
			// A new listener is set on each bind, so a click opens the profile of the row's
			// current user, passing its user_id as "userid".
			holder.head_iv_RL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mApp, MinePersonInfoActivity.class);
					intent.putExtra("userid", info.user_id);
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder {
			private RelativeLayout head_iv_RL;
			private ImageView head_iv;
			private ImageView qy_iv;
			private TextView nickname_tv;
			private TextView level_tv;
			private TextView complete_ut;
		}
		public void addItemLast(ArrayList<FowFans> list) {
			listinfo.addAll(list);
		}
		/**
		 * Keeps the response list itself as the backing list rather than a copy, so a later
		 * addItemLast appends to that same list.
		 */
		public void setItemLast(ArrayList<FowFans> listinfo) {
			this.listinfo=listinfo;
		}
		public ArrayList<FowFans> getListInfo(){
			return this.listinfo;
		}
	}
}
