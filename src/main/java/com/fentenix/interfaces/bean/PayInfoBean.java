/*
 * A mutable holder filled field by field through setters. Only the order id, pay parameter and
 * view can be read back; the sub-channel, channel and pay info are set but have no getters here.
 * The sub-channel is a boxed Integer that may stay null, while the channel defaults to 0.
 */
package com.fentenix.interfaces.bean;

import com.fentenix.interfaces.network.protocol.schemas.View_Schema;

/** A placed order as a channel pays it: order id, channel and sub-channel, pay parameter. */
public class PayInfoBean {

	private String orderID;
	private Integer payChannel_child;
	private String payParam;
	private int payChannel;
	private String payInfo;
	private View_Schema view_Schema;

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setPayChannel_child(Integer payChannel_child) {
		this.payChannel_child = payChannel_child;
	}

	public String getPayParam() {
		return payParam;
	}

	public void setPayParam(String payParam) {
		this.payParam = payParam;
	}

	public void setPayChannel(int payChannel) {
		this.payChannel = payChannel;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public View_Schema getView_Schema() {
		return view_Schema;
	}

	public void setView_Schema(View_Schema view_Schema) {
		this.view_Schema = view_Schema;
	}
}
