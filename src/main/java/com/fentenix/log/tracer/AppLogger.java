/*
 * Process-wide error logger: one lazily created instance writes to a FileLogWriter over the shared
 * log file manager, and logEror-style calls go through logError as ERROR lines with no throwable.
 */
package com.fentenix.log.tracer;

public final class AppLogger extends Tracer {

    private static volatile AppLogger instance = null;

    protected AppLogger() {
        super();
        fileWriter = new FileLogWriter(fileManager);
    }

    private static AppLogger getInstance() {
        if (instance == null) {
            synchronized (AppLogger.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from building two instances; volatile publishes the finished
                // instance.
                if (instance == null) {
                    instance = new AppLogger();
                }
            }
        }
        return instance;
    }

    public static void logError(String tag, String message) {
        getInstance().log(LogLevel.ERROR, tag, message, null);
    }
}
