/*
 * Mutable holder for a payment's channel and remark strings; remark starts as an empty string,
 * while channel stays null until it is set.
 */
package com.fentenix.fastpay.model;

public final class PaymentInfo {

	private java.lang.String channel;

	public final java.lang.String getChannel() {
		return channel;
	}

	public final void setChannel(java.lang.String channel) {
		this.channel = channel;
	}

	private java.lang.String remark;

	public PaymentInfo() {
		remark = "";
	}

	public final java.lang.String getRemark() {
		return remark;
	}

	public final void setRemark(java.lang.String remark) {
		this.remark = remark;
	}
}
