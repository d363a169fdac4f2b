/*
 * Persists the signed-in User as Gson JSON in a private shared-preferences file and caches it in
 * memory, reading storage lazily while the cache is null. setUser and clear update the cache and
 * write straight through; apply makes the disk write asynchronous.
 */
package com.gardanor.myprodigital.manager;

import android.content.SharedPreferences;

import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.model.User;
import com.google.gson.Gson;

public class UserManager {

    private static UserManager ourInstance = new UserManager();

    private static final String FILENAME = "UserManager.dat";

    private static final String KEY_USER = "KEY_USER";

    private User mUser;

    public static UserManager getInstance() {
        return ourInstance;
    }

    private UserManager() {
    }

    public User getUser() {
        ensureData();
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
        save();
    }

    /**
     * Stores Gson's JSON for null, the text null, which ensureData parses back to null, so getUser
     * keeps returning null.
     */
    public void clear() {
        mUser = null;
        save();
    }

    private void ensureData() {
        // A null cache re-reads storage on every call, so with no stored user each getUser goes to
        // preferences.
        if (mUser == null) {
            SharedPreferences sharedPreferences = MyProDigitalApplication.getSharedPreferences(FILENAME);
            String userJson = sharedPreferences.getString(KEY_USER, null);
            if (userJson != null) {
                Gson gson = new Gson();
                mUser = gson.fromJson(userJson, User.class);
            }
        }
    }

    private void save() {
        Gson gson = new Gson();
        String userJson = gson.toJson(mUser);
        SharedPreferences sharedPreferences = MyProDigitalApplication.getSharedPreferences(FILENAME);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USER, userJson);
        editor.apply();
    }

}
