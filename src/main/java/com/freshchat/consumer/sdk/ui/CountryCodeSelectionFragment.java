/*
 * Country-code picker built on the searchable list. When its view is created it loads all codes,
 * moves the default country to the top, and then filters as the user types. The host activity gets
 * selections through the adapter and must implement the selection listener, or view creation
 * throws. Searches reach filterCountries through CountryCodeSearchListener, which is installed
 * only after the first list is shown.
 */
package com.freshchat.consumer.sdk.ui;

import android.os.Bundle;
import android.view.View;

import com.freshchat.consumer.sdk.R;
import com.freshchat.consumer.sdk.adapter.CountryCodeAdapter;
import com.freshchat.consumer.sdk.beans.CountryCode;
import com.freshchat.consumer.sdk.util.CountryCodeUtils;
import com.freshchat.consumer.sdk.util.ListUtils;
import com.freshchat.consumer.sdk.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CountryCodeSelectionFragment extends SearchableListFragment {

    private CountryCodeAdapter.CountryCodeSelectionListener selectionListener;

    private CountryCodeAdapter adapter;

    private List<CountryCode> countryCodes = new ArrayList<>();

    /**
     * An empty query restores the full list and hides the empty view. Otherwise a name
     * matches case-insensitively and a dial code by plain substring, e.g. "4" matches "+44" and
     * "+49".
     */
    final void filterCountries(final String constraint) {
        if (StringUtils.isEmpty(constraint)) {
            adapter.setItems(countryCodes);
            updateEmptyView(false);
            return;
        }

        // Each query filters the full list, not the previous result, so both narrowing and
        // widening a query work.
        List<CountryCode> filteredList = new ArrayList<>();
        for (CountryCode c : countryCodes) {
            if (c.getCountryName().toLowerCase().contains(constraint.toLowerCase()) ||
                    c.getCountryDialCode().contains(constraint)) {
                filteredList.add(c);
            }
        }

        adapter.setItems(filteredList);
        // The empty view shows only when nothing matched.
        updateEmptyView(ListUtils.isEmpty(filteredList));
    }

    /**
     * Moves the default country to index 0 by removing the first entry with the same country code
     * and inserting the default object at the front; with no match the loaded order stays, and the
     * list is then handed to the recycler view.
     */
    private void preselectDefaultCountry() {
        if (adapter == null || getRecyclerView() == null) {
            return;
        }

        CountryCode selectedCountryCode = CountryCodeUtils.getDefaultCountryCode(getContext());
        Iterator<CountryCode> iterator = countryCodes.iterator();

        while (iterator.hasNext()) {
            CountryCode code = iterator.next();
            if (code.getCountryCode().equals(selectedCountryCode.getCountryCode())) {
                iterator.remove();
                countryCodes.add(0, selectedCountryCode);
                break;
            }
        }

        adapter.setItems(countryCodes);
        getRecyclerView().setAdapter(adapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reloaded on every view creation, so the order from an earlier default-country move is
        // replaced.
        countryCodes = CountryCodeUtils.getAllCountryCodes();

        if (getActivity() instanceof CountryCodeAdapter.CountryCodeSelectionListener) {
            selectionListener = (CountryCodeAdapter.CountryCodeSelectionListener) getActivity();
        } else {
            throw new RuntimeException("Host Activity need to implement CountryCodeSelectionListener interface");
        }

        // The adapter is reused if the view is created again.
        if (adapter == null) {
            adapter = new CountryCodeAdapter(getContext(), selectionListener);
        }

        getTitleView().setText(R.string.freshchat_country_code_title);
        preselectDefaultCountry();
        // Set last, so searches are handled only once the initial list is in place.
        searchListener = new CountryCodeSearchListener(this);
    }
}
