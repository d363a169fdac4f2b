/*
 * Pairs each civility with a short code and a string resource id for its displayed title;
 * findCivilityByCode maps a code back to its constant.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.R;

public enum Civility {

    MS("Ms.", R.string.kMiss),
    MR("M.", R.string.kMister),
    ;

    private String mCode;
    private int mTitle;

    Civility(String code, int title) {
        mCode = code;
        mTitle = title;
    }

    public String getCode() {
        return mCode;
    }

    public int getTitle() {
        return mTitle;
    }

    public static final Civility findCivilityByCode(String code) {
        for (Civility civility : Civility.values()) {
            if (civility.getCode().equals(code)) {
                return civility;
            }
        }
        // Unknown or null codes return null, not a default.
        return null;
    }

}
