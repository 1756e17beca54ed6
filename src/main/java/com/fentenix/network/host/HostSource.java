/*
 * Redirects API URLs at run time: getConfig reads a JVM system property on every call, and rewrite
 * replaces the scheme, host and port of a URL with that setting.
 */
package com.fentenix.network.host;

import android.text.TextUtils;

import java.net.URI;

/**
 * Where the app's requests go. The setting "haloplay.host" (a system property, host[:port]) points
 * every API request at one host; unset, the hosts written in the code stay.
 */
public final class HostSource {

	public static final String SETTING = "haloplay.host";

	/** The host set by the setting, or null when it is unset. */
	public static HostConfig getConfig() {
		String host = System.getProperty(SETTING);
		// An empty value counts as unset, just like an absent property.
		return TextUtils.isEmpty(host) ? null : new HostConfig(host);
	}

	/** url on the host of the setting, its path and query kept; url itself when the setting is unset. */
	public static String rewrite(String url) {
		HostConfig config = getConfig();
		if (config == null) {
			return url;
		}
		// URI.create throws IllegalArgumentException for a malformed url; it is only reached when
		// the setting is on.
		URI uri = URI.create(url);
		return "http://" + config.getHost() + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	public static final class HostConfig {
		private final String host;

		public HostConfig(String host) {
			this.host = host;
		}

		public String getHost() {
			return host;
		}
	}
}
