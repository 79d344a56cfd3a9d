/*
 * Immutable holder for a country's code, display name and dial code. The constructor checks
 * nothing, so any field may be empty, as it is when CountryCodeUtils falls back to an empty dial
 * code.
 */
package com.freshchat.consumer.sdk.beans;

public class CountryCode {

    private final String countryCode;
    private final String countryName;
    private final String countryDialCode;

    public CountryCode(String countryCode, String countryName, String countryDialCode) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryDialCode = countryDialCode;
    }

    /**
     * The ISO 3166 code, e.g. "GB".
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The dial code with its plus sign, e.g. "+44".
     */
    public String getCountryDialCode() {
        return countryDialCode;
    }
}
