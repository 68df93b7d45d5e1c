/*
 * Compares Environment.getExternalStorageState() with MEDIA_MOUNTED. Any other state, including a
 * read-only mount, counts as restricted.
 */
package com.myapp.Sunsets.Wallpapers;

import android.os.Environment;

/**
 * Whether the app can write to shared storage.
 */
public final class StorageAccess {
    private StorageAccess() {
    }

    /**
     * True when shared storage is not mounted for writing.
     */
    public static boolean isRestricted() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
