/*
 * Writes the date picked in PersonDataActivity's dialog onto its birthday button as yyyy-MM-dd
 * text.
 */
package com.dorbetor.openid.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

final class DateSetListener implements DatePickerDialog.OnDateSetListener {

    private PersonDataActivity activity;

    DateSetListener(PersonDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        // Takes the date from the picker view rather than from the callback arguments; Calendar
        // months start at 0, and the MM pattern prints index 0 as 01.
        c.set(view.getYear(), view.getMonth(), view.getDayOfMonth());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        final String birthday = format.format(c.getTime());
        activity.birthdayButton.setText(birthday);
    }
}
