/*
 * Shows the session's actions as numbered text rows from the "VideoList" argument. onCreateView
 * binds the list and calls showTasks, and showTasks can be called again later to rebuild the rows.
 * A tap reads the same argument list at the tapped position and opens VideoIntroduceActivity with
 * that action's name, description and picture.
 */
package com.ds.sm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.entity.VideoTask;
import com.ds.sm.video.VideoIntroduceActivity;

import java.util.ArrayList;

/**
 * The session details' first tab: its actions in order, each with its length and whether its video is on the
 * phone (status 1 not yet, 2 downloading, 3 downloaded), from the arguments "VideoList"; an action tapped opens its
 * introduction.
 */
public class VideoListFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Stays null until onCreateView runs; showTasks uses it to tell whether a view exists yet.
     */
    ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_tab, container, false);
        listView = (ListView) v.findViewById(R.id.video_tab_list);
        ((TextView) v.findViewById(R.id.video_tab_empty)).setText(R.string.video_no_action);
        listView.setEmptyView(v.findViewById(R.id.video_tab_empty));
        listView.setOnItemClickListener(this);
        showTasks();
        return v;
    }

    /** Lists the actions again with their videos' state. */
    @SuppressWarnings("unchecked")
    public void showTasks() {
        // A call made before the view exists does nothing. onCreateView calls showTasks itself
        // once the list is bound.
        if (listView == null) {
            return;
        }
        // The argument is read again on each call, so every rebuild reflects the current fields of
        // the tasks in it.
        ArrayList<VideoTask> tasks = (ArrayList<VideoTask>) getArguments().getSerializable("VideoList");
        String[] states = getResources().getStringArray(R.array.video_states);
        ArrayList<String> rows = new ArrayList<String>();
        for (int i = 0; tasks != null && i < tasks.size(); i++) {
            VideoTask t = tasks.get(i);
            // status picks from the video_states array counting from 1. For example, the first
            // task, "Squat", 30 seconds long with status 3, becomes "1. Squat  30″  " followed by
            // the third state string.
            rows.add((i + 1) + ". " + t.action_name + "  " + t.video_time + "″  " + states[t.status - 1]);
        }
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_title, rows));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are built in the same order as the argument list, so the tapped position picks the
        // matching task.
        VideoTask t = ((ArrayList<VideoTask>) getArguments().getSerializable("VideoList")).get(position);
        startActivity(new Intent(getActivity(), VideoIntroduceActivity.class).putExtra("name", t.action_name)
                .putExtra("content", t.des).putExtra("image", t.action_picture));
    }
}
