/*
 * Reads one resource entry, a type code and an info string that is URL-decoded as it is read.
 * Account_Schema uses these entries for balance and card-binding data.
 */
package com.dorbetor.framework.network.pojos.schemas;

import android.text.TextUtils;

import com.dorbetor.framework.network.pojos.BaseSchema;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Resource_Schema extends BaseSchema {

	public int resourceType;
	public String resourceInfo;

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
			if (jObj.has("ResrcType")) {
				resourceType = jObj.getInt("ResrcType");
			}
			if (jObj.has("ResrcInfo")) {
				String  ret = jObj.getString("ResrcInfo");
			    // An empty or missing ResrcInfo leaves resourceInfo null. Decoding turns '+' into
			    // a space and expands escapes, e.g. "a+b%21" becomes "a b!". The fallback uses the
			    // platform default charset.
			    if (!TextUtils.isEmpty(ret)) {
			        try {
			            resourceInfo = URLDecoder.decode(ret, "UTF-8");
			        } catch (UnsupportedEncodingException e) {
			            resourceInfo = URLDecoder.decode(ret);
			        }
			    }
			}
		}
	}
	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

}
