/*
 * Fetches a list of 7-minute sessions through the shared request queue each time the fragment
 * resumes and shows each as a one-line row. A subclass overrides the url and params hooks to query
 * another endpoint or to skip the request. Requests are signed with the stored user id and a
 * timestamp in seconds.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.MySeven;
import com.ds.sm.http.HttpClients;
import com.ds.sm.http.JsonRequest;
import com.ds.sm.http.Response;
import com.ds.sm.util.Prefs;
import com.ds.sm.util.UrlSigner;
import com.ds.sm.video.VideoDetailsActivity;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The 7-minute page's first tab: every 7-minute session with how many finished it, loaded each time
 * the tab is shown again; a session tapped opens its details.
 */
public class SevenFirstTabFragment extends Fragment implements Response.Listener<ArrayList<MySeven>>,
        Response.ErrorListener, AdapterView.OnItemClickListener {
    ListView listView;
    TextView emptyText;
    /**
     * Kept in the same order as the rows, so a tapped position maps straight to its session; each
     * response replaces it whole.
     */
    ArrayList<MySeven> sevens = new ArrayList<MySeven>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_seven_list, container, false);
        listView = (ListView) v.findViewById(R.id.lv_seven);
        emptyText = (TextView) v.findViewById(R.id.tv_seven_empty);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        String url = url();
        Map<String, String> params = params();
        // A null params means there is nothing to ask yet, so no request is queued and the list
        // keeps what it showed.
        if (params == null) {
            return;
        }
        String userId = (String) Prefs.get(getActivity(), "userId", "0");
        // interfacekey is a digest of the URL signed with the user id. temptime is in seconds, so
        // 12345678 ms becomes 12345.
        params.put("interfacekey", UrlSigner.digest(UrlSigner.sign(url, userId)));
        params.put("temptime", Long.toString(System.currentTimeMillis() / 1000));
        params.put("client_user_id", userId);
        HttpClients.getRequestQueue(getActivity()).add(new JsonRequest<ArrayList<MySeven>>(url,
                new TypeToken<ArrayList<MySeven>>() { }.getType(), this, this, params));
    }

    String url() {
        return "http://api.trainer.example:81/index.php/i/ptrainer/sevenMinutePtrainerList";
    }

    /** The request's own fields, or null when there is nothing to ask. */
    Map<String, String> params() {
        return new HashMap<String, String>();
    }

    @Override
    public void onResponse(ArrayList<MySeven> sevens) {
        // The reply can arrive after the fragment is detached, when getActivity is null and
        // building an adapter would fail.
        if (getActivity() == null) {
            return;
        }
        this.sevens = sevens;
        ArrayList<String> rows = new ArrayList<String>();
        for (MySeven s : sevens) {
            rows.add(s.quest_name + "  " + s.finish_num + "人完成");
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_title, rows));
        emptyText.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped session's ptrainer_quest_id under the extra name child_quest_id.
        startActivity(new Intent(getActivity(), VideoDetailsActivity.class)
                .putExtra("child_quest_id", sevens.get(position).ptrainer_quest_id));
    }

    @Override
    public void onErrorResponse(Exception error) {
        // On failure any earlier rows stay; only the empty text is replaced with a network hint
        // and shown.
        if (getActivity() != null) {
            emptyText.setText("请检查你的网络是否连接");
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
