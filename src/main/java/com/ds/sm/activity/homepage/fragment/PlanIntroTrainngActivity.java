/*
 * Shows a training plan's introduction text under a title bar with a back button. onCreate sets
 * the layout, binds the views, wires back to finish, and then fills the description from the
 * "plan_intro" extra.
 */
package com.ds.sm.activity.homepage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.view.HondaTextView;

public class PlanIntroTrainngActivity extends BaseActivity {
    @Bind(R.id.header_tv_title)
    HondaTextView headerTvTitle;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.des_tv)
    HondaTextView desTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_traindes);
        ButterKnife.bind(this);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        desTv.setText(getIntent().getStringExtra("plan_intro"));
        // The title is set only when the "title" extra is present; otherwise the layout's own
        // title text stays.
        if (getIntent().getStringExtra("title") != null) {
            headerTvTitle.setText(getIntent().getStringExtra("title"));
        }


    }

    /**
     * Left empty, because onCreate does all the setup.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initEvents() {

    }
}
