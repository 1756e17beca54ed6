/*
 * Turns "close system dialogs" broadcasts into listener callbacks: a "homekey" reason calls
 * onHomePressed and a "recentapps" reason calls onHomeLongPressed. The inner receiver reads the
 * listener from its outer watcher each time a broadcast arrives, so setListener works whether it
 * is called before or after start. start and stop register and unregister the same receiver on the
 * stored context, so they must be paired.
 */
package com.dorbetor.devkits;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.fentenix.device.HomeKeyEvents;

public final class HomeKeyWatcher {

	private Context context;

	private IntentFilter intentFilter;

	private HomeReceiver receiver;

	private HomeKeyEvents.HomeKeyListener listener;

	public HomeKeyWatcher(Context context) {
		this.context = context;
		receiver = new HomeReceiver();
		intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public final void setListener(HomeKeyEvents.HomeKeyListener listener) {
		this.listener = listener;
	}

	public final void start() {
		if (receiver != null) {
			// Each call registers the receiver again. Android throws IllegalArgumentException when
			// unregistering a receiver that is not registered, so stop must follow a start.
			context.registerReceiver(receiver, intentFilter);
		}
	}

	public final void stop() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	final class HomeReceiver extends BroadcastReceiver {

		private HomeKeyWatcher owner;

		HomeReceiver() {
			super();
			owner = HomeKeyWatcher.this;
		}

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra("reason");
				// Broadcasts without a reason extra are ignored and not even logged. Reasons other
				// than the two below are logged but trigger no callback.
				if (reason != null) {
					Log.i("HomeWatcher", "action:" + action + ",reason:" + reason);
					if (owner.listener != null) {
						if (reason.equals("homekey")) {
							owner.listener.onHomePressed();
						} else if (reason.equals("recentapps")) {
							owner.listener.onHomeLongPressed();
						}
					}
				}
			}
		}
	}
}
