/*
 * Sorts files in ascending order of the number LogFileManager.parseIndex reads from each name. For
 * example, 3 comes before 12 even though their string order is the other way round.
 */
package com.fentenix.log.tracer;

import java.io.File;
import java.util.Comparator;

/** Orders log files by the number their name starts with, oldest (lowest) first. */
final class FileNameComparator implements Comparator<File> {

    /**
     * The manager is not kept, because parseIndex is called statically.
     */
    FileNameComparator(LogFileManager manager) {
    }

    @Override
    public int compare(File a, File b) {
        return Integer.compare(LogFileManager.parseIndex(a), LogFileManager.parseIndex(b));
    }
}
