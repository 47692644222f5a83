/*
 * Shows a club's daily check-ins in a pull-to-refresh list, ten rows per page, and lets a club
 * admin send feedback to a member. onViewCreated shows a progress spinner, attaches
 * EventcheckinAdapter and calls clubDayPunch for page 1. The refresh listener then calls
 * clubDayPunch again, with type 1 to replace the rows and type 2 to append the next page.
 * currentPage is shared by the listener, the request callbacks and sendFeedback. Feedback runs
 * through show_fk, onActivityResult and sendFeedback, and a successful send reloads page 1.
 */
package com.ds.sm.activity.company.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.ds.sm.R;
import com.ds.sm.activity.DetaileDynamicActivity;
import com.ds.sm.activity.company.ClubFankuiActivity;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.entity.ClubDayPunch;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.ProgressLayout;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/*
* 俱乐部活动-》签到
* */

public class ClubDayPunchFragment extends Fragment {



    //请求参数
    String club_id, isClubAdmin;


    /**
     * Page number sent to the server, starting at 1. Pull-down resets it, pull-up raises it, and a
     * failed pull-up lowers it again.
     */
    private int currentPage =1;
    @Bind(R.id.pullToRefreshListView)
    PullToRefreshListView pullToRefreshListView;
    @Bind(R.id.null_iv)
    ImageView nullIv;
    @Bind(R.id.id_stickynavlayout_progressLayout)
    ProgressLayout idStickynavlayoutProgressLayout;

    private EventcheckinAdapter eventcheckinAdapter;
    /**
     * Load mode used for page 1 requests. Type 1 replaces the adapter's rows and type 2 appends.
     * This field stays 1, and pull-up passes 2 directly.
     */
    private int mType = 1;


