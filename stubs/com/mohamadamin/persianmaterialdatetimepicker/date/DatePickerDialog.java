// Stand-in for the unserved library com.mohamadamin.persianmaterialdatetimepicker: only the members
// this app calls, written from its callers.
package com.mohamadamin.persianmaterialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;

/** Picks a Persian date with year, month and day wheels; months are 0-based in the API. */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth);
    }

    private OnDateSetListener listener;
    private int year;
    private int month;
    private int day;
    private PersianCalendar[] highlightedDays = new PersianCalendar[0];
    private PersianCalendar maxDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        return dialog;
    }

    public void setHighlightedDays(PersianCalendar[] days) {
        highlightedDays = days;
    }

    public void setMaxDate(PersianCalendar maxDate) {
        this.maxDate = maxDate;
    }

    /**
     * This stub shows three number wheels inside an AlertDialog, whereas the library's dialog is a
     * Material-style calendar with a month grid and a year list.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        yearPicker = new NumberPicker(getActivity());
        monthPicker = new NumberPicker(getActivity());
        dayPicker = new NumberPicker(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        layout.addView(yearPicker, lp);
        layout.addView(monthPicker, lp);
        layout.addView(dayPicker, lp);

        yearPicker.setMinValue(Math.min(1300, year));
        yearPicker.setMaxValue(maxDate != null ? maxDate.getPersianYear() : year + 100);
        yearPicker.setValue(Math.min(year, yearPicker.getMaxValue()));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month + 1);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        dayPicker.setValue(day);
        updateBounds();
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateBounds();
            }
        };
        yearPicker.setOnValueChangedListener(onChange);
        monthPicker.setOnValueChangedListener(onChange);

        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onDateSet(DatePickerDialog.this, yearPicker.getValue(),
                                monthPicker.getValue() - 1, dayPicker.getValue());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** Limits months and days to the chosen year and month and to maxDate; marks highlighted days. */
    private void updateBounds() {
        int y = yearPicker.getValue();
        boolean maxYear = maxDate != null && y == maxDate.getPersianYear();
        monthPicker.setMaxValue(maxYear ? maxDate.getPersianMonth() + 1 : 12);
        int m = monthPicker.getValue() - 1;
        int length = m < 6 ? 31 : m < 11 ? 30 : 29;
        if (m == 11) {
            PersianCalendar leap = new PersianCalendar();
            leap.setPersianDate(y, 11, 30);
            length = leap.getPersianDay() == 30 ? 30 : 29;
        }
        if (maxYear && m == maxDate.getPersianMonth()) {
            length = Math.min(length, maxDate.getPersianDay());
        }
        dayPicker.setDisplayedValues(null);
        dayPicker.setMaxValue(length);
        String[] labels = new String[length];
        for (int d = 1; d <= length; d++) {
            labels[d - 1] = String.valueOf(d);
        }
        // In this stub a highlighted day only gets a bullet after its number on the day wheel; the
        // library marks highlighted days in its month grid instead.
        for (PersianCalendar h : highlightedDays) {
            int d = h.getPersianDay();
            if (h.getPersianYear() == y && h.getPersianMonth() == m && d <= length) {
                labels[d - 1] = d + " •";
            }
        }
        dayPicker.setDisplayedValues(labels);
    }
}
