/*
 * Holds the range in two strings that start empty, fills them from the launching intent, and keeps
 * the two text views in step with them. A tap on a date field opens a system DatePickerDialog
 * started at that field's value, and the chosen date is written back as padded yyyy-MM-dd. Submit
 * checks the pair, then sets the result and finishes with a fade. Reset clears both fields, and a
 * tap on the background finishes without setting any result.
 */
package com.hn.erp.phone.widgets;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hn.erp.phone.R;
import com.hn.erp.phone.base.BaseActivity;
import com.hn.erp.phone.utils.DialogUtil;

import java.util.Calendar;

/**
 * Dialog-like screen for a custom date range. It starts from the BEGIN_DATE and END_DATE extras,
 * and submit returns the chosen dates (yyyy-MM-dd, or both empty after reset) under the same keys.
 * A tap on the dimmed background closes it without a result.
 */
public class DateSelectDialog extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.begin_date_tv)
    TextView begin_date_tv;
    @BindView(R.id.end_date_tv)
    TextView end_date_tv;
    @BindView(R.id.reset_btn)
    Button reset_btn;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.view_bg)
    View view_bg;

    /**
     * An empty string means not chosen; otherwise the field holds yyyy-MM-dd as built in pickDate,
     * or whatever text was passed in.
     */
    private String begin_date = "";
    private String end_date = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_date_select_dialog);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Absent extras leave the empty defaults, so the fields never hold null.
        if (intent != null) {
            if (intent.getStringExtra("BEGIN_DATE") != null) {
                begin_date = intent.getStringExtra("BEGIN_DATE");
            }
            if (intent.getStringExtra("END_DATE") != null) {
                end_date = intent.getStringExtra("END_DATE");
            }
        }
        begin_date_tv.setText(begin_date);
        end_date_tv.setText(end_date);
        begin_date_tv.setOnClickListener(this);
        end_date_tv.setOnClickListener(this);
        reset_btn.setOnClickListener(this);
        submit_btn.setOnClickListener(this);
        view_bg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.begin_date_tv:
                pickDate(true);
                break;
            case R.id.end_date_tv:
                pickDate(false);
                break;
            case R.id.reset_btn:
                // Reset only clears the screen and the fields; nothing is returned until submit.
                begin_date = "";
                end_date = "";
                begin_date_tv.setText("");
                end_date_tv.setText("");
                break;
            case R.id.submit_btn:
                // Refuses a range with exactly one end set. Two empty dates pass, compare as equal
                // below, and are returned as a cleared range.
                if (begin_date.isEmpty() != end_date.isEmpty()) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "请选择开始日期和结束日期");
                    return;
                }
                // Both dates are yyyy-MM-dd, so comparing the text compares the dates.
                if (begin_date.compareTo(end_date) > 0) {
                    DialogUtil.showShortTimeToast(getApplicationContext(), "开始日期不能大于结束日期");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("BEGIN_DATE", begin_date).putExtra("END_DATE", end_date));
                closeActivity();
                break;
            case R.id.view_bg:
                closeActivity();
                break;
        }
    }

    /**
     * Opens a date picker at the current value of the field (today when it is empty).
     */
    private void pickDate(final boolean isBegin) {
        Calendar calendar = Calendar.getInstance();
        String date = isBegin ? begin_date : end_date;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // An empty field splits into a single part, so today's date stays as the starting value.
        String[] parts = date.split("-");
        if (parts.length == 3) {
            try {
                year = Integer.parseInt(parts[0]);
                // The text month is 1-based and the picker's month is 0-based, so "03" becomes 2.
                month = Integer.parseInt(parts[1]) - 1;
                day = Integer.parseInt(parts[2]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The callback runs when the user confirms the picker, and it updates only the field this
        // picker was opened for.
        new DatePickerDialog(this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker month is zero-based; month and day are padded to two digits.
                String picked = year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-"
                        + (dayOfMonth < 10 ? "0" : "") + dayOfMonth;
                if (isBegin) {
                    begin_date = picked;
                    begin_date_tv.setText(picked);
                } else {
                    end_date = picked;
                    end_date_tv.setText(picked);
                }
            }
        }, year, month, day).show();
    }

    private void closeActivity() {
        finish();
        // Called after finish, so the screen closes with a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
