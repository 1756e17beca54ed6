/*
 * One of these is called when a bank-card payment ends, with a code and message only on failure.
 */
package com.fentenix.fastpay.callback;

/**
 * Who started a bank-card payment: told when the user leaves it, and how it ended otherwise.
 */
public interface FastPayUiCallback {

	void onCancel();

	void onSuccess();

	/** The payment failed, or is still open when the user stops waiting for its result. */
	void onFailure(int code, String errMsg);
}
