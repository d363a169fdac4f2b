package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.ConnectionFragment;
import com.gardanor.myprodigital.manager.UserManager;

/**
 * "Connection" activity: login by email or account creation. A user already stored goes on to
 * the main activity.
 */
public class ConnectionActivity extends BaseActivity {

    public static void startActivity(Context context) {
        startActivity(context, false);
    }

    /**
     * @param clearTask true opens the activity as a new task that clears the others (logout)
     */
    public static void startActivity(Context context, boolean clearTask) {
        Intent intent = new Intent(context, ConnectionActivity.class);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (UserManager.getInstance().getUser() != null) {
            MainActivity.startActivity(this);
            finish();
            return;
        }

        setContentView(R.layout.container);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ConnectionFragment.newInstance(), ConnectionFragment.TAG)
                    .commit();
        }
    }

    /**
     * Replaces the current step; Back returns to the previous one.
     */
    public void setFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    @Override
    public void onBackPressed() {
        ConnectionFragment connectionFragment = (ConnectionFragment) getSupportFragmentManager().findFragmentByTag(ConnectionFragment.TAG);
        if (connectionFragment == null || connectionFragment.getView() == null
                || !connectionFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

}
