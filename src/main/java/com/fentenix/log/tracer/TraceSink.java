/*
 * Base class for log destinations. log drops a line unless the sink is enabled and its level mask
 * shares a bit with the priority, then hands it to the subclass's write.
 */
package com.fentenix.log.tracer;

/**
 * 跟踪写入定义。
 */
public abstract class TraceSink {

    /**
     * 等级屏蔽。
     */
    private volatile int levelMask = LogLevel.ALL;

    /**
     * 是否开启。
     */
    private volatile boolean enabled = true;

    /**
     * 使用中的等级。
     */
    private LogLevel level = LogLevel.instance;

    /**
     * 默认构造函数。将等级屏蔽、开启、等级都置为默认值。
     */
    public TraceSink() {
        this(LogLevel.ALL, true, LogLevel.instance);
    }

    /**
     * 构造函数
     *
     * @param levelMask 等级屏蔽
     * @param enabled   是否开启
     * @param level     等级
     */
    public TraceSink(int levelMask, boolean enabled, LogLevel level) {
        super();
        this.levelMask = levelMask;
        this.enabled = enabled;
        this.level = level;
    }

    protected abstract void write(int priority, Thread thread, long timestamp, String tag, String message,
                                  Throwable t);

    /**
     * 获取等级。
     *
     * @return 等级
     */
    public final LogLevel getLevel() {
        return level;
    }

    public final void log(int priority, Thread thread, long timestamp, String tag, String message, Throwable t) {
        // For example, mask ALL (63) & ERROR (16) = 16 passes, while a mask of 12 (INFO|WARN) &
        // DEBUG (2) = 0 drops the line.
        if (enabled && (levelMask & priority) != 0) {
            write(priority, thread, timestamp, tag, message, t);
        }
    }
}
