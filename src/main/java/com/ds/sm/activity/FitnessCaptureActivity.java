package com.ds.sm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;

/**
 * Stand-in for the gym check-in QR-code scanner (camera scanning is a device feature): the user types the code.
 * Returns it the way FitnessCenterOpenActivity reads a scan: extras result_type (1 = code read) and result_string.
 */
public class FitnessCaptureActivity extends BaseActivity {
    private EditText code_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fitnesscapture);
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        code_et = (EditText) findViewById(R.id.code_et);
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.sure_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = code_et.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result_type", 1);
                data.putExtra("result_string", code);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
