/*
 * Shows an alert with a fixed error title, a message and an OK button that only closes it. The
 * message is turned into a string when the fragment is built, with resource ids resolved against
 * the application context. It is kept in the arguments so that it survives recreation, and
 * onCreate reads it before onCreateDialog builds the alert.
 */
package com.gardanor.myprodigital.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.gardanor.myprodigital.R;
import com.gardanor.myprodigital.application.MyProDigitalApplication;

public class ErrorDialogFragment extends DialogFragment {

    private static final String ARG_ERROR = "ARG_ERROR";

    public static final String TAG = ErrorDialogFragment.class.getSimpleName();

    private String mError;

    public static ErrorDialogFragment newInstance(int error) {
        ErrorDialogFragment f = new ErrorDialogFragment();

        Bundle args = new Bundle();
        // The fragment has no activity yet, so the id is resolved with the application context.
        args.putString(ARG_ERROR, MyProDigitalApplication.getContext().getString(error));
        f.setArguments(args);

        return f;
    }

    public static ErrorDialogFragment newInstance(String error) {
        ErrorDialogFragment f = new ErrorDialogFragment();

        Bundle args = new Bundle();
        args.putString(ARG_ERROR, error);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mError = getArguments().getString(ARG_ERROR);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.kError);
        builder.setMessage(mError);
        // A null listener means the button only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null);

        return builder.create();
    }
}
