/*
 * Collects a company registration form (logo, name, contact, phone, SMS code, area, size and an
 * optional introduction), asks the server for a phone verification code and then uploads the form
 * together with the logo file. The area and size labels are read from two stored preference keys,
 * which are cleared when the view is created and read back on every resume. Submitting runs a
 * chain of calls: addCompanyCode stores the returned company code and name, companyBaseInfo stores
 * the certification flag, and showCompanyCode then displays the code. Skipping that dialog leads
 * to showCompanyShare, which captures a layout as a bitmap and passes it to share2Weixin. The
 * viewActive flag, cleared in onDestroyView, tells the countdown thread and several network
 * callbacks that the views are gone.
 */
package com.ds.sm.activity.company.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.MTabActivity;
import com.ds.sm.R;
import com.ds.sm.activity.company.CompanyAddCompanyActivity;
import com.ds.sm.activity.company.CompanyChangeActivity;
import com.ds.sm.activity.login.CompanyNewBuildActivity;
import com.ds.sm.activity.login.PhysicalActivity;
import com.ds.sm.entity.EventComFresh;
import com.ds.sm.http.RefreshUserInfo;
import com.ds.sm.util.Constants;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;
import com.ds.sm.view.NoDoubleClickListener;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 企业认证的注册
 */

public class DetailCompanyBuildFragment extends Fragment {

