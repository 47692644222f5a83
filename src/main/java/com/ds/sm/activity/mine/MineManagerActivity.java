/*
 * Builds the screen for managing linked step-data sources. For each of five sources it reads a
 * stored "0"/"1" flag and shows either an add icon or a connected label on that source's row.
 * Tapping a row opens the unbind screen when the flag is "1" and the connect screen otherwise,
 * passing the row's key as the "item" extra. The flags are read again in onResume, so changes made
 * on those screens show when the user comes back. Two more rows open the step settings screen and
 * a sync fragment.
 */
package com.ds.sm.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.activity.SetStepsActivity;
import com.ds.sm.activity.homepage.fragment.WeixinSynFragment;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.hyphenate.easeui.SPUtils;

public class MineManagerActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Cached copies of the stored flags. init() fills them, and onClick compares them, so they
     * must be loaded before any row can be clicked.
     */
    String xiaomi;
    String codoon;
    String runkeeper;
    String fitbit;
    String garmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minemanager);
        initViews();
        initEvents();
    }
    @Override
    protected void initViews() {
        HeaderLayout headerbar = (HeaderLayout) findViewById(R.id.headerbar);
        headerbar.setTitleText(getString(R.string.syn_admin), true);
        headerbar.mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MineManagerActivity.this.finish();
            }
        });

        // These view fields are declared further down the class and are assigned only here.
        set_RL=(RelativeLayout)findViewById(R.id.set_RL);
        weixinset_RL = (RelativeLayout) findViewById(R.id.weixinset_RL);
        xiaomi_RL = (RelativeLayout) findViewById(R.id.xiaomi_RL);
        codoon_RL = (RelativeLayout) findViewById(R.id.codoon_RL);
        runkeeper_RL = (RelativeLayout) findViewById(R.id.runkeeper_RL);
        fitbit_RL = (RelativeLayout) findViewById(R.id.fitbit_RL);
        garmin_RL = (RelativeLayout) findViewById(R.id.garmin_RL);

        is_connect_xiaomi = (TextView) findViewById(R.id.is_connect_xiaomi);
        is_connect_codoon = (TextView) findViewById(R.id.is_connect_codoon);
        is_connect_runkeeper = (TextView) findViewById(R.id.is_connect_runkeeper);
        is_connect_fitbit = (TextView) findViewById(R.id.is_connect_fitbit);
        is_connect_garmin = (TextView) findViewById(R.id.is_connect_garmin);

        add_connect_xiaomi = (ImageView) findViewById(R.id.add_connect_xiaomi);
        add_connect_codoon = (ImageView) findViewById(R.id.add_connect_codoon);
        add_connect_runkeeper = (ImageView) findViewById(R.id.add_connect_runkeeper);
        add_connect_fitbit = (ImageView) findViewById(R.id.add_connect_fitbit);
        add_connect_garmin = (ImageView) findViewById(R.id.add_connect_garmin);

        // Called before initEvents attaches click handlers, so the flag fields are never null when
        // onClick calls equals on them.
        init();
    }

    /**
     * Each flag defaults to "0" when nothing is stored. The value "1" hides the add icon and shows
     * the connected label, and "0" does the reverse. Any other value leaves both views as the
     * layout or an earlier call left them.
     */
    private void init() {
        xiaomi=(String)SPUtils.get(this,"xiaomi","0");
        codoon=(String)SPUtils.get(this,"codoon","0");
        runkeeper=(String)SPUtils.get(this,"runkeeper","0");
        fitbit=(String)SPUtils.get(this,"fitbit","0");
        garmin=(String)SPUtils.get(this,"garmin","0");
        //如果小米
        if(xiaomi.equals("1")){
            add_connect_xiaomi.setVisibility(View.GONE);
            is_connect_xiaomi.setVisibility(View.VISIBLE);
        }else if(xiaomi.equals("0")){
            add_connect_xiaomi.setVisibility(View.VISIBLE);
            is_connect_xiaomi.setVisibility(View.GONE);
        }
        if(codoon.equals("1")){
            add_connect_codoon.setVisibility(View.GONE);
            is_connect_codoon.setVisibility(View.VISIBLE);
        }else if(codoon.equals("0")){
            add_connect_codoon.setVisibility(View.VISIBLE);
            is_connect_codoon.setVisibility(View.GONE);
        }

        if(runkeeper.equals("1")){
            add_connect_runkeeper.setVisibility(View.GONE);
            is_connect_runkeeper.setVisibility(View.VISIBLE);
        }else if(runkeeper.equals("0")){
            add_connect_runkeeper.setVisibility(View.VISIBLE);
            is_connect_runkeeper.setVisibility(View.GONE);
        }
        if(fitbit.equals("1")){
            add_connect_fitbit.setVisibility(View.GONE);
            is_connect_fitbit.setVisibility(View.VISIBLE);
        }else if(fitbit.equals("0")){
            add_connect_fitbit.setVisibility(View.VISIBLE);
            is_connect_fitbit.setVisibility(View.GONE);
        }
        if(garmin.equals("1")){
            add_connect_garmin.setVisibility(View.GONE);
            is_connect_garmin.setVisibility(View.VISIBLE);
        }else if(garmin.equals("0")){
            add_connect_garmin.setVisibility(View.VISIBLE);
            is_connect_garmin.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvents() {
        // All five source rows share this activity's onClick, which tells them apart by view id.
        xiaomi_RL.setOnClickListener(this);
        codoon_RL.setOnClickListener(this);
        runkeeper_RL.setOnClickListener(this);
        fitbit_RL.setOnClickListener(this);
        garmin_RL.setOnClickListener(this);
        //设置
        set_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //运动设置
                Intent intent = new Intent(mApp, SetStepsActivity.class);
                startActivity(intent);
            }
        });
        weixinset_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 与微信同步
                Utils.startFragment(MineManagerActivity.this,"与微信运动同步", WeixinSynFragment.class,null);
            }
        });

    }
    private RelativeLayout set_RL;
    private RelativeLayout weixinset_RL;
    private RelativeLayout xiaomi_RL, codoon_RL, runkeeper_RL, fitbit_RL, garmin_RL;

    /**
     * Connected labels; when the flag is "0" or "1", exactly one view of each label/icon pair is
     * visible.
     */
    private TextView is_connect_xiaomi,
            is_connect_codoon,
            is_connect_runkeeper,
            is_connect_fitbit,
            is_connect_garmin;

    /**
     * Add icons, shown when a source's flag is "0".
     */
    private ImageView add_connect_xiaomi;
    private ImageView add_connect_codoon;
    private ImageView add_connect_runkeeper;
    private ImageView add_connect_fitbit;
    private ImageView add_connect_garmin;

    /**
     * Routing differs slightly from init: only "1" goes to MineConnectUnbActivity, and any other
     * value, even an unexpected one, goes to MineConnectActivity. The "item" extra always matches
     * the preference key read for that row.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaomi_RL:
                if(xiaomi.equals("1")){
                    Intent intent= new Intent(mApp, MineConnectUnbActivity.class);
                    intent.putExtra("item","xiaomi");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(mApp, MineConnectActivity.class);
                    intent.putExtra("item","xiaomi");
                    startActivity(intent);
                }
                break;
            case R.id.codoon_RL:
                if(codoon.equals("1")){
                    Intent intent= new Intent(mApp, MineConnectUnbActivity.class);
                    intent.putExtra("item","codoon");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(mApp, MineConnectActivity.class);
                    intent.putExtra("item","codoon");
                    startActivity(intent);
                }
                break;
            case R.id.runkeeper_RL:
                if(runkeeper.equals("1")){
                    Intent intent= new Intent(mApp, MineConnectUnbActivity.class);
                    intent.putExtra("item","runkeeper");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(mApp, MineConnectActivity.class);
                    intent.putExtra("item","runkeeper");
                    startActivity(intent);
                }
                break;
            case R.id.fitbit_RL:
                if(fitbit.equals("1")){
                    Intent intent= new Intent(mApp, MineConnectUnbActivity.class);
                    intent.putExtra("item","fitbit");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(mApp, MineConnectActivity.class);
                    intent.putExtra("item","fitbit");
                    startActivity(intent);
                }
                break;
            case R.id.garmin_RL:
                if(garmin.equals("1")){
                    Intent intent= new Intent(mApp, MineConnectUnbActivity.class);
                    intent.putExtra("item","garmin");
                    startActivity(intent);
                }else {
                    Intent intent= new Intent(mApp, MineConnectActivity.class);
                    intent.putExtra("item","garmin");
                    startActivity(intent);
                }
                break;
            // Other views are ignored here; the settings and sync rows have their own listeners.
            default:
                break;

        }
    }
    //重新获取绑定信息
    @Override
    protected void onResume() {
        super.onResume();
        init();
    }
}
