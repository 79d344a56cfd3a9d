/*
 * Dialog fragment that shows a date picker opened on today's date and, optionally, limited by
 * minimum and maximum dates passed as strings. newInstance stores the limits in the arguments, and
 * onCreateDialog parses them with parseDate and applies each one that parses. The chosen date goes
 * to the host activity if it implements DatePickerListener, and the keyboard is then hidden. Any
 * configuration change dismisses the dialog.
 */
package com.freshchat.consumer.sdk.ui;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.util.ActivityUtils;
import com.freshchat.consumer.sdk.util.ExceptionLogger;
import com.freshchat.consumer.sdk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Empty limits are left out of the arguments, so parseDate later sees null for them and that
     * limit is not applied.
     */
    public static DatePickerFragment newInstance(String minDate, String maxDate) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle args = new Bundle();

        if (StringUtils.isNotEmpty(minDate)) {
            args.putString("minDate", minDate);
        }

        if (StringUtils.isNotEmpty(maxDate)) {
            args.putString("maxDate", maxDate);
        }

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Expects a two-digit day, an English month abbreviation (Locale.US makes this independent of
     * the device locale), a four-digit year, and a time whose hour field is on a 12-hour clock.
     * Returns null for empty input or when parsing fails, and logs the failure.
     */
    public Date parseDate(String date) {
        if (StringUtils.isEmpty(date)) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy hh:mm:ss", Locale.US);
        Date parsedDate = null;
        try {
            parsedDate = format.parse(date);
        } catch (ParseException e) {
            ExceptionLogger.log(e);
        }

        return parsedDate;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, which is what DatePickerDialog expects.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        DatePickerDialog datePickerDialog = new DatePickerDialog(
            getContext(), R.style.FreshchatDatePickerDialogTheme, this, year, month, day);

        // Each limit is applied on its own as epoch milliseconds, so a picker can have only a
        // minimum, only a maximum, both or neither.
        if (getArguments() != null) {
            Date minDate = parseDate(getArguments().getString("minDate"));
            if (minDate != null) {
                datePickerDialog.getDatePicker().setMinDate(minDate.getTime());
            }
            Date maxDate = parseDate(getArguments().getString("maxDate"));
            if (maxDate != null) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate.getTime());
            }
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
        // Forward the chosen date to the host activity
        FragmentActivity activity = getActivity();
        // The month arrives zero-based from the picker and is passed on unchanged; a host without
        // the listener gets nothing, but the keyboard is still hidden.
        if (activity != null && activity instanceof DatePickerListener) {
            ((DatePickerListener) activity).onDateSelected(picker, year, month, dayOfMonth);
        }
        ActivityUtils.hideKeyboard(getContext());
    }

    public interface DatePickerListener {
        void onDateSelected(DatePicker picker, int year, int month, int dayOfMonth);
    }
}
