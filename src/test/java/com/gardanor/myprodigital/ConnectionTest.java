/*
 * Drives ConnectionActivity under Robolectric through the email login, the account form, the
 * invoice picture step and the account creation. It checks the stored user, the activities
 * started, the error dialogs and the entries recorded by the account site from AppTestSupport.
 * start() builds a fresh activity and keeps mController and mActivity for the helpers. The helpers
 * look up views in mActivity, so any step that recreates the activity must reassign it.
 * Asynchronous work is awaited by idling the main looper, directly or through waitFor.
 */
package com.gardanor.myprodigital;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ViewAnimator;

import com.gardanor.myprodigital.activity.ConnectionActivity;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.fragment.CreateAccountAddInvoiceFragment;
import com.gardanor.myprodigital.fragment.CreateAccountFragment;
import com.gardanor.myprodigital.fragment.dialog.ErrorDialogFragment;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.AccountCreation;
import com.gardanor.myprodigital.model.Civility;
import com.gardanor.myprodigital.model.User;
import com.gardanor.myprodigital.retrofit.RetrofitManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login by email, the account form, the invoice picture and the account creation,
 * from ConnectionActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest extends AppTestSupport {

    /**
     * Kept so tests can pause, stop, restart or recreate the same activity.
     */
    private ActivityController<ConnectionActivity> mController;
    private ConnectionActivity mActivity;

    private ConnectionActivity start() {
        // setup() runs create, start, post-create, resume and visible, so the first fragment
        // transaction has already run when start returns.
        mController = Robolectric.buildActivity(ConnectionActivity.class).setup();
        mActivity = mController.get();
        return mActivity;
    }

    /**
     * Looks in whichever activity mActivity holds now, so views are found in the new activity
     * after a recreation.
     */
    private View view(int id) {
        return mActivity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Clicking login switches the ViewAnimator to child 1, the email form;
     * backOnTheLoginFormReturnsToTheButtons relies on those child numbers.
     */
    private ViewAnimator showLoginForm(String email) {
        view(R.id.login).performClick();
        type(R.id.email, email);
        return (ViewAnimator) view(R.id.switcher);
    }

    /**
     * The activity's first transaction and setFragment both replace R.id.container, so the
     * fragment there is the current step.
     */
    private Fragment current() {
        return mActivity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Writes a 7-byte file; confirmCreatesTheAccountAndLogsIn expects an invoice of that same
     * length at the site.
     */
    private static File invoiceFile() throws Exception {
        File file = File.createTempFile("invoice", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        return file;
    }

    /**
     * Fills everything except the invoice and the commercial-use flag. Each test passes its own
     * email, so the entries it creates can be told apart.
     */
    private static AccountCreation accountCreation(String email) {
        AccountCreation accountCreation = new AccountCreation();
        accountCreation.setCivility(Civility.MS);
        accountCreation.setLastName("Lovelace");
        accountCreation.setFirstName("Ada");
        accountCreation.setEmail(email);
        accountCreation.setSerialNumber("SN-42");
        accountCreation.setPhoneNumber("0102030405");
        accountCreation.setAddress("1 rue de la Paix");
        accountCreation.setZipCode("75002");
        accountCreation.setCity("Paris");
        accountCreation.setCountry("FR");
        return accountCreation;
    }

    /**
     * The account is created through Retrofit before the activity starts, so the login only has to
     * find it by email.
     */
    @Test
    public void aKnownEmailLogsInWithTheKeyboardsGo() throws Exception {
        AccountCreation account = accountCreation("known@example.com");
        account.setInvoice(invoiceFile());
        RetrofitManager.getInstance().getJetpulpWSCreateAccountRetrofitService().createAccount(account.getMultipartTypedOutput());

        start();
        showLoginForm("known@example.com");
        ((EditText) view(R.id.email)).onEditorAction(EditorInfo.IME_ACTION_GO);
        // The keyboard's Go action must log in just as the button does. The wait ends once
        // UserManager stores a user.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().getUser() != null;
            }
        });
        User user = UserManager.getInstance().getUser();
        assertEquals("Ada", user.getFirstName());
        assertEquals(Civility.MS, user.getCivility());
        // After login the activity starts MainActivity.
        nextStartedActivity(MainActivity.class);
    }

    /**
     * No entry has this email, so the login ends with the invalid-email error and no stored user.
     */
    @Test
    public void anUnknownEmailIsRefused() throws Exception {
        start();
        showLoginForm("nobody@example.com");
        view(R.id.login_button).performClick();
        assertEquals(mActivity.getString(R.string.kInvalidEmailError), dialogMessage(mActivity, "ErrorDialogFragment"));
        assertNull(UserManager.getInstance().getUser());
    }

    /**
     * Clearing the active network makes checkConnectivity false. The test expects the connection
     * error with no progress dialog present.
     */
    @Test
    public void withoutNetworkNoRequestIsMade() throws Exception {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        start();
        showLoginForm("known@example.com");
        view(R.id.login_button).performClick();
        assertEquals(mActivity.getString(R.string.kErrorInternetConnection), dialogMessage(mActivity, "ErrorDialogFragment"));
        assertNull(mActivity.getSupportFragmentManager().findFragmentByTag("ProgressDialogFragment"));
    }

    /**
     * Back on the email form is consumed by ConnectionFragment.onBackPressed. The switcher returns
     * to child 0 and the activity does not finish.
     */
    @Test
    public void backOnTheLoginFormReturnsToTheButtons() {
        start();
        ViewAnimator switcher = showLoginForm("");
        assertEquals(1, switcher.getDisplayedChild());
        mActivity.onBackPressed();
        assertEquals(0, switcher.getDisplayedChild());
        assertFalse(mActivity.isFinishing());
    }

    /**
     * Sets the network country ISO to "it" so the form's country spinner starts on Italy. Idling
     * runs the transaction to the form.
     */
    private void openAccountForm() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("it");
        start();
        view(R.id.create_account).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current() instanceof CreateAccountFragment);
    }

    /**
     * Country and civility are not typed because they come from spinners.
     */
    private void fillAccountForm(AccountCreation account) {
        type(R.id.last_name, account.getLastName());
        type(R.id.first_name, account.getFirstName());
        type(R.id.email, account.getEmail());
        type(R.id.serial_number, account.getSerialNumber());
        type(R.id.phone_number, account.getPhoneNumber());
        type(R.id.address, account.getAddress());
        type(R.id.zip_code, account.getZipCode());
        type(R.id.city, account.getCity());
    }

    /**
     * Clicks three times: first with a mandatory field empty, then with an invalid email, then
     * with a valid form. Each error dialog is dismissed before the next click, because
     * dialogMessage finds the dialog by its fixed tag.
     */
    @Test
    public void theAccountFormChecksItsFieldsThenOpensTheInvoiceStep() throws Exception {
        openAccountForm();
        Spinner country = (Spinner) view(R.id.country);
        assertEquals("Italy", country.getSelectedItem());
        // The civility spinner offers exactly two entries.
        assertEquals(2, ((Spinner) view(R.id.civility)).getCount());

        fillAccountForm(accountCreation("ada"));
        type(R.id.city, "");
        view(R.id.add_invoice_button).performClick();
        assertEquals(mActivity.getString(R.string.error_mandatory_fields), dialogMessage(mActivity, "ErrorDialogFragment"));
        dismissError();

        type(R.id.city, "Paris");
        view(R.id.add_invoice_button).performClick();
        assertEquals(mActivity.getString(R.string.error_invalid_email), dialogMessage(mActivity, "ErrorDialogFragment"));
        dismissError();

        type(R.id.email, "ada@example.com");
        ((Spinner) view(R.id.civility)).setSelection(1);
        view(R.id.add_invoice_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The invoice step receives the form under "ARG_ACCOUNT_CREATION". Civility index 1 comes
        // back as MR, and the country as the upper-case code "IT".
        AccountCreation sent = (AccountCreation) current().getArguments().getSerializable("ARG_ACCOUNT_CREATION");
        assertEquals(Civility.MR, sent.getCivility());
        assertEquals("ada@example.com", sent.getEmail());
        assertEquals("IT", sent.getCountry());
        // The form's view is gone after the replace, so this serial number view belongs to the
        // invoice step.
        assertEquals("SN-42", ((android.widget.TextView) view(R.id.serial_number)).getText().toString());

        // Back pops the step that setFragment put on the back stack and returns to the form.
        mActivity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current() instanceof CreateAccountFragment);
    }

    /**
     * Idling after the dismissal removes the dialog, so the next dialogMessage cannot find the old
     * one.
     */
    private void dismissError() {
        ((ErrorDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ErrorDialogFragment")).dismissAllowingStateLoss();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private CreateAccountAddInvoiceFragment openInvoiceStep(AccountCreation account) {
        openAccountForm();
        fillAccountForm(account);
        view(R.id.add_invoice_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (CreateAccountAddInvoiceFragment) current();
    }

    /** Goes through the form and the invoice step with a picture as the picture step gives it. */
    private void invoiceStep(AccountCreation account) throws Exception {
        // Calls onPictureRetrieved directly with a file Uri, skipping the chooser; the confirm
        // button must then be enabled.
        openInvoiceStep(account).onPictureRetrieved(Uri.fromFile(invoiceFile()), null);
        assertTrue(view(R.id.confirm_button).isEnabled());
    }

    /** The action button's icon: ic_add shows "Add", ic_remove shows "Remove". */
    private int actionIcon() {
        // Gives the resource id the drawable was created from, to compare with R.drawable values.
        return shadowOf(((ImageView) view(R.id.action_button)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Writes a blank bitmap of the given size as a JPEG at quality 90, then sets the EXIF
     * orientation tag on the saved file.
     */
    private static void writeJpeg(File file, int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
    }

    /** Picks a picture through the chooser's button, answers the request, waits for it shown. */
    private File pickPicture(int button, Intent result, File expectedPlace) throws Exception {
        // With no picture, the action button opens the chooser dialog; idling shows it.
        view(R.id.action_button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag("ChoosePictureDialogFragment");
        chooser.getDialog().findViewById(button).performClick();
        // The chooser's button starts an activity for result. Its request code is replayed below,
        // so the answer reaches the same request.
        ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
        if (result == null) {
            // The camera writes into the file that the app created for it, while the app's screen
            // is made anew from its saved state behind it, as after a rotation.
            writeJpeg(expectedPlace.listFiles()[0], 900, 900, ExifInterface.ORIENTATION_NORMAL);
            // recreate() gives a new activity, and mActivity must follow it so that view() reads
            // the new screen.
            mActivity = mController.recreate().get();
        }
        // In the camera case the result reaches the recreated activity with null data. The file is
        // found from the saved state alone.
        shadowOf(mActivity).callOnActivityResult(request.requestCode, Activity.RESULT_OK, result);
        final ViewAnimator switcher = (ViewAnimator) view(R.id.switcher);
        // Child 1 of the switcher shows the picture once processing ends.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return switcher.getDisplayedChild() == 1;
            }
        });
        assertTrue(view(R.id.confirm_button).isEnabled());
        // Exactly one file must remain in the pictures folder: the processed picture.
        File[] pictures = expectedPlace.listFiles();
        assertEquals(1, pictures.length);
        return pictures[0];
    }

    @Test
    public void anInvoicePictureIsResizedShownAndRemoved() throws Exception {
        openInvoiceStep(accountCreation("ada@example.com"));
        assertFalse(view(R.id.confirm_button).isEnabled());
        assertEquals(R.drawable.ic_add, actionIcon());

        File pictures = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File source = File.createTempFile("gallery", ".jpg");
        // A 1200 by 800 picture whose EXIF asks for a 90-degree rotation.
        writeJpeg(source, 1200, 800, ExifInterface.ORIENTATION_ROTATE_90);
        Uri content = Uri.parse("content://media/external/images/1");
        // The content Uri serves the source file's bytes, as a gallery app's answer would.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(content, new FileInputStream(source));
        File fromGallery = pickPicture(R.id.gallery, new Intent().setData(content), pictures);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fromGallery.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The picture ends 400 wide and 600 high. Rotating 1200 by 800 gives 800 by 1200, and both
        // sides are then halved.
        assertEquals(400, options.outWidth);
        assertEquals(600, options.outHeight);
        assertEquals(R.drawable.ic_remove, actionIcon());

        // With a picture shown, the same button removes it: the file is deleted, confirm is
        // disabled and the switcher returns to child 0.
        view(R.id.action_button).performClick();
        assertFalse(fromGallery.exists());
        assertFalse(view(R.id.confirm_button).isEnabled());
        assertEquals(0, ((ViewAnimator) view(R.id.switcher)).getDisplayedChild());

        // Registers an activity for ACTION_IMAGE_CAPTURE so the package manager can resolve the
        // camera intent.
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ResolveInfo resolveInfo = new ResolveInfo();
        resolveInfo.activityInfo = new ActivityInfo();
        resolveInfo.activityInfo.packageName = "com.example.camera";
        resolveInfo.activityInfo.name = "Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(camera, resolveInfo);
        // Installs MediaScanner under MediaStore.AUTHORITY for calls made on the camera path.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        File fromCamera = pickPicture(R.id.camera, null, pictures);
        BitmapFactory.decodeFile(fromCamera.getPath(), options);
        // The 900 by 900 camera picture ends as 600 by 600, keeping its square shape.
        assertEquals(600, options.outWidth);
        assertEquals(600, options.outHeight);
    }

    /** The device's media scanner, which a camera intent with a file output asks below target 30. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return scanned;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The site keeps its entries across tests. Counting them first lets the new entry be read at
     * index before.
     */
    @Test
    public void confirmCreatesTheAccountAndLogsIn() throws Exception {
        int before = sAccountSite.getEntries().size();
        invoiceStep(accountCreation("new@example.com"));
        view(R.id.confirm_button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().getUser() != null;
            }
        });
        Map<String, String> entry = sAccountSite.getEntries().get(before);
        // The site stores civility MS as "Ms.".
        assertEquals("Ms.", entry.get("1"));
        assertEquals("Lovelace", entry.get("2"));
        assertEquals("new@example.com", entry.get("4"));
        assertEquals("1 rue de la Paix", entry.get("8"));
        assertEquals("Paris", entry.get("11"));
        assertEquals("IT", entry.get("12"));
        assertEquals("SN-42", entry.get("17"));
        assertEquals("0102030405", entry.get("21"));
        assertEquals("75002", entry.get("29"));
        // The newsletter box left unticked: commercial use refused.
        assertEquals("true", entry.get("30"));
        // 7 is the length written by invoiceFile.
        assertEquals(7, sAccountSite.getInvoice(before).length);
        // The stored user's invoice URL must equal the site's field "15".
        assertEquals(entry.get("15"), UserManager.getInstance().getUser().getInvoiceUrl());
        nextStartedActivity(MainActivity.class);
    }

    /**
     * With an address of a single space, creation ends in the generic error. No entry is added and
     * no user is stored.
     */
    @Test
    public void anAnswerWithoutConfirmationIsAnError() throws Exception {
        AccountCreation account = accountCreation("blank@example.com");
        account.setAddress(" ");
        int before = sAccountSite.getEntries().size();
        invoiceStep(account);
        view(R.id.confirm_button).performClick();
        assertEquals(mActivity.getString(R.string.kGenericError), dialogMessage(mActivity, "ErrorDialogFragment"));
        assertEquals(before, sAccountSite.getEntries().size());
        assertNull(UserManager.getInstance().getUser());
    }

    /**
     * Stopping the site makes the request fail. The finally block starts a new site with no
     * entries, so later tests still reach one.
     */
    @Test
    public void aFailedCreationIsNotSentAgainWhenTheUserComesBack() throws Exception {
        invoiceStep(accountCreation("offline@example.com"));
        sAccountSite.stop();
        try {
            view(R.id.confirm_button).performClick();
            assertEquals(mActivity.getString(R.string.kGenericError), dialogMessage(mActivity, "ErrorDialogFragment"));
        } finally {
            startAccountSite();
        }
        // The user leaves the app, the network comes back, and the user returns to the screen.
        mController.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Going back through stop and start runs the screen's start path again with the site
        // reachable.
        mController.restart().start().resume();
        // Idles for one second of wall time, long enough for a request sent again to reach the
        // site.
        final long end = System.currentTimeMillis() + 1000;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
        // The new site started with no entries, so 0 shows the creation was not sent again.
        assertEquals(0, sAccountSite.getEntries().size());
        assertNull(UserManager.getInstance().getUser());
    }
}
