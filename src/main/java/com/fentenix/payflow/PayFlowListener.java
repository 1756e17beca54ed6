/*
 * One method per outcome. onRedirect carries both a message to show and the pageId of the fast-pay
 * page to go back to.
 */
package com.fentenix.payflow;

/**
 * The end of a bank-card payment's result query: paid, failed, given up by the user, or sent back
 * to one of the fast-pay pages.
 */
public interface PayFlowListener {

	void onSuccess();

	void onFailure(String errMsg);

	void onUserCancel();

	void onRedirect(String errMsg, String pageId);
}
