/*
 * Wraps an inflated DatePicker in an AlertDialog whose title follows the picker's year and month.
 * The dialog is the picker's change listener, which refreshes the title. It is also the click
 * listener of both buttons, and only the positive button reads the picker and calls the caller's
 * listener.
 */
package com.hn.erp.phone.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.hn.erp.phone.R;

/**
 * Year and month picker: a spinner DatePicker with its day column hidden. "确定" reports the
 * picked date through OnDateSetListener (month 0-based, as in DatePicker); "取消" just closes.
 */
public class DateCustomPickerDialog extends AlertDialog implements DialogInterface.OnClickListener,
        DatePicker.OnDateChangedListener {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final OnDateSetListener listener;

    public DateCustomPickerDialog(Context context, int theme, OnDateSetListener listener,
                                  int year, int monthOfYear, int dayOfMonth) {
        super(context, theme);
        this.listener = listener;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.date_custom_picker_dialog_layout, null);
        datePicker = (DatePicker) view.findViewById(R.id.date_custom_picker_dialog_picker);
        // Registering this dialog as the listener is what keeps the title in step as the spinners
        // turn.
        datePicker.init(year, monthOfYear, dayOfMonth, this);
        // Looks up the framework's id for the day spinner. A result of 0 means the platform has
        // none, and then the day column simply stays visible.
        int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
        View daySpinner = dayId == 0 ? null : datePicker.findViewById(dayId);
        if (daySpinner != null) {
            daySpinner.setVisibility(View.GONE);
        }
        setView(view);
        setButton(BUTTON_POSITIVE, "确定", this);
        setButton(BUTTON_NEGATIVE, "取消", this);
        updateTitle(year, monthOfYear);
    }

    private void updateTitle(int year, int monthOfYear) {
        // monthOfYear is 0-based, so 0 shows as 1月 and 11 as 12月.
        setTitle(year + "年" + (monthOfYear + 1) + "月");
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        updateTitle(year, monthOfYear);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other button, such as 取消, does nothing here beyond the dialog closing itself.
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus commits any value still being typed into a spinner field before it is
            // read.
            datePicker.clearFocus();
            listener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
    }
}
