/*
 * An order whose fields are set only in the constructor. The amount is an int in fen, so 600 is 6
 * in the unit that PayConfigHelper shows. isCharge is true when feeID is null or empty, so the fee
 * id alone tells a recharge from a purchase.
 */
package com.fentenix.interfaces.bean;

import android.text.TextUtils;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.network.protocol.schemas.Paytype_Schema;

/**
 * One order as the user chose it: the account, the pay type, the amount (in fen) and, for a
 * purchase, the fee id; a recharge has none.
 */
public class OrderBean {

	private AccountBean account;
	private Paytype_Schema payChannel;
	private int amount;
	private String feeID;
	private String payInfo;

	public OrderBean(AccountBean account, Paytype_Schema payChannel, int amount, String feeID,
			String payInfo) {
		this.account = account;
		this.payChannel = payChannel;
		this.amount = amount;
		this.feeID = feeID;
		this.payInfo = payInfo;
	}

	public AccountBean getAccount() {
		return account;
	}

	public Paytype_Schema getPayChannel() {
		return payChannel;
	}

	/** The amount in fen. */
	public int getAmount() {
		return amount;
	}

	public String getFeeID() {
		return feeID;
	}

	/** What is paid for, as the user sees it. */
	public String getPayInfo() {
		return payInfo;
	}

	/** True for a recharge (no fee id). */
	public boolean isCharge() {
		return TextUtils.isEmpty(feeID);
	}
}
