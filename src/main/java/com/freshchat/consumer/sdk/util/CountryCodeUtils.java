/*
 * Reads the bundled country list and picks the device's country from it. getAllCountryCodes parses
 * the resource each time it is called. getDefaultCountryCode calls it and scans the result for the
 * ISO code it found, so each lookup reads the file again.
 */
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.freshchat.consumer.sdk.beans.CountryCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryCodeUtils {

    /**
     * Every country in country_codes.txt (a line "ISO +dial" each), named in the default locale
     * and sorted by name.
     */
    public static List<CountryCode> getAllCountryCodes() {
        List<CountryCode> countryCodes = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CountryCodeUtils.class.getResourceAsStream("country_codes.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: the line "GB +44" splits into the code and the dial code, and the name
                // comes from the locale.
                String[] parts = line.split(" ");
                countryCodes.add(new CountryCode(parts[0], new Locale("", parts[0]).getDisplayCountry(), parts[1]));
            }
        } catch (IOException e) {
            ExceptionLogger.log(e);
        }
        countryCodes.sort((a, b) -> a.getCountryName().compareTo(b.getCountryName()));
        return countryCodes;
    }

    /**
     * The country of the SIM, else of the network, else of the default locale; never null.
     */
    public static CountryCode getDefaultCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = telephonyManager.getSimCountryIso();
        if (StringUtils.isEmpty(iso)) {
            iso = telephonyManager.getNetworkCountryIso();
        }
        if (StringUtils.isEmpty(iso)) {
            iso = Locale.getDefault().getCountry();
        }
        // Upper-cased because equals below is case-sensitive; Locale.US keeps the case mapping
        // independent of the user's locale.
        iso = iso.toUpperCase(Locale.US);

        for (CountryCode countryCode : getAllCountryCodes()) {
            if (countryCode.getCountryCode().equals(iso)) {
                return countryCode;
            }
        }
        // A country missing from the file still gets a code and a name, with an empty dial code.
        return new CountryCode(iso, new Locale("", iso).getDisplayCountry(), "");
    }
}
