/*
 * One method covers both outcomes, told apart by is_success.
 */
package com.fentenix.sms.callback;

/**
 * The end of an SMS billing payment: success (with no error code), or the billing's error code and
 * text. cpCode is the order the payment was for.
 */
public interface PayCallback {

	void callbackHandler(boolean is_success, int result_code, String cpCode, String error_code, String error_msg);
}
