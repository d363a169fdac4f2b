package com.gardanor.myprodigital.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;

import com.gardanor.myprodigital.manager.LanguageManager;

import java.util.Locale;

/**
 * Base of every activity: applies the chosen language and offers a Handler that lives from
 * onStart to onStop, as BaseFragment does.
 */
public class BaseActivity extends ActionBarActivity {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLanguage();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        mHandler = new Handler();
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pending callbacks, such as the splash switch, never run once the activity is stopped.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * Sets the LanguageManager language as the default locale and on the application's
     * configuration, so resources and locale-based formatting follow it.
     */
    @SuppressWarnings("deprecation")
    private void applyLanguage() {
        Locale locale = new Locale(LanguageManager.getInstance().getLanguage().getCode());
        Locale.setDefault(locale);

        Resources resources = getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
