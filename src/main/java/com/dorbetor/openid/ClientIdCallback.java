/*
 * Receives the server's result for AccountClient.setClientId's request through
 * LoginResponseHandler and writes it to the log, changing no state either way.
 */
package com.dorbetor.openid;

import android.util.Log;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;

/** The server's answer to the push client id: nothing waits on it, so it is only logged. */
final class ClientIdCallback extends DialogResultHandler {

	@Override
	public void onSuccess(ApiResult result) {
		Log.d("ClientIdCallback", "client id sent");
	}

	@Override
	public void onFailure(ApiResult result) {
		Log.e("ClientIdCallback", "client id refused: " + result.getRetCode() + " " + result.getErrMsg());
	}
}
