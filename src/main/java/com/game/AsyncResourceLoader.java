/*
 * Base for resource loaders that run on an AsyncTask. load stores the callback, calls prepare on
 * the caller's thread and starts the task. The task's background step forwards to doLoad, its
 * progress strings go to reportProgress, and its result reaches finishLoad, which calls the
 * callback. Subclasses supply prepare, doLoad and reportProgress.
 */
package com.game;

import android.content.Context;
import android.os.AsyncTask;

public abstract class AsyncResourceLoader extends AsyncTask
        implements ResourceLoader {
    private LoadCallback callback;
    private boolean loading = false;

    protected abstract Boolean doLoad(Context... context);

    @Override
    public final void load(Context context, LoadCallback callback) {
        // The loading flag makes repeat calls on this instance do nothing, which also keeps
        // execute from being called twice on the same AsyncTask.
        if (!loading) {
            loading = true;
            this.callback = callback;
            prepare();
            execute(new Context[]{context});
        }
    }

    protected final void finishLoad(Boolean v) {
        if (callback != null) {
            callback.onLoaded();
        }
        loading = true;
        callback = null;
    }

    protected abstract void reportProgress(String... values);

    protected abstract void prepare();

    @Override
    protected Object doInBackground(Object... o) {
        // With the raw AsyncTask, the array given to execute arrives here as it is, so the
        // Context[] built in load survives the cast.
        return doLoad((Context[]) o);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishLoad((Boolean) result);
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        reportProgress((String[]) values);
    }
}
