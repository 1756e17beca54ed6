/*
 * Lazily creates one Session for the process under the class lock, so every caller of getSession
 * gets the same session and id; the version is read straight from RequestInfo.
 */
package com.fentenix.device;

import com.fentenix.network.protocol.RequestInfo;

/** Process-wide SDK state that com.fentenix.DeviceInfo reads: the session and the SDK version. */
public final class SdkContext {

	public static final class ContextHolder {
		private static Session session;

		/** The session of this process, started on first use. */
		public static synchronized Session getSession() {
			if (session == null) {
				session = new Session();
			}
			return session;
		}

		public static String getSdkVersion() {
			return RequestInfo.sdkVersion;
		}
	}
}
