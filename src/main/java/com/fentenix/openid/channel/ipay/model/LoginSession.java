/*
 * Mutable record of a login: voucher, login name, a pending flag and a uid. loginName and uid
 * start empty and pending starts false, while voucher starts null. uid has only a getter, so it
 * stays empty.
 */
package com.fentenix.openid.channel.ipay.model;

public final class LoginSession {

	private String voucher;
	private String loginName;
	private boolean pending;

	private String uid;

	public LoginSession() {
		loginName = "";
		pending = false;
		uid = "";
	}

	public final String getVoucher() {
		return voucher;
	}

	public final void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public final String getLoginName() {
		return loginName;
	}

	public final void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public final boolean isPending() {
		return pending;
	}

	public final void setPending(boolean pending) {
		this.pending = pending;
	}

	public final String getUid() {
		return uid;
	}

}
