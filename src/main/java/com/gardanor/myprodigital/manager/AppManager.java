/*
 * Keeps a single eagerly created instance that caches a debug flag read from a boolean resource.
 */
package com.gardanor.myprodigital.manager;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.application.MyProDigitalApplication;

public class AppManager {

    private static AppManager ourInstance = new AppManager();

    private boolean mIsDebug;

    public static AppManager getInstance() {
        return ourInstance;
    }

    private AppManager() {
    }

    /**
     * Must be called once the application context is available; until then isDebug returns false,
     * the field's default.
     */
    public void init() {
        mIsDebug = MyProDigitalApplication.getContext().getResources().getBoolean(R.bool.is_debug);
    }

    public boolean isDebug() {
        return mIsDebug;
    }

}
