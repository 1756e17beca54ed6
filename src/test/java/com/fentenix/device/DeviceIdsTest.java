/*
 * Checks the device-id helpers. TerminalIdStore must keep its first terminal id even when a later
 * read could see the IMEI. Both terminal id caches must stay in app-private files while shared
 * storage is mounted. GetAcidString must read its value from an entry name under META-INF inside
 * an APK-shaped jar, and return an empty string when no such entry exists. The tests that use
 * DeviceInfo hand it the application context before anything reads an id.
 */
package com.fentenix.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.fentenix.tool.GetAcidString;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

	/**
	 * TemporaryFolder gives each test a fresh directory and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void terminalIdSurvivesARefusedImeiReadAndStaysOnTheNextRead() {
		Application app = RuntimeEnvironment.getApplication();
		com.fentenix.DeviceInfo.getInstance().setContext(app);
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		// With READ_PHONE_STATE refused, the first id is made without the IMEI. Granting the
		// permission and setting a device id afterwards must not change the 32-character id on the
		// next read.
		phone.setReadPhoneStatePermission(false);
		String first = TerminalIdStore.getTerminalId();
		phone.setReadPhoneStatePermission(true);
		phone.setDeviceId("861234567890123");
		assertEquals(32, first.length());
		assertEquals(first, TerminalIdStore.getTerminalId());
	}

	/** The SDK's and the app's terminal id caches hold the device ids: both stay in app-private files. */
	@Test
	public void terminalIdCacheStaysInAppPrivateFilesWhenSharedStorageIsMounted() {
		Application app = RuntimeEnvironment.getApplication();
		com.fentenix.DeviceInfo.getInstance().setContext(app);
		// Marks shared storage mounted and creates its directory, so a write there could succeed;
		// the asserts then show that neither cache file was put there and that .terminal exists in
		// the app's own files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Environment.getExternalStorageDirectory().mkdirs();
		TerminalIdStore.getTerminalId();
		com.dorbetor.framework.terminal.TerminalIdHelper.getTerminalId(app);
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".fentenix/.terminal").exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".terminal").exists());
		assertTrue(app.getFileStreamPath(".terminal").exists());
	}

	@Test
	public void acidIsReadFromTheJarEntryName() throws Exception {
		File jar = tmp.newFile("app.apk");
		// The entries are written with no data, because only their names matter to getAcidString.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
			out.putNextEntry(new ZipEntry("META-INF/ia113233343")); // "1234", low nibble first
		}
		assertEquals("1234", GetAcidString.getAcidString(jar));
		// A jar holding only classes.dex has no such entry, and the result must be an empty string
		// rather than null.
		File plain = tmp.newFile("plain.apk");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(plain))) {
			out.putNextEntry(new ZipEntry("classes.dex"));
		}
		assertEquals("", GetAcidString.getAcidString(plain));
	}
}
