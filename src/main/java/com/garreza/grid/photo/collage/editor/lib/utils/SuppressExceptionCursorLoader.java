/*
 * Loads a Cursor from a content resolver query on a background thread and manages its lifetime,
 * turning query or observer-registration failures into a null result instead of an exception. The
 * framework drives the callbacks: onStartLoading redelivers the cached cursor or forces a load,
 * loadInBackground runs the query, and deliverResult swaps in the new cursor and closes the
 * replaced one. Each loaded cursor gets a content observer that forces a reload on change. The
 * cancellation signal is shared between the loading thread and cancel callers and is only touched
 * under the lock on this.
 */
package com.garreza.grid.photo.collage.editor.lib.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

public class SuppressExceptionCursorLoader extends AsyncTaskLoader<Cursor> {
    /**
     * Registered on every loaded cursor; a data change reports a content change to the loader,
     * which reloads while started.
     */
    final Loader<Cursor>.ForceLoadContentObserver contentObserver = new Loader.ForceLoadContentObserver();
    String[] projection;
    String selection;
    String[] selectionArgs;
    String sortOrder;
    CancellationSignal cancellationSignal;
    /**
     * Last delivered cursor, owned by the loader: closed when replaced or on reset.
     */
    Cursor cursor;
    Uri uri;

    public SuppressExceptionCursorLoader(Context context, Uri uri,
                                         String[] projection, String selection,
                                         String[] selectionArgs,
                                         String sortOrder) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.sortOrder = sortOrder;
    }

    @Override
    public void cancelLoadInBackground() {
        super.cancelLoadInBackground();
        synchronized (this) {
            if (cancellationSignal != null)
                cancellationSignal.cancel();
        }

    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops any pending load before closing the cached cursor; nulling it makes the next start
        // run a fresh query.
        onStopLoading();
        if (cursor != null && !cursor.isClosed())
            cursor.close();
        cursor = null;
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        // Reloads if content changed while stopped or nothing is cached yet.
        if (takeContentChanged() || cursor == null)
            forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void deliverResult(Cursor cursor) {
        // After reset no client will take the result, so it is closed here.
        if (isReset()) {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
            return;
        }
        Cursor oldCursor = this.cursor;
        this.cursor = cursor;
        if (isStarted()) {
            super.deliverResult(cursor);
        }
        // The identity check keeps the same cursor, redelivered from onStartLoading, from being
        // closed while in use.
        if (oldCursor != null && oldCursor != cursor && !oldCursor.isClosed())
            oldCursor.close();
    }

    @Override
    public Cursor loadInBackground() {
        synchronized (this) {
            // A cancel requested before the query starts returns null without querying.
            if (isLoadInBackgroundCanceled()) {
                return null;
            }

            // Created under the lock so a concurrent cancelLoadInBackground sees either null or
            // this signal.
            cancellationSignal = new CancellationSignal();
        }
        Cursor cursor = null;
        // Any exception, including cancellation through the signal, is printed and leaves the
        // result null.
        try {
            cursor = getContext().getContentResolver().query(uri,
                    projection, selection, selectionArgs, sortOrder,
                    cancellationSignal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (cursor != null) {
            try {
                // If registration fails the cursor is closed and null is returned, so callers
                // never receive a cursor without the observer.
                cursor.registerContentObserver(contentObserver);
            } catch (RuntimeException re) {
                re.printStackTrace();
                if (!cursor.isClosed())
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                cursor = null;
            } catch (Throwable e) {
                e.printStackTrace();
                if (!cursor.isClosed())
                    try {
                        cursor.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                cursor = null;
            }
        }
        synchronized (this) {
            // Cleared so later cancel calls do not signal a finished query.
            cancellationSignal = null;
        }
        return cursor;
    }

    @Override
    public void onCanceled(Cursor cursor) {
        // A cancelled load's result is never delivered, so it is closed here.
        if (cursor != null && !cursor.isClosed())
            cursor.close();
    }
}