    /**
     * Passed on unchanged to ClubFankuiActivity when the feedback screen is opened.
     */
    ArrayList<String> listMsg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments Bundle. These three values are read once
        // here and then used by the adapter and the requests.
        club_id = getArguments().getString("club_id");
        isClubAdmin = getArguments().getString("isClubAdmin");
        listMsg = getArguments().getStringArrayList("listMsg");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamicfollow,null);
        // Fills the three @Bind fields. They stay set until ButterKnife.unbind in onDestroyView
        // nulls them.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        idStickynavlayoutProgressLayout.showProgress();
      //List适配器
        eventcheckinAdapter = new EventcheckinAdapter();

        pullToRefreshListView.setAdapter(eventcheckinAdapter);

        // The first request runs in replace mode, so its result decides whether the empty-list
        // image shows.
        clubDayPunch(currentPage,mType);

        initEvents();

    }
    /*
       下拉刷新上拉加载
   * */
    private void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down starts over from page 1 and replaces every row in the adapter.
                currentPage = 1;
                clubDayPunch(currentPage,mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request is sent. onError in clubDayPunch undoes
                // this on failure, so the next pull-up asks for the same page again.
                currentPage++;
                clubDayPunch(currentPage,2);

            }
        });
    }


    /**
     * Holds the check-in rows. The request callback either swaps in a new list or appends a page,
     * then calls notifyDataSetChanged.
     */
    class EventcheckinAdapter extends BaseAdapter {


        private ArrayList<ClubDayPunch> comments = new ArrayList<>();



        public ArrayList<ClubDayPunch> getListInfo() {
            return comments;
        }


        //加载更多数据
        public void addItemLast(ArrayList<ClubDayPunch> listInfo ) {
            // Appends a fetched page after the rows already shown.
            comments.addAll(listInfo);
        }

        //加载刷新数据
        public void setItemLast (ArrayList<ClubDayPunch> listInfo ){
            // Replaces the list object itself, so later appends go into the list that the response
            // handed over.
            comments = listInfo;
        }




        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A row is inflated only when no recycled view is given. The ViewHolder stored as the
            // tag saves the findViewById lookups when a row is reused.
            if(convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_eventcheckin, null);

                holder = new ViewHolder();
                holder.head_iv = (ImageView) convertView.findViewById(R.id.head_iv);
                holder.qy_iv = (ImageView) convertView.findViewById(R.id.qy_iv);
                holder.fk_image = (ImageView) convertView.findViewById(R.id.fk_image);
                holder.nickname_tv = (TextView) convertView.findViewById(R.id.nickname_tv);
                holder.sport_tv = (TextView) convertView.findViewById(R.id.sport_tv);
                holder.food_tv = (TextView) convertView.findViewById(R.id.food_tv);
                holder.views_details = (TextView) convertView.findViewById(R.id. views_details);
                holder.fankui_tv = (TextView) convertView.findViewById(R.id.fankui_tv);
                holder.image_layout = (LinearLayout) convertView.findViewById(R.id.image_layout);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }

            final ClubDayPunch clubDayPunchInfo = comments.get(position);

            // The feedback label shows only when the viewer is a club admin ("1") and the row
            // belongs to a user other than the stored user id. Every other case hides it, which
            // also resets recycled rows.
            if(isClubAdmin.equals("1") && !clubDayPunchInfo.user_id.equals(SPUtils.get(getContext(), "userid", ""))){
                holder.fankui_tv.setVisibility(View.VISIBLE);
            }else {
                holder.fankui_tv.setVisibility(View.GONE);
            }

            Glide.with(getContext()).load(clubDayPunchInfo.picture).crossFade().into(holder.head_iv);
            // "1" gives the coloured badge and "0" the grey one. Any other value clears the image
            // with resource 0, so a recycled row keeps no old badge.
            if (clubDayPunchInfo.isCertifiedCompany.equals("1")){
                holder.qy_iv.setImageResource(R.mipmap.ic_qiy);
            }else if (clubDayPunchInfo.isCertifiedCompany.equals("0")){
                holder.qy_iv.setImageResource(R.mipmap.ic_grey_qiy);
            }else {
                holder.qy_iv.setImageResource(0);
            }
            holder.nickname_tv.setText(clubDayPunchInfo.nickname);
            // The feedback mark shows only when finish_feedback is "1".
            if (clubDayPunchInfo.finish_feedback.equals("1")){
                holder.fk_image.setVisibility(View.VISIBLE);
            }else {
                holder.fk_image.setVisibility(View.GONE);
            }

            holder.sport_tv.setText(clubDayPunchInfo.sport_daka);
            holder.food_tv.setText(clubDayPunchInfo.food_daka);
            // Recycled rows still hold the previous item's thumbnails, so these are removed before
            // the new ones are added.
            holder.image_layout.removeAllViews();
            if (clubDayPunchInfo.image_list.size() !=0){
                // Four thumbnails share the screen width left after 105 dp. For example, if the
                // screen is 1080 px and dip2px gives 315, then (1080 - 315) / 4 = 191 px after
                // integer division.
                int ww = (Utils.getScreenWidth(getContext())- Utils.dip2px(getContext(),105))/4;

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ww, Utils.dip2px(getContext(), 50));
                for (int i=0; i< clubDayPunchInfo.image_list.size(); i++){
                    if (!(i==clubDayPunchInfo.image_list.size()-1)){
                        layoutParams.rightMargin = Utils.dip2px(getContext(),5);
                    }
                    ImageView imageView = new ImageView(parent.getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    Glide.with(getContext()).load(clubDayPunchInfo.image_list.get(i).url).crossFade().into(imageView);
                   // Copied into a final local so that each click listener opens the image its
                   // loop pass was on.
                   final int index = i;
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Opens the post behind this thumbnail, passing its news id, praise
                            // state and reply count, plus the row's user and the club id.
                            Intent intent = new Intent(getContext(), DetaileDynamicActivity.class);
                            intent.putExtra("friend_news_id", clubDayPunchInfo.image_list.get(index).friend_news_id);
                            intent.putExtra("to_user_id", clubDayPunchInfo.user_id);
                            intent.putExtra("is_praise", clubDayPunchInfo.image_list.get(index).is_praise);
                            intent.putExtra("reply_num", clubDayPunchInfo.image_list.get(index).reply_num);
                            intent.putExtra("TAG", "今日打卡");
                            intent.putExtra("string_id", club_id);
                            startActivity(intent);
                        }
                    });

                    holder.image_layout.addView(imageView, layoutParams);
                }
            }
            // Tapping the avatar opens the profile of the row's user.
            holder.head_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                    intent.putExtra("userid",clubDayPunchInfo.user_id);
                    startActivity(intent);
                }
            });

            // Opens the feedback screen aimed at this row's user; the text entered there returns
            // through onActivityResult.
            holder.fankui_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_fk(clubDayPunchInfo.user_id);
                }
            });

            // Opens DetailClubCheckinFragment for this member. It passes on the admin flag and
            // club id, and also passes the stored nickname to Utils.startFragment.
            holder.views_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putString("isClubAdmin", isClubAdmin);
                    args.putString("club_id", club_id);
                    args.putString("to_user_id", clubDayPunchInfo.user_id);
                    Utils.startFragment(getActivity(),(String) SPUtils.get(getContext(), "nickname",""), DetailClubCheckinFragment.class, args);
                }
            });

            return convertView;
        }

        class ViewHolder {
            ImageView head_iv,qy_iv,fk_image;
            TextView nickname_tv,sport_tv,food_tv, views_details,fankui_tv;
            LinearLayout image_layout;
        }

    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views. The request callbacks check for this null to detect a destroyed
        // view and return early.
        ButterKnife.unbind(this);
    }

    /**
     * Loads one page of ten check-ins. The data parameter is a JSON object holding a key built by
     * Utils.md5Str and Utils.getMD5Str from the URL and the stored user id, a time value, the user
     * id, the club id and the start offset.
     */
    private void clubDayPunch(int currentpage,final int type) {

        String urlString = "http://api.example:81/index.php/v5/club/clubDayPunch";
        String md5Str = Utils.md5Str(urlString, SPUtils.get(getContext(),"userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("club_id", club_id);
        // Offset of the first row in the page. Page 1 gives 0, and page 3 gives (3 - 1) * 10 = 20.
        jsonObject.addProperty("start", ""+(currentpage - 1) * 10);
        jsonObject.addProperty("limit", "10");

        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/club/clubDayPunch")
                .addParams("data", jsonObject.toString())
                .build().execute(new JsonCallback<CodeMessage<ArrayList<ClubDayPunch>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<ClubDayPunch>> response) {
                // Returns without touching views when the view was destroyed while the request was
                // in flight.
                if (pullToRefreshListView == null) return;
            idStickynavlayoutProgressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
                // In replace mode an empty result shows the empty-list image.
                if (type == 1){
                    eventcheckinAdapter.setItemLast(response.data);
                    if (response.data.size()== 0){
                        nullIv.setVisibility(View.VISIBLE);
                    }else {
                        nullIv.setVisibility(View.GONE);
                    }
                }else  if (type == 2){
                    // An appended page never shows the empty image, because the earlier rows
                    // remain.
                    nullIv.setVisibility(View.GONE);
                    eventcheckinAdapter.addItemLast(response.data);

                }
                eventcheckinAdapter.notifyDataSetChanged();

                // A full page of 10 suggests more rows, so pull-up stays enabled. A short page,
                // for example 7 rows, leaves only pull-down.
                if (response.data.size() == 10){
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }

            @Override
            public void onError(String message) {
                Logger.i("error"  + message);
                // The decrement runs before the null check, so the page count is restored even
                // after the view is gone.
                if (type == 2) currentPage--;
                if (pullToRefreshListView == null) return;
                idStickynavlayoutProgressLayout.showContent();
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Uses request code 4321, which onActivityResult matches, and slides the screen in from the
     * bottom.
     */
    private void show_fk(String to_user_id) {
        Intent intent = new Intent(getContext(), ClubFankuiActivity.class);
        intent.putStringArrayListExtra("listMsg",listMsg);
        intent.putExtra("to_user_id", to_user_id);
        startActivityForResult(intent,4321);
        getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends only a result with code 1234 for request 4321. The returned Intent must then carry
        // sendString and to_user_id.
        if (resultCode == 1234 && requestCode == 4321){
            String sendString = data.getStringExtra("sendString");
            String to_user_id = data.getStringExtra("to_user_id");
            Logger.i("sendString" + sendString);
            sendFeedback(sendString,to_user_id);
        }
    }

    /**
     * Posts the feedback text for one member of this club, signed the same way as clubDayPunch.
     */
    private void sendFeedback(String sendString, String to_user_id) {
        String urlString = "http://api.example:81/index.php/v5/ease/sendFeedback";
        String md5Str = Utils.md5Str(urlString, SPUtils.get(getContext(),"userid", "0"));
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jsonObject.addProperty("temptime", Utils.getTempTime());
        jsonObject.addProperty("client_user_id",(String)SPUtils.get(getContext(), "userid", "0"));
        jsonObject.addProperty("content", sendString);
        jsonObject.addProperty("to_user_id", to_user_id);
        jsonObject.addProperty("club_id", club_id);

        Logger.i("请求参数"+jsonObject.toString());
        OkHttpUtils.post().url("http://api.example:81/index.php/v5/ease/sendFeedback")
                .addParams("data", jsonObject.toString())
                .build().execute(new StringCallback(){
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.showLongToast(getContext(), "反馈失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("sendFeedback" + response);
                try {
                    JSONObject object = new JSONObject(response);
                    // Success needs code "1" and, inside the data string parsed as a second JSON
                    // object, status "1". Any other code shows the server's message instead.
                    if (object.getString("code").equals("1")){
                        String data = object.getString("data");
                        JSONObject object2 = new JSONObject(data);
                        if (object2.getString("status").equals("1")){
                            StringUtils.showLongToast(getContext(), "反馈成功");
                            // After a successful send the list is fetched again from page 1 in
                            // replace mode.
                            currentPage = 1;
                            clubDayPunch(currentPage, mType);
                        }else {
                            StringUtils.showLongToast(getContext(), "反馈失败");
                        }
                    }else {
                        String message = object.getString("message");
                        StringUtils.showLongToast(getContext(), message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                }
            }
        });
    }


}
