/*
 * Reads one fee entry (ID, type, int price and tip text) from JSON, taking each key only when it
 * is present; writeTo returns null. Order_Schema fills one of these from its FeeinfoList object.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Feeinfo_Schema extends BaseSchema {

	private String FeeID;
	private int FeeType;
	private int Price;
	private String FeeTip;

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
			if (jObj.has("FeeID")) {
				FeeID = jObj.getString("FeeID");
			}

			if (jObj.has("FeeType")) {
				FeeType = jObj.getInt("FeeType");
			}

			if (jObj.has("Price")) {
				Price = jObj.getInt("Price");
			}

			if (jObj.has("FeeTip")) {
				FeeTip = jObj.getString("FeeTip");
			}
		}
	}

}
