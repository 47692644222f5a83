/*
 * Shows a challenge's red-packet ranking, limited to the first seven entries. The "today_rank"
 * argument chooses between today's list and the overall list. The list loads when the view is
 * created and again on every OpenRed event, so a claim made in the money fragment updates the
 * ranking. Tapping a row opens that user's profile, and the "all" link opens the full ranking
 * activity with the same challenge id and rank mode.
 */
package com.ds.sm.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileRedPacketRankActivtiy;
import com.ds.sm.activity.mine.MinePersonInfoActivity;
import com.ds.sm.adapter.RedPacketRankAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.OpenRed;
import com.ds.sm.entity.RedRankInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.util.Utils;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RedPacketRankFragment extends Fragment {
    private ListView listView;
    private RedPacketRankAdapter adapter;
    private TextView all_tv;
    private String challenge_id;
    /**
     * "1" selects today's ranking title, and any other value selects the total title. The value is
     * passed unchanged to the server and the detail activity; it must be present in the arguments,
     * because equals is called on it in onCreateView.
     */
    private String today_rank;
    private TextView null_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        challenge_id = getArguments().getString("id");
        today_rank = getArguments().getString("today_rank");
        EventBus.getDefault().register(this);
    }
    /**
     * Every OpenRed event triggers a reload, whatever its TAG.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(OpenRed user) {
        challengeMoneyRank();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redpacketrank, null);
        listView = view.findViewById(R.id.listView);
        all_tv = view.findViewById(R.id.all_tv);
        null_tv = view.findViewById(R.id.null_tv);
        TextView head = view.findViewById(R.id.head);
        // Only the title depends on this check; the list contents depend on the server treating
        // today_rank the same way.
        if (today_rank.equals("1")) {
            head.setText(getContext().getResources().getString(R.string.today_rank_list));
        }else {
            head.setText(getContext().getResources().getString(R.string.total_rank_list));
        }
        adapter = new RedPacketRankAdapter(getContext(),"1");
        listView.setAdapter(adapter);
        challengeMoneyRank();

        initEvents();
        return view;
    }
    protected void initEvents() {
        all_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), DetaileRedPacketRankActivtiy.class);
                intent.putExtra("challenge_id",challenge_id);
                intent.putExtra("today_rank",today_rank);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly. That is valid because no
                // header views are added to this ListView.
                RedRankInfo redinfo = adapter.getListInfo().get(position);
                Intent intent = new Intent(getContext(), MinePersonInfoActivity.class);
                intent.putExtra("userid",redinfo.user_id);
                startActivity(intent);
            }
        });

    }
    /**
     * Requests entries from start 0 with limit 7, so only the first seven ranks are shown here.
     * The full list is left to the detail activity.
     */
    private void challengeMoneyRank() {
        String temp = Utils.md5Str("http://api.example:81/index.php/v5/challenge/challengeMoneyRank", SPUtils.get(getContext(), "userid", "0"));
        JsonObject jsonObjectParams = new JsonObject();
        jsonObjectParams.addProperty("interfacekey", (Utils.getMD5Str(temp)));
        jsonObjectParams.addProperty("temptime", Utils.getTempTime());
        jsonObjectParams.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        jsonObjectParams.addProperty("challenge_id", challenge_id);
        jsonObjectParams.addProperty("today_rank", today_rank);
        jsonObjectParams.addProperty("start", "0");
        jsonObjectParams.addProperty("limit", "7");
        Logger.i("请求参数" + jsonObjectParams.toString());
        OkHttpUtils.get().url("http://api.example:81/index.php/v5/challenge/challengeMoneyRank").tag(this).addParams("data", jsonObjectParams.toString()).build().execute(new JsonCallback<CodeMessage<ArrayList<RedRankInfo>>>() {
            @Override
            public void onJsonResponse(CodeMessage<ArrayList<RedRankInfo>> jsonCallbackBean) {
                // The response replaces the adapter's data before the empty check. A later reload
                // therefore clears stale rows instead of appending to them.
                adapter.setItemLast(jsonCallbackBean.data);
                if ((jsonCallbackBean.data).size() == 0) {
                    null_tv.setVisibility(View.VISIBLE);
                    // INVISIBLE rather than GONE hides the "all" link while keeping its space in
                    // the layout.
                    all_tv.setVisibility(View.INVISIBLE);
                }else {
                    null_tv.setVisibility(View.GONE);
                    all_tv.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
            @Override
            public void onError(String error) {
                // Errors are only logged, so the list keeps whatever it last showed.
                Logger.i("error" + error);
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels in-flight rank requests so onJsonResponse cannot touch the adapter or views
        // after destruction.
        OkHttpUtils.getInstance().cancelTag(this);
        EventBus.getDefault().unregister(this);
    }
}
