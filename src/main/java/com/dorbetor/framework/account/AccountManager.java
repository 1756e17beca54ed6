/*
 * Holds the signed-in account in a single instance created on first use. setBalance keeps nothing
 * here and forwards the value to AccountCache, so the balance must be read from there.
 * cardBindInfo is stored only on this object.
 */
package com.dorbetor.framework.account;

import com.dorbetor.framework.cache.AccountCache;

/**
 * The signed-in account as the login reply gave it. The balance goes to AccountCache, which the
 * account screen reads.
 */
public final class AccountManager {

	public enum AccountType {
		NORMAL
	}

	private static AccountManager instance;

	private String cardBindInfo;

	private AccountManager() {
	}

	public static synchronized AccountManager getInstance() {
		if (instance == null) {
			instance = new AccountManager();
		}
		return instance;
	}

	public void setBalance(long balance) {
		AccountCache.getInstance().saveBalance(balance);
	}

	public void setCardBindInfo(String info) {
		this.cardBindInfo = info;
	}
}
