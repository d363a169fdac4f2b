/*
 * Reads the app's own version code from the package manager through the application-wide context.
 */
package com.gardanor.myprodigital.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gardanor.myprodigital.application.MyProDigitalApplication;

public class AppUtils {

    private AppUtils() {

    }

    /**
     * return the version code set in the manifest
     */
    public static int getVersionCode() {
        int versionCode;

        try {
            PackageInfo pinfo = MyProDigitalApplication.getContext().getPackageManager().getPackageInfo(MyProDigitalApplication.getContext().getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get -1 instead of an exception when the package info can't be found.
            versionCode = -1;
        }
        return versionCode;
    }
}
