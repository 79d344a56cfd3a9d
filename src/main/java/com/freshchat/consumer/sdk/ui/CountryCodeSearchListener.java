/*
 * Passes each search query from the searchable list to the country-code fragment's filter, which
 * updates the shown list.
 */
package com.freshchat.consumer.sdk.ui;

class CountryCodeSearchListener implements SearchableListFragment.SearchListener {

    final CountryCodeSelectionFragment owner;

    CountryCodeSearchListener(CountryCodeSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSearch(String query) {
        owner.filterCountries(query);
    }
}
