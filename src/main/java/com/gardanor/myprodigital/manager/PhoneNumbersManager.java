/*
 * Maps keys to phone numbers parsed from a string-array resource, building the map lazily on the
 * first lookup and reusing it afterwards.
 */
package com.gardanor.myprodigital.manager;

import android.content.res.Resources;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.application.MyProDigitalApplication;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumbersManager {

    private static PhoneNumbersManager ourInstance = new PhoneNumbersManager();

    private Map<String, String> mPhoneNumbers;

    public static PhoneNumbersManager getInstance() {
        return ourInstance;
    }

    private PhoneNumbersManager() {
    }

    private void init() {
        Resources resources = MyProDigitalApplication.getContext().getResources();
        String[] strings = resources.getStringArray(R.array.phone_numbers);
        mPhoneNumbers = new HashMap<>();
        // Each entry must be exactly key;number, so entries with no semicolon or with more than
        // one are dropped. A repeated key keeps the last number: "xx;1" then "xx;2" leaves xx
        // mapped to 2.
        for (String s : strings) {
            String[] thisSplit = s.split(";");
            if (thisSplit.length == 2) {
                mPhoneNumbers.put(thisSplit[0], thisSplit[1]);
            }
        }
    }

    public String getPhoneNumber(String locale) {
        if (mPhoneNumbers == null) {
            init();
        }
        // Returns null for any key that is not in the resource.
        return mPhoneNumbers.get(locale);
    }

}
