// Stand-in for Android-PickerView's TimePickerView: written from this app's calls; show() opens a
// dialog with a DatePicker (when year, month or day is a picked column, limited to the range) and
// a 24-hour TimePicker (when hour or minute is), and on confirm reports the start date with the
// picked columns replaced.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Uses the platform DatePicker and TimePicker in place of the library's wheel columns, so the look
 * and the column set follow the platform widgets rather than setType alone.
 */
public class TimePickerView {

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar date;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String titleText;
    private final String submitText;
    private final String cancelText;
    private final boolean outSideCancelable;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type, Calendar date,
                          Calendar startDate, Calendar endDate, String titleText, String submitText,
                          String cancelText, boolean outSideCancelable) {
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.date = date;
        this.startDate = startDate;
        this.endDate = endDate;
        this.titleText = titleText;
        this.submitText = submitText;
        this.cancelText = cancelText;
        this.outSideCancelable = outSideCancelable;
    }

    @SuppressWarnings("deprecation")
    public void show() {
        final Calendar result = Calendar.getInstance();
        if (date != null) {
            result.setTimeInMillis(date.getTimeInMillis());
        }
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);

        final DatePicker datePicker;
        // If any of year, month or day is picked, the whole DatePicker appears with all three
        // fields, unlike the library, which hides each column whose flag is false; unpicked fields
        // can be changed but are dropped on confirm.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            if (startDate != null) {
                datePicker.setMinDate(startDate.getTimeInMillis());
            }
            if (endDate != null) {
                datePicker.setMaxDate(endDate.getTimeInMillis());
            }
            datePicker.updateDate(result.get(Calendar.YEAR), result.get(Calendar.MONTH), result.get(Calendar.DAY_OF_MONTH));
            box.addView(datePicker);
        } else {
            datePicker = null;
        }
        final TimePicker timePicker;
        // Hour and minute always appear together here, where the library shows only the flagged
        // columns.
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(result.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(result.get(Calendar.MINUTE));
            box.addView(timePicker);
        } else {
            timePicker = null;
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(scroll)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(submitText, (dialog, which) -> {
                    // Columns not picked keep the start date's value.
                    if (datePicker != null) {
                        if (type[0]) result.set(Calendar.YEAR, datePicker.getYear());
                        if (type[1]) result.set(Calendar.MONTH, datePicker.getMonth());
                        if (type[2]) result.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    }
                    if (timePicker != null) {
                        if (type[3]) result.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                        if (type[4]) result.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                    }
                    listener.onTimeSelect(result.getTime(), null);
                });
        if (!TextUtils.isEmpty(titleText)) {
            builder.setTitle(titleText);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.show();
    }
}
