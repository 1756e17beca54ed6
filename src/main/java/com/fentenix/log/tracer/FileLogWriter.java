/*
 * Buffers formatted log lines in memory and writes them to the current log file on a dedicated
 * HandlerThread. Callers of write append to the active buffer under the object lock. A 0x400
 * message runs handleMessage on the writer thread, either when that buffer reaches the manager's
 * buffer size or every flush interval. handleMessage swaps the buffers, reopens the stream if the
 * manager now picks another file, writes the pending buffer under a file lock and clears it. The
 * two buffers let logging go on while one batch is being written.
 */
package com.fentenix.log.tracer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.Time;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

import com.fentenix.log.util.LogBuffer;

/**
 * 带缓冲的跟踪写入。输出目标为本地文件。
 */
public final class FileLogWriter extends TraceSink implements Handler.Callback {

    /**
     * 写入缓冲A
     */
    private volatile LogBuffer bufferA;

    /**
     * 写入缓冲B
     */
    private volatile LogBuffer bufferB;

    /**
     * 活动缓冲，接收新的日志内容。
     */
    private volatile LogBuffer activeBuffer;

    /**
     * 待写入缓冲。
     */
    private volatile LogBuffer pendingBuffer;

    /**
     * 字符缓冲。
     */
    private char[] charBuffer;

    /**
     * 文件夹
     */
    private LogFileManager fileManager;

    /**
     * 当前文件
     */
    private File file;

    /**
     * 输出流
     */
    private FileOutputStream stream;

    /**
     * 缓冲写入线程。
     */
    private HandlerThread thread;

    /**
     * 线程Handler，用于延迟写入。
     */
    private Handler handler;

    /**
     * 标识是否正在写入文件。
     */
    private volatile boolean flushing = false;

    /**
     * 构造函数。
     *
     * @param levelMask   等级屏蔽
     * @param enabled     是否开启
     * @param level       等级
     * @param fileManager 文件夹
     */
    private FileLogWriter(int levelMask, boolean enabled, LogLevel level,
                          LogFileManager fileManager) {
        super(LogLevel.ALL, true, level);
        this.fileManager = fileManager;
        bufferA = new LogBuffer();
        bufferB = new LogBuffer();
        // A starts as active and B as pending; swapBuffers flips the pair, so the two roles never
        // point at the same buffer.
        activeBuffer = bufferA;
        pendingBuffer = bufferB;
        // Scratch array as long as the flush threshold (512 with the manager built in Tracer),
        // handed to LogBuffer.writeTo on each flush.
        charBuffer = new char[fileManager.getBufferSize()];
        // Opened on the constructing thread so a stream exists before the first flush; later
        // reopen checks run on the writer thread.
        openStream();
        // The second argument is the thread priority, taken from getThreadPriority (10).
        thread = new HandlerThread(fileManager.getThreadName(), fileManager.getThreadPriority());
        if (thread != null) {
            thread.start();
        }
        // If the thread did not start, handler stays null, and write returns before formatting
        // anything.
        if (thread.isAlive()) {
            handler = new Handler(thread.getLooper(), this);
            // Starts the timed cycle: the first 0x400 arrives after getFlushInterval() ms (10000),
            // and handleMessage re-arms it after every run.
            scheduleFlush();
            // Also posts a FlushTask to the same looper 15000 ms after construction.
            handler.postDelayed(new FlushTask(this), 15000);
        }
    }

    /**
     * 构造函数。
     *
     * @param fileManager 文件夹
     */
    public FileLogWriter(LogFileManager fileManager) {
        this(LogLevel.ALL, true, LogLevel.instance, fileManager);
    }

    private void scheduleFlush() {
        handler.sendEmptyMessageDelayed(0x400, fileManager.getFlushInterval());
    }

    private FileOutputStream openStream() {
        File currentFile = fileManager.currentFile();
        // A file already in use that has since been deleted or made read-only forces a reopen even
        // when the manager returns the same path.
        boolean newPathSpecified = (file != null) && ((!file.exists()) || (!file.canWrite()));
        // On the first call file is null, so any file from the manager is opened. Later calls
        // reopen only on a path change, such as a new day's directory or the next number after the
        // size cap.
        if (newPathSpecified || (currentFile != null) && (!currentFile.equals(file))) {
            file = currentFile;
            try {
                // The old stream is flushed and closed before being replaced; close errors are
                // only printed, so the reopen still goes ahead.
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Append mode, so lines go after whatever an earlier run left in the same file.
                stream = new FileOutputStream(file, true);
            } catch (IOException e) {
                // A null return makes handleMessage skip the write; the pending batch is still
                // cleared.
                return null;
            }
        }
        return stream;
    }

