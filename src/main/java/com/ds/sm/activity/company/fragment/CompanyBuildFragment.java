/*
 * Shows the company start screen with two tappable rows. The search row opens
 * CompanySerchActivity, and the build row opens DetailCompanyBuildFragment titled with the
 * new_company string. onCreateView binds the views, and onViewCreated attaches the listeners.
 * While the view exists, the hosting activity is published in the static companyBuildFragment
 * field.
 */
package com.ds.sm.activity.company.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.R;
import com.ds.sm.activity.company.CompanySerchActivity;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;

/**
 * 描   述: 发布公司碎片
 */

public class CompanyBuildFragment extends Fragment {
    @Bind(R.id.company_name_tv)
    HondaTextView companyNameTv;
    @Bind(R.id.clear_image)
    ImageView clearImage;
    @Bind(R.id.search_RL)
    RelativeLayout searchRL;
    @Bind(R.id.build_RL)
    RelativeLayout buildRL;

    /**
     * Despite its name, this holds the hosting activity and not the fragment; it is set in
     * onViewCreated and cleared in onDestroyView only while it still refers to this fragment's
     * activity.
     */
    public static Activity companyBuildFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_companybuild, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        companyBuildFragment = getActivity();
        initEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        if (companyBuildFragment == getActivity()) {
            companyBuildFragment = null;
        }
    }

    private void initEvents() {

        // Both rows handle taps through onNoDoubleClick of NoDoubleClickListener rather than
        // through a plain onClick.
        searchRL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                Intent typeIntent = new Intent(getContext(), CompanySerchActivity.class);
                startActivity(typeIntent);
            }
        });
        buildRL.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // The detail fragment is started with a null bundle, so it gets no arguments.
                Utils.startFragment(getActivity(), getString(R.string.new_company), DetailCompanyBuildFragment.class, null);
            }
        });
    }
}
