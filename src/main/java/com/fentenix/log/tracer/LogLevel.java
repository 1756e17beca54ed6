package com.fentenix.log.tracer;

/**
 * 日志等级定义
 * <ul>
 * <li>V, 详细的调试信息.</li>
 * <li>D, 调试信息.</li>
 * <li>I, 基本运行信息</li>
 * <li>W, 警告信息</li>
 * <li>E, 一般错误</li>
 * <li>A, 重要错误信息</li>
 * </ul>
 */
public final class LogLevel {

    /**
     * Levels are single bits (1, 2, 4, 8, 16, 32) so they can be combined into a mask. ALL is 63.
     */
    public static final int VERBOSE = 0x1;

    public static final int DEBUG = VERBOSE << 1;

    public static final int INFO = DEBUG << 1;

    public static final int WARN = INFO << 1;

    public static final int ERROR = WARN << 1;

    public static final int ASSERT = ERROR << 1;

    public static final int ALL = VERBOSE | DEBUG | INFO | WARN | ERROR | ASSERT;

    /**
     * 默认实例。
     */
    public static final LogLevel instance = new LogLevel();

    /**
     * 根据优先级获取日志等级标识字串。
     *
     * @param priority 优先级
     * @return 等级标识字串
     */
    public static String getLabel(int priority) {
        // Expects a single level bit. A combined mask such as 3 yields "-".
        switch (priority) {
            case VERBOSE:
                return "V";
            case DEBUG:
                return "D";
            case INFO:
                return "I";
            case WARN:
                return "W";
            case ERROR:
                return "E";
            case ASSERT:
                return "A";
        }
        return "-";
    }
}
