/*
 * Enumerates the two hair qualities, each bundling a title string resource with a normal and a big
 * drawable icon resource id.
 */
package com.gardanor.myprodigital.model;

import com.gardanor.myprodigital.R;

public enum HairQuality {

    FRAGILE(R.string.kFragile, R.drawable.ic_hair_quality_fragile, R.drawable.ic_hair_quality_fragile_big),
    HEALTHY(R.string.kHealthy, R.drawable.ic_hair_quality_healthy, R.drawable.ic_hair_quality_healthy_big),
    ;

    private int mTitle;
    private int mTopIcon;
    private int mBigTopIcon;

    /**
     * The values are resource ids to resolve through Android resources; getTopIcon and
     * getBigTopIcon return the two icon sizes.
     */
    HairQuality(int title, int topIcon, int bigTopIcon) {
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
