/*
 * Checks AppLogger's file output through Tracer. A logged line must land in the current day's file
 * after the flush delay, a day folder past keeping must be removed by the clean-up, and a line
 * must keep its level and throwable both in logcat and in the file. Both tests advance
 * Robolectric's system clock past the timers and then poll the file for up to 100 tries of 50 ms,
 * since the write does not land at once.
 */
package com.fentenix.log.tracer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.fentenix.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLoggerTest {

	@Test
	public void lineLandsInTodaysFileAndAnExpiredDayIsRemoved() throws Exception {
		DeviceInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
		// The current file's parent's parent is the per-app log root. The expired folder is a
		// dated day folder beside today's, holding one .iapplog file, and the clean-up must delete
		// it.
		File today = Tracer.fileManager.currentFile();
		File expired = new File(today.getParentFile().getParentFile(), "2020-01-01");
		expired.mkdirs();
		new File(expired, "1.iapplog").createNewFile();

		AppLogger.logError("AppLoggerTest", "order 42 failed");
		ShadowSystemClock.advanceBy(Duration.ofSeconds(16)); // the flush (10 s) and the clean-up (15 s)
		String text = "";
		// Stops once the expired folder is gone and the line is present, or after 100 tries; the
		// asserts below report which part failed.
		for (int i = 0; i < 100 && (expired.exists() || !text.contains("order 42 failed")); i++) {
			Thread.sleep(50);
			text = today.exists() ? new String(Files.readAllBytes(today.toPath()), "UTF-8") : "";
		}
		assertTrue(text, text.contains("[AppLoggerTest] order 42 failed\n"));
		// The log root must end with the logs path followed by the app's package name.
		assertTrue(today.getPath(), today.getParentFile().getParentFile().getPath()
				.endsWith("fentenix/logs/" + RuntimeEnvironment.getApplication().getPackageName()));
		assertFalse(expired.exists());
	}

	@Test
	public void aLineKeepsItsLevelAndExceptionInLogcatAndInTheFile() throws Exception {
		DeviceInfo.getInstance().setContext(RuntimeEnvironment.getApplication());
		File today = Tracer.fileManager.currentFile();
		Exception e = new Exception("card store offline");
		new AppLogger().log(LogLevel.INFO, "TracerTest", "bind started", e);
		// ShadowLog captures the logcat call as it happens, so the tag's first entry must carry
		// Log.INFO and the very same exception object.
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("TracerTest").get(0);
		assertEquals(Log.INFO, item.type);
		assertSame(e, item.throwable);

		ShadowSystemClock.advanceBy(Duration.ofSeconds(11)); // the flush
		String text = "";
		for (int i = 0; i < 100 && !text.contains("card store offline"); i++) {
			Thread.sleep(50);
			text = today.exists() ? new String(Files.readAllBytes(today.toPath()), "UTF-8") : "";
		}
		// In the file the line starts with "I/", either at the start of the text or after a
		// newline, and is followed by the tag, the message and the exception header and text.
		assertTrue(text, text.startsWith("I/") || text.contains("\nI/"));
		assertTrue(text, text.contains("[TracerTest] bind started\n* Exception : \njava.lang.Exception: card store offline"));
	}
}
