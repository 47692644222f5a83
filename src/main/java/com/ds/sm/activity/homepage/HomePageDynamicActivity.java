/*
 * Displays the outcome of a check-in. onCreate reads the CheckReturnInfo extra first, then
 * initViews fills the title, the optional photo and a summary line from the other extras. Finally
 * the success dialog opens over the page when that extra was supplied.
 */
package com.ds.sm.activity.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.CheckSuccessDialog;
import com.ds.sm.entity.CheckReturnInfo;

import java.io.File;

/**
 * Result of a check-in posted from the check-in card (CheckinActivity): the photo and "item num unit", with the
 * vigour/points dialog. Extras: TAG (title), sourcePath (first photo, optional), CheckReturnInfo, num, item.
 */
public class HomePageDynamicActivity extends BaseActivity {
    private CheckReturnInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepagedynamic);
        // Read before initViews, because the summary line appends info.unit.
        info = (CheckReturnInfo) getIntent().getSerializableExtra("CheckReturnInfo");
        initViews();
        initEvents();
        if (info != null) {
            new CheckSuccessDialog(this, info).show();
        }
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.header_tv_title)).setText(getIntent().getStringExtra("TAG"));
        String sourcePath = getIntent().getStringExtra("sourcePath");
        ImageView image = (ImageView) findViewById(R.id.image);
        // A null or empty path hides the image view instead of loading anything.
        if (TextUtils.isEmpty(sourcePath)) {
            image.setVisibility(View.GONE);
        } else {
            Glide.with(mApp).load(new File(sourcePath)).into(image);
        }
        String num = getIntent().getStringExtra("num");
        String text = getIntent().getStringExtra("item");
        // Without num, the line is the item text as given. With it, item "Run", num "5" and unit
        // "km" give "Run 5 km"; a missing item or unit drops that part and its space.
        if (num != null) {
            text = (text == null ? "" : text + " ") + num + (info != null && info.unit != null ? " " + info.unit : "");
        }
        ((TextView) findViewById(R.id.content_tv)).setText(text);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
