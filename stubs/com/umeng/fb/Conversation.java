/*
 * Stand-in for the Umeng feedback SDK's conversation, which is not served by any registry here.
 * It keeps the user's replies (in memory and in the app's preferences file "umeng_feedback") and,
 * on sync, marks the waiting ones sent and tells the listener on the main thread.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

	private final SharedPreferences store;

	private final List<String> waiting = new ArrayList<String>();

	Conversation(Context context) {
		store = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
	}

	public synchronized void addUserReply(String text) {
		waiting.add(text);
	}

	/** Sends the waiting replies (keeps them as sent) and reports it to the listener. */
	public void sync(final SyncListener listener) {
		synchronized (this) {
			int sent = store.getInt("sent", 0);
			SharedPreferences.Editor editor = store.edit();
			for (String text : waiting) {
				editor.putString("reply_" + sent++, text);
			}
			editor.putInt("sent", sent).apply();
			waiting.clear();
		}
		// Only onSendUserReply is called here; Umeng's sync also fetches developer replies and
		// reports them through onReceiveDevReply.
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onSendUserReply();
				}
			});
		}
	}
}
