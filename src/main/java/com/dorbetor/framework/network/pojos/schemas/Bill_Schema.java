/*
 * Holds one bill record read from JSON, with getters and setters for callers to read or adjust it.
 * readFrom copies each listed key only when it is present. It stores amounts and fees as the
 * strings received and the order time as a long. writeTo returns null, so this type is never
 * written back to JSON.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Bill_Schema extends BaseSchema {
	
	/**
	 * Not filled by readFrom and has no setter, so get_id returns 0 for objects built here.
	 */
	private int _id;
    private int billType;
	private long orderTime;
	private String orderId;
	private String payTypeName;
	private String paytype;
	private String result;
	private String orderSrc;
	private String fee;
	private String amount;
	private String waresName;
	/**
	 * Changed only through setDeleteTag; readFrom leaves it at 0.
	 */
	private int deleteTag;
	
	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		// There is no null guard here: a null jObj throws NullPointerException.
		if(jObj.has("BillType")) {
			billType = jObj.getInt("BillType");
		}

		if(jObj.has("OrderTime")) {
			// getLong accepts a number or a numeric string and throws JSONException otherwise.
			orderTime = jObj.getLong("OrderTime");
		}
		
		if(jObj.has("OrderID")) {
			orderId = jObj.getString("OrderID");
		}
		
		if(jObj.has("Amount")) {
			// Amount and Fee are kept as received strings, so no number format is checked here.
			amount = jObj.getString("Amount");
		}
		
		if(jObj.has("WaresName")) {
			waresName = jObj.getString("WaresName");
		}
		if(jObj.has("PayTypeName")) {
			payTypeName = jObj.getString("PayTypeName");
		}

		if(jObj.has("PayType")) {
			paytype = jObj.getString("PayType");
		}
		
		if(jObj.has("OrderSrc")) {
			orderSrc = jObj.getString("OrderSrc");
		}
		
		if(jObj.has("Result")) {
			result = jObj.getString("Result");
		}
		
		if(jObj.has("Fee")) {
			fee = jObj.getString("Fee");
		}
	}

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}
	
	public long getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(long orderTime) {
		this.orderTime = orderTime;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getPayTypeName() {
		return payTypeName;
	}
	public void setPayTypeName(String payTypeName) {
		this.payTypeName = payTypeName;
	}
	public String getPaytype() {
		return paytype;
	}
	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getOrderSrc() {
		return orderSrc;
	}
	public void setOrderSrc(String orderSrc) {
		this.orderSrc = orderSrc;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getWaresName() {
		return waresName;
	}
	public void setWaresName(String waresName) {
		this.waresName = waresName;
	}
	
	public int getDeleteTag() {
		return deleteTag;
	}
	public void setDeleteTag(int deleteTag) {
		this.deleteTag = deleteTag;
	}

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public int get_id() {
        return _id;
    }
}
