/*
 * Describes one payment method offered to the user. readFrom copies its type, description,
 * discount, rate, split flag, per-transaction limits and password flag from JSON, and writeTo
 * returns null. The static map links the known pay type codes to Chinese description strings, and
 * two arrays list those codes in a fixed order.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Paytype_Schema extends BaseSchema {

	private static final int VIRTUAL_A = 1; // 移动/电信/联通话费充值卡
	private static final int VIRTUAL_B = 2; // 游戏卡
	private static final int VIRTUAL_C = 4; // 银行储蓄卡、信用卡
	private static final int VIRTUAL_D = 5; // 推荐有支付宝账户的用户使用
	private static final int VIRTUAL_E = 6; // 安全快捷，支持各银行储蓄卡/信用卡
	private static final int VIRTUAL_F = 401; // 推荐支付宝用户
	private static final int VIRTUAL_G = 402; // 推荐财付通用户
	/**
	 * Filled once by the static block, with VIRTUAL_A through VIRTUAL_G as keys.
	 */
	private static Map<Integer, String> mPayInfoMap = new HashMap<Integer, String>();
	static {
		mPayInfoMap.put(VIRTUAL_F, "推荐支付宝用户");
		mPayInfoMap.put(VIRTUAL_A, " 移动/电信/联通话费充值卡");
		mPayInfoMap.put(VIRTUAL_D, "推荐有支付宝账户的用户使用");
		mPayInfoMap.put(VIRTUAL_B, " 盛大/久游/Q币等数十种游戏卡");
		mPayInfoMap.put(VIRTUAL_C, "各银行储蓄卡/信用卡");
		mPayInfoMap.put(VIRTUAL_G, "推荐财付通用户");
		mPayInfoMap.put(VIRTUAL_E, "安全快捷，支持各银行储蓄卡/信用卡");
	}

	// 全部可充值的
	private static int[] ALL_CHARGE_ACCOUNT_ARRAY = { VIRTUAL_F,
			VIRTUAL_A, VIRTUAL_D, VIRTUAL_B, VIRTUAL_G, VIRTUAL_E, VIRTUAL_C };
	/**
	 * Same order as ALL_CHARGE_ACCOUNT_ARRAY, minus VIRTUAL_D.
	 */
	private static int[] ALL_PAY_ACCOUNT_ARRAY = { VIRTUAL_F,
			VIRTUAL_A, VIRTUAL_B, VIRTUAL_G, VIRTUAL_E, VIRTUAL_C };
	
	// Tag for whether user needs to enter payment password to confirm
	private int reqPayPwd;

	/**
	 * Public so other classes can read the type code and description directly.
	 */
	public int PayType;// 交易类型
	public String PayTypeDesc;// 描述
	private int Discount;// 折扣率
	private int RechrRate;// 分润比率

	/**
	 * 充值时是否可拆分
	 */
	private int IfSplit;
	private int Minpayfee;// 最小单笔交易金额
	private int MaxPayFee;// 最大单笔交易限额

	private int fastPayIndex;

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
			if (jObj.has("PayType")) {
				PayType = jObj.getInt("PayType");
			}

			if (jObj.has("PayTypeDesc")) {
				PayTypeDesc = jObj.getString("PayTypeDesc");
			}

			if (jObj.has("Discount")) {
				Discount = jObj.getInt("Discount");
			}

			if (jObj.has("RechrRate")) {
				RechrRate = jObj.getInt("RechrRate");
			}

			if (jObj.has("IfSplit")) {
				IfSplit = jObj.getInt("IfSplit");
			}

			if (jObj.has("Minpayfee")) {
				Minpayfee = jObj.getInt("Minpayfee");
			}

			// The JSON key is Maxpayfee, cased like Minpayfee, while the field is MaxPayFee.
			if (jObj.has("Maxpayfee")) {
				MaxPayFee = jObj.getInt("Maxpayfee");
			}
			
			// The JSON key IfCheckPwd differs from the field name reqPayPwd.
			if (jObj.has("IfCheckPwd")) {
			    reqPayPwd = jObj.getInt("IfCheckPwd");
			}
		}
	}

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

}
