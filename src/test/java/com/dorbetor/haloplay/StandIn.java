package com.dorbetor.haloplay;

import com.dorbetor.standin.StandInServer;
import com.fentenix.network.host.HostSource;

/** The stand-in server, started once for the tests that need it, with the app's host setting on it. */
public final class StandIn {

	private static StandInServer server;

	public static synchronized StandInServer start() throws Exception {
		if (server == null) {
			server = StandInServer.start(0, "stubs/standin-data.json");
		}
		System.setProperty(HostSource.SETTING, server.host());
		return server;
	}
}
