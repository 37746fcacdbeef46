// Stand-in for SpinnerDatePicker (com.tsongkha.spinnerdatepicker): a plain stand-in written for
// this project, with only the members the app calls. It builds the platform DatePickerDialog in
// spinner mode (the Holo date picker).
package com.tsongkha.spinnerdatepicker;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.DatePicker;

import java.text.DateFormat;
import java.util.Calendar;

/**
 * Unlike the library, whose dialog and listener are its own classes drawing their own spinners,
 * build() returns the platform DatePickerDialog, so hiding the day spinner relies on finding the
 * platform's internal "day" view and leaves it showing when that lookup fails. The title follows
 * the chosen date only on API 26 and up; below that it keeps the first date. Setters only store
 * values that build() reads, so a later setter leaves a built dialog unchanged.
 */
public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;
    private final Calendar defaultDate = Calendar.getInstance();
    private Calendar minDate;
    private Calendar maxDate;

    public SpinnerDatePickerDialogBuilder() {
        defaultDate.set(1980, Calendar.JANUARY, 1);
    }

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    /** Called with (picker, year, month 0-11, day of month) when the date is confirmed. */
    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    /** A theme overlay laid over the dialog's own theme (0 for none). */
    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    /** Whether the dialog's title shows the selected date. */
    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    /** Month 0-11. */
    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthOfYear, int dayOfMonth) {
        defaultDate.clear();
        defaultDate.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** Month 0-11. */
    public SpinnerDatePickerDialogBuilder minDate(int year, int monthOfYear, int dayOfMonth) {
        minDate = Calendar.getInstance();
        minDate.clear();
        minDate.set(year, monthOfYear, dayOfMonth);
        return this;
    }

    /** Month 0-11. */
    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthOfYear, int dayOfMonth) {
        maxDate = Calendar.getInstance();
        maxDate.clear();
        maxDate.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
        return this;
    }

    public DatePickerDialog build() {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        // The Holo dialog theme gives the spinner date picker; the spinner theme goes on top.
        Context holo = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog);
        final DatePickerDialog dialog = new DatePickerDialog(holo, spinnerTheme, callback,
                defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH));
        final DatePicker picker = dialog.getDatePicker();
        if (minDate != null) {
            picker.setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            picker.setMaxDate(maxDate.getTimeInMillis());
        }
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        if (!showDaySpinner) {
            int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
            View day = dayId != 0 ? picker.findViewById(dayId) : null;
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        if (showTitle) {
            dialog.setTitle(format(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
            if (Build.VERSION.SDK_INT >= 26) {
                picker.setOnDateChangedListener((view, year, month, day) ->
                        dialog.setTitle(format(year, month, day)));
            }
        } else {
            dialog.setTitle(null);
        }
        return dialog;
    }

    private static String format(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return DateFormat.getDateInstance(DateFormat.LONG).format(calendar.getTime());
    }
}
