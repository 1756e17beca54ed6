/*
 * Builds command 8801. The constructor stores the page id and fields, and buildPayload turns each
 * Element into its Name/Value object inside the body's ElementList.
 */
package com.fentenix.network.request;

import com.fentenix.network.protocol.model.Element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one fast-pay page back to the gateway: its PageID and the fields filled in on it.
 */
public class OneClickPayRequest extends RequestBuilder {

	private final String pageId;
	private final Element[] elements;

	public OneClickPayRequest(String pageId, Element[] elements) {
		this.pageId = pageId;
		this.elements = elements;
		requestInfo.commandId = 8801;
	}

	@Override
	protected JSONObject buildPayload(JSONObject jsonObject) {
		try {
			JSONArray list = new JSONArray();
			// A null array sends an empty ElementList.
			for (int i = 0; elements != null && i < elements.length; i++) {
				list.put(elements[i].toJson());
			}
			jsonObject.put(bodyKey, new JSONObject().put("PageID", pageId).put("ElementList", list));
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed, and the object is returned without
			// the body key.
			e.printStackTrace();
		}
		return jsonObject;
	}
}
