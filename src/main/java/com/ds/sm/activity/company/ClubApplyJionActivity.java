/*
 * Shows an input screen that collects one text entry and hands it back to the calling activity as
 * an activity result. onCreate sets the layout and binds the views, then runs initViews to size
 * the image and initEvents to wire the cancel and confirm buttons. Both buttons leave through
 * onBackPressed, which finishes the screen with a slide-out-to-bottom animation. A tap outside the
 * focused field can close the soft keyboard.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;

public class ClubApplyJionActivity extends BaseActivity {
    @Bind(R.id.cancel_rl)
    RelativeLayout cancelRl;
    @Bind(R.id.name)
    HondaEditText name;
    @Bind(R.id.tv_sure)
    HondaTextView tvSure;
    @Bind(R.id.image)
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_appily);
        ButterKnife.bind(this);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // The image fills the screen below the status bar. For example, a 1920 px screen with a 72
        // px status bar gives an image height of 1848 px.
        layoutParams.height = Utils.getScreenHeight(this) - Utils.getStatusHeight(this);

        image.setLayoutParams(layoutParams);
    }

    @Override
    protected void initEvents() {
        cancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input made only of whitespace counts as empty and shows a toast instead. A
                // non-empty entry is returned untrimmed under "applyString" with result code 1.
                if (!name.getText().toString().trim().equals("")) {

                    Intent intent = new Intent();
                    intent.putExtra("applyString", name.getText().toString());
                    setResult(1, intent);
                    onBackPressed();
                } else {
                    StringUtils.showLongToast(mApp, "请填写你的目标和期望");
                }

            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is inspected, and every event is still passed to super, so the tapped
        // view receives it as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


}
