/*
 * Static helpers that read device and package identifiers, each returning a fallback value instead
 * of throwing. The fallbacks are "999" for the package hash, sixteen zeros for the CPU serial, an
 * empty string for IMEI, Android ID and MAC address, and null for a missing version name. Values
 * come from the package manager, system services, the settings provider, and the text of
 * /proc/cpuinfo read through a spawned cat process.
 */
package com.dorbetor.devkits.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.tool.GetAcidString;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceInfo {

	private static final String TAG = DeviceInfo.class.getSimpleName();

	public static String getApkHash(Context context) {
		// There are three outcomes: a null context gives "999", a failed package lookup returns
		// the empty string early, and an empty or failed hash falls back to "999".
		String apkHash = "";
		if (context == null) {
			apkHash = "999";
		} else {
			PackageManager pm = context.getPackageManager();
			String pkgName = context.getPackageName();
			PackageInfo info;
			try {
				info = pm.getPackageInfo(pkgName, 0);
			} catch (Exception e) {
				return apkHash;
			}
			if (!TextUtils.isEmpty(pkgName)) {
				try {
					// sourceDir is the path of the installed APK, so the hash is taken over the
					// package file itself.
					apkHash = GetAcidString.getAcidString(new File(info.applicationInfo.sourceDir));
				} catch (Exception e) {
				}
			}
			if (TextUtils.isEmpty(apkHash)) {
				apkHash = "999";
			}
		}
		return apkHash;

	}

	/**
	 * Reads the "Serial" line of /proc/cpuinfo.
	 */
	public static String getCpuSerial() {
		String ret = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			String line = "";
			// Only the first 99 lines are scanned. A file that ends early, or has no Serial line,
			// leaves the all-zero default.
			for (int i = 1; i < 100; i++) {
				line = input.readLine();
				if (line == null) {
					return ret;
				}
				if (line.indexOf("Serial") >= 0) {
					// Keeps everything after the first colon and trims it, so "Serial\t: 1234"
					// yields "1234".
					ret = line.substring(line.indexOf(":") + 1, line.length()).trim();
					break;
				}
			}
		} catch (IOException ex) {
		}
		return ret;
	}

	public static String getImei(Context c) {
		String imei = null;
		try { // the host may refuse the read (SecurityException from Android 10 on)
			imei = ((TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}
		return imei != null ? imei : "";
	}

	public static String getAndroidId(Context c) {
		String AndroidID = Settings.System.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		return AndroidID != null ? AndroidID : "";
	}

	public static String getMacAddress(Context c) {
		String mac = "";
		WifiManager wifi = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		// A missing Wi-Fi service, missing connection info or a null address all give an empty
		// string rather than null.
		WifiInfo wi = wifi == null ? null : wifi.getConnectionInfo();
		mac = wi != null ? wi.getMacAddress() : "";
		return mac != null ? mac : "";
	}

	public static boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String getVersionName(Context context) {
		// Returns null, not an empty string, when the app's own package cannot be found.
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionName;
	}
}
