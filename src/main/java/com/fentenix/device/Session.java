/*
 * Each Session draws a random UUID once and strips its four dashes, leaving 32 hex characters as
 * the fixed id of its Data.
 */
package com.fentenix.device;

import java.util.UUID;

/** One run of the SDK in this process; its data carries the id sent as the session id. */
public class Session {

	private final Data data = new Data(UUID.randomUUID().toString().replace("-", ""));

	public Data getData() {
		return data;
	}

	public static class Data {
		private final String id;

		Data(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
