/*
 * Shows one knowledge day's text from the arguments, with a further-reading link hidden when no
 * url is given. Reading opens CompanyProjectlinkActivity with the url. The next button carries
 * day, challenge_id and status on to DetaileKnowledgeQuestionNewActivity and closes the host
 * screen.
 */
package com.ds.sm.activity.challenge.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.activity.challenge.DetaileKnowledgeQuestionNewActivity;
import com.ds.sm.activity.company.CompanyProjectlinkActivity;

/**
 * A health-knowledge day that is open (status 1): its text, an optional further-reading link, and the button that
 * starts the day's questions. Arguments: content, url, status, challenge_id, day.
 */
public class KnowledgeDesFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_knowledgedes, container, false);
        // Missing arguments fall back to an empty bundle. Every read then gives null: the content
        // is blank, the link is hidden, and the question screen gets null extras.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ((TextView) view.findViewById(R.id.content_tv)).setText(args.getString("content"));
        View link = view.findViewById(R.id.share_tv);
        final String url = args.getString("url");
        // A null or empty url hides the link. A hidden view cannot be tapped, so the listener
        // below only fires when a url exists.
        if (TextUtils.isEmpty(url)) {
            link.setVisibility(View.GONE);
        }
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CompanyProjectlinkActivity.class);
                intent.putExtra("project_link", url);
                // The reading screen gets a fixed title, so it keeps that title instead of the
                // page's own.
                intent.putExtra("title", getString(R.string.extend_read));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.next_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DetaileKnowledgeQuestionNewActivity.class);
                intent.putExtra("day", args.getString("day"));
                intent.putExtra("challenge_id", args.getString("challenge_id"));
                intent.putExtra("status", args.getString("status"));
                startActivity(intent);
                // The host screen is finished after the questions start, so Back from the
                // questions does not return to this description.
                getActivity().finish();
            }
        });
        return view;
    }
}
