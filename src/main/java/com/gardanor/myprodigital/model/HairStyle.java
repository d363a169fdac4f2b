/*
 * Enumerates four hair styles, each carrying a title string resource id and one drawable icon
 * resource id, exposed through plain getters.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.R;

public enum HairStyle {

    STRAIGHT(R.string.kStraight, R.drawable.ic_hair_style_straight),
    WAVY(R.string.kWavy, R.drawable.ic_hair_style_wavy),
    CURLY(R.string.kCurly, R.drawable.ic_hair_style_curly),
    FRIZZY(R.string.kFrizzy, R.drawable.ic_hair_style_frizzy),
    ;

    private int mTitle;
    private int mTopIcon;

    /**
     * Both ints are resource ids that callers resolve.
     */
    HairStyle(int title, int topIcon) {
        mTitle = title;
        mTopIcon = topIcon;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getTopIcon() {
        return mTopIcon;
    }

}
