// Stand-in for Android-PickerView (com.bigkoo, not served): a plain Dialog with a DatePicker and/or TimePicker as setType asks; submit calls onTimeSelect.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private Dialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    private TimePickerView(Builder builder) { b = builder; }

    public void show() {
        if (dialog == null) create();
        dialog.show();
    }

    private TextView text(String s, int color, float weight, LinearLayout parent) {
        TextView tv = new TextView(b.context);
        tv.setText(s);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (color != 0) tv.setTextColor(color);
        parent.addView(tv, new LinearLayout.LayoutParams(weight > 0 ? 0 : -2, -2, weight));
        return tv;
    }

    private void create() {
        final Calendar cal = b.date != null ? (Calendar) b.date.clone() : Calendar.getInstance();
        LinearLayout root = new LinearLayout(b.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (b.bgColor != 0) root.setBackgroundColor(b.bgColor);
        LinearLayout bar = new LinearLayout(b.context);
        if (b.titleBgColor != 0) bar.setBackgroundColor(b.titleBgColor);
        root.addView(bar);
        TextView cancel = text(b.cancelText, b.cancelColor, 0, bar);
        text(b.titleText, b.titleColor, 1, bar);
        TextView submit = text(b.submitText, b.submitColor, 0, bar);
        // Any year, month or day flag shows the whole DatePicker and either hour or minute flag
        // the whole 24-hour TimePicker, so single columns cannot be hidden and no seconds column
        // exists, unlike the library's wheel picker.
        if (b.type[0] || b.type[1] || b.type[2]) {
            datePicker = new DatePicker(b.context);
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
            if (b.start != null) datePicker.setMinDate(b.start.getTimeInMillis());
            if (b.end != null) datePicker.setMaxDate(b.end.getTimeInMillis());
            root.addView(datePicker);
        }
        if (b.type[3] || b.type[4]) {
            timePicker = new TimePicker(b.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(cal.get(Calendar.MINUTE));
            root.addView(timePicker);
        }
        dialog = new Dialog(b.context);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { dialog.dismiss(); }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = (Calendar) cal.clone();
                if (datePicker != null) c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                if (timePicker != null) {
                    c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    c.set(Calendar.MINUTE, timePicker.getMinute());
                }
                // With the seconds flag off, seconds are zeroed; with it on, they keep the value
                // from the initial calendar, since this stub has no seconds wheel to read.
                if (!b.type[5]) c.set(Calendar.SECOND, 0);
                dialog.dismiss();
                b.listener.onTimeSelect(c.getTime(), null);
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, true, true, true};
        private String cancelText = "Cancel", submitText = "OK", titleText = "";
        private int titleColor, submitColor, cancelColor, titleBgColor, bgColor;
        private boolean outSideCancelable = true;
        private Calendar date, start, end;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(boolean[] type) { this.type = type; return this; }

        public Builder setCancelText(String text) { cancelText = text; return this; }

        public Builder setSubmitText(String text) { submitText = text; return this; }

        public Builder setTitleText(String text) { titleText = text; return this; }

        /**
         * setContentSize, setTitleSize, isCyclic, setLabel, isCenterLabel and isDialog only return
         * the builder in this stub; the library applies them to its wheels and dialog.
         */
        public Builder setContentSize(int size) { return this; }

        public Builder setTitleSize(int size) { return this; }

        public Builder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

        public Builder isCyclic(boolean cyclic) { return this; }

        public Builder setTitleColor(int color) { titleColor = color; return this; }

        public Builder setSubmitColor(int color) { submitColor = color; return this; }

        public Builder setCancelColor(int color) { cancelColor = color; return this; }

        public Builder setTitleBgColor(int color) { titleBgColor = color; return this; }

        public Builder setBgColor(int color) { bgColor = color; return this; }

        public Builder setDate(Calendar date) { this.date = date; return this; }

        public Builder setRangDate(Calendar startDate, Calendar endDate) { start = startDate; end = endDate; return this; }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) { return this; }

        public Builder isCenterLabel(boolean centerLabel) { return this; }

        public Builder isDialog(boolean isDialog) { return this; }

        public TimePickerView build() { return new TimePickerView(this); }
    }
}
