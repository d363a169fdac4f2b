/*
 * Runs the second step of account creation, taking the AccountCreation built by the form, showing
 * its serial number and letting the user attach one invoice picture. Pictures arrive through the
 * ChoosePictureDialogFragment listener callback, which replaces the previous picture and deletes
 * its file. One action button toggles between adding and removing, and updateStates keeps the
 * icon, the empty/invoice switcher and the confirm button in line with whether mPictureUri is set.
 * Confirming puts the picture file into the AccountCreation and runs CreateAccountLoader; a
 * returned user becomes the current user and opens MainActivity, while a null one shows a generic
 * error.
 */
package com.gardanor.myprodigital.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.activity.MainActivity;
import com.gardanor.myprodigital.fragment.dialog.ChoosePictureDialogFragment;
import com.gardanor.myprodigital.helper.PicassoHelper;
import com.gardanor.myprodigital.loader.CreateAccountLoader;
import com.gardanor.myprodigital.manager.UserManager;
import com.gardanor.myprodigital.model.AccountCreation;
import com.gardanor.myprodigital.model.User;
import com.gardanor.myprodigital.util.FileUtils;

import java.io.File;

public class CreateAccountAddInvoiceFragment extends BaseFragment implements ChoosePictureDialogFragment.OnPictureRetrievedListener {

    public static final String TAG = "CreateAccountAddInvoiceFragment";

    /**
     * Bundle key under which newInstance stores the serialized AccountCreation that onCreate reads
     * back.
     */
    private static final String ARG_ACCOUNT_CREATION = "ARG_ACCOUNT_CREATION";

    /**
     * Switcher child indexes: the placeholder when there is no picture, the image view when one is
     * set.
     */
    private static final int VIEW_EMPTY = 0;
    private static final int VIEW_INVOICE = 1;

    private static final int CREATE_ACCOUNT_LOADER_ID = 0;

    private ViewHolder mViewHolder;

    private AccountCreation mAccountCreation;

    /**
     * Uri of the current invoice picture, or null when none; its file is deleted whenever the
     * picture is removed or replaced.
     */
    private Uri mPictureUri;

