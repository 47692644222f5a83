/*
 * Confirmation screen for linking an external activity source. The "item" extra picks the icon,
 * title and description, and the confirm button hands the same item to DetaileConnectActivity and
 * closes this screen.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;

public class MineConnectActivity extends BaseActivity {
    private String item;
    private TextView sure_bt, des_tv, title_tv;
    private ImageView gd_im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mineconnect);
        Intent intent = getIntent();
        // Read before initViews because the branch there depends on it.
        item = intent.getStringExtra("item");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        // The cancel text only closes the screen without starting anything.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title_tv = (TextView) findViewById(R.id.title_tv);
        des_tv = (TextView) findViewById(R.id.des_tv);
        sure_bt = (TextView) findViewById(R.id.sure_bt);
        gd_im = (ImageView) findViewById(R.id.gd_im);

        // Any item value other than the four matched strings falls through to the last branch's
        // icon and texts.
        if (item.equals("codoon")) {
            gd_im.setImageResource(R.mipmap.iv_coodon);
            title_tv.setText(R.string.connect_to_gudong);
            des_tv.setText(R.string.mineconnectactivity_tips1);
        } else if (item.equals("fitbit")) {
            gd_im.setImageResource(R.mipmap.ic_fitbit);
            title_tv.setText(R.string.connect_to_fitbit);
            des_tv.setText(R.string.mineconnectactivity_tips2);
        } else if (item.equals("runkeeper")) {
            gd_im.setImageResource(R.mipmap.runkeeper);
            title_tv.setText(R.string.connect_to_runkeeper);
            des_tv.setText(R.string.mineconnectactivity_tips3);
        } else if (item.equals("garmin")) {
            gd_im.setImageResource(R.mipmap.garmin);
            title_tv.setText(R.string.connect_to_garmin);
            des_tv.setText(R.string.mineconnectactivity_tips_garmin);
        } else {
            gd_im.setImageResource(R.mipmap.ic_xiaomi);
            title_tv.setText(R.string.connect_to_xiaomi);
            des_tv.setText(R.string.mineconnectactivity_tips4);
        }
    }

    @Override
    protected void initEvents() {
        // Calling finish right after startActivity removes this confirmation from the back stack,
        // so Back from the detail screen skips it; the item is passed on unchanged under the same
        // "item" key.
        sure_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mApp, DetaileConnectActivity.class);
                intent.putExtra("item", item);
                startActivity(intent);
                finish();
            }
        });

    }
}
