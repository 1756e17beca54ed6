/*
 * Stand-in server for the servers the app talks to and that can't be had here: the game-centre API,
 * the account API, the update server and the payment gateway. It serves them all on 127.0.0.1 and
 * computes each answer from the request and from the data it holds (stubs/standin-data.json, read
 * at start, then kept in memory). It is a billing and sign-in stand-in: no order it takes is paid.
 */
package com.dorbetor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

public final class StandInServer {

	/** One part of the served APIs: the answer to a request whose path starts with its prefix. */
	public interface Part {
		/** The reply body, or null for 404. */
		byte[] answer(String path, String body) throws Exception;
	}

	private final HttpServer http;

	/** Path prefix to part; the longest prefix that matches wins. */
	private final TreeMap<String, Part> parts = new TreeMap<String, Part>();

	public final JSONObject data;

	private StandInServer(int port, JSONObject data) throws IOException {
		this.data = data;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
	}

	/** Starts the server on port (0: a free one) with the data file at dataPath. */
	public static StandInServer start(int port, String dataPath) throws Exception {
		JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(dataPath).toPath()), StandardCharsets.UTF_8));
		StandInServer server = new StandInServer(port, data);
		// parts register here
		Pictures pictures = new Pictures(server);
		server.register(Pictures.IMAGES, pictures);
		server.register(Pictures.GAMES, pictures);
		server.register(Pictures.PAGES, pictures);
		server.register(FastPayApi.PREFIX, new FastPayApi(server));
		server.register(SdkAccountGateway.PREFIX, new SdkAccountGateway(server));
		server.register(PayChannelPages.PREFIX, new PayChannelPages(server));
		server.register(PayGateway.PREFIX, new PayGateway(server));
		server.register(AccountData.PREFIX, new AccountData(server));
		server.register(UpdateApi.PREFIX, new UpdateApi(server));
		server.register(AccountApi.PREFIX, new AccountApi(server));
		server.register(GameApi.PREFIX, new GameApi(server));
		server.register(ApkFiles.PREFIX, new ApkFiles(server));
		server.http.start();
		return server;
	}

	/** The data's object under key, made empty when the data has none. */
	public synchronized JSONObject child(String key) throws JSONException {
		if (!data.has(key)) {
			data.put(key, new JSONObject());
		}
		return data.getJSONObject(key);
	}

	public void register(String prefix, Part part) {
		parts.put(prefix, part);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** host:port, the value for the app's host setting. */
	public String host() {
		return "127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		String body = read(exchange.getRequestBody());
		if (query != null) {
			body = body.isEmpty() ? query : query + "&" + body;
		}
		byte[] reply = null;
		int status = 404;
		try {
			Part part = null;
			for (Map.Entry<String, Part> e : parts.entrySet()) {
				if (path.startsWith(e.getKey())) {
					part = e.getValue();
				}
			}
			if (part != null) {
				reply = part.answer(path, body);
				status = reply == null ? 404 : 200;
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
		}
		if (reply == null) {
			reply = new byte[0];
		}
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return new String(buf.toByteArray(), StandardCharsets.UTF_8);
	}

	/** Runs the server alone: java ... StandInServer [port] [data file]. */
	public static void main(String[] args) throws Exception {
		StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080,
				args.length > 1 ? args[1] : "stubs/standin-data.json");
		System.out.println("stand-in server on " + server.host());
	}
}