    private View.OnClickListener mOnActionButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One button serves both purposes: with a picture it removes it, without one it opens
            // the picture chooser.
            if (mPictureUri != null) {
                removePicture();
            } else {
                takePicture();
            }
        }
    };

    private View.OnClickListener mOnAddInvoiceButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            takePicture();
        }
    };

    private View.OnClickListener mOnConfirmButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // checkData fails only when there is no picture, so mPictureUri is non-null in this
            // branch.
            if (checkData()) {
                showProgress();

                // Only the path part of the Uri is kept, wrapped in a File for the loader.
                mAccountCreation.setInvoice(new File(mPictureUri.getPath()));

                // restartLoader makes a new CreateAccountLoader on each tap, reading
                // mAccountCreation with the invoice just set.
                getLoaderManager().restartLoader(CREATE_ACCOUNT_LOADER_ID, null, mCreateAccountLoaderCallbacks);
            }
        }
    };

    private LoaderManager.LoaderCallbacks<User> mCreateAccountLoaderCallbacks = new LoaderManager.LoaderCallbacks<User>() {
        @Override
        public Loader<User> onCreateLoader(int id, Bundle args) {
            // Receives the same AccountCreation object read from the arguments, now carrying the
            // invoice file.
            return new CreateAccountLoader(getActivity(), mAccountCreation);
        }

        @Override
        public void onLoadFinished(Loader<User> loader, User user) {
            dismissProgress();

            // Destroyed after one result, so a restart of the fragment neither delivers it again nor
            // sends the form again.
            getLoaderManager().destroyLoader(CREATE_ACCOUNT_LOADER_ID);

            if (user != null) {
                UserManager.getInstance().setUser(user);

                MainActivity.startActivity(getActivity());
            } else {
                showError(R.string.kGenericError);
            }
        }

        @Override
        public void onLoaderReset(Loader<User> loader) {
        }
    };

    /**
     * Passing the AccountCreation as a Serializable argument lets a recreated fragment read it
     * back in onCreate.
     */
    public static CreateAccountAddInvoiceFragment newInstance(AccountCreation accountCreation) {
        CreateAccountAddInvoiceFragment f = new CreateAccountAddInvoiceFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_ACCOUNT_CREATION, accountCreation);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read in onCreate so it is ready before onActivityCreated fills in the serial number.
        mAccountCreation = (AccountCreation) getArguments().getSerializable(ARG_ACCOUNT_CREATION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.create_account_add_invoice_fragment, container, false);

        mViewHolder = new ViewHolder();
        mViewHolder.serialNumber = (TextView) v.findViewById(R.id.serial_number);
        mViewHolder.switcher = (ViewAnimator) v.findViewById(R.id.switcher);
        mViewHolder.invoice = (ImageView) v.findViewById(R.id.invoice);
        mViewHolder.actionButton = (ImageView) v.findViewById(R.id.action_button);
        mViewHolder.addInvoiceButton = v.findViewById(R.id.add_invoice_button);
        mViewHolder.confirmButton = v.findViewById(R.id.confirm_button);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewHolder.serialNumber.setText(mAccountCreation.getSerialNumber());

        // mPictureUri lives on the fragment, not in the view holder, so this also restores the
        // picture state when the view is rebuilt.
        updateStates();

        mViewHolder.actionButton.setOnClickListener(mOnActionButtonClick);
        mViewHolder.addInvoiceButton.setOnClickListener(mOnAddInvoiceButtonClick);
        mViewHolder.confirmButton.setOnClickListener(mOnConfirmButtonClick);
    }

    private void updateStates() {
        // No picture gives the add icon, the placeholder and a disabled confirm button; a picture
        // gives the remove icon, the image loaded through PicassoHelper and an enabled confirm
        // button.
        if (mPictureUri == null) {
            mViewHolder.actionButton.setImageResource(R.drawable.ic_add);

            mViewHolder.switcher.setDisplayedChild(VIEW_EMPTY);

            mViewHolder.confirmButton.setEnabled(false);
        } else {
            mViewHolder.actionButton.setImageResource(R.drawable.ic_remove);

            PicassoHelper.load(mPictureUri, mViewHolder.invoice);

            mViewHolder.switcher.setDisplayedChild(VIEW_INVOICE);

            mViewHolder.confirmButton.setEnabled(true);
        }
    }

    private void takePicture() {
        // This fragment is passed as the listener, so the chosen picture comes back through
        // onPictureRetrieved.
        ChoosePictureDialogFragment.newInstance(this).show(getFragmentManager(), ChoosePictureDialogFragment.TAG);
    }

    private void removePicture() {
        // The file is deleted first, then the Uri is cleared and the views are refreshed to the
        // empty state.
        FileUtils.deleteFile(mPictureUri);

        mPictureUri = null;

        updateStates();
    }

    private boolean checkData() {
        boolean isValid = false;

        if (mPictureUri == null) {
            showError(R.string.error_mandatory_invoice);
        } else {
            isValid = true;
        }

        return isValid;
    }

    @Override
    public void onPictureRetrieved(Uri uri, Source source) {
        // Deleting the earlier file means a replaced picture is not left behind; the source
        // argument is not used.
        if (mPictureUri != null) {
            FileUtils.deleteFile(mPictureUri);
        }

        mPictureUri = uri;

        updateStates();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cleared so the fragment holds no views between onDestroyView and the next onCreateView.
        mViewHolder = null;
    }

    private static class ViewHolder {

        TextView serialNumber;

        ViewAnimator switcher;

        ImageView invoice;

        ImageView actionButton;

        View addInvoiceButton;

        View confirmButton;

    }

}
