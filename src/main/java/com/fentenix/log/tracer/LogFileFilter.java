/*
 * Accepts plain files whose name ends with the manager's suffix, so folders and other files in a
 * date folder are skipped. The suffix is read on every call.
 */
package com.fentenix.log.tracer;

import java.io.File;
import java.io.FileFilter;

/** The log files of a date folder: the files with the manager's suffix. */
final class LogFileFilter implements FileFilter {

    private final LogFileManager manager;

    LogFileFilter(LogFileManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean accept(File file) {
        return file.isFile() && file.getName().endsWith(manager.getSuffix());
    }
}
