/*
 * Shows donation rules in a full-screen dialog whose window uses the window_bottom animation
 * style; the rule string from the constructor is written into rules_des, and both the View1 area
 * and dissmiss_RL close the dialog.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;

public class DonateRulesDialog extends Dialog {
    Context context;
    String rule;


    public DonateRulesDialog(Context context, String rule) {
        super(context);
        this.context = context;
        this.rule = rule;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);//requestWindowFeature要在setContentView前调用

        setContentView(R.layout.dialog_rules);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = findViewById(R.id.View1);
        // The animation style is applied to the window after the content is set and governs how
        // the window enters and leaves.
        getWindow().setWindowAnimations(R.style.window_bottom);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        initView();
    }

    private void initView() {
        RelativeLayout dissmiss_RL = findViewById(R.id.dissmiss_RL);

        dissmiss_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView rules_des = findViewById(R.id.rules_des);
        // rule is shown as given; a null or empty string leaves the text view blank.
        rules_des.setText(rule);
    }
}
