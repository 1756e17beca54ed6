/*
 * Every public call funnels into send. send tells the reply handler it has started, builds the
 * encrypted payload on the calling thread, then starts one new thread per request to post it. That
 * thread's Call gets a JSONObject from call and posts a Delivery to the main looper, which routes
 * the reply to onSuccess or onError by RetCode. The only shared state is clientId, which
 * setClientId writes and every login request reads.
 */
package com.dorbetor.openid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.dorbetor.account.info.AccountInfoResponseHandler;
import com.dorbetor.account.info.request.BillListRequest;
import com.dorbetor.account.info.request.EmptyRequest;
import com.dorbetor.account.info.request.NotifySettingRequest;
import com.dorbetor.devkits.http.HttpRequest;
import com.dorbetor.devkits.http.JsonCallback;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.EncryptedRequest;
import com.dorbetor.framework.network.response.SignedResponseParser;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.openid.requests.ChangePwdRequest;
import com.dorbetor.openid.requests.ClientIdRequest;
import com.dorbetor.openid.requests.LoginRequest;
import com.dorbetor.openid.requests.PhoneRequest;
import com.dorbetor.openid.requests.RegisterRequest;
import com.dorbetor.openid.requests.ResetPwdRequest;
import com.dorbetor.openid.requests.UserInfoRequest;
import com.dorbetor.openid.response.LoginResponseHandler;
import com.fentenix.network.host.HostSource;

import org.json.JSONObject;

/**
 * The account API client. Each call sends its EncryptedRequest to the account server (the host
 * setting, HostSource, replaces the host below), reads the signed reply with SignedResponseParser
 * and hands it, on the main thread, to LoginResponseHandler (sign-in calls, paths /openid/...) or
 * AccountInfoResponseHandler (account data, paths /account/...), which report to the caller's
 * handler.
 */
public final class AccountClient {

	private static final String TAG = AccountClient.class.getSimpleName();

	private static final String SERVER = "http://openid.dorbetor.example:8080";

	/** The push client id, sent with each password login. */
	private static String clientId = "";

	private AccountClient() {
	}

	/** Password login (loginType 1). */
	public static void login(Context ctx, String loginName, String password, int loginType, DialogResultHandler cb) {
		// Delegates to the full overload with an empty encryptedPassword.
		login(ctx, loginName, password, "", loginType, cb);
	}

	/** Login; with loginType 2 and no name the stored voucher (the request's Auth) signs in. */
	public static void login(Context ctx, String loginName, String password, String encryptedPassword, int loginType, DialogResultHandler cb) {
		// Each login carries clientId as it is at this moment, so an id set later reaches the
		// server only through setClientId's own request.
		send("/openid/login", new LoginRequest(loginName, password, encryptedPassword, loginType, 1, clientId), new LoginResponseHandler(cb));
	}

	public static void logout(Context ctx, String tempToken, DialogResultHandler cb) {
		// Logout sends an EmptyRequest, and its reply goes to LoginResponseHandler like the other
		// sign-in calls.
		send("/openid/logout", new EmptyRequest(), new LoginResponseHandler(cb));
	}

	/** Asks for an SMS code for phone; the reply's wait (seconds) comes as the result's data. */
	public static void sendSmsCode(Context ctx, String phone, DialogResultHandler cb) {
		send("/openid/sms", new PhoneRequest(phone), new LoginResponseHandler(cb));
	}

	public static void register(Context ctx, String phone, String password, String smsCode, DialogResultHandler cb) {
		send("/openid/register", new RegisterRequest(phone, password, 1, 1, smsCode), new LoginResponseHandler(cb));
	}

	public static void resetPassword(Context ctx, String phone, String newPassword, String smsCode, DialogResultHandler cb) {
		send("/openid/pwd/reset", new ResetPwdRequest(phone, newPassword, smsCode), new LoginResponseHandler(cb));
	}

	public static void changePassword(Context ctx, String oldPassword, String newPassword, DialogResultHandler cb) {
		send("/openid/pwd/change", new ChangePwdRequest(oldPassword, newPassword), new LoginResponseHandler(cb));
	}

	/** Saves the profile; the reply's User replaces the stored one. */
	public static void updateUserInfo(Context ctx, String email, String sex, String birthday, DialogResultHandler cb) {
		send("/account/user", new UserInfoRequest(email, sex, birthday), new LoginResponseHandler(cb));
	}

