/*
 * Builds the finish-log tab: it reads the list of users from the arguments, turns each into one
 * text row of nickname and finish time, and shows the rows in a plain ArrayAdapter, with an
 * empty-state text when there are none.
 */
package com.ds.sm.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.User;

import java.util.ArrayList;

/**
 * The session details' second tab: its finish log, who finished it and when, from the arguments "Videofinish".
 */
public class VideoFinishFragment extends Fragment {

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_tab, container, false);
        ListView listView = (ListView) v.findViewById(R.id.video_tab_list);
        ((TextView) v.findViewById(R.id.video_tab_empty)).setText(R.string.video_no_finish);
        // The list shows this view, set to the no-finish text, whenever the adapter has no rows.
        listView.setEmptyView(v.findViewById(R.id.video_tab_empty));
        // If the argument is missing, users is null, the loop adds nothing, and the empty view
        // appears.
        ArrayList<User> users = (ArrayList<User>) getArguments().getSerializable("Videofinish");
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; users != null && i < users.size(); i++) {
            // Two spaces separate the fields. For example, nickname "Li" and finish_time "08:30"
            // give "Li  08:30".
            rows.add(users.get(i).nickname + "  " + users.get(i).finish_time);
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_title, rows));
        return v;
    }
}
