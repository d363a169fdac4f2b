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

    @Override
    public void onStart() {
        super.onStart();

        mHandler = new Handler();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Queued dismisses and error dialogs are dropped on stop, so none of them runs while the
        // fragment is stopped.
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
            // Dismissal is posted rather than done inline, so it runs after the current callback
            // returns.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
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
