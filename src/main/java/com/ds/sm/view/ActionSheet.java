/*
 * Builds a plain dialog of stacked buttons, one per item followed by a cancel row, and reports the
 * choice through an ActionSheetListener. The Builder collects the cancel title, items, cancelable
 * flag and listener. show() creates the buttons and wires each one to record whether the cancel
 * row was pressed, then shows the dialog. Every close passes through the dismiss listener, which
 * reports the sheet's cancelled flag.
 */
package com.ds.sm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of choices with a cancel row, built by createBuilder(..).setItems(..).show().
 */
public class ActionSheet extends Dialog {
    /**
     * Starts true, so a close without a row tap (such as the back key when cancelable) is reported
     * as cancelled. A row tap overwrites it before dismissing.
     */
    private boolean cancelled = true;

    ActionSheet(Context context) {
        super(context);
    }

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String cancelTitle = "";
        private String[] items = new String[0];
        private boolean cancelable;
        private ActionSheetListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        public Builder setItems(String... items) {
            this.items = items;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            final ActionSheet sheet = new ActionSheet(context);
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            // The loop runs items.length + 1 times: indexes below items.length are the items, and
            // the last index is the cancel row. For example, with two items, buttons 0 and 1 are
            // items and button 2 shows cancelTitle.
            for (int i = 0; i <= items.length; i++) {
                final int index = i;
                Button b = new Button(context);
                b.setText(i < items.length ? items[i] : cancelTitle);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the last button counts as cancel. For an item row the listener
                        // hears onSheetItemSelected before dismiss, so the later onSheetDismissed
                        // call carries false.
                        sheet.cancelled = index == items.length;
                        if (!sheet.cancelled && listener != null) {
                            listener.onSheetItemSelected(sheet, index);
                        }
                        sheet.dismiss();
                    }
                });
                box.addView(b);
            }
            sheet.setContentView(box);
            // cancelable defaults to false, so unless setCancelable(true) was called, the back key
            // does not close the sheet.
            sheet.setCancelable(cancelable);
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (listener != null) {
                        listener.onSheetDismissed(sheet, sheet.cancelled);
                    }
                }
            });
            sheet.show();
            return sheet;
        }
    }
}
