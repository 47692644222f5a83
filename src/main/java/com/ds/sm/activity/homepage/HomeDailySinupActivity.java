/*
 * Shows the daily sign-in card: today's date, plus a title, image, text, signature and logo
 * fetched from the server when the screen opens. After a storage and camera permission check, the
 * camera icon opens an image picker with cropping, and the picked image replaces the card image.
 * Share hides the controls, snapshots the card layout into a static Bitmap and opens
 * HomeDailySinupActivity with the share id through a transition. finish() slides the screen out
 * and recycles that snapshot.
 */
package com.ds.sm.activity.homepage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.DateUtils;
import com.ds.sm.util.GlideImageLoader;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.HondaTextView;
import com.google.gson.JsonObject;
import com.hyphenate.easeui.SPUtils;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;
import com.kogitune.activity_transition.ActivityTransitionLauncher;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 每日签到
 */

public class HomeDailySinupActivity extends BaseActivity {

    @Bind(R.id.layout)
    View layout;
    @Bind(R.id.cancel)
    RelativeLayout cancel;
    @Bind(R.id.share_tv)
    HondaTextView shareTv;
    @Bind(R.id.daily_image)
    ImageView dailyImage;
    @Bind(R.id.day_tv)
    TextView dayTv;
    @Bind(R.id.day_date_tv)
    TextView dayDateTv;
    @Bind(R.id.camera_iv)
    ImageView cameraIv;

    @Bind(R.id.title_tv)
    HondaTextView titleTv;
    @Bind(R.id.des_tv)
    HondaTextView desTv;
    @Bind(R.id.name_tv)
    HondaTextView nameTv;
    @Bind(R.id.logo)
    ImageView logo;
    /**
     * Tags the picker launch so onActivityResult can tell its result apart from others.
     */
    int REQUEST_CODE = 2222;

    /**
     * Static so another activity can read the snapshot without passing it in an Intent; it is
     * recycled when this screen finishes.
     */
    public static Bitmap bitmap;

