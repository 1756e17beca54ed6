/*
 * A text buffer shared between threads: append, size, clear and writeTo all lock the same
 * instance, so an append waits while a drain is in progress. writeTo does not empty the buffer;
 * clearing is a separate call.
 */
package com.fentenix.log.util;

import java.io.IOException;
import java.io.Writer;

/**
 * Text waiting to be written to a log file. Callers append from any thread while the writer
 * thread drains it, so every member locks the buffer.
 */
public final class LogBuffer {

    /**
     * Only touched inside synchronized methods.
     */
    private final StringBuilder text = new StringBuilder();

    public synchronized void append(String s) {
        text.append(s);
    }

    public synchronized int size() {
        return text.length();
    }

    public synchronized void clear() {
        text.setLength(0);
    }

    /**
     * Copies the text to the writer through chars (one chunk at a time), then flushes the
     * writer so the text reaches the file.
     */
    public synchronized void writeTo(Writer writer, char[] chars) throws IOException {
        // Writes in chunks the size of the array. For example, 10000 chars with a 4096-char array
        // are written as 4096, 4096, then 1808. The array must hold at least one char, or start
        // never advances.
        for (int start = 0; start < text.length(); start += chars.length) {
            int end = Math.min(text.length(), start + chars.length);
            // Only end minus start chars of the array are refreshed on each pass, so write is
            // given that count rather than chars.length.
            text.getChars(start, end, chars, 0);
            writer.write(chars, 0, end - start);
        }
        // Flushes even when the buffer is empty.
        writer.flush();
    }
}
