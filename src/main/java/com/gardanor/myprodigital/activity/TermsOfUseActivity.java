/*
 * Hosts the terms of use screen. startActivity packs a mode into the intent, and onCreate reads it
 * back. The mode decides whether the action bar shows an up arrow, and on first launch it is
 * handed to a new fragment. In read-only mode the home button just closes the activity.
 */
package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.TermsOfUseFragment;

/**
 * "Terms of use" activity.
 * <p>
 * In read-only mode the action bar offers going back up.
 */
public class TermsOfUseActivity extends BaseActivity {

    private static final String EXTRA_MODE = "EXTRA_MODE";

    /**
     * Opens the terms of use activity.
     * @param context parent context
     * @param mode mode (read-only or read-write, see {@link TermsOfUseFragment})
     */
    public static void startActivity(Context context, TermsOfUseFragment.Mode mode) {
        Intent intent = new Intent(context, TermsOfUseActivity.class);
        // The mode enum travels as a Serializable extra, which is why onCreate reads it back with
        // getSerializableExtra and a cast.
        intent.putExtra(EXTRA_MODE, mode);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // If the extra is absent this is null, which fails the READ_ONLY test, so no up arrow is
        // shown.
        TermsOfUseFragment.Mode mode = (TermsOfUseFragment.Mode) getIntent().getSerializableExtra(EXTRA_MODE);

        if (mode == TermsOfUseFragment.Mode.READ_ONLY) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On recreation the fragment manager restores the existing fragment; replacing it again
        // here would build a second, fresh copy and lose the restored state.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, TermsOfUseFragment.newInstance(mode), TermsOfUseFragment.TAG);
            ft.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (android.R.id.home == item.getItemId()) {
            finish();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
