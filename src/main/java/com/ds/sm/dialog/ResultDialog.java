package com.ds.sm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.ds.sm.R;
import com.ds.sm.util.Prefs;
import com.ds.sm.wxapi.WXShareUtils;

/**
 * A finished result with its title and text and a share to WeChat friends (kind 1) or moments
 * (kind 2); a share sent marks "shareed" as "shareok" for the screen to report when it is back.
 */
public class ResultDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final int kind;
    private final String title;
    private ResultDialogData data = new ResultDialogData();

    public ResultDialog(Activity activity, int theme, int kind, String title) {
        super(activity, theme);
        this.activity = activity;
        this.kind = kind;
        this.title = title;
        setContentView(R.layout.dialog_result);
        findViewById(R.id.result_share).setOnClickListener(this);
        findViewById(R.id.result_close).setOnClickListener(this);
    }

    public void setData(ResultDialogData data) {
        this.data = data;
        ((TextView) findViewById(R.id.result_title)).setText(data.title != null ? data.title : title);
        ((TextView) findViewById(R.id.result_content)).setText(data.description);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.result_share) {
            Prefs.put(activity, "shareed", "shareok");
            WXShareUtils.getInstance(activity).shareWxUrl(data.url, data.title != null ? data.title : title,
                    data.description, Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), kind == 2 ? 1 : 0);
        }
        dismiss();
    }
}
