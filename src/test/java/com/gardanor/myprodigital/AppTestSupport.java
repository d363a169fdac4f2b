package com.gardanor.myprodigital;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.manager.LanguageManager;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.Language;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubs.AccountSiteStub;
import stubs.TutorialsStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the two web services' stand-ins once, on the ports of the app's endpoints, and resets the
 * app's stored state before each test.
 */
public abstract class AppTestSupport {

    protected static AccountSiteStub sAccountSite;
    protected static TutorialsStub sTutorials;

    @Before
    public void setUpAppState() throws Exception {
        if (sAccountSite == null) {
            startAccountSite();
            startTutorials();
        }
        UserManager.getInstance().clear();
        LanguageManager.getInstance().setLanguage(Language.ENGLISH);
    }

    /** Starts a new account site stand-in, with no entries. */
    protected static void startAccountSite() throws Exception {
        MyProDigitalApplication app = (MyProDigitalApplication) RuntimeEnvironment.getApplication();
        sAccountSite = new AccountSiteStub(port(R.string.jetpulp_ws_endpoint),
                app.getString(R.string.jetpulp_public_api_key), app.getString(R.string.jetpulp_private_api_key));
        sAccountSite.start();
    }

    protected static void startTutorials() throws Exception {
        sTutorials = new TutorialsStub(port(R.string.sollevia_ws_endpoint), Paths.get("stubs/tutorials"));
        sTutorials.start();
    }

    private static int port(int endpoint) {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(endpoint)).getPort();
    }

    /**
     * Runs the main looper until the condition holds; loaders post their results to it. The clock
     * moves on too, for the delayed messages of Picasso's dispatcher.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    protected static Intent nextStartedActivity(Class<? extends Activity> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Selects one of MainActivity's action bar tabs and lets its fragment show. */
    protected static void selectTab(MainActivity activity, int position) {
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.selectTab(actionBar.getTabAt(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown under the tag, once shown. */
    protected static String dialogMessage(final FragmentActivity activity, final String tag) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
                return dialog != null && dialog.getDialog() != null;
            }
        });
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
