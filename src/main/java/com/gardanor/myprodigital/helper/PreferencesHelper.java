/*
 * Stores one terms-of-use acceptance flag in its own SharedPreferences file. The flag reads false
 * until setTermsOfUseAccepted runs, and nothing here sets it back.
 */
package com.gardanor.myprodigital.helper;

import android.content.SharedPreferences;

import com.gardanor.myprodigital.application.MyProDigitalApplication;

public class PreferencesHelper {

    private static final String FILENAME_TERMS_OF_USE          = "FILENAME_TERMS_OF_USE";
    private static final String KEY_ARE_TERMS_OF_USE_ACCEPTED = "KEY_ARE_TERMS_OF_USE_ACCEPTED";

    private PreferencesHelper() {}

    public static boolean areTermsOfUseAccepted() {
        return MyProDigitalApplication.getSharedPreferences(FILENAME_TERMS_OF_USE).getBoolean(KEY_ARE_TERMS_OF_USE_ACCEPTED, false);
    }

    public static void setTermsOfUseAccepted() {
        final SharedPreferences.Editor editor = MyProDigitalApplication.getSharedPreferences(FILENAME_TERMS_OF_USE).edit();
        editor.putBoolean(KEY_ARE_TERMS_OF_USE_ACCEPTED, true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a later areTermsOfUseAccepted already sees true.
        editor.apply();
    }
}
