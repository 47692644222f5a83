/*
 * Shows one exchange item taken from the launching intent and lets the user either exchange it or
 * enter a lottery for it with gold coins. The confirm button is enabled or disabled by comparing
 * the cached point balance with the item's coin cost. A tap on it runs status, deadline and
 * delivery-address checks, then opens a confirm sheet that posts either a pointExchange or a
 * pointLottery request, sending the optional note typed in the bottom note dialog. After most
 * successful results the user profile is fetched again, cached through RefreshUserInfo, and init()
 * is re-run so the button reflects the new balance. Every request is tagged with the activity so
 * onDestroy can cancel whatever is still pending.
 */
package com.ds.sm.activity.mine;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.GoldsDialog;
import com.ds.sm.dialog.GoldsDuihDialog;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.CodeMessage;
import com.ds.sm.entity.ExchangeInfo;
import com.ds.sm.entity.UserInfo;
import com.ds.sm.http.JsonCallback;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HeaderLayout;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONObject;

public class DeataileGoldsExChangeActivity extends BaseActivity {
    private RelativeLayout peisong_RL,sure_RL;
    private TextView name_tv,gold_tv,note_tv,des_tv,sure_bt,bz_text;
    private ImageView image;
    /**
     * Item deserialized from the "ExchangeInfo" extra in onCreate; initViews, init, the click
     * handlers and both request builders all read it, so it must be set before initViews runs.
     */
    private ExchangeInfo info;
    private RelativeLayout bz_RL;

