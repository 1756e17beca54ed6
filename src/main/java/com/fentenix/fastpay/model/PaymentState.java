/*
 * Mutable state of one payment flow: a started flag, order id, product name, currency, a readiness
 * flag kept in is_security_ready, and a callback URL. The constructor sets both flags to false and
 * currency and callbackUrl to empty strings, while orderId and productName stay null until set.
 * The setters store values as given, with no checks.
 */
package com.fentenix.fastpay.model;

public final class PaymentState {
	private boolean isStarted;
	private String orderId;
	private String productName;
	private String currency;
	private boolean is_security_ready;
	private String callbackUrl;

	public PaymentState() {
		isStarted = false;
		currency = "";
		is_security_ready = false;
		callbackUrl = "";
	}

	public final boolean isStarted() {
		return isStarted;
	}

	public final void setStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getProductName() {
		return productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final String getCurrency() {
		return currency;
	}

	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	public final boolean isReady() {
		return is_security_ready;
	}

	public final void setReady(boolean is_security_ready) {
		this.is_security_ready = is_security_ready;
	}

	public final String getCallbackUrl() {
		return callbackUrl;
	}

	public final void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}
}
