/*
 * Builds a StorageInfo for each of the two places a log folder may sit. Both are checked at call
 * time, so the answer follows the current mount state and app context.
 */
package com.fentenix.log.util;

import android.os.Environment;

import com.fentenix.app.AppInfo;

import java.io.File;

/** The storages a log folder may go to; null for one that can't be used now. */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** The shared (SD card) storage, null when it is not mounted. */
    public static StorageInfo getExternalStorageInfo() {
        // Only the exact MEDIA_MOUNTED state passes, so a read-only mount or any other state
        // returns null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new StorageInfo(Environment.getExternalStorageDirectory());
    }

    /** The storage of the app's private files, null before the SDK has a context. */
    public static StorageInfo getInternalStorageInfo() {
        // A null files folder gives null, never a StorageInfo over a null path.
        File filesDir = AppInfo.getFilesDir();
        return filesDir != null ? new StorageInfo(filesDir) : null;
    }
}
