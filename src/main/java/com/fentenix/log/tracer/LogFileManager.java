/*
 * Chooses where log lines go: a directory per day, named yyyy-MM-dd, under the root, holding
 * numbered files such as 1 plus the suffix. currentFile creates today's directory, and selectFile
 * picks the last file in comparator order. selectFile moves to the next number once that file
 * passes the size cap and deletes the oldest files beyond the count cap. deleteExpired removes day
 * directories older than maxAge, and FileLogWriter reads buffer size, interval, thread name and
 * priority through the getters.
 */
package com.fentenix.log.tracer;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

import com.fentenix.app.AppInfo;

/**
 * 管理日志文件。
 */
public final class LogFileManager {

    /**
     * 日期文件夹过滤器。
     */
    private static FileFilter dateDirFilter = new DateDirFilter();

    /**
     * 工作线程名称
     */
    private String threadName = "Tracer.File";

    /**
     * 日志文件最大大小，以字节计。
     */
    private int maxFileSize = Integer.MAX_VALUE;

    /**
     * 目录中日志文件数量的最大值。
     */
    private int maxFileCount = Integer.MAX_VALUE;

    /**
     * 日志文件缓冲大小。
     */
    private int bufferSize = 4096;

    /**
     * 保存间隔。
     */
    private long flushInterval = 10000;

    /**
     * 工作线程优先级。
     */
    private int threadPriority = 10;

    /**
     * 日志文件后缀。
     */
    private String suffix = ".log";

    /**
     * 日志文件最大保存时长。
     */
    private long maxAge = Long.MAX_VALUE;

    /**
     * 日志目录。
     */
    private File directory;

    /**
     * 日志文件过滤器。
     */
    private FileFilter logFileFilter = new LogFileFilter(this);

    /**
     * 文件比较器。
     */
    private Comparator fileComparator = new FileNameComparator(this);

    /**
     * 构造对象。除目录、线程名称和后缀外，其余参数不使用，取固定值。
     *
     * @param directory 保存日志文件的目录
     */
    public LogFileManager(File directory, int maxFileCount, int maxFileSize, int bufferSize, String threadName, long flushInterval, int threadPriority, String suffix, long maxAge) {
        super();
        this.directory = directory;
        // Fixed limits: 24 files per day directory, 524288 bytes (512 KiB) per file, buffer size
        // 512, flush every 10000 ms, and a maxAge of 604800000 ms (7 days).
        this.maxFileCount = 24;
        this.maxFileSize = 524288;
        this.bufferSize = 512;
        this.threadName = threadName;
        this.flushInterval = 10000;
        this.threadPriority = 10;
        this.suffix = suffix;
        this.maxAge = 604800000L;
    }

    /**
     * 解析日期目录的时间戳。
     *
     * @param directory 目录
     * @return 时间戳
     */
    public static long parseDate(File directory) {
        long date = -1;
        try {
            // Names are parsed with the same pattern currentFile writes, giving local midnight of
            // that day; a name that does not parse leaves -1.
            date = new SimpleDateFormat("yyyy-MM-dd").parse(directory.getName()).getTime();
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * 选择日志文件。
     *
     * @param directory 保存日志的目录
     * @return 日志文件
     */
    private File selectFile(File directory) {
        File file = null;
        // Only files accepted by LogFileFilter count; an empty directory, or a null listing,
        // starts with 1 plus the suffix.
        File[] existedFiles = directory.listFiles(logFileFilter);
        if (existedFiles == null || existedFiles.length == 0) {
            file = new File(directory, "1" + suffix);
        } else {
            // After sorting with FileNameComparator, the last element is the file writing
            // continues in.
            Arrays.sort(existedFiles, fileComparator);
            file = existedFiles[existedFiles.length - 1];
            // The count of files at the front to delete so at most maxFileCount remain, e.g. 26
            // files with 24 allowed gives 2. In debug mode the count is negative and nothing is
            // deleted.
            int indexOfRecycling = existedFiles.length - (AppInfo.isDebugMode() ? Integer.MAX_VALUE
                    : maxFileCount);
            boolean maxFileSizeExceeded = (int) file
                    .length() > maxFileSize;
            // When the last file is over 524288 bytes, writing moves to its index plus one (11
            // after 10), and one more old file goes. For example, 24 files give a count of 1, so
            // the first is deleted.
            if (maxFileSizeExceeded) {
                int file_index = parseIndex(file);
                file = new File(directory, (file_index + 1) + suffix);
                indexOfRecycling += 1;
            }
            for (int i = 0; i < indexOfRecycling; i++) {
                existedFiles[i].delete();
            }
        }
        return file;
    }

    /**
     * 从文件名中获取索引值。
     *
     * @param file 文件
     * @return 索引值
     */
    static int parseIndex(File file) {
        int index = -1;
        try {
            String name = file.getName();
            // Takes the text before the first dot: 12.log gives 12, while a name with no dot or
            // non-digits gives -1.
            index = Integer.parseInt(name.substring(0, name.indexOf('.')));
        } catch (Exception e) {
        }
        return index;
    }

    /**
     * 获取当前日志文件。
     *
     * @return 当前文件
     */
    public final File currentFile() {
        long timestamp = System.currentTimeMillis();
        // The date uses the default time zone, so the first call after local midnight selects a
        // new directory.
        String fileName = new SimpleDateFormat("yyyy-MM-dd").format(timestamp);
        File dateDirectory = new File(directory, fileName);
        // The mkdirs result is not checked; if creation failed, listFiles returns null and
        // selectFile falls back to 1 plus the suffix.
        dateDirectory.mkdirs();
        return selectFile(dateDirectory);
    }

    /**
     * 删除过期日期目录及其下所有文件。
     */
    public final void deleteExpired() {
        if (directory != null) {
            File[] existed = directory.listFiles(dateDirFilter);
            if (existed != null) {
                for (File dateDir : existed) {
                    long date = parseDate(dateDir);
                    // A directory whose name date is more than maxAge (7 days) old is deleted; a
                    // -1 from parseDate also passes this test.
                    if ((System.currentTimeMillis() - date) > maxAge) {
                        FileUtils.delete(dateDir);
                    }
                }
            }
        }
    }

    /**
     * @return the {@link #threadName}
     */
    public final String getThreadName() {
        return threadName;
    }

    /**
     * @return the {@link #bufferSize}
     */
    public final int getBufferSize() {
        return bufferSize;
    }

    /**
     * @return the {@link #flushInterval}
     */
    public final long getFlushInterval() {
        return flushInterval;
    }

    /**
     * @return the {@link #suffix}
     */
    public final String getSuffix() {
        return suffix;
    }

    /**
     * @return the {@link #threadPriority}
     */
    public final int getThreadPriority() {
        return threadPriority;
    }
}
