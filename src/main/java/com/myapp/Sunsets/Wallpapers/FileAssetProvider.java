package com.myapp.Sunsets.Wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Provides photo assets, represented as content:// URIs. Note: we assume that the Uri path is exactly the same as
 * the asset file name. Caveat emptor.
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Obtained in onCreate. Every open and query call depends on it, so it must be set before the
     * provider handles requests.
     */
    private AssetManager assets;

    /**
     * Builds the failure text from a string resource with the URI substituted. Both open methods
     * use it as the FileNotFoundException message.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        Context context = AndromoApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        // For a URI whose path is /Gallery119987/gallery_0/a.jpg, this yields
        // Gallery119987/gallery_0/a.jpg, which is the asset name passed to openFd.
        String path = uri.getPath().substring(1); // Strip off leading '/'
        if (path == null) {
            throw new FileNotFoundException(
                    buildOpenErrorMessage(uri));
        }
        try {
            // openFd throws IOException when the asset is missing or stored compressed. The catch
            // turns that into the FileNotFoundException that the ContentProvider open contract
            // declares. The requested mode is not consulted.
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(
                    buildOpenErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        // Resolves the path the same way as openAssetFile. The MIME filter and options are
        // ignored, so any requested type receives the raw asset.
        String path = uri.getPath().substring(1); // Strip off leading '/'
        if (path == null) {
            throw new FileNotFoundException(
                    buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(
                    buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Not supported; assets are served through openAssetFile().
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports JPEG whatever the asset's extension is. query reports the same type in
        // its mime_type column.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The provider is read-only: delete, insert and update change nothing.
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Stays 0 when the asset can't be opened. A value of 0 also selects the header set without
        // a size column.
        long fileLength = 0;
        String path = uri.getPath().substring(1); // Strip off the leading '/'
        if (path != null) {
            try {
                // The descriptor is opened only to read the asset's length and is closed at once.
                // A failure to open or close leaves fileLength as it was, and a row is still
                // returned.
                AssetFileDescriptor assetFd = assets.openFd(path);
                if (assetFd != null) {
                    fileLength = assetFd.getLength();
                    try {
                        assetFd.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            } catch (IOException e) {
                // do nothing
            }
        }

        // Create the column header array. _display_name, mime_type and _data are always
        // present; the _size column is only included when the file length is known.
        String[] columnHeaders;
        if (fileLength == 0) {
            columnHeaders = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        } else {
            columnHeaders = new String[]{
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
        }

        // Build the cursor, add a single row
        MatrixCursor singleRowCursor = new MatrixCursor(columnHeaders);
        // The values follow the header order chosen above, so the two branches must stay paired. A
        // 52000-byte asset a.jpg gives a.jpg, 52000, image/jpeg, a.jpg. An unreadable one gives
        // a.jpg, image/jpeg, a.jpg.
        singleRowCursor.addRow(fileLength == 0 ? new Object[]{uri.getLastPathSegment(),
                "image/jpeg",
                uri.getLastPathSegment()} :
                new Object[]{uri.getLastPathSegment(), fileLength,
                        "image/jpeg",
                        uri.getLastPathSegment()});

        // Return the cursor
        return singleRowCursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
