/*
 * Reads an account reply into public fields; writeTo produces nothing. Resource entries from
 * ResrcList fill balance (type 10) or cardBindInfo (type 20), and the Balance, Balance_A and other
 * scalar keys are read after them. Fields with defaults keep those defaults when their key is
 * absent.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Account_Schema extends BaseSchema {
	
	/**
	 * Resource type codes compared against Resource_Schema.resourceType.
	 */
	private static final int VIRSUAL = 10;
	private static final int CARDBIND = 20;
    private static final long serialVersionUID = -9091120257666995409L;

    private String LoginName;
	public String accountId;
	public long balance;
	public long balanceA;
	
	public String status = "";
	public int accountStatus = 0;
	
	public String tips = "";
	
	public String accountType = "NORMAL";
	
	/*resrouce info */
	public String cardBindInfo;
	
	/* pay type list */
	private Paytype_Schema[] RechrTypeList;
	
	public int noPwdLimit;
	
	

	@Override
	public JSONObject writeTo(JSONObject jObj) throws JSONException {
		return null;
	}

	@Override
	public void readFrom(JSONObject jObj) throws JSONException {
		if (jObj != null) {
		    if (jObj.has("LoginName")) {
		        jObj.getString("LoginName");
		    }
		    
			if (jObj.has("AccountID")) {
				accountId = jObj.getString("AccountID");
			}
			
			if (jObj.has("ResrcList")) {
				// Each Resource_Schema's readFrom URL-decodes its ResrcInfo before the loop below
				// reads it.
				Resource_Schema[] resrouce = decodeSchemaArray(
						Resource_Schema.class, "ResrcList", jObj);
				for (int i = 0; i < resrouce.length; i++) {
					Resource_Schema res = resrouce[i];
					if (res.resourceType == VIRSUAL) {
						// The info string has to hold a decimal integer here, e.g. "500" gives
						// balance 500. Integer.parseInt throws NumberFormatException on anything
						// else.
						balance = Integer.parseInt(res.resourceInfo);
					}else if (res.resourceType == CARDBIND) {
						cardBindInfo = res.resourceInfo;
					}
				}
			}
			
			if (jObj.has("RechrTypeList")) {
				decodeSchemaArray(Paytype_Schema.class,
						"RechrTypeList", jObj);
			}
			
			if (jObj.has("NoPwdLimit")) {
				noPwdLimit = jObj.getInt("NoPwdLimit");
			}
			
			if (jObj.has("AStatus")) {
	            accountStatus = jObj.getInt("AStatus");
			}
			
			if (jObj.has("Tips")) {
                tips = jObj.getString("Tips");
            }
            
            if (jObj.has("AccountType")) {
                accountType = jObj.getString("AccountType");
            }
            
            if (jObj.has("Status")) {
                status = jObj.getString("Status");
            }
            
            // Read after ResrcList, so a direct Balance value overwrites the one parsed from
            // resources.
            if (jObj.has("Balance")) {
                balance = jObj.getLong("Balance");
            }
            
            if (jObj.has("Balance_A")) {
                balanceA = jObj.getLong("Balance_A");
            }
		}
	}

}
