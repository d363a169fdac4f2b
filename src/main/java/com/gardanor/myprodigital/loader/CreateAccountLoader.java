/*
 * Creates an account by posting a multipart form, then fetches the new user record.
 * loadInBackground sends the AccountCreation's multipart body and reads the whole response as
 * text. It counts the account as created only if that text contains the marker
 * "gform_confirmation_wrapper", then queries the login service with a filter on the same email and
 * picks that user. A missing marker, a null response or any exception makes the loader deliver
 * null.
 */
package com.gardanor.myprodigital.loader;

import android.content.Context;
import android.text.TextUtils;

import com.gardanor.myprodigital.model.AccountCreation;
import com.gardanor.myprodigital.model.User;
import com.gardanor.myprodigital.retrofit.RetrofitManager;
import com.gardanor.myprodigital.retrofit.model.UserResponse;
import com.sollevia.common.loader.AbstractAsyncTaskLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;

public class CreateAccountLoader extends AbstractAsyncTaskLoader<User> {

    private AccountCreation mAccountCreation;

    public CreateAccountLoader(final Context context, final AccountCreation accountCreation) {
        super(context);

        mAccountCreation = accountCreation;
    }

    @Override
    public User loadInBackground() {

        User user = null;

        try {

            final Response      createAccountResponse = RetrofitManager.getInstance().getJetpulpWSCreateAccountRetrofitService().createAccount(mAccountCreation.getMultipartTypedOutput());
            final String plainTextResponse            = getPlainTextResponse(createAccountResponse);

            // Success is judged from the returned page content alone; the status of the response
            // is never inspected here.
            if (!TextUtils.isEmpty(plainTextResponse) && plainTextResponse.contains("gform_confirmation_wrapper")) {

                final UserResponse userResponse = RetrofitManager.getInstance().getJetpulpWSLoginRetrofitService().login(getSearchParameter());
                if (userResponse != null) {
                    user = userResponse.getUser(mAccountCreation.getEmail());
                }
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }

        return user;
    }

    /**
     * Reads the body line by line and joins the lines with the platform line separator, so the
     * result also ends with one. The reader is closed even when reading fails, and the IOException
     * reaches loadInBackground's catch.
     */
    private String getPlainTextResponse(final Response response) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(response.getBody().in()));

        StringBuilder out     = new StringBuilder();
        String newLine        = System.getProperty("line.separator");
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                out.append(line);
                out.append(newLine);
            }
        }
        finally {
            reader.close();
        }

        return out.toString();
    }

    /**
     * Builds {"field_filters":[{"key":"4","value":<email>,"operator":"is"}]}, an exact-match
     * filter on the account email; LoginLoader builds the same structure.
     */
    private String getSearchParameter() throws JSONException {

        final JSONObject jsonObject = new JSONObject();

        final JSONArray fieldFilters = new JSONArray();

        final JSONObject fieldFilter = new JSONObject();
        fieldFilter.put("key", "4");
        fieldFilter.put("value", mAccountCreation.getEmail());
        fieldFilter.put("operator", "is");
        fieldFilters.put(fieldFilter);

        jsonObject.put("field_filters", fieldFilters);

        return jsonObject.toString();
    }
}
