/*
 * Stand-in code: the game centre's pictures and pages (a part of StandInServer). A picture path is
 * answered with a plain one-colour PNG, its colour taken from the path, so each picture is told
 * apart; an H5 game's or a banner's page is a plain HTML page naming the game or banner whose link
 * it is (the "gamecenter" data). No game runs in it: a game's server is not rebuilt here.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

public final class Pictures implements StandInServer.Part {

	public static final String IMAGES = "/gamecenter/img/";
	public static final String GAMES = "/gamecenter/h5/";
	public static final String PAGES = "/gamecenter/page/";

	private final JSONObject data;

	public Pictures(StandInServer server) {
		data = server.data.optJSONObject("gamecenter");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		if (path.startsWith(IMAGES)) {
			BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = 0x404040 | (path.hashCode() & 0xbfbfbf);
			for (int x = 0; x < 48; x++) {
				for (int y = 0; y < 48; y++) {
					image.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			return out.toByteArray();
		}
		String title = title(data.optJSONArray("games"), "Dlurl", "Gname", path);
		if (title == null) {
			title = title(data.optJSONArray("banners"), "Link", "Bname", path);
		}
		return title == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h1>" + title + "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
	}

	/** The name of the entry whose link is path, or null. */
	private static String title(JSONArray entries, String link, String name, String path) {
		for (int i = 0; entries != null && i < entries.length(); i++) {
			if (path.equals(entries.optJSONObject(i).optString(link))) {
				return entries.optJSONObject(i).optString(name);
			}
		}
		return null;
	}
}
