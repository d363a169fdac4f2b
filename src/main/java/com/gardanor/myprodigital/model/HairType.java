/*
 * Enumerates three hair thicknesses, each holding resource ids for its title string and for a
 * normal and a big drawable icon.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.R;

public enum HairType {

    THIN(R.string.kThin, R.drawable.ic_hair_type_thin, R.drawable.ic_hair_type_thin_big),
    NORMAL(R.string.kNormal, R.drawable.ic_hair_type_normal, R.drawable.ic_hair_type_normal_big),
    THICK(R.string.kThick, R.drawable.ic_hair_type_thick, R.drawable.ic_hair_type_thick_big),
    ;

    private int mTitle;
    private int mTopIcon;
    private int mBigTopIcon;

    /**
     * No lookup by id is provided, so callers identify a type by its constant or ordinal.
     */
    HairType(int title, int topIcon, int bigTopIcon) {
        mTitle = title;
        mTopIcon = topIcon;
        mBigTopIcon = bigTopIcon;
    }

    public int getTitle() {
        return mTitle;
    }

    public int getTopIcon() {
        return mTopIcon;
    }

    public int getBigTopIcon() {
        return mBigTopIcon;
    }

}
