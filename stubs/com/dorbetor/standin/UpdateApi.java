/*
 * Stand-in for the update server (a part of StandInServer). "query" answers UpdateTask's GET
 * (packname, ver, keyver) from the "update" data: the latest version of the package, with its size
 * and MD5 computed from the package file that "apk/<packname>-<ver>.apk" serves (a small generated
 * zip, not an installable app). Upgrade 3 when ver is the latest or newer, 2 (forced) below the
 * package's minver, else 1. It does not hold the update server's private key: it signs "data" with
 * a key of its own made at start, so the app's check in UpdateChecker refuses every reply.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class UpdateApi implements StandInServer.Part {

	public static final String PREFIX = "/wallet/upgrade/";

	private final StandInServer server;
	private final JSONArray apps;
	private final KeyPair key;

	public UpdateApi(StandInServer server) throws Exception {
		this.server = server;
		this.apps = server.data.getJSONObject("update").getJSONArray("apps");
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(1024);
		this.key = gen.generateKeyPair();
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		String call = path.substring(PREFIX.length());
		if (call.equals("query")) {
			return query(GameApi.form(body)).toString().getBytes(StandardCharsets.UTF_8);
		}
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			if (call.equals(apkPath(app))) {
				return apk(app);
			}
		}
		return null;
	}

	private JSONObject query(Map<String, String> p) throws Exception {
		JSONObject reply = new JSONObject();
		JSONObject app = null;
		for (int i = 0; i < apps.length(); i++) {
			if (apps.getJSONObject(i).getString("packname").equals(p.get("packname"))) {
				app = apps.getJSONObject(i);
			}
		}
		int[] ver = version(p.get("ver"));
		if (app == null || ver == null) {
			return reply.put("retcode", 1).put("errmsg", app == null ? "未知的应用" : "版本号错误");
		}
		JSONObject data = new JSONObject();
		if (compare(ver, version(app.getString("ver"))) >= 0) {
			data.put("upgrade", 3);
		} else {
			byte[] apk = apk(app);
			data.put("upgrade", compare(ver, version(app.optString("minver", "0"))) < 0 ? 2 : 1)
					.put("uri", "http://" + server.host() + PREFIX + apkPath(app))
					.put("packname", app.getString("packname"))
					.put("ver", app.getString("ver"))
					.put("size", apk.length)
					.put("md5", Envelope.md5Hex(apk))
					.put("publishtime", app.getLong("publishtime"))
					.put("upinfo", app.getString("upinfo"));
		}
		String text = data.toString();
		Signature sig = Signature.getInstance("SHA1WithRSA");
		sig.initSign(key.getPrivate());
		sig.update(text.getBytes(StandardCharsets.UTF_8));
		return reply.put("retcode", 0).put("errmsg", "").put("data", text)
				.put("sign", Base64.getEncoder().encodeToString(sig.sign()));
	}

	private static String apkPath(JSONObject app) throws Exception {
		return "apk/" + app.getString("packname") + "-" + app.getString("ver") + ".apk";
	}

	/** The package file: a zip naming the package and version, the same bytes on each call. */
	private static byte[] apk(JSONObject app) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			ZipEntry entry = new ZipEntry("AndroidManifest.xml");
			entry.setTime(app.getLong("publishtime"));
			zip.putNextEntry(entry);
			zip.write(("<manifest package=\"" + app.getString("packname") + "\" android:versionName=\""
					+ app.getString("ver") + "\" />\n").getBytes(StandardCharsets.UTF_8));
		}
		return buf.toByteArray();
	}

	/** "1.2.3" as numbers; null when it is missing or not numeric. */
	private static int[] version(String v) {
		if (v == null || v.trim().isEmpty()) {
			return null;
		}
		String[] parts = v.trim().split("[._]");
		int[] n = new int[parts.length];
		try {
			for (int i = 0; i < parts.length; i++) {
				n[i] = Integer.parseInt(parts[i]);
			}
		} catch (NumberFormatException e) {
			return null;
		}
		return n;
	}

	private static int compare(int[] a, int[] b) {
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? a[i] : 0, y = i < b.length ? b[i] : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
