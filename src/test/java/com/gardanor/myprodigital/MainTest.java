/*
 * Robolectric tests of MainActivity's four tabs, run with a fully filled-in User that @Before
 * stores for every test. start sets the network country ISO on the shadow TelephonyManager and
 * then builds the activity. The support button depends on that country: with "fr" it dials a phone
 * number, and with "us" it opens the website. showTab selects an action-bar tab and returns the
 * fragment then in R.id.container. The language test checks that choosing another language is
 * stored and that the rebuilt activity applies its locale. The settings test opens the terms
 * read-only and then logs out.
 */
package com.gardanor.myprodigital;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.activity.PhotoViewerActivity;
import com.gardanor.myprodigital.activity.TermsOfUseActivity;
import com.gardanor.myprodigital.fragment.GalleryFragment;
import com.gardanor.myprodigital.fragment.IdentityCardFragment;
import com.gardanor.myprodigital.fragment.IdentityCardInvoiceFragment;
import com.gardanor.myprodigital.fragment.SettingsFragment;
import com.gardanor.myprodigital.fragment.TermsOfUseFragment;
import com.gardanor.myprodigital.fragment.UserManualFormFragment;
import com.gardanor.myprodigital.manager.LanguageManager;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.Civility;
import com.gardanor.myprodigital.model.Language;
import com.gardanor.myprodigital.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the identity card, the language, the terms and logout, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainTest extends AppTestSupport {

    private MainActivity mActivity;

    /**
     * Runs before each test, so every MainActivity built by start finds this user. The identity
     * card assertions read its names, zip code, city, country, serial number and invoice URL.
     */
    @Before
    public void storeUser() {
        User user = new User();
        user.setCivility(Civility.MR);
        user.setFirstName("Alan");
        user.setLastName("Turing");
        user.setEmail("alan@example.com");
        user.setSerialNumber("SN-7");
        user.setZipCode("75001");
        user.setCity("Paris");
        user.setCountry("FR");
        user.setInvoiceUrl("http://localhost:8181/invoices/0.jpg");
        UserManager.getInstance().setUser(user);
    }

    private Fragment showTab(int position) {
        selectTab(mActivity, position);
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    private void start(String networkCountry) {
        // The country is set before the activity is built, because the button label checked right
        // after setup already depends on it.
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso(networkCountry);
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theTabsReachTheFourScreens() {
        start("fr");
        // Exactly four tabs. Positions 1 to 3 are gallery, user manual form and settings, and
        // position 0 is the identity card.
        assertEquals(4, mActivity.getSupportActionBar().getTabCount());
        assertTrue(showTab(1) instanceof GalleryFragment);
        assertTrue(showTab(2) instanceof UserManualFormFragment);
        assertTrue(showTab(3) instanceof SettingsFragment);
        // Tab 0 is checked last, so going back to the identity card after the other tabs is
        // covered too.
        assertTrue(showTab(0) instanceof IdentityCardFragment);
    }

    @Test
    public void theIdentityCardShowsTheUserAndDialsTheNetworkCountrysSupport() {
        start("fr");
        assertEquals("Alan", text(R.id.first_name));
        assertEquals("Turing", text(R.id.last_name));
        // The zip code and the city are joined by one space: "75001" and "Paris" give "75001
        // Paris".
        assertEquals("75001 Paris", text(R.id.zip_code_city));
        // The stored country code "FR" is shown as the country name "France".
        assertEquals("France", text(R.id.country));
        assertEquals(mActivity.getString(R.string.kCallSupport), text(R.id.contact_gardanor_button));

        mActivity.findViewById(R.id.contact_gardanor_button).performClick();
        // The dial intent names no activity class, so it is read from the shadow directly and not
        // through nextStartedActivity.
        Intent dial = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+33100000000", dial.getDataString());

        mActivity.findViewById(R.id.invoice_button).performClick();
        // Idling the main looper lets the fragment transaction run, so the invoice fragment is in
        // the container before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(mActivity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof IdentityCardInvoiceFragment);
        assertEquals("SN-7", text(R.id.serial_number));
        mActivity.findViewById(R.id.invoice).performClick();
        // The invoice click passes the user's invoice URL unchanged to PhotoViewerActivity as
        // EXTRA_PHOTO_URL.
        assertEquals("http://localhost:8181/invoices/0.jpg", nextStartedActivity(PhotoViewerActivity.class).getStringExtra("EXTRA_PHOTO_URL"));
    }

    @Test
    public void withoutANumberTheSupportButtonOpensTheWebsite() {
        // For the "us" network the label changes to the contact text and the click opens the
        // website string with ACTION_VIEW.
        start("us");
        assertEquals(mActivity.getString(R.string.kContactSupport), text(R.id.contact_gardanor_button));
        mActivity.findViewById(R.id.contact_gardanor_button).performClick();
        Intent view = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(mActivity.getString(R.string.gardanor_website), view.getDataString());
    }

    @Test
    public void anotherLanguageIsStoredAndAppliedOnRestart() {
        start("fr");
        showTab(3);
        Spinner languages = (Spinner) mActivity.findViewById(R.id.languages);
        // The spinner has 11 entries and its positions match Language ordinals, so
        // setSelection(Language.X.ordinal()) picks X.
        assertEquals(11, languages.getCount());
        assertEquals(Language.ENGLISH.ordinal(), languages.getSelectedItemPosition());

        languages.setSelection(Language.ENGLISH.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting the language already chosen must start nothing, not even a restart.
        assertNull(shadowOf(mActivity).getNextStartedActivity());

        languages.setSelection(Language.GERMAN.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Language.GERMAN, LanguageManager.getInstance().getLanguage());
        Intent restart = nextStartedActivity(MainActivity.class);
        // Choosing German stores it in LanguageManager and restarts MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so the old task does not stay behind.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // Building the activity from the restart intent must switch both the default Locale and
        // the application's resource configuration to "de".
        Robolectric.buildActivity(MainActivity.class, restart).setup();
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", RuntimeEnvironment.getApplication().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void settingsOpenTheTermsReadOnlyAndLogOut() {
        start("fr");
        showTab(3);
        mActivity.findViewById(R.id.terms_of_use_button).performClick();
        Intent terms = nextStartedActivity(TermsOfUseActivity.class);
        assertEquals(TermsOfUseFragment.Mode.READ_ONLY, terms.getSerializableExtra("EXTRA_MODE"));
        TermsOfUseActivity termsActivity = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
        // In READ_ONLY mode both the accept and refuse buttons are GONE, so the terms can only be
        // read.
        assertEquals(android.view.View.GONE, termsActivity.findViewById(R.id.accept).getVisibility());
        assertEquals(android.view.View.GONE, termsActivity.findViewById(R.id.refuse).getVisibility());
        // The action bar's home item must finish the terms screen.
        shadowOf(termsActivity).clickMenuItem(android.R.id.home);
        assertTrue(termsActivity.isFinishing());

        // Logout clears the stored user and opens ConnectionActivity with
        // FLAG_ACTIVITY_CLEAR_TASK, so the back stack cannot return to the main screen.
        mActivity.findViewById(R.id.logout_button).performClick();
        assertNull(UserManager.getInstance().getUser());
        Intent connection = nextStartedActivity(ConnectionActivity.class);
        assertTrue((connection.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
