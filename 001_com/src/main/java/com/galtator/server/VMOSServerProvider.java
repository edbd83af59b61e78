/*
 * A ContentProvider that hands creation, call, query, update and delete requests to a single
 * ProviderHandler, which does the actual work. getType and insert are answered here with null, so
 * insert never returns a row URI and no MIME type is reported.
 */
package com.galtator.server;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.galtator.annotation.NonNull;
import com.galtator.annotation.Nullable;

import server.ProviderHandler;

public class VMOSServerProvider extends ContentProvider {
    public final ProviderHandler delegate = new ProviderHandler();

    @Override
    public boolean onCreate() {
        // The provider passes itself, and the handler's boolean becomes the provider's onCreate
        // result.
        return delegate.onCreate(this);
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Unlike the data methods below, call does not hand the provider instance to the handler.
        return delegate.call(method, arg, extras);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // The provider instance is passed along with the request arguments, as in update and
        // query.
        return delegate.delete(this, uri, selection, selectionArgs);
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return delegate.update(this, uri, values, selection, selectionArgs);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return delegate.query(this, uri, projection, selection, selectionArgs, sortOrder);
    }

}
