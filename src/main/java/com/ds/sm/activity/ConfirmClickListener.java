/*
 * Reads the company code that was typed and trims it. It then runs the binding call on a new
 * thread, which keeps the network request off the main thread.
 */
package com.ds.sm.activity;

import android.view.View;
import android.widget.Toast;

/**
 * Binds the code typed in, in the background; an empty code is not sent.
 */
class ConfirmClickListener implements View.OnClickListener {
    private final CompanyCodeActivity activity;

    ConfirmClickListener(CompanyCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // final so the Runnable below can capture it. Trimming means a code made only of spaces
        // counts as empty.
        final String code = activity.codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            Toast.makeText(activity, "请输入企业认证码", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                activity.bindCompanyCode(code);
            }
        }).start();
    }
}
