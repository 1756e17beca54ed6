/*
 * Reads the client configuration reply into private fields: service and agreement URLs, service
 * phone, recharge settings, title and unit. writeTo returns null. Every key is optional, and a
 * null object leaves everything unset.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientCfg_Schema extends BaseSchema {
	
	private long cfgVersion;
	private String agreenUrl;
	private String serviceTel;
	private String bankListUrl;
	private String serviceUrl;
	private String rech; // 充值卡
	private String bankRech; // 银行充值
	private String mobiCfg;
	private String gameCfg;
	
	private String payhub_title;
	private String unit;

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
			// Missing keys keep whatever the field held before, so reading a second reply into the
			// same object merges the two.
			if (jObj.has("SerUrl")) {
				serviceUrl = jObj.getString("SerUrl");
			}
			if (jObj.has("AgrUrl")) {
				agreenUrl = jObj.getString("AgrUrl");
			}
			if (jObj.has("BankUrl")) {
				bankListUrl = jObj.getString("BankUrl");
			}
			if (jObj.has("CfgVersion")) {
				// CfgVersion is the only numeric field; getLong throws JSONException if it cannot
				// be read as a number.
				cfgVersion = jObj.getLong("CfgVersion");
			}
			if (jObj.has("SerTel")) {
				serviceTel = jObj.getString("SerTel");
			}
			if (jObj.has("Rech")) {
				rech = jObj.getString("Rech");
			}
			if (jObj.has("BankRech")) {
				bankRech = jObj.getString("BankRech");
			}
			if (jObj.has("MobiCfg")) {
				mobiCfg = jObj.getString("MobiCfg");
			}
			if (jObj.has("GameCfg")) {
				gameCfg = jObj.getString("GameCfg");
			}
			
			if (jObj.has("PayhubTitle")) {
				payhub_title = jObj.getString("PayhubTitle");
			}
			if (jObj.has("Unit")) {
				unit = jObj.getString("Unit");
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

}
