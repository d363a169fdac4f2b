/*
 * Wraps an indeterminate ProgressDialog in a DialogFragment, so the fragment manager recreates it
 * after configuration changes. newInstance marks it non-cancelable, which leaves it up until its
 * owner dismisses it.
 */
package com.gardanor.myprodigital.fragment.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

/**
 * Indeterminate progress that Back does not cancel; its owner dismisses it.
 */
public class ProgressDialogFragment extends DialogFragment {

    public static ProgressDialogFragment newInstance() {
        ProgressDialogFragment f = new ProgressDialogFragment();
        f.setCancelable(false);

        return f;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        // No message or title is set, so only the indeterminate progress shows.
        dialog.setIndeterminate(true);

        return dialog;
    }
}
