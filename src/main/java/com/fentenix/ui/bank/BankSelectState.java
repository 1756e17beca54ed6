/*
 * Mutable holder for one bank choice: name, code, a note and a boolean flag, with plain getters
 * and setters and no checks.
 */
package com.fentenix.ui.bank;

public final class BankSelectState {
	private String bankName;
	private String bankCode;
	private String bankNote;
	/**
	 * Starts false until setFlag is called.
	 */
	private boolean flag;

	public final boolean getFlag() {
		return flag;
	}

	public final void setFlag(boolean flag) {
		this.flag = flag;
	}

	public final String getBankName() {
		return bankName;
	}

	public final void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public final String getBankCode() {
		return bankCode;
	}

	public final void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public final String getBankNote() {
		return bankNote;
	}

	public final void setBankNote(String bankNote) {
		this.bankNote = bankNote;
	}

}
