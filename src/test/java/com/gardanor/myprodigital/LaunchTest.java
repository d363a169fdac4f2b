/*
 * Robolectric tests of the launch path. The launcher intent opens SplashActivity, which must
 * finish within one second of main-looper time. What it starts next depends on the terms-of-use
 * flag held by PreferencesHelper. On a first run it opens TermsOfUseActivity in READ_WRITE mode,
 * and accepting sets the flag and opens ConnectionActivity. Once the flag is set, the splash goes
 * straight to ConnectionActivity, which finishes and opens MainActivity when a user is stored.
 */
package com.gardanor.myprodigital;

import android.view.View;
import android.webkit.WebView;

import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.activity.SplashActivity;
import com.gardanor.myprodigital.activity.TermsOfUseActivity;
import com.gardanor.myprodigital.fragment.TermsOfUseFragment;
import com.gardanor.myprodigital.helper.PreferencesHelper;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch and the terms of use, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    private SplashActivity launch() {
        // The intent comes from the package manager, so the activity built is the one the manifest
        // declares as launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash must still be open right after setup; it finishes only once the looper clock
        // has moved.
        assertFalse(splash.isFinishing());
        // idleFor moves the paused main looper one second ahead and runs whatever is posted in
        // that span, so the splash's delay must fit within one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstRunShowsTermsThenAcceptOpensConnection() {
        launch();
        Intent terms = nextStartedActivity(TermsOfUseActivity.class);
        // READ_WRITE is the mode that shows the accept and refuse buttons. MainTest opens the same
        // screen READ_ONLY and expects both buttons gone.
        assertEquals(TermsOfUseFragment.Mode.READ_WRITE, terms.getSerializableExtra("EXTRA_MODE"));

        TermsOfUseActivity activity = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
        WebView webView = (WebView) activity.findViewById(R.id.web_view);
        // The terms are loaded from a raw resource through the android_res file URL, not fetched
        // from the network.
        assertEquals("file:///android_res/raw/cgu.html", shadowOf(webView).getLastLoadedUrl());

        activity.findViewById(R.id.accept).performClick();
        // Accepting must store the flag before the activity finishes and before ConnectionActivity
        // is started.
        assertTrue(PreferencesHelper.areTermsOfUseAccepted());
        assertTrue(activity.isFinishing());
        nextStartedActivity(ConnectionActivity.class);
    }

    @Test
    public void refusingTheTermsClosesAndStoresNothing() {
        // The terms screen is built directly, without the splash, since only the refuse button is
        // under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TermsOfUseActivity.class)
                .putExtra("EXTRA_MODE", TermsOfUseFragment.Mode.READ_WRITE);
        TermsOfUseActivity activity = Robolectric.buildActivity(TermsOfUseActivity.class, intent).setup().get();
        activity.findViewById(R.id.refuse).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(PreferencesHelper.areTermsOfUseAccepted());
    }

    @Test
    public void acceptedTermsOpenConnectionAndAStoredUserGoesOnToMain() {
        // The flag is set before launch so the splash skips the terms screen.
        PreferencesHelper.setTermsOfUseAccepted();
        launch();
        Intent connection = nextStartedActivity(ConnectionActivity.class);

        User user = new User();
        user.setEmail("ada@example.com");
        // The user is stored before ConnectionActivity is built, and the activity must already be
        // finishing when setup returns.
        UserManager.getInstance().setUser(user);
        ActivityController<ConnectionActivity> controller = Robolectric.buildActivity(ConnectionActivity.class, connection).setup();
        assertTrue(controller.get().isFinishing());
        nextStartedActivity(MainActivity.class);
    }
}
