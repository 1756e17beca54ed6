/*
 * Stand-in for the game-centre's file server (a part of StandInServer): for each APK game (Gtype 1)
 * in the "gamecenter" data it serves, at the path of the game's Dlurl, a small generated APK-like
 * file: a zip with a text manifest naming the package and version and some filler bytes drawn
 * from the package name. It is not an installable app.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ApkFiles implements StandInServer.Part {

	public static final String PREFIX = "/files/";

	private final JSONArray games;

	public ApkFiles(StandInServer server) throws Exception {
		this.games = server.data.getJSONObject("gamecenter").getJSONArray("games");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		for (int i = 0; i < games.length(); i++) {
			JSONObject game = games.getJSONObject(i);
			if (game.optInt("Gtype") == 1 && path.equals(game.optString("Dlurl"))) {
				return apk(game.getString("ApkPkg"), game.optString("Gversion"));
			}
		}
		return null;
	}

	private static byte[] apk(String pkg, String version) throws Exception {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(buf)) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + pkg + "\" android:versionName=\"" + version + "\" />\n")
					.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("classes.dex"));
			byte[] filler = new byte[64 * 1024];
			new Random(pkg.hashCode()).nextBytes(filler);
			zip.write(filler);
		}
		return buf.toByteArray();
	}
}
