/*
 * Robolectric tests for the country-code picker fragment. Most tests attach the fragment to a host
 * activity that records selections, type into its search field, and read the rows the adapter
 * would display by binding view holders by hand. The tests cover the title, filtering by name or
 * dial code, the empty-state view, the callback when a row is tapped, refusal of an activity
 * without the listener, and the order in which SIM, network and locale decide the default country.
 */
package com.freshchat.consumer.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.CountryCodeAdapter;
import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.util.CountryCodeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountryCodeSelectionFragmentTest {

    /**
     * The fragment needs its activity to implement the selection listener; this host keeps each
     * selected country in order, so tests can check both which country arrived and how many times.
     */
    public static class Host extends FragmentActivity implements CountryCodeAdapter.CountryCodeSelectionListener {
        final List<CountryCode> chosen = new ArrayList<>();

        @Override
        public void onCountryCodeSelected(CountryCode countryCode) {
            chosen.add(countryCode);
        }
    }

    /**
     * JUnit builds a new test object for each test method, so each test gets its own unattached
     * fragment.
     */
    private final CountryCodeSelectionFragment fragment = new CountryCodeSelectionFragment();

    private void show(FragmentActivity activity) {
        // commitNow attaches the fragment synchronously, and idling the main looper then runs any
        // work posted during that attach.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> search(String query) {
        ((EditText) fragment.getView().findViewById(R.id.freshchat_search_field)).setText(query);
        RecyclerView list = fragment.getRecyclerView();
        List<String> shown = new ArrayList<>();
        // The visibility check is repeated on every pass, so a hidden list (no match) yields an
        // empty result without reading the adapter.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getItemCount(); i++) {
            // Creating and binding holders directly reads row text without a layout pass; every
            // row is assumed to use view type 0.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            shown.add(((TextView) holder.itemView.findViewById(R.id.freshchat_country_name)).getText().toString());
        }
        return shown;
    }

    @Test
    public void showsTitleAndEveryCountryDefaultFirst() {
        // With the SIM country set to "gb", the United Kingdom must head the otherwise complete
        // list.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso("gb");
        show(Robolectric.buildActivity(Host.class).setup().get());

        assertEquals("Select your country", fragment.getTitleView().getText().toString());
        List<String> shown = search("");
        assertEquals(CountryCodeUtils.getAllCountryCodes().size(), shown.size());
        assertEquals("United Kingdom", shown.get(0));
    }

    @Test
    public void searchFiltersByNameOrDialCode() {
        show(Robolectric.buildActivity(Host.class).setup().get());

        // "GER" matches inside names regardless of case, so Algeria, Niger and Nigeria appear
        // alongside Germany, in this order.
        assertEquals(List.of("Algeria", "Germany", "Niger", "Nigeria"), search("GER"));
        assertEquals(List.of("Germany"), search("+49"));
        // A query with no match must leave the list empty and show the empty-state view; clearing
        // the query restores every country and hides that view again.
        assertEquals(List.of(), search("qqq"));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.freshchat_search_empty_view).getVisibility());
        assertEquals(CountryCodeUtils.getAllCountryCodes().size(), search("").size());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.freshchat_search_empty_view).getVisibility());
    }

    @Test
    public void tapOnRowGoesToActivity() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        show(host);
        search("+44");
        RecyclerView list = fragment.getRecyclerView();
        // Measuring and laying out over a 600 by 2000 area makes the RecyclerView create real
        // child views that can receive a click.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);

        // A single tap must deliver exactly one selection, and that selection must be the +44
        // country.
        list.getChildAt(1).performClick();
        assertEquals("+44", host.chosen.get(0).getCountryDialCode());
        assertEquals(1, host.chosen.size());
    }

    @Test
    public void activityWithoutListenerIsRefused() {
        // A plain FragmentActivity lacks the listener, so attaching the fragment must throw.
        assertThrows(RuntimeException.class, () -> show(Robolectric.buildActivity(FragmentActivity.class).setup().get()));
    }

    @Test
    public void defaultCountryComesFromSimThenNetworkThenLocale() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.GERMANY);
        assertEquals("+49", CountryCodeUtils.getDefaultCountryCode(context).getCountryDialCode());
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkCountryIso("fr");
        assertEquals("FR", CountryCodeUtils.getDefaultCountryCode(context).getCountryCode());
        shadowOf(context.getSystemService(TelephonyManager.class)).setSimCountryIso("in");
        assertEquals("+91", CountryCodeUtils.getDefaultCountryCode(context).getCountryDialCode());
    }
}
