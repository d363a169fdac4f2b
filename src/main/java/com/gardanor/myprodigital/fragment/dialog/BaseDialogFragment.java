package com.gardanor.myprodigital.fragment.dialog;

import android.os.Handler;
import android.support.v4.app.DialogFragment;

/**
 * Base for dialogs that defer UI work through a Handler that exists from onStart to onStop.
 * getHandler() returns null before the first onStart.
 */
public class BaseDialogFragment extends DialogFragment {

    private Handler mHandler;
    private ProgressDialogFragment mProgressDialogFragment;

    /**
     * Set while a dismissal of the progress dialog is posted; a stop drops it, so the next start
     * posts it again.
     */
    private boolean mProgressDismissPending;

    @Override
    public void onStart() {
        super.onStart();

        mHandler = new Handler();

        if (mProgressDismissPending) {
            dismissProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Queued dismisses and error dialogs are dropped on stop, so none of them runs while the
        // fragment is stopped; the progress dialog's dismissal is posted again at the next start.
        mHandler.removeCallbacksAndMessages(null);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getFragmentManager(), "ProgressDialogFragment");
    }

    protected void dismissProgress() {
        if (mProgressDialogFragment != null) {
            mProgressDismissPending = true;
            // Dismissal is posted rather than done inline, so it runs after the current callback
            // returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDismissPending = false;
                    mProgressDialogFragment.dismiss();
                }
            });
        }
    }

    protected void showError(final String error) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                ErrorDialogFragment.newInstance(error).show(getFragmentManager(), ErrorDialogFragment.TAG);
            }
        });
    }

    protected void showError(int error) {
        showError(getString(error));
    }
}
