/*
 * AsyncTask base that holds its target only through a WeakReference. Each lifecycle step looks the
 * target up again and skips the subclass hook once the target has been collected. Subclasses
 * implement three hooks, and each receives the target already resolved to a non-null value.
 */
package com.yolanda.health.qnblesdk.util;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget> extends AsyncTask<Params, Progress, Result> {
    protected final WeakReference<WeakTarget> weakTarget;

    public WeakAsyncTask(WeakTarget target) {
        weakTarget = new WeakReference<>(target);
    }

    @Override
    protected Result doInBackground(Params... params) {
        WeakTarget target = weakTarget.get();
        // If the target is already gone, no background work runs, and null becomes the result
        // passed to onPostExecute.
        return (target != null) ? runInBackground(target, params) : null;
    }

    @Override
    protected void onPostExecute(Result result) {
        WeakTarget target = weakTarget.get();
        // When the target has been collected by this point, the result is dropped without calling
        // the subclass.
        if (target != null) {
            onPostTarget(target, result);
        }
    }

    @Override
    protected void onPreExecute() {
        WeakTarget target = weakTarget.get();
        if (target != null) {
            onPreTarget(target);
        }
    }

    protected abstract Result runInBackground(WeakTarget target, Params... params);

    protected abstract void onPreTarget(WeakTarget target);

    protected abstract void onPostTarget(WeakTarget target, Result result);
}
