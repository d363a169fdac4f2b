/*
 * Looks up a user by email through the login service, which here takes only a JSON search filter.
 * getSearchParameter builds an exact-match filter on field "4" holding the email, and
 * UserResponse.getUser picks the user with that email from the result. A null response or any
 * exception yields null.
 */
package com.gardanor.myprodigital.loader;

import android.content.Context;

import com.gardanor.myprodigital.model.User;
import com.gardanor.myprodigital.retrofit.RetrofitManager;
import com.gardanor.myprodigital.retrofit.model.UserResponse;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginLoader extends AbstractAsyncTaskLoader<User> {

    private String mEmail;

    public LoginLoader(final Context context, final String email) {
        super(context);
        mEmail = email;
    }

    @Override
    public User loadInBackground() {

        try {

            final UserResponse userResponse = RetrofitManager.getInstance().getJetpulpWSLoginRetrofitService().login(getSearchParameter());
            if (userResponse != null) {
                return userResponse.getUser(mEmail);
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private String getSearchParameter() throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        final JSONArray fieldFilters = new JSONArray();

        final JSONObject fieldFilter = new JSONObject();
        fieldFilter.put("key", "4");
        fieldFilter.put("value", mEmail);
        fieldFilter.put("operator", "is");
        fieldFilters.put(fieldFilter);

        jsonObject.put("field_filters", fieldFilters);

        return jsonObject.toString();
    }
}
