/*
 * Caches the last result in mData. deliverResult stores the result and forwards it only while the
 * loader is started. onStartLoading re-delivers a cached result and loads again when there is none
 * or the content changed. onReset cancels any load and drops the cache. Subclasses supply
 * loadInBackground.
 */
package com.sollevia.common.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * A loader that keeps its result: delivered again when started again, loaded when started
 * without one, dropped on reset.
 */
public abstract class AbstractAsyncTaskLoader<T> extends AsyncTaskLoader<T> {

    private T mData;

    public AbstractAsyncTaskLoader(Context context) {
        super(context);
    }

    @Override
    public void deliverResult(T data) {
        // A result that arrives after a reset is neither cached nor delivered.
        if (isReset()) {
            return;
        }
        mData = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        // A null result counts as no result, so a load that yields null runs again on every start.
        if (takeContentChanged() || mData == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Stopping cancels a running load; the cached result stays for the next start.
        cancelLoad();
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        // Cleared after the cancel, so the next start loads afresh.
        mData = null;
    }
}
