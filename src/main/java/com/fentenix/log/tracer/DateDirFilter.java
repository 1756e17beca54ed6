/*
 * Accepts every directory and rejects plain files; the name is not checked, so any subfolder
 * counts as a date folder.
 */
package com.fentenix.log.tracer;

import java.io.File;
import java.io.FileFilter;

/** The folders in the log folder: one a day. */
final class DateDirFilter implements FileFilter {

    @Override
    public boolean accept(File file) {
        return file.isDirectory();
    }
}
