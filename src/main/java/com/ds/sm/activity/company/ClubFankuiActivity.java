/*
 * Shows a feedback screen. The suggested phrases from the "listMsg" extra appear as tappable tags,
 * the user builds a message in the text field, and the message goes back to the caller together
 * with the "to_user_id" extra. onCreate must read both extras before calling initViews, because
 * initViews loops over listMsg to build the tags. Send, the dismiss area and the background view
 * all leave through onBackPressed, which finishes the screen with a slide-out animation.
 */
package com.ds.sm.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.FlowTagLayout;
import com.ds.sm.view.HondaEditText;
import com.ds.sm.view.HondaTextView;

import java.util.ArrayList;

public class ClubFankuiActivity extends BaseActivity {
    @Bind(R.id.view)
    View view;
    @Bind(R.id.dissmiss)
    RelativeLayout dissmiss;
    @Bind(R.id.name)
    HondaEditText name;
    @Bind(R.id.send)
    HondaTextView send;
    @Bind(R.id.flowTagLayout)
    FlowTagLayout flowTagLayout;
    /**
     * onCreate overwrites this with the list from the intent, so initViews reads whatever the
     * caller passed.
     */
    ArrayList<String> listMsg = new ArrayList<>();
    String to_user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_fankui);
        ButterKnife.bind(this);
        listMsg = getIntent().getStringArrayListExtra("listMsg");
        to_user_id = getIntent().getStringExtra("to_user_id");
        initViews();
        initEvents();
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < listMsg.size(); i++) {
            TextView textView = makeTextView();

            textView.setText(listMsg.get(i));
            flowTagLayout.addView(textView);
            // The index is copied into a final local so that each anonymous listener keeps its own
            // tag position.
            final int index = i;
            // Tapping a tag appends its text to the input
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = name.getText().toString() + listMsg.get(index);
                    name.setText(text);
                    // This moves the cursor to the end of the text. For example, the text "Good "
                    // plus the tag "Nice" gives "Good Nice" with the cursor at 9.
                    name.setSelection(text.length());
                }
            });
        }
    }

    private TextView makeTextView() {
        TextView textView = new TextView(this);
        textView.setBackgroundResource(R.drawable.tipic_bg);

        // Padding is given in pixels while setTextSize uses sp, so the text scales with the font
        // setting but the padding stays fixed.
        textView.setPadding(30, 20, 30, 20);

        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.gray1_lg));
        return textView;
    }

    @Override
    protected void initEvents() {
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!name.getText().toString().trim().equals("")) {

                    Intent intent = new Intent();
                    intent.putExtra("sendString", name.getText().toString());
                    intent.putExtra("to_user_id", to_user_id);
                    // Result code 1234 returns the untrimmed text under "sendString" and passes
                    // to_user_id back unchanged.
                    setResult(1234, intent);
                    onBackPressed();
                } else {
                    StringUtils.showLongToast(mApp, "请填写反馈内容");
                }

            }
        });
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (Utils.isShouldHideInput(v, ev)) {
                Utils.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Both ids close the screen in the same way; the binder routes clicks from both of them to
     * this method.
     */
    @OnClick({R.id.dissmiss, R.id.view})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dissmiss:
            case R.id.view:
                onBackPressed();
                break;
        }
    }
}