	/** The balance (reply AccountInfo). */
	public static void queryAccountInfo(DialogResultHandler cb) {
		send("/account/info", new EmptyRequest(), new AccountInfoResponseHandler(cb));
	}

	/** A page of bills of billType (path /account/bills/billType). */
	public static void queryBills(Context ctx, int billType, String lastId, int offset, int pageSize, DialogResultHandler cb) {
		// billType goes in the path, not the body: queryBills(ctx, 1, ...) posts to
		// /account/bills/1, with lastId, offset and pageSize in the request.
		send("/account/bills/" + billType, new BillListRequest(lastId, offset, pageSize), new AccountInfoResponseHandler(cb));
	}

	public static void saveNotifySettings(Context ctx, boolean payment, boolean recharge, DialogResultHandler cb) {
		send("/account/notify", new NotifySettingRequest(payment, recharge), new AccountInfoResponseHandler(cb));
	}

	/** Keeps the push client id for the next logins; a signed-in user's goes to the server now. */
	public static void setClientId(String cid) {
		clientId = cid == null ? "" : cid;
		// The user is read from the database on each call. With no user or no voucher, the id is
		// only kept, and it reaches the server with the next login.
		User_Schema user = SessionManager.getInstance().getUser();
		if (user != null && !TextUtils.isEmpty(user.getVoucher())) {
			// ClientIdCallback only logs, so whoever called setClientId learns nothing of this
			// request's result.
			send("/openid/clientid", new ClientIdRequest(clientId), new LoginResponseHandler(new ClientIdCallback()));
		}
	}

	private static void send(String path, EncryptedRequest request, JsonCallback reader) {
		// onStart runs on the caller's thread before the worker starts, so it always comes before
		// onSuccess or onError.
		reader.onStart();
		// the payload is built here, with the session as it is now; the call runs beside the UI
		new Thread(new Call(SERVER + path, request.buildPayload(), reader, new Handler(Looper.getMainLooper()))).start();
	}

	/** The reply, plain (HttpRequest's own error replies) or signed; null for a key refresh. */
	static JSONObject call(String url, String payload) {
		// A null reply from HttpRequest becomes a system error. Any exception, including a failed
		// JSON or signed parse, becomes a network error. The result is therefore null only when
		// SignedResponseParser returns null.
		try {
			String reply = new HttpRequest().post(url, payload, null, HostSource.getConfig());
			if (reply == null) {
				return HttpRequest.buildSystemError(1);
			}
			// Leading whitespace is ignored, and a body whose first character is { is read as
			// plain JSON; anything else goes to the signed-reply parser.
			if (reply.trim().startsWith("{")) {
				return new JSONObject(reply);
			}
			return new SignedResponseParser().parseResponse(reply);
		} catch (Exception e) {
			Log.e(TAG, url, e);
			return HttpRequest.buildNetworkError(1);
		}
	}

	/** Runs beside the UI: sends the payload, then hands the reply to the main thread. */
	static final class Call implements Runnable {
		private final String url;
		private final String payload;
		private final JsonCallback reader;
		/**
		 * The handler is made on the calling thread but bound to the main looper, so deliveries
		 * reach the UI thread whichever thread called send.
		 */
		private final Handler main;

		Call(String url, String payload, JsonCallback reader, Handler main) {
			this.url = url;
			this.payload = payload;
			this.reader = reader;
			this.main = main;
		}

		@Override
		public void run() {
			// A null payload skips the network and is answered with a system error.
			JSONObject reply = payload == null ? HttpRequest.buildSystemError(1) : call(url, payload);
			// A null reply posts nothing, so that handler sees onStart and then neither onSuccess
			// nor onError.
			if (reply != null) {
				main.post(new Delivery(reader, reply));
			}
		}
	}

	/** On the main thread: RetCode 0 to onSuccess, any other to onError. */
	static final class Delivery implements Runnable {
		private final JsonCallback reader;
		private final JSONObject reply;

		Delivery(JsonCallback reader, JSONObject reply) {
			this.reader = reader;
			this.reply = reply;
		}

		@Override
		public void run() {
			// A reply without RetCode reads as -1 and therefore goes to onError.
			if (reply.optInt("RetCode", -1) == 0) {
				reader.onSuccess(reply);
			} else {
				reader.onError(reply);
			}
		}
	}
}
