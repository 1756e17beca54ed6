/*
 * Handles the JSON reply of an account query. It parses the common result, then stores any bill
 * lists, notification status string and balance found in the Body into their caches and
 * preferences. Finally it reports to the DialogResultHandler. Success and error replies take the
 * same path, so the return code, not which hook fired, chooses between onSuccess and onFailure.
 * Array replies are ignored and produce no callback.
 */
package com.dorbetor.account.info;

import android.util.Log;

import com.dorbetor.devkits.http.JsonCallback;
import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.cache.AccountCache;
import com.dorbetor.framework.data.BillCache;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.BaseSchema;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.Account_Schema;
import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountInfoResponseHandler extends JsonCallback {
	private DialogResultHandler callback;
	/**
	 * Parsed result of the latest reply; its return code picks which callback runs.
	 */
	private ApiResult response;
	private Account_Schema accountInfo;


	public AccountInfoResponseHandler(DialogResultHandler callback) {
		this.callback = callback;
	}

	@Override
	public final void onSuccess(JSONObject rspJson) {
		handleResponse(rspJson);
	}

	@Override
	public final void onArraySuccess(JSONArray arr) {
	}

	@Override
	public final void onError(JSONObject resultInfo) {
		handleResponse(resultInfo);
	}

	@Override
	public final void onStart() {
		// Dismisses the handler's dialog as the request starts; a null callback is skipped.
		if (callback != null) {
			callback.dismissDialog();
		}
	}

	private void handleResponse(JSONObject rspJson) {
		try {
			Log.d(AccountInfoResponseHandler.class.getSimpleName(),
					rspJson.toString());
			response = new ApiResult();
			response.parseFrom(rspJson);

			// Each Body section is optional and handled on its own. An exception stops the
			// remaining sections and is only printed, and anything already cached stays in place.
			if(rspJson.has("Body")){
				JSONObject body=rspJson.getJSONObject("Body");
				if(body.has("RR")){
					/**
					 * 充值账单信息集合
					 */
					Bill_Schema[] rrlist=BaseSchema.decodeSchemaArray(Bill_Schema.class, "RR", body);

					/**
					 * 缓存账单信息(充值列表, 类型 1)
					 */
					BillCache.getInstance().setConsumeBills(rrlist);
				}

				if(body.has("PR")){
					/**
					 * 消费账单信息集合
					 */
					Bill_Schema[] prlist=BaseSchema.decodeSchemaArray(Bill_Schema.class, "PR", body);

					/**
					 * 缓存账单信息(消费列表, 类型 0)
					 */
					BillCache.getInstance().setReceivableBills(prlist);
				}

				/**
				 * 保存用户的消息接收设置
				 */
				if(body.has("Status")){
					// The raw Status string is stored as is under notify_setting, in the file the settings screen reads.
					PreferenceStore.getInstance().open(".notify_setting", null);
					PreferenceStore.getInstance().putString("notify_setting",
							body.getString("Status"));
				}


				if(body.has("AccountInfo")){
					/**
					 * 账户信息
					 */
					accountInfo = BaseSchema.decodeSchema(Account_Schema.class,body.getJSONObject("AccountInfo"));
					// Only the balance is kept from the decoded account info; AccountInfoActivity
					// reads it back through AccountCache.
					AccountCache.getInstance().saveBalance(accountInfo.balance);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A return code of 0 means success; any other value, including one parsed from an error
		// reply, goes to onFailure.
		if (response.getRetCode() == 0) {
			callback.onSuccess(response);
		} else {
			callback.onFailure(response);
		}
	}

}
