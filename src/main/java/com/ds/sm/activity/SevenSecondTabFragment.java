package com.ds.sm.activity;

import android.widget.TextView;

import com.ds.sm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The 7-minute page's second tab: the sessions of the tag chosen in the search, whose name the page puts
 * on this tab; nothing is asked before a tag is chosen.
 */
public class SevenSecondTabFragment extends SevenFirstTabFragment {

    @Override
    String url() {
        return "http://api.trainer.example:81/index.php/i/ptrainer/ptrainerSearchList";
    }

    @Override
    Map<String, String> params() {
        String tag = ((TextView) getActivity().findViewById(R.id.tv_tab2)).getText().toString();
        if (tag.equals(getString(R.string.old_seven_tag))) {
            return null;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag_name", tag);
        return params;
    }
}
