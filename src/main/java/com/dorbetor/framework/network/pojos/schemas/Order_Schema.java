/*
 * Reads an order reply into private fields: transaction, CP, app and wares names, an optional
 * service number, a nested fee entry and a list of pay types. writeTo returns null.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Order_Schema extends BaseSchema {

	private String TransID;
	private String CpName;
	private String AppName;
	private String WaresName;
	private String ServiceNo;
	private Feeinfo_Schema Feeinfo;
	private Paytype_Schema[] PaytypeList;

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
			// These four keys are required: getString throws JSONException when any of them is
			// missing. The keys read after them are optional.
			TransID = jObj.getString("TransID");
			CpName = jObj.getString("CpName");
			AppName = jObj.getString("AppName");
			WaresName = jObj.getString("WaresName");
			if(jObj.has("ServiceNo")){
				ServiceNo = jObj.getString("ServiceNo");
			}
			if (jObj.has("FeeinfoList")) {
				// FeeinfoList is read as a single object, not an array.
				Feeinfo = decodeSchema(Feeinfo_Schema.class,
						jObj.getJSONObject("FeeinfoList"));
			}
			if (jObj.has("PaytypeList")) {
				PaytypeList = decodeSchemaArray(Paytype_Schema.class,
						"PaytypeList", jObj);
			}
		}
	}

}
