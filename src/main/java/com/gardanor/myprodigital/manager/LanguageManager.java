/*
 * Keeps the user's chosen Language in memory and in a private shared-preferences file, loading it
 * lazily on the first read. The stored value is an enum ordinal tagged with the app version code,
 * so a stored choice only survives while the installed version stays the same. Otherwise the
 * device locale picks a language, with English as the fallback, and that choice is written back.
 */
package com.gardanor.myprodigital.manager;

import android.content.SharedPreferences;

import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.model.Language;
import com.gardanor.myprodigital.util.AppUtils;

import java.util.Locale;

public class LanguageManager {

    private static LanguageManager ourInstance = new LanguageManager();

    private static final String FILENAME = "LanguageManager.dat";

    private static final String KEY_LANGUAGE_ORDINAL = "KEY_LANGUAGE_ORDINAL";
    private static final String KEY_VERSION_CODE = "KEY_VERSION_CODE";

    private Language mLanguage;

    public static LanguageManager getInstance() {
        return ourInstance;
    }

    private LanguageManager() {
    }

    public Language getLanguage() {
        ensureData();
        return mLanguage;
    }

    /**
     * A null language is kept in memory but not written, because save skips null; the next
     * getLanguage then reloads from storage.
     */
    public void setLanguage(Language language) {
        mLanguage = language;
        save();
    }

    private void ensureData() {
        if (mLanguage == null) {
            SharedPreferences sharedPreferences = MyProDigitalApplication.getSharedPreferences(FILENAME);
            // Both keys default to -1, so a missing ordinal or a missing version code sends the
            // code down the locale path.
            int ordinal = sharedPreferences.getInt(KEY_LANGUAGE_ORDINAL, -1);
            int versionCode = sharedPreferences.getInt(KEY_VERSION_CODE, -1);
            if (ordinal >= 0 && versionCode == AppUtils.getVersionCode()) {
                mLanguage = Language.values()[ordinal];
            } else {
                mLanguage = Language.findLanguageByCode(Locale.getDefault().getLanguage());
                save();
            }
        }
    }

    private void save() {
        if (mLanguage != null) {
            SharedPreferences sharedPreferences = MyProDigitalApplication.getSharedPreferences(FILENAME);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(KEY_LANGUAGE_ORDINAL, mLanguage.ordinal());
            editor.putInt(KEY_VERSION_CODE, AppUtils.getVersionCode());
            editor.apply();
        }
    }

}
