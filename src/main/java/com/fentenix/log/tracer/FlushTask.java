/*
 * A Runnable that asks the writer's file manager to delete expired log folders. It holds the
 * writer and fetches the manager only when it runs.
 */
package com.fentenix.log.tracer;

/** Run once on the writer thread after start-up: removes the date folders past their age. */
final class FlushTask implements Runnable {

    private final FileLogWriter writer;

    FlushTask(FileLogWriter writer) {
        this.writer = writer;
    }

    @Override
    public void run() {
        writer.getFileManager().deleteExpired();
    }
}
