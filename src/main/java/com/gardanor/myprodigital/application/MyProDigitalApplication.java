/*
 * Keeps the running Application instance in a static field set in onCreate, so static helpers can
 * hand out the application context, private SharedPreferences files and the LeakCanary RefWatcher
 * without needing a Context argument.
 */
package com.gardanor.myprodigital.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.gardanor.myprodigital.manager.AppManager;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class MyProDigitalApplication extends Application {

    private static MyProDigitalApplication sApplication;

    private RefWatcher refWatcher;

    @Override
    public void onCreate() {
        super.onCreate();

        sApplication = this;

        AppManager.getInstance().init();

        refWatcher = LeakCanary.install(this);
    }

    /**
     * Valid only once onCreate has stored sApplication; before that the static field is still
     * null.
     */
    public static Context getContext() {
        return sApplication.getApplicationContext();
    }

    public static SharedPreferences getSharedPreferences(String fileName) {
        return getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static RefWatcher getRefWatcher() {
        return sApplication.refWatcher;
    }

}
