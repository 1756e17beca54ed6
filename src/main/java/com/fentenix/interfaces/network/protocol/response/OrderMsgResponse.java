/*
 * A plain carrier with public fields that the code producing it sets directly; the getters only
 * read them. RetCode defaults to 0 and the object fields to null. PayChannel_child is a boxed
 * Integer, so unboxing it without a null check can throw.
 */
package com.fentenix.interfaces.network.protocol.response;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/**
 * What an order's JSON callback hands to its channel handler: the reply's order, code and message,
 * and the PayInfo of the order that was sent.
 */
public class OrderMsgResponse {

	public String OrderID;
	public Integer PayChannel_child;
	public String PayParam;
	public View_Schema view_Schema;
	public int RetCode;
	public String ErrorMsg;
	public String PayInfo;

	public int getRetCode() {
		return RetCode;
	}

	public String getErrorMsg() {
		return ErrorMsg;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getPayParam() {
		return PayParam;
	}

	public Integer getPayChannel_child() {
		return PayChannel_child;
	}

	public String getPayInfo() {
		return PayInfo;
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}
}
