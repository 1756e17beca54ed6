/*
 * Recursive delete for the entries of the log folder.
 */
package com.fentenix.log.tracer;

import java.io.File;

/** File helpers of the log folder. */
final class FileUtils {

    private FileUtils() {
    }

    /** Deletes a file, or a folder with all it holds. */
    static void delete(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file, so the recursion stops there and only the file
        // itself is deleted.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first, because a folder can only be deleted once it is empty.
        file.delete();
    }
}
