package com.ds.sm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.wxapi.WXShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * A result's share card (body test, a finished session, a challenge day): the title it is opened
 * with, the data's title and text, and a share of its address to WeChat friends or moments.
 */
public class ResultDialog extends Dialog {
    private final Activity activity;
    private final int type;
    private final String dialogTitle;
    private ResultDialogData data = new ResultDialogData();

    public ResultDialog(Activity activity, int theme, int type, String dialogTitle) {
        super(activity, theme);
        this.activity = activity;
        this.type = type;
        this.dialogTitle = dialogTitle;
    }

    public void setData(ResultDialogData data) {
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_result);
        ((TextView) findViewById(R.id.result_dialog_title)).setText(dialogTitle);
        ((TextView) findViewById(R.id.result_dialog_content)).setText(data.content);
        findViewById(R.id.result_dialog_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(0);
            }
        });
        findViewById(R.id.result_dialog_moments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(1);
            }
        });
        findViewById(R.id.result_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void share(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", true);
        if (!api.isWXAppInstalled()) {
            StringUtils.showLongToast(activity, activity.getString(R.string.check_weixin));
            return;
        }
        Bitmap thumb = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.iv_custom);
        WXShareUtils.getInstance(activity).shareWxUrl(data.url, data.title == null ? dialogTitle : data.title,
                data.content, thumb, scene);
        dismiss();
    }
}
