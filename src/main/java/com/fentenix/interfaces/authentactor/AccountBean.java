/*
 * A plain holder: both fields start null and are filled only through the setters, so a request
 * built from a fresh bean sends a null login name and voucher.
 */
package com.fentenix.interfaces.authentactor;

import android.app.Activity;

/** The signed-in account a charge is made for: its login name and the voucher it signed in with. */
public class AccountBean {

	private String loginName;
	private String voucher;

	public AccountBean(Activity activity) {
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}
}
