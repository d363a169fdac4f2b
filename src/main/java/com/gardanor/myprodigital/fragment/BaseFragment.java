package com.gardanor.myprodigital.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.gardanor.myprodigital.application.MyProDigitalApplication;
import com.gardanor.myprodigital.fragment.dialog.ErrorDialogFragment;
import com.gardanor.myprodigital.fragment.dialog.ProgressDialogFragment;
import com.squareup.leakcanary.RefWatcher;

public class BaseFragment extends Fragment {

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

        // A fresh Handler is made on each start, so getHandler returns null before the first
        // onStart.
        mHandler = new Handler();

        if (mProgressDismissPending) {
            dismissProgress();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // A null token removes every pending callback, so error runnables posted before the stop
        // never run; a dismissal is posted again at the next start.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RefWatcher refWatcher = MyProDigitalApplication.getRefWatcher();
        // LeakCanary reports this fragment if it is still reachable some time after destruction.
        refWatcher.watch(this);
    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected void showProgress() {
        mProgressDialogFragment = ProgressDialogFragment.newInstance();
        mProgressDialogFragment.show(getFragmentManager(), "ProgressDialogFragment");
    }

    /**
     * Dismissal is posted rather than done at once, so it runs after anything already queued on
     * this handler.
     */
    protected void dismissProgress() {
        if (mProgressDialogFragment != null) {
            mProgressDismissPending = true;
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

    protected void showError(final int error) {
        showError(getString(error));
    }

}
