/*
 * Builds a plain-text ACTION_SEND intent and wraps it in the system chooser. share is static, so
 * it needs no instance from getInstance.
 */
package com.dorbetor.framework.share;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a text and a link through the apps that take ACTION_SEND, chosen by the user.
 */
public final class ShareHelper {

	private static final ShareHelper instance = new ShareHelper();

	private ShareHelper() {
	}

	public static ShareHelper getInstance() {
		return instance;
	}

	/** Opens the chooser for "text url", with title as its title and as the subject. */
	public static void share(Context context, String title, String text, String url) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		// A null or empty url leaves the text alone; otherwise one space joins the two, so text
		// "Play" and url "u" give "Play u".
		send.putExtra(Intent.EXTRA_TEXT, url == null || url.length() == 0 ? text : text + " " + url);
		Intent chooser = Intent.createChooser(send, title);
		// NEW_TASK lets context be a non-Activity context, such as the application, when starting
		// the chooser.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