    @Bind(R.id.logo_image)
    ImageView logoImage;
    @Bind(R.id.LOGO_RL)
    RelativeLayout LOGORL;
    @Bind(R.id.adress_RL)
    RelativeLayout adressRL;
    @Bind(R.id.large_RL)
    RelativeLayout largeRL;
    @Bind(R.id.adress_name)
    HondaTextView adressName;
    @Bind(R.id.people_tv)
    HondaTextView peopleTv;
    @Bind(R.id.companyname_et)
    HondaEditText companynameEt;
    @Bind(R.id.coente_et)
    HondaEditText coenteEt;
    @Bind(R.id.coente_phone_et)
    HondaEditText coentePhoneEt;
    @Bind(R.id.code_et)
    HondaEditText codeEt;
    @Bind(R.id.code_tv)
    HondaTextView codeTv;
    @Bind(R.id.introduce_et)
    HondaEditText introduceEt;
    @Bind(R.id.bd_tv)
    HondaTextView bdTv;
    /**
     * seconds is the countdown shown on the code button, starting at 60, and both the UI thread
     * and the countdown thread read it. REQUEST_CODE is used to recognise the photo picker's
     * result in onActivityResult.
     */
    int seconds = 60,REQUEST_CODE=55;
    /**
     * Holds the path of the chosen logo. It stays empty until a photo is picked, and submitting is
     * refused while it is empty.
     */
    String uriLOGO="";
    /**
     * volatile because onDestroyView writes this flag on the main thread while the countdown
     * thread reads it in its loop.
     */
    volatile boolean viewActive=true;
    WXImageObject wxImageObject;
    /**
     * Holds the share dialog so that share2Weixin can dismiss it. The code dialog uses a local
     * variable of the same name instead.
     */
    AlertDialog customDialog;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1 && viewActive) {
                codeTv.setText(seconds-- + "");
            }
            if (msg.what == 2 && viewActive) {
                seconds = 60;
                codeTv.setEnabled(true);
                codeTv.setText(R.string.get_code);
            }
        };
    };
    IWXAPI weixinApi = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind runs the generated binder, so every @Bind field is set before
        // onViewCreated uses them.
        View view = inflater.inflate(R.layout.fragment_detailcompanybuild, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blanks the two stored choices so that a value left from an earlier visit does not appear
        // in the labels.
        SPUtils.put(getContext(), "buildCompanyAressname", "");
        SPUtils.put(getContext(), "buildCompanyPeople", "");
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on first display and again on return from the area and size pickers, so
        // whatever was stored under these keys in the meantime shows up. The empty default gives
        // an empty label when nothing is stored.
        adressName.setText((String) SPUtils.get(getContext(), "buildCompanyAressname", ""));
        peopleTv.setText((String) SPUtils.get(getContext(), "buildCompanyPeople", ""));
    }

    private void initEvents() {
        // Requires a network connection and a number that passes StringUtils.isMobile. The
        // countdown starts before the request is sent, so the button stays disabled for the full
        // countdown even if the request fails.
        codeTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!Utils.isNetConnected(getActivity())) {
                    StringUtils.showLongToast(getActivity(), getResources().getString(R.string.check_network));
                    return;
                }
                if (StringUtils.isMobile(coentePhoneEt.getText().toString().trim())) {
                    StringUtils.showCustomProgressDialog(getActivity());
                    secondsDown();
                    smsVerification(coentePhoneEt.getText().toString().trim());
                } else {
                    StringUtils.showLongToast(getActivity(), getString(R.string.please_cprrect_input_phonenum));
                }
            }
        });
        bdTv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The checks run in order: logo, then the six required fields (the introduction is
                // optional), then the network. The progress dialog is shown only after all of them
                // pass, and the callbacks in addCompanyCode or companyBaseInfo dismiss it.
                if (uriLOGO.equals("")){
                    StringUtils.showLongToast(getContext(),getResources().getString(R.string.company_update_logo));
                    return;
                }
                if (companynameEt.getText().toString().trim().equals("")||coenteEt.getText().toString().trim().equals("")
                        ||coentePhoneEt.getText().toString().trim().equals("")||codeEt.getText().toString().trim().equals("")
                        ||adressName.getText().toString().trim().equals("")||peopleTv.getText().toString().trim().equals("")){
                    StringUtils.showLongToast(getContext(),getResources().getString(R.string.please_inputdata));
                    return;
                }
                if (!Utils.isNetConnected(getContext())){
                    StringUtils.showLongToast(getContext(),getResources().getString(R.string.check_network));
                    return;
                }
                StringUtils.showCustomProgressDialog(getActivity());
                addCompanyCode();
            }
        });
    }

    /**
     * Must be called on the main thread because it changes codeTv directly. The background thread
     * only sleeps one second per tick and posts messages, leaving all view changes to the handler.
     */
    private void secondsDown() {
        codeTv.setEnabled(false);
        codeTv.setText(seconds-- + "");
        new Thread() {
            public void run() {
                // The loop ends only when seconds reaches 0 or the view becomes inactive. In both
                // cases message 2 is sent, which the handler ignores once viewActive is false. An
                // interrupt is logged and the loop simply continues.
                while (true) {
                    try {
                        if (seconds != 0 && viewActive) {
                            Thread.sleep(1000);
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * interfacekey is the MD5 of the request path, the phone, the literal word temptime, the
     * timestamp and a fixed suffix, joined in that order. The same timestamp goes into the payload
     * beside it.
     */
    private void smsVerification(String phone) {
        String url = "http://api.service.example:81/index.php/v5/login/smsVerification";
        String temptime = Utils.getTempTime();
        String md5Str = "login/smsVerification" + phone + "temptime" + temptime + "YOUR_API_SALT";
        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jo.addProperty("temptime", temptime);
        jo.addProperty("phone", phone);
        Logger.i("请求参数" + jo.toString());
        // The whole JSON object travels as one form parameter named data.
        OkHttpUtils.post().url(url).addParams("data", jo.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        StringUtils.dismissCustomProgressDialog();
                        // The progress dialog is dismissed whether or not the view still exists;
                        // only the toast is skipped once viewActive is false.
                        if (!viewActive) return;
                        StringUtils.showLongToast(getContext(), getResources()
                                .getString(R.string.data_error));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // A code of "1" in the response shows the sent message, and any other code
                        // shows the failure message. A body that does not parse is only logged,
                        // because the dialog is already dismissed.
                        StringUtils.dismissCustomProgressDialog();
                        try {
                            Logger.i("onResponse: " + response);
                            JSONObject jo = new JSONObject(response);
                            if (jo.getString("code").equals("1")) {
                                StringUtils.showLongToast(getContext(), getResources()
                                        .getString(R.string.check_messge));
                            } else {
                                StringUtils.showLongToast(getContext(), getResources()
                                        .getString(R.string.check_failedmessge));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The logo row needs both storage and camera permission. If either is missing, both are
     * requested with code 1 and the picker is not opened, so the user has to tap again after
     * granting. The picker's result comes back to onActivityResult under REQUEST_CODE.
     */
    @OnClick({R.id.LOGO_RL, R.id.adress_RL, R.id.large_RL})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.LOGO_RL:
                if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA},1);
                }else {
                    Utils.setPhoto(getActivity(),REQUEST_CODE);
                }
                break;
            case R.id.adress_RL:
                // The pickers open as separate fragments. Their choice reaches this form only
                // through the preference keys read in onResume.
                Utils.startFragment(getActivity(), getString(R.string.company_adress), DetailCompanyBuildAdressFragment.class, null);
                break;
            case R.id.large_RL:
                Utils.startFragment(getActivity(), getString(R.string.company_people), DetailCompanyBuildLargeFragment.class, null);
                break;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for storage, is checked (0 is PERMISSION_GRANTED), and the
        // outcome is only reported by a toast.
        if (requestCode==1){
            if (grantResults.length > 0 && grantResults[0] == 0){
                StringUtils.showLongToast(getActivity(),getString(R.string.request_permission_success_tips));
            }else {
                StringUtils.showLongToast(getActivity(), getString(R.string.request_permission_deny_tips));
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first path in the select_result list is used. Glide shows the placeholder until
        // the image loads.
        if (requestCode==REQUEST_CODE && resultCode== Activity.RESULT_OK){
            if (data!=null){
                uriLOGO = data.getStringArrayListExtra("select_result").get(0);
                Glide.with(getContext()).load(uriLOGO).placeholder(R.mipmap.bg_placeholder).crossFade().into(logoImage);
            }
        }
    }

    /**
     * The key is the MD5 of what Utils.md5Str builds from the URL and the stored user id, which
     * defaults to "0". Text fields are sent untrimmed even though they were checked after
     * trimming. note is added only when the introduction is not blank. The file that
     * RefreshUserInfo.savepath gives for the logo path is attached as the file part named
     * head_img.jpg.
     */
    private void addCompanyCode(){
        String url="http://api.service.example:81/index.php/v5/company/addCompanyCode";
        String md5Str = Utils.md5Str(url,SPUtils.get(getContext(), "userid", "0"));
        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jo.addProperty("temptime", Utils.getTempTime());
        jo.addProperty("client_user_id",(String) SPUtils.get(getContext(), "userid", "0"));
        jo.addProperty("company_name",companynameEt.getText().toString());
        jo.addProperty("contact_name",coenteEt.getText().toString());
        jo.addProperty("phone",coentePhoneEt.getText().toString());
        jo.addProperty("access_key",codeEt.getText().toString());
        jo.addProperty("area",adressName.getText().toString());
        jo.addProperty("scale",peopleTv.getText().toString());
        if (!introduceEt.getText().toString().trim().equals(""))
        jo.addProperty("note",introduceEt.getText().toString());
        Logger.i("请求参数" + jo.toString());

        OkHttpUtils.post().url(url).addParams("data", jo.toString()).addFile("file","head_img.jpg",RefreshUserInfo.savepath("head_img.jpg", uriLOGO)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        StringUtils.dismissCustomProgressDialog();
                        if (!viewActive) return;
                        StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_error));

                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("addCompanyCode"+response);
                        // Once the view is gone, nothing here touches views or preferences.
                        if (!viewActive) return;
                        try {
                            JSONObject resultObject=new JSONObject(response);
                            // code "1" with status 1 stores the company code and name and leaves
                            // the progress dialog open for companyBaseInfo to close. Status -2
                            // reports that the company already exists, and any other status just
                            // closes the dialog. Any code other than "1", or a parse error, shows
                            // a failure toast. The data field is itself a JSON string, so it is
                            // parsed a second time.
                            if (resultObject.getString("code").equals("1")){
                                JSONObject dataObject=new JSONObject(resultObject.getString("data"));
                                String status=dataObject.getString("status");
                                if (status.equals("1")){
                                    String companycode=dataObject.getString("company_code");
                                    SPUtils.put(getContext(), "buildCompanyCode",companycode);
                                    SPUtils.put(getContext(), "company_name",companynameEt.getText().toString());
                                    companyBaseInfo(companycode);
                                }else if (status.equals("-2")){
                                    StringUtils.dismissCustomProgressDialog();
                                    StringUtils.showLongToast(getContext(),"该企业已存在");
                                }else {
                                    StringUtils.dismissCustomProgressDialog();
                                }
                            }else {
                                StringUtils.dismissCustomProgressDialog();
                                StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            StringUtils.dismissCustomProgressDialog();
                            StringUtils.showLongToast(getContext(), getResources().getString(R.string.data_failed));
                        }
                    }
                });
    }

    /**
     * Sends only the signed user id, not the company code; company_code is carried through to the
     * dialog unchanged. The progress dialog is dismissed on every outcome. The code dialog opens
     * only when the response code is "1" and isCertifiedCompany parses.
     */
    private void companyBaseInfo(final String company_code){
        String url="http://api.service.example:81/index.php/v5/company/companyBaseInfo";
        String md5Str = Utils.md5Str(url,SPUtils.get(getContext(), "userid", "0"));
        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(md5Str));
        jo.addProperty("temptime", Utils.getTempTime());
        jo.addProperty("client_user_id",(String) SPUtils.get(getContext(), "userid", "0"));
        Logger.i("请求参数" + jo.toString());

        OkHttpUtils.get().url(url).addParams("data", jo.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                StringUtils.dismissCustomProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("companyBaseInfo"+response);
                StringUtils.dismissCustomProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        JSONObject data=new JSONObject(jsonObject.getString("data"));
                        String isCertifiedCompany=data.getString("isCertifiedCompany");
                        SPUtils.put(getContext(), "isCertifiedCompany",isCertifiedCompany);
                        showCompanyCode(company_code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a full-screen dialog as wide as the screen and as tall as the screen minus the status
     * bar, anchored to the bottom. show() is called before setContentView because AlertDialog
     * installs its own content when it is first shown, which would otherwise replace the custom
     * layout.
     */
    private void showCompanyCode(final String companycode){
        final AlertDialog customDialog=new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        Window window=customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(getActivity()),Utils.getScreenHeight(getActivity())-Utils.getStatusHeight(getActivity()));
        window.setContentView(R.layout.show_companycode);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_top);
        TextView skipText=(TextView)window.findViewById(R.id.skip_text);
        TextView companycode_tv=(TextView)window.findViewById(R.id.companycode_tv);
        TextView buildFirstTv=(TextView)window.findViewById(R.id.build_first_tv);
        companycode_tv.setText(companycode);
        // Opens the first-event screen, closes the dialog and posts EventComFresh. It then
        // finishes the other registration screens it finds through their static references, and
        // finally its own activity. The change and add activities are finished only when both
        // references are set.
        buildFirstTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startFragment(getActivity(), getString(R.string.create_activity), CompanyBuildFirstEeventFragment.class, null);
                customDialog.dismiss();
                EventBus.getDefault().post(new EventComFresh());//刷新企业认证标签
                if (CompanyBuildFragment.companyBuildFragment != null) {
                    CompanyBuildFragment.companyBuildFragment.finish();
                }
                if (CompanyChangeActivity.activity!=null&&CompanyAddCompanyActivity.activity!=null){
                    CompanyChangeActivity.activity.finish();
                    CompanyAddCompanyActivity.activity.finish();
                }
                getActivity().finish();
            }
        });
        // Does the same cleanup as the button above but keeps this activity open and moves on to
        // the share dialog.
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customDialog.dismiss();
                EventBus.getDefault().post(new EventComFresh());//刷新企业认证标签
                if (CompanyBuildFragment.companyBuildFragment != null) {
                    CompanyBuildFragment.companyBuildFragment.finish();
                }
                if (CompanyChangeActivity.activity!=null&&CompanyAddCompanyActivity.activity!=null){
                    CompanyChangeActivity.activity.finish();
                    CompanyAddCompanyActivity.activity.finish();
                }
                showCompanyShare();
            }
        });
        // Back runs the same cleanup. In addition, each entry activity that is open is finished
        // and replaced by MTabActivity on item 1, before this activity is finished. Returning
        // false leaves the key event unconsumed.
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    customDialog.dismiss();
                    EventBus.getDefault().post(new EventComFresh());
                    if (CompanyBuildFragment.companyBuildFragment != null) {
                        CompanyBuildFragment.companyBuildFragment.finish();
                    }
                    if (CompanyChangeActivity.activity != null && CompanyAddCompanyActivity.activity != null) {
                        CompanyChangeActivity.activity.finish();
                        CompanyAddCompanyActivity.activity.finish();
                    }
                    if (PhysicalActivity.activity != null) {
                        PhysicalActivity.activity.finish();
                        Intent fragment = new Intent(getContext(), MTabActivity.class);
                        fragment.putExtra("CurrentItem", 1);
                        startActivity(fragment);
                    }
                    if (CompanyNewBuildActivity.activity != null) {
                        CompanyNewBuildActivity.activity.finish();
                        Intent fragment = new Intent(getContext(), MTabActivity.class);
                        fragment.putExtra("CurrentItem", 1);
                        startActivity(fragment);
                    }
                    getActivity().finish();
                }
                return false;
            }
        });
    }

    /**
     * Registers the share API, then fills the dialog from stored preferences. The avatar comes
     * from picture and is cropped to a circle. The name and code are the values written by
     * addCompanyCode. The dialog is kept in the field so share2Weixin can close it.
     */
    private void showCompanyShare(){
        weixinApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID",true);
        weixinApi.registerApp("YOUR_WECHAT_APP_ID");
        wxImageObject=new WXImageObject();
        customDialog=new AlertDialog.Builder(getActivity(),R.style.Dialog_Fullscreen).create();
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.show();
        Window window=customDialog.getWindow();
        window.setLayout(Utils.getScreenWidth(getActivity()),Utils.getScreenHeight(getActivity())-Utils.getStatusHeight(getActivity()));
        window.setContentView(R.layout.show_companyshare);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.window_top);
        final RelativeLayout layout=(RelativeLayout)window.findViewById(R.id.layout);
        RelativeLayout dismiss_RL=(RelativeLayout)window.findViewById(R.id.dismiss_RL);
        TextView company_name_tv=(TextView)window.findViewById(R.id.company_name_tv);
        TextView code_tv=(TextView)window.findViewById(R.id.code_tv);
        final TextView share_tv=(TextView)window.findViewById(R.id.share_tv);
        final TextView share_sbm_tv=(TextView)window.findViewById(R.id.share_sbm_tv);
        ImageView image=(ImageView)window.findViewById(R.id.image);
        Glide.with(getActivity()).load(SPUtils.get(getActivity(),"picture","")).error(R.mipmap.bg_placeholder).bitmapTransform(new CropCircleTransformation(getContext())).crossFade().into(image);
        company_name_tv.setText((String)SPUtils.get(getActivity(),"company_name",""));
        code_tv.setText((String)SPUtils.get(getActivity(),"buildCompanyCode",""));
        share_tv.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!weixinApi.isWXAppInstalled()) {
                    StringUtils.showLongToast(getContext(), getString(R.string.check_weixin));
                    return;
                }
                // Swaps the share button for share_sbm_tv so the captured image shows that view
                // instead. The 300 ms delay gives the layout time to redraw before the capture.
                // Turning the drawing cache off and on again drops any bitmap cached before the
                // swap.
                share_tv.setVisibility(View.GONE);
                share_sbm_tv.setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layout.setDrawingCacheEnabled(false);
                        layout.setDrawingCacheEnabled(true);
                        // 获取截图
                        layout.getDrawingCache();
                        Bitmap drawingCache = layout.getDrawingCache();
                        share2Weixin(drawingCache);
                    }
                }, 300L);

            }
        });
        // Closing finishes whichever entry activities are open, starting MTabActivity on item 1
        // for each one, and then finishes this activity.
        dismiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismiss();
                if (PhysicalActivity.activity != null) {
                    PhysicalActivity.activity.finish();
                    Intent fragment = new Intent(getContext(), MTabActivity.class);
                    fragment.putExtra("CurrentItem", 1);
                    startActivity(fragment);
                }
                if (CompanyNewBuildActivity.activity != null) {
                    CompanyNewBuildActivity.activity.finish();
                    Intent fragment = new Intent(getContext(), MTabActivity.class);
                    fragment.putExtra("CurrentItem", 1);
                    startActivity(fragment);
                }
                getActivity().finish();
            }
        });
        customDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    customDialog.dismiss();
                    if (PhysicalActivity.activity != null) {
                        PhysicalActivity.activity.finish();
                        Intent fragment = new Intent(getContext(), MTabActivity.class);
                        fragment.putExtra("CurrentItem", 1);
                        startActivity(fragment);
                    }
                    if (CompanyNewBuildActivity.activity != null) {
                        CompanyNewBuildActivity.activity.finish();
                        Intent fragment = new Intent(getContext(), MTabActivity.class);
                        fragment.putExtra("CurrentItem", 1);
                        startActivity(fragment);
                    }
                    getActivity().finish();
                }
                return false;
            }
        });
    }
    /**
     * Constants.flag is set to 1 before the request goes out. The transaction id is made unique
     * per request from the current time in milliseconds, and WXSceneSession sends the image to a
     * chat. The dialog and screens are closed right after sendReq, without waiting for the share
     * to finish.
     */
    private void share2Weixin(Bitmap bitmap) {
        Constants.flag = 1;
        wxImageObject=new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject=wxImageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction ="wxhy"+ System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        weixinApi.sendReq(req);
        customDialog.dismiss();
        if (PhysicalActivity.activity != null) {
            PhysicalActivity.activity.finish();
            Intent fragment = new Intent(getContext(), MTabActivity.class);
            fragment.putExtra("CurrentItem", 1);
            startActivity(fragment);
        }
        if (CompanyNewBuildActivity.activity != null) {
            CompanyNewBuildActivity.activity.finish();
            Intent fragment = new Intent(getContext(), MTabActivity.class);
            fragment.putExtra("CurrentItem", 1);
            startActivity(fragment);
        }
        getActivity().finish();
    }

    /**
     * Both lines run on the main thread, so no handler message can run between unbind and the flag
     * change. The countdown thread sees the cleared flag at its next check and stops.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        viewActive=false;
    }
}
