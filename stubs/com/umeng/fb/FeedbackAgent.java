/*
 * Stand-in for the Umeng feedback SDK's FeedbackAgent, which is not served by any registry here.
 * It hands out the app's one feedback conversation (see Conversation), kept in this process.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	private static Conversation defaultConversation;

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Conversation getDefaultConversation() {
		synchronized (FeedbackAgent.class) {
			if (defaultConversation == null) {
				defaultConversation = new Conversation(context);
			}
			return defaultConversation;
		}
	}
}
