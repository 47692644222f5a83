/*
 * Shows a paged, pull-to-refresh list of events requested from the event list endpoint with type
 * "2", ten per request, and opens DetaileEventActivity for the tapped row. The first page loads in
 * onCreateView before the listeners are attached. Pull-down resets currentPage to 1 and replaces
 * the adapter's list, while pull-up increments it and appends. The error callback undoes the
 * increment for failed appends, keeping currentPage in step with what the adapter holds.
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
import android.widget.ImageView;

import com.ds.sm.R;
import com.ds.sm.activity.company.DetaileEventActivity;
import com.ds.sm.adapter.EventAdapter;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.EventListInfo;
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

public class CompanyNoStartFragment extends Fragment{

    private EventAdapter adapter;
    private int currentPage = 1;
    private ImageView null_iv;
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Never reassigned here, so every load that uses it replaces the list; appends pass 2
     * directly.
     */
    private int mType=1;
    private ProgressLayout progressLayout;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_companyevent,null);
        progressLayout=(ProgressLayout)view.findViewById(R.id.id_stickynavlayout_progressLayout);
        // The progress view remains until a success or error callback switches to content.
        progressLayout.showProgress();
        null_iv = (ImageView)view.findViewById(R.id.null_iv);
        pullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.id_stickynavlayout_pullToRefreshListView);
        adapter=new EventAdapter(getContext());
        pullToRefreshListView.setAdapter(adapter);
        eventList(currentPage,mType);
        initEvents();
        return view;
    }

    protected void initEvents() {

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list adds a header row ahead of the adapter's rows, so the
                // clicked position is one higher than the event's index in getListInfo().
                EventListInfo listInfo=adapter.getListInfo().get(position-1);
                Intent intent=new Intent(getContext(),DetaileEventActivity.class);
                intent.putExtra("id",listInfo.id);
                intent.putExtra("title",listInfo.title);
                intent.putExtra("content",listInfo.content);
                intent.putExtra("event_img",listInfo.event_img);
                intent.putExtra("start_date",listInfo.start_date);
                intent.putExtra("end_date",listInfo.end_date);

                startActivity(intent);
            }


        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Going back to page 1 means the next pull-up requests page 2 again.
                currentPage = 1;
                eventList(currentPage, mType);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page advances before the request is sent; onError steps it back if the
                // append fails.
                currentPage++;
                eventList(currentPage, 2);
            }
        });
    }
    /**
     * The currentPage parameter hides the field, so the page is fixed per request. Here type
     * chooses between replacing (1) and appending (2), and is separate from the "type" request
     * property.
     */
    private void eventList(final int currentPage, final int type) {
        // The interface key combines the endpoint address with the saved user id, or "0" if no id
        // is stored, hashed through Utils.md5Str and then Utils.getMD5Str.
        String value = Utils.md5Str("http://api.sportsapp.example:81/index.php/v5/event/eventList", SPUtils.get(getContext(), "userid", "0"));
        final JsonObject params = new JsonObject();
        params.addProperty("interfacekey", Utils.getMD5Str(value));
        params.addProperty("temptime", Utils.getTempTime());
        params.addProperty("client_user_id", (String) SPUtils.get(getContext(), "userid", "0"));
        params.addProperty("type", "2");
        // This converts the 1-based page to an offset with 10 per page. Page 2 starts at 10 and
        // page 4 at 30.
        params.addProperty("start", ((currentPage - 1) * 10) + "");
        params.addProperty("limit", "10");
        Logger.i("请求参数"+params.toString());
        // The JSON parameters are serialized into a single "data" query parameter on a GET
        // request.
        OkHttpUtils.get().url("http://api.sportsapp.example:81/index.php/v5/event/eventList")
                .addParams("data", params.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<EventListInfo>>>() {
                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<EventListInfo>> response) {
                        progressLayout.showContent();
                        // Stops the refresh animation in both callbacks, so a finished request
                        // always releases the pull gesture.
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 1) {
                            adapter.setItemLast(response.data);
                            // The empty image depends only on a replacing load; an append hides it
                            // even when it returns nothing.
                            if (response.data.size() == 0) {
                                null_iv.setVisibility(View.VISIBLE);
                            } else {
                                null_iv.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            null_iv.setVisibility(View.GONE);
                            adapter.addItemLast(response.data);
                        }
                        adapter.notifyDataSetChanged();
                        // Only a full page of 10 keeps pull-up enabled. Anything shorter, for
                        // example 3 events, leaves pull-down only, so no further page is
                        // requested.
                        if (response.data.size() == 10) {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else {
                            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        Logger.i("error"+message);
                        progressLayout.showContent();
                        pullToRefreshListView.onRefreshComplete();
                        if (type == 2) {
                            // The class-qualified field is decremented because the parameter
                            // shares its name. Refresh failures leave the page at 1.
                            CompanyNoStartFragment.this.currentPage--;
                        }
                    }
                });

    }

}
