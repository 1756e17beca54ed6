/*
 * Static helpers that read device identifiers, connectivity, storage state and a stored
 * orientation setting, mostly substituting a fixed fallback such as an empty string when a source
 * is missing or refuses access.
 */
package com.fentenix.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.fentenix.tool.GetAcidString;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

public class DeviceInfo {
	private static final String tag = DeviceInfo.class.getSimpleName();

	/**
	 * Falls back to "999" when there is no context or the derived value is empty, but returns the
	 * empty string when the package lookup itself throws.
	 */
	public static String getAcid() {
		String acid = "";

		String sourceDir = null;
		Context context = com.fentenix.DeviceInfo.getInstance().getContext();
		if (context == null) {
			acid = "999";
		} else {
			PackageManager packageMgr = context.getPackageManager();
			PackageInfo packageInfo = null;
			String packageName = context.getPackageName();

			try {
				packageInfo = packageMgr.getPackageInfo(packageName, 0);
			} catch (Exception e) {

				return acid;
			}

			if (!TextUtils.isEmpty(packageName)) {
				try {
					sourceDir = packageInfo.applicationInfo.sourceDir;

					Log.e(tag, "sourceDir: " + sourceDir);

					File sourceFile = new File(sourceDir);
					// Derived from the installed package file at sourceDir; any failure is logged
					// and leaves acid empty, which then becomes "999".
					acid = GetAcidString.getAcidString(sourceFile);

					Log.e(tag, "acid: " + acid);
				} catch (Exception e) {
					Log.e(tag, "获取acid报错：" + e.toString());
				}
			}

			if (TextUtils.isEmpty(acid))
				acid = "999";
		}

		return acid;
	}

	/**
	 * Runs cat on /proc/cpuinfo and reads at most 99 lines, taking the trimmed text after the
	 * first colon of the first line containing "Serial"; without such a line, or on IOException,
	 * the initial default is returned.
	 */
	public static String getCpuSerial() {
		String str = "", strCPU = "cat /proc/cpuinfo", cpuAddress = "0000000000000000";
		try {
			Process pp = Runtime.getRuntime().exec(strCPU);
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			for (int i = 1; i < 100; i++) {
				str = input.readLine();
				if (str != null) {
					if (str.indexOf("Serial") >= 0) {
						cpuAddress = str.substring(str.indexOf(":") + 1,
								str.length());

						cpuAddress = cpuAddress.trim();
						break;
					}
				} else {
					break;
				}
			}

		} catch (IOException ex) {
			Log.e(tag, ex.toString());
		}
		return cpuAddress;
	}

	public static String getImei(Context context) {
		String imei = null;
		try { // the host may refuse the read (SecurityException from Android 10 on)
			imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
		}

		// Null from the telephony service and a refused read both end as the empty string.
		if (imei == null)
			imei = "";
		return imei;
	}

	public static String getAndroidId(Context context) {
		// Read through Settings.System with the Secure key name; a missing value becomes the empty
		// string.
		String androidId = Settings.System.getString(
				context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null)
			androidId = "";
		return androidId;
	}

	public static String getMacAddress(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		// No Wi-Fi service, no connection info or a null address all give the empty string.
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();

		String mac = info != null ? info.getMacAddress() : "";
		if (mac == null)
			mac = "";
		return mac;
	}

	public static boolean isNetworkAvailable(Context context) {
		if (context == null)
			return false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// Only an active network that reports itself connected counts; a connecting one does not.
		if ((info != null) && info.isConnected())
				return true;

		return false;
	}

	public static boolean isExternalStorageMounted() {
		String status = Environment.getExternalStorageState();
		// A read-only mount is a different state and counts as not mounted.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getLandscapeMark(Context context) {
		int mark = 1;
		SharedPreferences config = context.getSharedPreferences(
				"fentenix_config", Context.MODE_PRIVATE);
		// Read from a private preferences file; 1 when the key was never written.
		mark = config.getInt("mark_landscape", 1);
		return mark;
	}
}
