package com.ds.sm.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ds.sm.R;

/**
 * A message with buttons: type 1 shows one confirm button, type 2 confirm and cancel, type 6 "go on"
 * and "leave" (giving up a test: "continue" and "give up"; other callers give their words through
 * setButtons), type 13 a field (an InputListener gets what was typed), type 14 a withdrawal of the
 * given amount to confirm, type 15 "cancel" (1) and "open an account" (2), type 16 two fields (the
 * listener's onInputConfirm gets both). The listener gets 1 for the first and 2 for the second
 * (onDialogResult: 3 and 4).
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private DialogListener listener;
    private final int type;

    public ConfirmDialog(Activity activity, int type, String message) {
        super(activity);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.confirm_message)).setText(message);
        findViewById(R.id.confirm_ok).setOnClickListener(this);
        View cancel = findViewById(R.id.confirm_cancel);
        cancel.setOnClickListener(this);
        cancel.setVisibility(type == 1 ? View.GONE : View.VISIBLE);
        if (type == 6) {
            ((TextView) findViewById(R.id.confirm_ok)).setText(R.string.old_continue_test);
            ((TextView) cancel).setText(R.string.old_give_up);
        } else if (type == 15) {
            ((TextView) findViewById(R.id.confirm_ok)).setText(R.string.Cancel);
            ((TextView) cancel).setText(R.string.task_open_account);
        }
        if (type == 13 || type == 16) {
            findViewById(R.id.confirm_input).setVisibility(View.VISIBLE);
            findViewById(R.id.confirm_input2).setVisibility(type == 16 ? View.VISIBLE : View.GONE);
        } else if (type == 14) {
            ((TextView) findViewById(R.id.confirm_message)).setText(activity.getString(R.string.pay_withdraw_confirm, message));
        }
        setCancelable(false);
    }

    /** The words of the first (confirm_ok) and second (confirm_cancel) buttons. */
    public void setButtons(int first, int second) {
        ((TextView) findViewById(R.id.confirm_ok)).setText(first);
        ((TextView) findViewById(R.id.confirm_cancel)).setText(second);
    }

    public void setDialogListener(DialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int which = v.getId() == R.id.confirm_ok ? 1 : 2;
        if (listener == null) {
            dismiss();
            return;
        }
        if (type == 16 && which == 1) {
            ((InputListener) listener).onInputConfirm(((TextView) findViewById(R.id.confirm_input)).getText().toString(),
                    ((TextView) findViewById(R.id.confirm_input2)).getText().toString());
            return;
        }
        if (type == 13 || type == 16) {
            if (which == 1 && listener instanceof InputListener) {
                ((InputListener) listener).onInput(((TextView) findViewById(R.id.confirm_input)).getText().toString(),
                        ((TextView) v).getText().toString());
            } else {
                dismiss();
            }
            return;
        }
        listener.onDialogClick(which);
        listener.onDialogAction(which);
        listener.onDialogButtonClick(which);
        listener.onDialogResult(which + 2);
    }
}
