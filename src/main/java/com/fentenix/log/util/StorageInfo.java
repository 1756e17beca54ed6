/*
 * Wraps a folder and reports File.getUsableSpace for the volume it sits on. The value is read
 * fresh on every call and is 0 when the path cannot be queried.
 */
package com.fentenix.log.util;

import java.io.File;

/** The space left on the storage that holds a folder. */
public final class StorageInfo {

    private final File path;

    public StorageInfo(File path) {
        this.path = path;
    }

    /** Bytes this app may still write there. */
    public long getAvailableBytes() {
        return path.getUsableSpace();
    }
}
