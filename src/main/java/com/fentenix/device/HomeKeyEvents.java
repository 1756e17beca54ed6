/*
 * Only a holder for the listener type; it has no state and can't be instantiated.
 */
package com.fentenix.device;

/**
 * Home-key events that HomeKeyWatcher reports to a screen.
 */
public final class HomeKeyEvents {

	private HomeKeyEvents() {
	}

	/** Told of a home press ("homekey") and of a long press / recent-apps press ("recentapps"). */
	public interface HomeKeyListener {
		void onHomePressed();

		void onHomeLongPressed();
	}
}
