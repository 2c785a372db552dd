/*
 * Picks a country code from the SIM, falling back to the locale and finally to an empty result.
 */
package b.d.b.g;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The user's country code (ISO 3166, upper case): the SIM's country when there is a SIM, else the
 * country of the device's locale.
 */
public class CountryCode {

    public static String get(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // No telephony service or no SIM country sends the lookup on to the locale.
        String country = tm == null ? null : tm.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        // Locale.US keeps upper-casing the same whatever the device language.
        return country == null ? "" : country.toUpperCase(Locale.US);
    }
}
