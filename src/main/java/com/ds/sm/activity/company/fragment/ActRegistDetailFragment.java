/*
 * Displays one block of text supplied by its caller: onViewCreated copies the "info" string from
 * the fragment arguments into the bound text view, and onDestroyView releases the binding made in
 * onCreateView.
 */
package com.ds.sm.activity.company.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class ActRegistDetailFragment extends Fragment {

    @Bind(R.id.tv_textInfo)
    HondaTextView mTvTextInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_act_regist_detail_info_layout, container, false);
        //初始化view
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments the text view keeps its layout default; a missing "info" key passes
        // null to setText.
        if (arguments == null) return;
        String info = arguments.getString("info");
        mTvTextInfo.setText(info);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //解除绑定
        ButterKnife.unbind(this);
    }
}