    private void swapBuffers() {
        // After the flip, new lines go to the other buffer while the writer thread drains
        // pendingBuffer without holding this lock.
        synchronized (this) {
            if (activeBuffer == bufferA) {
                activeBuffer = bufferB;
                pendingBuffer = bufferA;
            } else {
                activeBuffer = bufferA;
                pendingBuffer = bufferB;
            }
        }
    }

    /**
     * @return the fileManager
     */
    public final LogFileManager getFileManager() {
        return fileManager;
    }

    /**
     * @see com.fentenix.log.tracer.TraceSink#write(int,
     * java.lang.Thread, long, java.lang.String,
     * java.lang.String, java.lang.Throwable)
     */
    @Override
    protected final void write(int priority, Thread thread, long timestamp, String tag, String message,
                               Throwable t) {
        if (handler == null) {
            return; // no writer thread: the line goes to Logcat alone
        }
        LogLevel level = getLevel();
        // Millisecond part of the epoch time, e.g. a timestamp ending in 1234 gives 234.
        long timestampRemains = timestamp % 1000;
        Time time = new Time();
        time.set(timestamp);
        StringBuilder builder = new StringBuilder();
        // Line layout is label/date time.mmm [thread][tag] message; an ERROR line starts with E/,
        // and getLabel turns an unknown priority into -.
        builder.append(LogLevel.getLabel(priority)).append('/')
                .append(time.format("%Y-%m-%d %H:%M:%S")).append('.');
        // Pads the milliseconds to three digits: 7 becomes 007, 45 becomes 045, 234 stays as it
        // is.
        if (timestampRemains < 10) {
            builder.append("00");
        } else if (timestampRemains < 100) {
            builder.append("0");
        }
        builder.append(timestampRemains).append(' ').append('[');
        if (thread == null) {
            builder.append("N/A");
        } else {
            builder.append(thread.getName());
        }
        builder.append(']');
        builder.append('[').append(tag).append(']').append(' ').append(message)
                .append('\n');
        // The stack trace follows a marker line, so one entry can span many lines in the file.
        if (t != null) {
            builder.append("* Exception : \n")
                    .append(android.util.Log.getStackTraceString(t))
                    .append('\n');
        }
        String string = builder.toString();
        // Locked like swapBuffers, so the line never lands in a buffer that is being written out.
        synchronized (this) {
            activeBuffer.append(string);
        }
        // Once the buffer reaches the size limit, any queued timed 0x400 is dropped and one is
        // sent at once. The flush then re-arms the timer, so the interval restarts from that flush
        // instead of a second message stacking up.
        if (activeBuffer.size() >= fileManager.getBufferSize()) {
            if (handler.hasMessages(0x400)) {
                handler.removeMessages(0x400);
            }
            handler.sendEmptyMessage(0x400);
        }
    }

    /**
     * @see Handler.Callback#handleMessage(Message)
     */
    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 0x400:
                // Runs only on the writer thread; flushing guards against re-entry, and a skipped
                // run still re-arms the timer below.
                if ((Thread.currentThread() == thread) && (!flushing)) {
                    flushing = true;
                    FileLock lock = null;
                    // Swapping first means pendingBuffer holds everything logged so far, while new
                    // lines land in the other buffer during the write.
                    swapBuffers();
                    try {
                        // Reopening before each batch lets the manager move to a new day directory
                        // or a new numbered file.
                        FileOutputStream stream = openStream();
                        if (stream != null) {
                            FileChannel channel = stream.getChannel();
                            // Takes an exclusive lock on the whole file for the batch, blocking
                            // until any other holder releases it.
                            lock = channel.lock();
                            // The writer uses the platform default charset and is not closed here,
                            // because closing it would close the shared stream.
                            java.io.OutputStreamWriter writer = new java.io.OutputStreamWriter(stream);
                            pendingBuffer.writeTo(writer, charBuffer);
                        }
                    } catch (Exception e) {
                    } finally {
                        if (lock != null) {
                            try {
                                lock.release();
                            } catch (Exception e) {
                            }
                        }
                        // Cleared in finally, so a failed write drops the batch rather than
                        // retrying it, and the buffer is empty before the next swap makes it
                        // active.
                        pendingBuffer.clear();
                    }
                    flushing = false;
                }
                scheduleFlush();
                break;
            default:
                break;
        }
        // Returning true tells the Handler the message was handled here.
        return true;
    }
}
