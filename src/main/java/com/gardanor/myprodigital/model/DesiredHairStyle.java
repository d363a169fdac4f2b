/*
 * Lists the desired hair styles, each tying a title string resource to two drawable resources, a
 * small icon and a larger top image, read through getters.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.R;

public enum DesiredHairStyle {

    VOLUME(R.string.kVolume, R.drawable.ic_desired_hair_style_volume, R.drawable.volume),
    STRAIGHT_STYLING(R.string.kStraightStyling, R.drawable.ic_desired_hair_style_straight_styling, R.drawable.straight_styling),
    STRUCTURED_STYLING(R.string.kStructuredStyling, R.drawable.ic_desired_hair_style_structured_styling, R.drawable.structured_styling),
    ;

    private int mTitle;
    private int mIcon;
    private int mTopImage;

    /**
     * All three arguments are resource ids, not values, so callers must resolve them through
     * Android resources.
     */
    DesiredHairStyle(int title, int icon, int topImage) {
        mTitle = title;
        mIcon = icon;
        mTopImage = topImage;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getIcon() {
        return mIcon;
    }

    public int getTopImage() {
        return mTopImage;
    }

}
