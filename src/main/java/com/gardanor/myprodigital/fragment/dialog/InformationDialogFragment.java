/*
 * Shows an alert whose title and message are given as string resource ids, with a close button.
 * The ids are stored in the arguments so that they survive recreation. onCreate reads them back,
 * and they are resolved to text only when onCreateDialog builds the alert against the activity.
 */
package com.gardanor.myprodigital.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.gardanor.myprodigital.R;

public class InformationDialogFragment extends DialogFragment {

    private static final String ARG_TITLE_RESOURCE_ID = "ARG_TITLE_RESOURCE_ID";
    private static final String ARG_MESSAGE_RESOURCE_ID = "ARG_MESSAGE_RESOURCE_ID";

    public static final String TAG = InformationDialogFragment.class.getSimpleName();

    private int mTitleResourceId;
    private int mMessageResourceId;

    /**
     * Both values must be string resource ids, since the builder resolves them as resources.
     */
    public static InformationDialogFragment newInstance(int titleResourceId, int messageResourceId) {
        InformationDialogFragment f = new InformationDialogFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TITLE_RESOURCE_ID, titleResourceId);
        args.putInt(ARG_MESSAGE_RESOURCE_ID, messageResourceId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getInt returns 0 for a missing key, so a fragment built without newInstance has zero
        // ids.
        mTitleResourceId = getArguments().getInt(ARG_TITLE_RESOURCE_ID);
        mMessageResourceId = getArguments().getInt(ARG_MESSAGE_RESOURCE_ID);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(mTitleResourceId);
        builder.setMessage(mMessageResourceId);
        // The close button has no listener, so pressing it just dismisses the dialog.
        builder.setPositiveButton(R.string.close, null);

        return builder.create();
    }
}
