/*
 * Robolectric tests for the date-picker dialog fragment. The show helper builds the fragment from
 * min and max date text, shows it, idles the main looper and returns the resulting
 * DatePickerDialog. The tests cover the opening date and its bounds, unparseable bounds,
 * confirming a date with and without a listening activity, dismissal on a configuration change,
 * and when parseDate logs.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.freshchat.consumer.sdk.util.ExceptionLogger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {

    /**
     * Stores the last confirmed date as year, zero-based month and day, as the picker reports
     * them.
     */
    public static class Host extends FragmentActivity implements DatePickerFragment.DatePickerListener {
        int[] chosen;

        @Override
        public void onDateSelected(DatePicker picker, int year, int month, int dayOfMonth) {
            chosen = new int[]{year, month, dayOfMonth};
        }
    }

    private static DatePickerDialog show(FragmentActivity activity, String minDate, String maxDate) {
        DatePickerFragment fragment = DatePickerFragment.newInstance(minDate, maxDate);
        fragment.show(activity.getSupportFragmentManager(), "date");
        shadowOf(Looper.getMainLooper()).idle();
        return (DatePickerDialog) fragment.getDialog();
    }

    /**
     * Local-time milliseconds with a zero-based month, so millis(2020, 0, 1, 10) is 1 Jan 2020 at
     * 10:00, matching the bound text "01 Jan 2020 10:00:00".
     */
    private static long millis(int year, int month, int day, int hour) {
        return new GregorianCalendar(year, month, day, hour, 0).getTimeInMillis();
    }

    @Test
    public void opensOnTodayWithBounds() {
        DatePicker picker = show(Robolectric.buildActivity(Host.class).setup().get(),
            "01 Jan 2020 10:00:00", "31 Dec 2040 10:00:00").getDatePicker();
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
        // The parsed bounds keep their time of day rather than being cut to midnight.
        assertEquals(millis(2020, 0, 1, 10), picker.getMinDate());
        assertEquals(millis(2040, 11, 31, 10), picker.getMaxDate());

        // An empty or unparseable bound is not applied, so the picker keeps a range that starts
        // before 1901 and ends after 2099.
        DatePicker unbounded = show(Robolectric.buildActivity(Host.class).setup().get(), "", "soon").getDatePicker();
        assertTrue(unbounded.getMinDate() < millis(1901, 0, 1, 0));
        assertTrue(unbounded.getMaxDate() > millis(2099, 0, 1, 0));
    }

    @Test
    public void settingDateTellsActivityAndHidesKeyboard() {
        // Runs once with a listening host and once with a plain activity, so keyboard hiding is
        // checked even when there is no callback, and the missing listener must not throw.
        for (FragmentActivity activity : Arrays.asList(Robolectric.buildActivity(Host.class).setup().get(),
                Robolectric.buildActivity(FragmentActivity.class).setup().get())) {
            EditText field = new EditText(activity);
            activity.setContentView(field);
            // Focusing the field and showing the keyboard first lets the test prove that
            // confirming a date hides it.
            shadowOf(activity).setCurrentFocus(field);
            InputMethodManager imm = activity.getSystemService(InputMethodManager.class);
            imm.showSoftInput(field, 0);

            DatePickerDialog dialog = show(activity, null, null);
            dialog.updateDate(2021, 0, 15);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs any work posted by the positive-button click before the results are
            // checked.
            shadowOf(Looper.getMainLooper()).idle();

            assertFalse(shadowOf(imm).isSoftInputVisible());
            if (activity instanceof Host) {
                assertArrayEquals(new int[]{2021, 0, 15}, ((Host) activity).chosen);
            }
        }
    }

    @Test
    public void configurationChangeDismisses() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        DatePickerDialog dialog = show(host, null, null);
        assertTrue(dialog.isShowing());
        host.onConfigurationChanged(new Configuration(host.getResources().getConfiguration()));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void parseDateReadsGoodTextOnly() {
        // parseDate is called on a fragment that was never attached.
        DatePickerFragment fragment = new DatePickerFragment();
        assertEquals(millis(2020, 0, 1, 10), fragment.parseDate("01 Jan 2020 10:00:00").getTime());
        // Empty text returns null without logging, so the first entry logged under the tag must
        // come from the malformed "2020-01-01" and hold a ParseException.
        assertNull(fragment.parseDate(""));
        assertTrue(ShadowLog.getLogsForTag(ExceptionLogger.TAG).isEmpty());
        assertNull(fragment.parseDate("2020-01-01"));
        assertTrue(ShadowLog.getLogsForTag(ExceptionLogger.TAG).get(0).throwable instanceof ParseException);
    }
}
