/*
 * Logging front end: a static LogFileManager, rooted on external storage or the app files
 * directory, is built when the class loads. Each instance fans a line out to its own
 * FileLogWriter, if a subclass set one, and to the shared LogcatTracer. The enabled, fileEnabled
 * and logcatEnabled flags gate the whole call, the file path and the Logcat path respectively.
 */
package com.fentenix.log.tracer;

import android.os.Environment;

import java.io.File;

import com.fentenix.app.AppInfo;
import com.fentenix.log.util.StorageInfo;
import com.fentenix.log.util.StorageUtils;

/**
 * 跟踪类。
 */
public class Tracer {

    /**
     * 日志目录
     */
    private static String logDir = "fentenix" + File.separator + "logs";

    /**
     * 选择日志存储位置时使用的空间阈值，以字节计
     */
    private static long spaceThreshold = 1024 * 1024 * 1024 / 64;

    /**
     * 公共日志文件夹。
     */
    protected static final LogFileManager fileManager = createFileManager();

    /**
     * 文件写入器
     */
    protected FileLogWriter fileWriter;

    /**
     * 是否跟踪输出。
     */
    private volatile boolean enabled = true;

    /**
     * 是否输出到文件。
     */
    private volatile boolean fileEnabled = true;

    /**
     * 是否输出到Logcat.
     */
    private volatile boolean logcatEnabled = true;

    /**
     * 获取日志文件夹。
     *
     * @return 日志文件夹
     */
    private static LogFileManager createFileManager() {
        LogFileManager manager = null;
        File dir = null;
        boolean toSd = false;
        // The log path is fentenix/logs/<package name> under the chosen root.
        String logDirPath = logDir + File.separator + AppInfo.getPackageName();
        StorageInfo external = StorageUtils.getExternalStorageInfo();
        StorageInfo internal = StorageUtils.getInternalStorageInfo();
        // 根据存储空间选择日志目录，部分情况下目录保持为空
        selectDir:
        {
            // External storage with more than spaceThreshold free (16777216 bytes, 16 MiB) wins.
            // When external space is low, the files directory is used only if internal has over 16
            // MiB, or else dir stays null.
            if (external != null) {
                if (external.getAvailableBytes() > spaceThreshold) {
                    toSd = true;
                } else if (internal == null || internal.getAvailableBytes() <= spaceThreshold) {
                    break selectDir;
                }
            } else if (internal != null && internal.getAvailableBytes() <= spaceThreshold) {
                break selectDir;
            }
            if (toSd) {
                dir = new File(Environment.getExternalStorageDirectory(), logDirPath);
            } else {
                dir = new File(AppInfo.getFilesDir(), logDirPath);
            }
        }
        manager = new LogFileManager(dir, 24, 128 * 4 * 1024, 512, "IAPP.ui.File.Tracer",
                10000, 10, ".ui.iapplog", 604800000L);
        manager = new LogFileManager(dir, 24, 128 * 4 * 1024, 512, "IAPP.File.Tracer",
                10000, 10, ".iapplog", 604800000L);
        // This manager is shared by every Tracer instance through the protected static field.
        return manager;
    }

    /**
     * 构造函数。
     */
    public Tracer() {
        super();
    }

    public final void log(int priority, String tag, String message, Throwable t) {
        if (enabled) {
            Thread thread = null;
            // File output happens only once a subclass has set fileWriter, as AppLogger's
            // constructor does.
            if (fileEnabled && fileWriter != null) {
                // The calling thread is read once and reused for Logcat, so both sinks record the
                // same thread. Each sink gets its own currentTimeMillis reading, which may differ
                // slightly.
                thread = Thread.currentThread();
                fileWriter.log(priority, thread,
                        System.currentTimeMillis(), tag, message, t);
            }
            if (logcatEnabled) {
                if (thread == null) {
                    thread = Thread.currentThread();
                }
                LogcatTracer.instance.log(priority, thread,
                        System.currentTimeMillis(), tag, message, t);
            }
        }
    }
}
