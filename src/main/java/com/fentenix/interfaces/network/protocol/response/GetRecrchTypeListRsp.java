/*
 * Decodes the reply to the GetRecrchTypeList request and keeps its parts for the getters.
 * bodyReadFrom reads the Body object and turns each known section into a schema or schema array
 * through ABSIO. The getters return what was decoded, or null for a section that was absent.
 * AccountInfo is read unconditionally, while User, ClientCfg, Activities, RechrTypeList, View and
 * AD are each read only when their key is present.
 */
package com.fentenix.interfaces.network.protocol.response;

import android.util.Log;

import com.fentenix.interfaces.network.framwork.ABSIO;
import com.fentenix.interfaces.network.framwork.Response;
import com.fentenix.interfaces.network.protocol.schemas.AD_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Account_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Activity_Schema;
import com.fentenix.interfaces.network.protocol.schemas.ClientCfg_Schema;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;
import com.fentenix.interfaces.network.protocol.schemas.User_Schema;
import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求返回对象：支付渠道列表
 */
public class GetRecrchTypeListRsp extends Response {
	private Activity_Schema[] activities;
	private Paytype_Schema[] rechrTypeList;
	private Account_Schema accountInfo;
	private User_Schema userInfo;
	private ClientCfg_Schema clientCfg;
	private View_Schema viewInfo;
	private AD_Schema adInfo;
		
	/**
	 * Tag for the debug log of the raw body.
	 */
	private String logTag = GetRecrchTypeListRsp.class.getSimpleName();

	@Override
	public void bodyReadFrom(JSONObject jsonObject) {
		// Nothing is read when the input is null or lacks Body, which leaves every field null.
		if (jsonObject != null && jsonObject.has("Body")) {
			try {
				JSONObject jsonBody = jsonObject.getJSONObject("Body");
				Log.d(logTag, "body :" + jsonBody.toString());
				if (jsonBody != null) {
					// getJSONObject throws JSONException when AccountInfo is missing; that jumps
					// to the catch and skips every later section.
					this.accountInfo = ABSIO.decodeSchema(
							Account_Schema.class,
							jsonBody.getJSONObject("AccountInfo"));
					if(jsonBody.has("User")){
						this.userInfo = ABSIO.decodeSchema(
								User_Schema.class,
								jsonBody.getJSONObject("User"));
					}
					if(jsonBody.has("ClientCfg")){
						this.clientCfg = ABSIO.decodeSchema(
								ClientCfg_Schema.class,
								jsonBody.getJSONObject("ClientCfg"));
					}
					if (jsonBody.has("Activities"))
						this.activities = ABSIO
								.decodeSchemaArray(Activity_Schema.class,
										"Activities", jsonBody);
					if (jsonBody.has("RechrTypeList")) {
						this.rechrTypeList = ABSIO.decodeSchemaArray(
								Paytype_Schema.class, "RechrTypeList", jsonBody);
					}
					if(jsonBody.has("View")){
						this.viewInfo=ABSIO.decodeSchema(View_Schema.class, jsonBody.getJSONObject("View"));
					}
					if(jsonBody.has("AD")){
						this.adInfo=ABSIO.decodeSchema(AD_Schema.class, jsonBody.getJSONObject("AD"));
					}
				}
			} catch (JSONException e) {
				// A decode failure is only printed, and sections decoded before the failure keep
				// their values.
				e.printStackTrace();
			}
		}
	}

	public Paytype_Schema[] getRechrTypeList() {
		return rechrTypeList;
	}

	public Account_Schema getAccountInfo() {
		return accountInfo;
	}

	public Activity_Schema[] getActivities() {
		return activities;
	}

	public User_Schema getUserInfo() {
		return userInfo;
	}

	public ClientCfg_Schema getClientCfg() {
		return this.clientCfg;
	}

	public View_Schema getViewInfo() {
		return this.viewInfo;
	}

	public AD_Schema getAdInfo() {
		return this.adInfo;
	}
}