    /**
     * Note text sent as user_note by both requests; it starts empty and changes only when the note
     * dialog's confirm button accepts non-blank input.
     */
    private String bz="";
    /**
     * Built once in onCreate and reused by every showBz call, which rebuilds its content each time
     * it opens.
     */
    private AlertDialog customDialog;
    private Window window;
    AlertView mAlertView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deatailegolds);
        // Runs before initViews because binding the views and computing the button state both
        // dereference info.
        info = (ExchangeInfo)getIntent().getExtras().getSerializable("ExchangeInfo");
        initViews();
        initEvents();

        customDialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .create();
        // Taps outside the note dialog do not close it, so it is normally closed through its
        // cancel or confirm buttons.
        customDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initViews() {
        HeaderLayout headerLayout1 = (HeaderLayout) findViewById(R.id.headerbar);
        headerLayout1.setTitleText(getString(R.string.goods_detail), true);
        headerLayout1.mIvBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        peisong_RL= (RelativeLayout) findViewById(R.id.peisong_RL);
        bz_RL= (RelativeLayout) findViewById(R.id.bz_RL);

        image= (ImageView) findViewById(R.id.image);
        name_tv= (TextView) findViewById(R.id.name_tv);
        gold_tv= (TextView) findViewById(R.id.gold_tv);
        note_tv= (TextView) findViewById(R.id.note_tv);
        des_tv= (TextView) findViewById(R.id.des_tv);
        sure_RL= (RelativeLayout) findViewById(R.id.sure_RL);
        sure_bt= (TextView) findViewById(R.id.sure_bt);
        bz_text= (TextView) findViewById(R.id.bz_text);

        // Item fields are bound as they come; coin is a numeric string that init also parses.
        Glide.with(mApp).load(info.product_img).crossFade().into(image);
        name_tv.setText(info.product_title);
        gold_tv.setText(info.coin);
        note_tv.setText(info.note);
        des_tv.setText(info.des);

        init();
    }

    private void init() {
        // Both values are strings, and a non-numeric one makes parseInt throw. Example: cached
        // point "120" and coin "100" enables the button with the exchange or lottery label; point
        // "80" disables it, paints it orange and adds the warning icon.
        if(Integer.parseInt((String) SPUtils.get(mApp,"point","0"))>=Integer.parseInt(info.coin)){
            sure_RL.setEnabled(true);
            // exchange_type "1" means a direct exchange; any other value is treated as a lottery,
            // here and in the click and confirm handlers.
            if(info.exchange_type.equals("1")){
                sure_bt.setText(getString(R.string.convert));
            }else{
                sure_bt.setText(getString(R.string.draw_a_lottery_or_raffle));
            }
        }else {
            sure_RL.setEnabled(false);
            sure_RL.setBackgroundColor(Color.parseColor("#fe8011"));
            sure_bt.setText(R.string.golds_not_enough);
            Drawable drawable = getResources().getDrawable(R.mipmap.iv_gantanhao);
            /// 这一步必须要做,否则不会显示.
            drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 10 dp converted to pixels as the gap between the warning icon and the text.
            sure_bt.setCompoundDrawablePadding(Utils.dip2px(this, 10));

            // The explicit-bounds variant is used, which is why the bounds are set above.
            sure_bt.setCompoundDrawables(drawable,null,null,null);

        }
    }

    @Override
    protected void initEvents() {
        peisong_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mApp,MineExChangeAddressActivity.class);
                startActivity(intent);
            }
        });
        sure_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status "0" ends the flow before the time or address checks run.
                if(info.status.equals("0")){
                    StringUtils.showLongToast(mApp,getString(R.string.activity_has_end_you_come_late));
                    return;
                }
                // 当前时间（秒）
                String time = System.currentTimeMillis()+"";
                // The millisecond timestamp has 13 digits, so keeping the first 10 drops the last
                // three and leaves whole seconds to compare with end_time.
                time = time.substring(0, 10);
                // An end_time of 0 means no deadline; otherwise the request is allowed up to and
                // including end_time.
                if(info.end_time==0||(Long.parseLong(time)<=info.end_time)) {
                    String nameStr = (String) SPUtils.get(mApp, "realname", "");
                    String phoneStr = (String) SPUtils.get(mApp, "contact_phone", "");
                    String detail_addressStr = (String) SPUtils.get(mApp, "detail_address", "");
                    String contact_addressStr = (String) SPUtils.get(mApp, "contact_address", "");

                    // All four cached receiving fields must be non-empty; contact_address is also
                    // rejected when it holds the literal text "null".
                    if (nameStr.equals("") || phoneStr.equals("") || detail_addressStr.equals("") || contact_addressStr.equals("") || contact_addressStr.equals("null")) {
                        StringUtils.showLongToast(mApp, getString(R.string.please_improve_the_receiving_information));
                        return;
                    }

                    if (info.exchange_type.equals("1")) {
                        // The coin cost is formatted into the confirmation text shown in the
                        // action sheet.
                        createDialog(String.format(getString(R.string.sure_use_convert_gold_coin_or_not), info.coin));
                    } else {
                        createDialog(String.format(getString(R.string.sure_use_gold_coin_lottery), info.coin));
                    }
                }else {
                    StringUtils.showLongToast(mApp,getString(R.string.activity_has_end_you_come_late));
                }
            }
        });

        bz_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBz();
            }
        });
    }
    /**
     * Each call sets the content view again, so the EditText is new and is prefilled with the last
     * accepted note.
     */
    private void showBz() {
        customDialog.show();
        window = customDialog.getWindow();
        // The dialog fills the screen width and the screen height minus the status bar, anchored
        // to the bottom.
        window.setLayout(Utils.getScreenWidth(this), Utils.getScreenHeight(this) - Utils.getStatusHeight(this));
        window.setContentView(R.layout.show_bz);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_bottom);
        // Clearing these flags lets the EditText inside the AlertDialog take focus and get input
        // from the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView cancel = (TextView) window.findViewById(R.id.tv_cancel);
        TextView sure = (TextView) window.findViewById(R.id.tv_sure);
        final EditText bzEdit = (EditText) window.findViewById(R.id.name);
        bzEdit.setText(bz);
        bzEdit.setFocusableInTouchMode(true);
        bzEdit.requestFocus();
        // A one-shot Timer asks the input method manager to show the keyboard 1000 ms after the
        // dialog is shown.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) bzEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(bzEdit, 0);
            }
        }, 1000);
        sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Whitespace-only input is rejected and bz keeps its old value; accepted text is
                // stored untrimmed.
                if (bzEdit.getText().toString().trim().equals("")) {
                    StringUtils.showLongToast(mApp, getString(R.string.input_colorandinck_info));
                    return;
                }

                bz = bzEdit.getText().toString();
                bz_text.setText(bz);
                customDialog.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                customDialog.dismiss();

            }
        });

    }
    /**
     * Builds an action sheet with one confirm item at position 0 plus a Cancel entry; confirming
     * shows a progress dialog that both callbacks of the chosen request dismiss.
     */
    private void createDialog(String content) {
        String [] list={getResources().getString(R.string.sure)};

        mAlertView = new AlertView(content, null, getResources().getString(R.string.Cancel),list , null, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o,int position) {

                // Only the confirm item starts a request; the sheet is dismissed on every path.
                if(position==0){
                    StringUtils.showCustomProgressDialog(DeataileGoldsExChangeActivity.this);
                    if(info.exchange_type.equals("1")){
                        pointExchange();
                    }else {
                        pointLottery();
                    }
                }

                mAlertView.dismiss();
            }
        });

        mAlertView.setCancelable(true);
        mAlertView.show();
    }
    /**
     * 抽奖
     */
    private void pointLottery() {
        // The lottery request has the same shape as pointExchange and sends the same fields; only
        // the endpoint and the result handling differ.
        String key = "http://api.goldshop.example:81/index.php/v5/pcenter/pointLottery";
        // interfacekey is md5Str of the URL and the cached user id, hashed again by getMD5Str;
        // userInfo signs its request the same way.
        String inteKey = Utils.md5Str(key, SPUtils.get(mApp, "userid", "0") + "");
        inteKey = Utils.getMD5Str(inteKey);
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", inteKey);
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        obj.addProperty("exchange_id", info.id);
        obj.addProperty("user_note", bz);
        Logger.i("请求参数" + obj.toString());
        // The whole JSON payload travels as one form parameter, "data"; tag(this) lets onDestroy
        // cancel the call.
        OkHttpUtils.post().url(key).tag(this).addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("pointLottery"+response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws when a key is missing, and the catch then shows
                    // data_failed; a code other than "1" ends silently once the progress dialog is
                    // gone.
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("1")) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String status = object1.getString("status");
                        // Status "1" shows GoldsDialog with "1"; "-2" and "0" show it with "0".
                        // All three then refresh the profile. "-1" and "-3" only toast, and other
                        // values do nothing.
                        if (status.equals("1")) {
                            GoldsDialog goldsDialog=new GoldsDialog(DeataileGoldsExChangeActivity.this,"1");
                            goldsDialog.show();
                            userInfo((String) SPUtils.get(mApp,"userid","0"));
                        } else if (status.equals("-1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.com_end));
                        } else if (status.equals("-2")) {
                            GoldsDialog goldsDialog=new GoldsDialog(DeataileGoldsExChangeActivity.this,"0");
                            goldsDialog.show();

                            userInfo((String) SPUtils.get(mApp,"userid","0"));
                        } else if (status.equals("-3")) {
                            StringUtils.showLongToast(mApp, getString(R.string.golds_not_enough));
                        }else if (status.equals("0")) {
                            GoldsDialog goldsDialog=new GoldsDialog(DeataileGoldsExChangeActivity.this,"0");
                            goldsDialog.show();
                            userInfo((String) SPUtils.get(mApp,"userid","0"));
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));

                }
            }
        });

    }

    //兑换
    private void pointExchange() {
        // Same request shape as pointLottery, sent to the pointExchange endpoint.
        String key = "http://api.goldshop.example:81/index.php/v5/pcenter/pointExchange";
        String inteKey = Utils.md5Str(key, SPUtils.get(mApp, "userid", "0") + "");
        inteKey = Utils.getMD5Str(inteKey);
        JsonObject obj = new JsonObject();
        obj.addProperty("interfacekey", inteKey);
        obj.addProperty("temptime", Utils.getTempTime());
        obj.addProperty("client_user_id", (String) SPUtils.get(mApp, "userid", "0"));
        obj.addProperty("exchange_id", info.id);
        obj.addProperty("user_note", bz);
        Logger.i("请求参数" + obj.toString());

        OkHttpUtils.post().url(key).tag(this).addParams("data", obj.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
                StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("pointExchange"+response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    if (code.equals("1")) {
                        JSONObject object1 = new JSONObject(object.getString("data"));
                        String status = object1.getString("status");
                        // Only status "1" shows the exchange dialog and refreshes the profile; the
                        // negative codes show a toast without refreshing, and any other value does
                        // nothing.
                        if (status.equals("1")) {
                            GoldsDuihDialog goldsDuihDialog=new GoldsDuihDialog(DeataileGoldsExChangeActivity.this);
                            goldsDuihDialog.show();
                            userInfo((String) SPUtils.get(mApp,"userid","0"));
                        } else if (status.equals("-1")) {
                            StringUtils.showLongToast(mApp, getString(R.string.activity_has_end_you_come_late));
                        } else if (status.equals("-2")) {
                            StringUtils.showLongToast(mApp, getString(R.string.now_goods_not_anymore_come_later));
                        } else if (status.equals("-3")) {
                            StringUtils.showLongToast(mApp, getString(R.string.golds_not_enough));
                        } else if (status.equals("-4")) {
                            // The per-user exchange limit from info is formatted into the message.
                            StringUtils.showLongToast(mApp, String.format(getString(R.string.now_goods_everyone_exchange_times),info.exchange_times));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    StringUtils.showLongToast(mApp, getResources().getString(R.string.data_failed));

                }
            }
        });

    }
    /**
     * 获取个人信息
     */
    public void userInfo(String userid){
        // Fetches the profile for the given user id; when the cache update through RefreshUserInfo
        // returns "1", init() re-evaluates the button against the new cached point balance.
        String key="http://api.goldshop.example:81/index.php/v5/user/userInfo";
        String inteKey= Utils.md5Str(key,userid+"");
        inteKey= Utils.getMD5Str(inteKey);
        JsonObject obj=new JsonObject();
        obj.addProperty("interfacekey",inteKey);
        obj.addProperty("temptime",Utils.getTempTime());
        obj.addProperty("client_user_id",userid);

        Logger.i("请求参数"+obj.toString());

        OkHttpUtils
                .post()
                .url(key)
                .tag(this)
                .addParams("data",obj.toString())
                .build()
                .execute(new JsonCallback<CodeMessage<ArrayList<UserInfo>>>() {

                    @Override
                    public void onJsonResponse(CodeMessage<ArrayList<UserInfo>> codeMessage) {
                        if (codeMessage.code.equals("1")) {
                            // Only the first list element is cached, and an empty list makes
                            // get(0) throw.
                            if(RefreshUserInfo.putUserInfo(mApp,codeMessage.data.get(0)).equals("1")){

                                init();
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除当前activity里面所有请求
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
