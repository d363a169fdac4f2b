/*
 * Hosts four action bar tabs over one container. Each tab selection turns the tab's integer tag
 * into a new fragment through newTabFragment and adds the replace to the transaction the action
 * bar passes in. showIdentityCardInvoiceFragment pushes the invoice screen onto the back stack
 * over the identity card tab. Leaving any tab pops that back stack, so the invoice screen never
 * stays over another tab. startActivity clears the task before opening.
 */
package com.gardanor.myprodigital.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.fragment.GalleryFragment;
import com.gardanor.myprodigital.fragment.IdentityCardFragment;
import com.gardanor.myprodigital.fragment.IdentityCardInvoiceFragment;
import com.gardanor.myprodigital.fragment.SettingsFragment;
import com.gardanor.myprodigital.fragment.UserManualFormFragment;

/**
 * Main activity: one action bar tab each for the identity card, the gallery, the user manual and
 * the settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * These positions are also the tags set on each tab and read back in onTabSelected, and they
     * match the order of the addTab calls in onCreate.
     */
    private static final int TAB_IDENTITY_CARD = 0;
    private static final int TAB_GALLERY = 1;
    private static final int TAB_USER_MANUAL = 2;
    private static final int TAB_SETTINGS = 3;

    /**
     * Opens the main activity as a new task that clears the others, so Back returns neither to the
     * login nor to a screen in the former language.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * One listener serves all four tabs. The action bar commits the FragmentTransaction it passes
     * in, so the listener only queues operations on it and never commits.
     */
    private ActionBar.TabListener mTabListener = new ActionBar.TabListener() {
        @Override
        public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
            // setTag(position) boxes the int into an Integer, so this cast works only because
            // every tab is built through addTab.
            ft.replace(R.id.container, newTabFragment((Integer) tab.getTag()));
        }

        // popBackStack runs asynchronously and removes only the top entry. With an empty back
        // stack there is nothing to pop.
        @Override
        public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            // The invoice screen belongs to the identity card tab.
            getSupportFragmentManager().popBackStack();
        }

        // Reselecting a tab keeps whatever it shows, including the invoice screen.
        @Override
        public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        }
    };

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the first addTab, because the first tab added becomes
        // selected and its listener replaces into R.id.container. The tabs are added on every
        // creation, so after a recreation the first tab is selected again with a new fragment.
        setContentView(R.layout.container);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        addTab(actionBar, R.string.identity_card, TAB_IDENTITY_CARD);
        addTab(actionBar, R.string.gallery, TAB_GALLERY);
        addTab(actionBar, R.string.user_manual, TAB_USER_MANUAL);
        addTab(actionBar, R.string.settings, TAB_SETTINGS);
    }

    @SuppressWarnings("deprecation")
    private void addTab(ActionBar actionBar, int title, int position) {
        actionBar.addTab(actionBar.newTab().setText(title).setTag(position).setTabListener(mTabListener));
    }

    /**
     * The default branch serves both TAB_IDENTITY_CARD and any unknown position.
     */
    private Fragment newTabFragment(int position) {
        switch (position) {
            case TAB_GALLERY:
                return GalleryFragment.newInstance();
            case TAB_USER_MANUAL:
                return UserManualFormFragment.newInstance();
            case TAB_SETTINGS:
                return new SettingsFragment();
            default:
                return IdentityCardFragment.newInstance();
        }
    }

    /**
     * The invoice screen replaces the tab fragment and is recorded under its tag, so Back or
     * onTabUnselected pops back to the fragment underneath.
     */
    public void showIdentityCardInvoiceFragment() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, IdentityCardInvoiceFragment.newInstance(), IdentityCardInvoiceFragment.TAG)
                .addToBackStack(IdentityCardInvoiceFragment.TAG)
                .commit();
    }

}
