/*
 * One lazily made helper edits a private preferences file in which each key is a login name and
 * each value a JSON string. Adding an account writes or overwrites that key with the account's
 * user id, name and voucher. Clearing vouchers rewrites every entry without its Voucher field.
 * Both methods are synchronized on the helper and use the application context of the activity they
 * are given.
 */
package com.fentenix.interfaces.authentactor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The accounts signed in on this device through the SDK, kept in the preferences "fentenix_accounts"
 * (login name to {UserID, LoginName, Voucher}). A voucher (userDc) signs its account in again
 * without the password.
 */
public final class AccountCacheHelper {

	private static final String PREFS = "fentenix_accounts";
	private static AccountCacheHelper instance;

	private AccountCacheHelper() {
	}

	public static synchronized AccountCacheHelper getInstance() {
		if (instance == null) {
			instance = new AccountCacheHelper();
		}
		return instance;
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Stores the account under its login name, with the voucher the reply gave. */
	public synchronized void addOrUpdateAccount(Activity activity, Account_Schema account) {
		try {
			JSONObject entry = new JSONObject().put("UserID", account.userID)
					.put("LoginName", account.loginName).put("Voucher", account.voucher);
			// A repeated login name replaces the earlier entry; apply writes to disk in the
			// background.
			prefs(activity).edit().putString(account.loginName, entry.toString()).apply();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Forgets the voucher of every cached account; the accounts themselves stay. */
	public synchronized void removeUserDcAll(Activity activity) {
		SharedPreferences prefs = prefs(activity);
		SharedPreferences.Editor editor = prefs.edit();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			try {
				// Values are read as strings; one that isn't valid JSON is removed from the file
				// instead of kept.
				JSONObject entry = new JSONObject(String.valueOf(e.getValue()));
				entry.remove("Voucher");
				editor.putString(e.getKey(), entry.toString());
			} catch (JSONException ex) {
				editor.remove(e.getKey());
			}
		}
		editor.apply();
	}
}
