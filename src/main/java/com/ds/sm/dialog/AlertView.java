/*
 * Builds an alert or action sheet entirely in code. The constructor stacks the title, message and
 * buttons into white rounded columns and numbers the buttons in the order they are added; for the
 * sheet it puts the cancel button in a separate box underneath. Each button's click handler
 * reports its position to the listener and then dismisses. Any dismissal is forwarded to the
 * optional OnDismissListener. The dialog stays non-cancelable until setCancelable(true) is called.
 */
package com.ds.sm.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * iOS-like alert box (Style.Alert, centred) or action sheet (Style.ActionSheet, at the bottom).
 * Item positions passed to OnItemClickListener: destructive items first (0..), then the other
 * items (the short form: the other items first), -1 for the cancel button. A click reports the
 * position and closes the view.
 */
public class AlertView {
    public enum Style {ActionSheet, Alert}

    /**
     * The position handed to the listener for the cancel button, in both styles.
     */
    public static final int CANCELPOSITION = -1;
    /**
     * ARGB colours: blue for ordinary and cancel buttons, red for destructive ones, grey for a
     * sheet's title and message.
     */
    private static final int BLUE = 0xFF007AFF, RED = 0xFFFF3B30, GREY = 0xFF8F8F8F;

    private final Dialog dialog;
    private final OnItemClickListener onItemClickListener;
    /**
     * Screen density, used to turn dp sizes into pixels for padding, corner radius, margins and
     * minimum height.
     */
    private final float dp;
    /**
     * Not final because it is set after construction; the dismiss handler reads it only when
     * dismissal happens, so setting it late still works.
     */
    private OnDismissListener onDismissListener;

    /** Short form: no message; the items of {@code others} come first, then {@code destructive}. */
    public AlertView(String title, String cancel, String[] destructive, String[] others, Context context,
                     Style style, OnItemClickListener onItemClickListener) {
        // Passing true numbers the others before the destructive items.
        this(title, null, cancel, destructive, others, true, context, style, onItemClickListener);
    }

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this(title, msg, cancel, destructive, others, false, context, style, onItemClickListener);
    }

    private AlertView(String title, String msg, String cancel, String[] destructive, String[] others, boolean othersFirst,
                      Context context, Style style, OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        dp = context.getResources().getDisplayMetrics().density;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // By default neither the back key nor an outside touch closes the view; see setCancelable.
        dialog.setCancelable(false);
        LinearLayout box = column();
        if (!TextUtils.isEmpty(title)) {
            // A position of -2 makes the title a plain label with no click handler.
            TextView t = text(title, style == Style.Alert ? Color.BLACK : GREY, style == Style.Alert ? 17 : 14, -2);
            if (style == Style.Alert) {
                t.setTypeface(Typeface.DEFAULT_BOLD);
            }
            box.addView(t);
        }
        if (!TextUtils.isEmpty(msg)) {
            box.addView(text(msg, style == Style.Alert ? Color.BLACK : GREY, 13, -2));
        }
        LinearLayout buttons = column();
        // n counts every button, cancel included. In Alert style exactly two, for example cancel
        // plus one other, are laid out side by side. In ActionSheet style the row stays vertical
        // whatever n is.
        int n = (cancel == null ? 0 : 1) + (destructive == null ? 0 : destructive.length)
                + (others == null ? 0 : others.length);
        if (style == Style.Alert && n == 2) {
            buttons.setOrientation(LinearLayout.HORIZONTAL);
        }
        // In Alert style cancel is the first button (leftmost or top); the action sheet adds it
        // later in its own box.
        if (style == Style.Alert && cancel != null) {
            addButton(buttons, text(cancel, BLUE, 17, CANCELPOSITION));
        }
        // pos numbers only the non-cancel buttons, from 0, in the order they are added. Take
        // others {"A","B"} and destructive {"D"}: the short form gives A=0, B=1, D=2, and the long
        // form gives D=0, A=1, B=2.
        int pos = 0;
        if (othersFirst && others != null) {
            for (String s : others) {
                addButton(buttons, text(s, BLUE, 17, pos++));
            }
        }
        if (destructive != null) {
            for (String s : destructive) {
                addButton(buttons, text(s, RED, 17, pos++));
            }
        }
        if (!othersFirst && others != null) {
            for (String s : others) {
                addButton(buttons, text(s, BLUE, 17, pos++));
            }
        }
        box.addView(buttons);
        View content = box;
        // The sheet adds 8dp margins at the sides and bottom around the main box and places cancel
        // in its own rounded box 8dp below it.
        if (style == Style.ActionSheet) {
            LinearLayout sheet = new LinearLayout(context);
            sheet.setOrientation(LinearLayout.VERTICAL);
            sheet.setPadding((int) (8 * dp), 0, (int) (8 * dp), (int) (8 * dp));
            sheet.addView(box);
            if (cancel != null) {
                LinearLayout cancelBox = column();
                TextView c = text(cancel, BLUE, 17, CANCELPOSITION);
                c.setTypeface(Typeface.DEFAULT_BOLD);
                cancelBox.addView(c);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = (int) (8 * dp);
                sheet.addView(cancelBox, lp);
            }
            content = sheet;
        }
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        // A transparent window lets only the rounded white columns show.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (style == Style.ActionSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The alert is 75% of the screen width, so a 1080-pixel screen gives 810 pixels.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.75f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // This one handler covers every way the dialog can close: a button click, dismiss(), or a
        // cancel once the view is cancelable.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(AlertView.this);
                }
            }
        });
    }

    /**
     * Makes a vertical layout with a white background and 10dp corners; it is used for the main
     * box, the button group and the sheet's cancel box.
     */
    private LinearLayout column() {
        LinearLayout l = new LinearLayout(dialog.getContext());
        l.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(10 * dp);
        l.setBackground(bg);
        return l;
    }

    /** A text row; position -2 marks a title or message, other positions make it a button. */
    private TextView text(String s, int color, int sp, final int position) {
        TextView t = new TextView(dialog.getContext());
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        t.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        // Only buttons get the 48dp minimum touch height and a click handler.
        if (position != -2) {
            t.setMinHeight((int) (48 * dp));
            t.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog showing; with
                    // no listener the click only closes the view.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(AlertView.this, position);
                    }
                    dismiss();
                }
            });
        }
        return t;
    }

    private void addButton(LinearLayout parent, TextView button) {
        View line = new View(dialog.getContext());
        line.setBackgroundColor(0xFFDDDDDD);
        boolean row = parent.getOrientation() == LinearLayout.HORIZONTAL;
        // A vertical column puts a 1px divider above every button, the first included, which
        // separates it from the text. A horizontal row puts a 1px-wide divider only between
        // buttons.
        if (parent.getChildCount() > 0 || !row) {
            parent.addView(line, row ? new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // Side-by-side buttons get width 0 and weight 1, so the two share the row equally.
        parent.addView(button, row ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The back key and an outside touch are switched on or off together.
     */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public AlertView setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public void show() {
        // The guard makes a repeated show a no-op while the dialog is already showing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        // Dismissing a view that is not showing does nothing and fires no dismiss callback.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
