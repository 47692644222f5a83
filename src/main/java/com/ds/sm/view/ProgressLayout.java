/*
 * Switches between content, spinner and error text by toggling visibility. hideContent hides each
 * visible child other than the two state views and records it in hidden; showContent restores only
 * those. setState creates the spinner and the error text lazily on first need and shows at most
 * one of them.
 */
package com.ds.sm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ds.sm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Container that shows either its content (the children from the layout), a loading spinner
 * or an error text in place of the content.
 */
public class ProgressLayout extends RelativeLayout {
    private ProgressBar progressBar;
    private TextView errorText;
    /**
     * Children this layout hid itself. Only these are restored, so children the caller hid stay
     * hidden.
     */
    private final List<View> hidden = new ArrayList<>();

    public ProgressLayout(Context context) {
        super(context);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showContent() {
        for (View v : hidden) {
            // A recorded view whose visibility other code has changed since it was hidden is left
            // as it is.
            if (v.getVisibility() == GONE) {
                v.setVisibility(VISIBLE);
            }
        }
        hidden.clear();
        setState(false, null);
    }

    public void showProgress() {
        hideContent();
        setState(true, null);
    }

    public void showErrorText() {
        showErrorText(getContext().getString(R.string.data_error));
    }

    public void showErrorText(String text) {
        hideContent();
        // null becomes an empty string, so the error view is still shown rather than read as no
        // error.
        setState(false, text == null ? "" : text);
    }

    private void hideContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            // Views already hidden are not recorded again, so calling showProgress and then
            // showErrorText keeps the original list intact.
            if (v != progressBar && v != errorText && v.getVisibility() == VISIBLE) {
                v.setVisibility(GONE);
                hidden.add(v);
            }
        }
    }

    private void setState(boolean progress, String error) {
        // Added to the layout only once; later calls just switch its visibility.
        if (progress && progressBar == null) {
            progressBar = new ProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(progressBar, lp);
        }
        if (error != null && errorText == null) {
            errorText = new TextView(getContext());
            errorText.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(errorText, lp);
        }
        if (progressBar != null) {
            progressBar.setVisibility(progress ? VISIBLE : GONE);
        }
        if (errorText != null) {
            errorText.setVisibility(error != null ? VISIBLE : GONE);
            // A null error also clears the text, so the old message does not linger.
            errorText.setText(error);
        }
    }
}
