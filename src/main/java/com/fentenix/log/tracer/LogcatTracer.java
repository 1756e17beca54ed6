/*
 * Sink that maps each LogLevel bit to the matching android.util.Log call; ASSERT is logged at
 * error level, and a priority that is not one of the six bits logs nothing.
 */
package com.fentenix.log.tracer;

/**
 * 目标为Logcat的跟踪writer.
 */
public final class LogcatTracer extends TraceSink {

    /**
     * The shared instance used by Tracer.log; it keeps the default mask ALL and is enabled.
     */
    public static final LogcatTracer instance = new LogcatTracer();

    /**
     * @see com.fentenix.log.tracer.TraceSink#write(int,
     * java.lang.Thread, long, java.lang.String,
     * java.lang.String, java.lang.Throwable)
     */
    @Override
    protected final void write(int priority, Thread thread, long timestamp, String tag, String message, Throwable t) {
        switch (priority) {
            case LogLevel.VERBOSE:
                android.util.Log.v(tag, message, t);
                break;
            case LogLevel.DEBUG:
                android.util.Log.d(tag, message, t);
                break;
            case LogLevel.INFO:
                android.util.Log.i(tag, message, t);
                break;
            case LogLevel.WARN:
                android.util.Log.w(tag, message, t);
                break;
            case LogLevel.ERROR:
                android.util.Log.e(tag, message, t);
                break;
            case LogLevel.ASSERT:
                android.util.Log.e(tag, message, t);
                break;
        }
    }
}
