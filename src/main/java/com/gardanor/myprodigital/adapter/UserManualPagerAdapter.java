/*
 * Feeds a ViewPager with the three user manual steps as fragments, built on demand from the four
 * hair choices given to the constructor. Steps one and three receive only the type and quality;
 * step two receives all four values. Being a state pager adapter, it may call getItem again for a
 * position whose fragment was dropped, so the choices are kept in fields for the adapter's whole
 * life.
 */
package com.gardanor.myprodigital.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gardanor.myprodigital.fragment.BaseFragment;
import com.gardanor.myprodigital.fragment.UserManualStep1Fragment;
import com.gardanor.myprodigital.fragment.UserManualStep2Fragment;
import com.gardanor.myprodigital.fragment.UserManualStep3Fragment;
import com.gardanor.myprodigital.model.DesiredHairStyle;
import com.gardanor.myprodigital.model.HairQuality;
import com.gardanor.myprodigital.model.HairStyle;
import com.gardanor.myprodigital.model.HairType;

/**
 * Adapter which loads the steps of the user manual
 * into the pager.
 */
public class UserManualPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Must match the cases in getItem; a larger value would make the pager ask for a position that
     * yields null.
     */
    private static final int STEPS_COUNT = 3;

    private HairType mHairType;
    private HairQuality mHairQuality;
    private HairStyle mHairStyle;
    private DesiredHairStyle mDesiredHairStyle;

    public UserManualPagerAdapter(FragmentManager fm, HairType hairType, HairQuality hairQuality,
                                  HairStyle hairStyle, DesiredHairStyle desiredHairStyle) {
        super(fm);
        mHairType = hairType;
        mHairQuality = hairQuality;
        mHairStyle = hairStyle;
        mDesiredHairStyle = desiredHairStyle;
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment;
        switch (position) {
            case 0:
                fragment = UserManualStep1Fragment.newInstance(mHairType, mHairQuality);
                break;
            case 1:
                fragment = UserManualStep2Fragment.newInstance(mHairType, mHairQuality,
                        mHairStyle, mDesiredHairStyle);
                break;
            case 2:
                fragment = UserManualStep3Fragment.newInstance(mHairType, mHairQuality);
                break;
            // Unreached while getCount returns 3, since the pager only asks for positions 0 to 2.
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return STEPS_COUNT;
    }

}