    /**
     * Stays "0" until appShare succeeds, so a share tapped before the reply sends "0".
     */
    String share_id = "0";// 分享ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_daily);
        // Binding comes first, because appShare's callbacks and initViews write to the bound
        // views.
        ButterKnife.bind(this);
        appShare();
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        dayTv.setTypeface(StringUtils.getTfNum(mApp));
        dayDateTv.setTypeface(StringUtils.getTfNum(mApp));
        // The date string must contain '_': for "A_B", dayDateTv shows "A" and dayTv shows "B".
        // Without an underscore, index 1 is out of bounds.
        String date = DateUtils.TodayShare();
        dayDateTv.setText(date.split("_")[0]);
        dayTv.setText(date.split("_")[1]);
    }

    @Override
    protected void initEvents() {

        cameraIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both permissions are needed to open the picker. Otherwise they are requested
                // with code 1, and the user must tap the icon again after granting.
                if (ContextCompat.checkSelfPermission(HomeDailySinupActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(HomeDailySinupActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    ImageConfig imageConfig
                            = new ImageConfig.Builder(new GlideImageLoader())
                            .steepToolBarColor(getResources().getColor(R.color.status_gray))
                            .titleBgColor(getResources().getColor(R.color.white))//标题背景
                            .titleTextColor(getResources().getColor(R.color.black1))//标题文字颜色
                            .singleSelect()
                            .filePath("/Pictures")
                            .showCamera()
                            .crop()
                            .requestCode(REQUEST_CODE)
                            .build();

                    ImageSelector.open(HomeDailySinupActivity.this, imageConfig); // 开启图片选择器
                } else {
                    ActivityCompat.requestPermissions(HomeDailySinupActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
                }


            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:// 权限请求
                // If request is cancelled, the result arrays are empty.请求失败或者取消
                // 判断请求是否成功
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    StringUtils.showLongToast(HomeDailySinupActivity.this, getResources().getString(R.string.request_permission_success_tips));
                } else {
                    StringUtils.showLongToast(HomeDailySinupActivity.this, getResources().getString(R.string.request_permission_deny_tips));
                }
                return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted result from the picker with data is used; a cancel leaves the current
        // image.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {

            // The picker is in single-select mode, so the first path is the chosen image.
            List<String> path = data.getStringArrayListExtra("select_result");

            Glide.with(HomeDailySinupActivity.this)
                    .load(path.get(0))
                    .placeholder(R.mipmap.bg_placeholder)
                    .crossFade()
                    .into(dailyImage);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation with a slide to the top; this must follow
        // super.finish().
        overridePendingTransition(0, R.anim.slide_out_to_top);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    @OnClick({R.id.cancel, R.id.share_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.share_tv:

                // Hides the controls so they do not appear in the snapshot; they are shown again
                // after the launch.
                cancel.setVisibility(View.GONE);
                cameraIv.setVisibility(View.GONE);
                shareTv.setVisibility(View.GONE);

                // Turning the cache off and on again drops any earlier cached bitmap, so
                // getDrawingCache renders the card as it is now.
                layout.setDrawingCacheEnabled(false);
                layout.setDrawingCacheEnabled(true);
                layout.getDrawingCache();
                bitmap = layout.getDrawingCache();
                Intent intent = new Intent(HomeDailySinupActivity.this, HomeDailySinupShareActivity.class);
                intent.putExtra("share_id", share_id);
                // Animates from the card layout into the share screen.
                ActivityTransitionLauncher.with(this).from(layout).launch(intent);


                cancel.setVisibility(View.VISIBLE);
                cameraIv.setVisibility(View.VISIBLE);
                shareTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 获取app分享内容
     */
    private void appShare() {

        String url = "http://api.example:81/index.php/v5/home/appShare";

        //MD5验证
        String body = Utils.md5Str(url, SPUtils.get(mApp, "userid", "0"));

        JsonObject jo = new JsonObject();
        jo.addProperty("interfacekey", Utils.getMD5Str(body));
        jo.addProperty("temptime", Utils.getTempTime());
        jo.addProperty("client_user_id",(String) SPUtils.get(mApp, "userid", "0"));

        Logger.i("请求参数" + jo.toString());

        // Uses GET with the same "data" parameter as the POST requests; a network error shows the
        // fallback image.
        OkHttpUtils.get().url(url).addParams("data", jo.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dailyImage.setImageResource(R.mipmap.iv_share_null_bg2);
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("response" + response);
                try {
                    JSONObject obj = new JSONObject(response);

                    if (obj.getString("code").equals("1")) {
                        // "data" is a JSON string and is parsed again to read the share fields.
                        JSONObject jsonObject = new JSONObject(obj.getString("data"));

                        share_id = jsonObject.getString("id");
                        String title = jsonObject.getString("title");
                        String share_img = jsonObject.getString("share_img");
                        String content = jsonObject.getString("content");
                        String signature = jsonObject.getString("signature");// 署名
                        String company_image = jsonObject.getString("company_image");

                        Glide.with(mApp)
                                .load(company_image)
                                .crossFade()
                                .into(logo);

                        titleTv.setText(title);

                        Glide.with(mApp)
                                .load(share_img)
                                .placeholder(R.mipmap.bg_placeholder)
                                .error(R.mipmap.iv_share_null_bg2)
                                .crossFade()
                                .into(dailyImage);

                        desTv.setText(content);

                        // An empty signature leaves the line blank; "Li" would show as "─  Li".
                        if (signature.equals("")) {
                            nameTv.setText("");
                        } else {
                            nameTv.setText("─  " + signature);
                        }

                    } else {
                        dailyImage.setImageResource(R.mipmap.iv_share_null_bg2);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply also falls back to the placeholder image.
                    dailyImage.setImageResource(R.mipmap.iv_share_null_bg2);
                }

            }
        });
    }
}
