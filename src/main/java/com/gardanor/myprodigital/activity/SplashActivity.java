package com.gardanor.myprodigital.activity;

import android.os.Bundle;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.TermsOfUseFragment;
import com.gardanor.myprodigital.helper.PreferencesHelper;

/**
 * "Splash" activity that is used as fullscreen background while
 * the application is launching.
 * <p>
 * The activity waits a second and switches to a proper activity.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before leaving the splash screen, so 1000 is one second.
     */
    private static final long DELAY = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
    }

    @Override
    protected void onStart() {
        // Each onStart posts its own delayed switch through the activity handler.
        super.onStart();

        // Wait a second
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                goToNextScreen();
            }
        }, DELAY);
    }

    /**
     * Switches to "terms of use" activity if a user did not accept the terms
     * or to the main (connection status) activity if terms are already
     * accepted.
     */
    private void goToNextScreen() {
        if (!PreferencesHelper.areTermsOfUseAccepted()) {
            TermsOfUseActivity.startActivity(this, TermsOfUseFragment.Mode.READ_WRITE);
        } else {
            ConnectionActivity.startActivity(this);
        }
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

}
