/*
 * Stand-in for the Umeng feedback SDK's sync listener, which is not served by any registry here:
 * told when a developer reply came in and when the user's replies were sent.
 */
package com.umeng.fb;

public interface SyncListener {

	void onReceiveDevReply();

	void onSendUserReply();
}
