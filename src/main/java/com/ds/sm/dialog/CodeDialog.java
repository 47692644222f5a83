/*
 * Shows a single message in a full-screen, transparent-backed dialog that closes through its
 * dissmiss view.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * @desc 提示code
 **/
public class CodeDialog extends Dialog {
    Context context;
    String messge;


    public CodeDialog(Context context, String messge) {
        super(context);
        this.context = context;
        // Kept until onCreate, because the message view only exists after setContentView; initView
        // then writes it in.
        this.messge = messge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_code);
        // MATCH_PARENT on both axes hands the whole screen to the layout, which places the message
        // box itself.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        TextView message = findViewById(R.id.message);
        TextView dissmiss = findViewById(R.id.dissmiss);
        message.setText(messge);
        dissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
