/*
 * Stand-in for the game-centre API (a part of StandInServer): tags with their games, a tag's games
 * page by page, one game, related games, keyword search, banners, the hot keyword and the splash
 * banner, each computed from the request's form params and the "gamecenter" data. Paths in the data
 * that start with "/" are served as URLs on this server.
 */
package com.dorbetor.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GameApi implements StandInServer.Part {

	public static final String PREFIX = "/gamecenter/";

	private final StandInServer server;
	private final JSONObject data;

	public GameApi(StandInServer server) throws JSONException {
		this.server = server;
		this.data = server.data.getJSONObject("gamecenter");
	}

	@Override
	public byte[] answer(String path, String body) throws Exception {
		Map<String, String> p = form(body);
		Object reply;
		try {
			reply = answer(path.substring(PREFIX.length()), p);
		} catch (NumberFormatException e) {
			reply = error(1000, "参数错误");
		}
		return reply == null ? null : String.valueOf(urls(reply)).getBytes(StandardCharsets.UTF_8);
	}

	private Object answer(String call, Map<String, String> p) throws JSONException {
		switch (call) {
		case "tags":
			return tags(num(p, "Tc", 0), num(p, "Gc", 0), num(p, "GType", 0));
		case "games":
			JSONObject tag = tag(num(p, "TagId", 0));
			return tag == null ? error(1002, "标签不存在") : page(games(tag), num(p, "Start", 0), num(p, "Count", 15));
		case "game":
			JSONObject game = game(num(p, "Gid", 0));
			return game == null ? error(1001, "游戏不存在") : game;
		case "related":
			return related(num(p, "Gid", 0));
		case "search":
			return page(search(p.get("Kwords")), num(p, "Start", 0), num(p, "Count", 15));
		case "banners":
			return data.getJSONArray("banners");
		case "hotword":
			StringBuilder words = new StringBuilder("[");
			JSONArray hot = data.getJSONArray("hotKeywords");
			for (int i = 0; i < hot.length(); i++) {
				words.append(i > 0 ? "," : "").append(hot.getString(i));
			}
			return new JSONObject().put("HotSearch", words.append("]").toString());
		case "splash":
			return data.getJSONArray("splash");
		default:
			return null;
		}
	}

	/** The first tc tags of type gtype (0: all of them, any type), each with its first gc games under "Gs". */
	private JSONObject tags(int tc, int gc, int gtype) throws JSONException {
		JSONArray tags = new JSONArray();
		JSONObject gs = new JSONObject();
		JSONArray all = data.getJSONArray("tags");
		for (int i = 0; i < all.length() && (tc <= 0 || tags.length() < tc); i++) {
			JSONObject tag = all.getJSONObject(i);
			if (gtype != 0 && tag.getInt("GType") != gtype) {
				continue;
			}
			tags.put(new JSONObject().put("Tagid", tag.getInt("Tagid")).put("Tagname", tag.getString("Tagname"))
					.put("TagPic", tag.getString("TagPic")));
			if (gc > 0) {
				gs.put(tag.getString("Tagname"), page(games(tag), 0, gc));
			}
		}
		return new JSONObject().put("Tags", tags).put("Gs", gs);
	}

	/** The games of the tags that hold gid, of its type, without it. */
	private Object related(int gid) throws JSONException {
		JSONObject game = game(gid);
		if (game == null) {
			return error(1001, "游戏不存在");
		}
		Set<Integer> ids = new LinkedHashSet<Integer>();
		JSONArray all = data.getJSONArray("tags");
		for (int i = 0; i < all.length(); i++) {
			JSONArray members = all.getJSONObject(i).getJSONArray("Games");
			Set<Integer> tagIds = new LinkedHashSet<Integer>();
			for (int j = 0; j < members.length(); j++) {
				tagIds.add(members.getInt(j));
			}
			if (tagIds.contains(gid)) {
				ids.addAll(tagIds);
			}
		}
		ids.remove(gid);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int id : ids) {
			JSONObject g = game(id);
			if (g != null && g.getInt("Gtype") == game.getInt("Gtype")) {
				list.add(g);
			}
		}
		return page(list, 0, 8);
	}

	/** Games whose name, summary or description holds the keyword (ignoring case); none for a blank keyword. */
	private List<JSONObject> search(String keyword) throws JSONException {
		List<JSONObject> hits = new ArrayList<JSONObject>();
		String k = keyword == null ? "" : keyword.trim().toLowerCase();
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length() && !k.isEmpty(); i++) {
			JSONObject g = games.getJSONObject(i);
			if ((g.getString("Gname") + "\n" + g.getString("Gsdesc") + "\n" + g.getString("Gdesc")).toLowerCase().contains(k)) {
				hits.add(g);
			}
		}
		return hits;
	}

	private JSONObject tag(int tagId) throws JSONException {
		JSONArray all = data.getJSONArray("tags");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getInt("Tagid") == tagId) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	private List<JSONObject> games(JSONObject tag) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray ids = tag.getJSONArray("Games");
		for (int i = 0; i < ids.length(); i++) {
			list.add(game(ids.getInt(i)));
		}
		return list;
	}

	private JSONObject game(int gid) throws JSONException {
		JSONArray games = data.getJSONArray("games");
		for (int i = 0; i < games.length(); i++) {
			if (games.getJSONObject(i).getInt("Gid") == gid) {
				return games.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONArray page(List<JSONObject> list, int start, int count) throws JSONException {
		JSONArray page = new JSONArray();
		for (int i = Math.max(start, 0); i < list.size() && page.length() < count; i++) {
			page.put(list.get(i));
		}
		return page;
	}

	private static JSONObject error(int code, String msg) throws JSONException {
		return new JSONObject().put("RetCode", code).put("ErrMsg", msg);
	}

	/** A copy of the reply with each "/..." string made a URL on this server. */
	private Object urls(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			JSONObject copy = new JSONObject();
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext();) {
				String key = keys.next();
				copy.put(key, urls(((JSONObject) value).get(key)));
			}
			return copy;
		}
		if (value instanceof JSONArray) {
			JSONArray copy = new JSONArray();
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				copy.put(urls(((JSONArray) value).get(i)));
			}
			return copy;
		}
		if (value instanceof String && ((String) value).startsWith("/")) {
			return "http://" + server.host() + value;
		}
		return value;
	}

	private static int num(Map<String, String> p, String key, int dflt) {
		String v = p.get(key);
		return v == null || v.isEmpty() ? dflt : Integer.parseInt(v.trim());
	}

	static Map<String, String> form(String body) throws Exception {
		Map<String, String> p = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}
}
