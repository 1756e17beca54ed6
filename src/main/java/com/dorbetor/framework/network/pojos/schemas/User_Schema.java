/*
 * Holds the signed-in user. readFrom copies the token, voucher, their expiry values, login name,
 * user ID and profile fields from JSON, and the getters and setters let callers read or change
 * them. EncryptedRequest obtains this object from SessionManager and reads the voucher and login
 * name to build its Auth block. writeTo hands back the given object unchanged, and toString lists
 * only the credential fields.
 */
package com.dorbetor.framework.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class User_Schema extends BaseSchema {
	
	/**
	 * _id and deleteTag are not in the JSON and change only through their setters.
	 */
	private int _id;
    private String token;
    /**
     * Expiry values are stored as the raw longs received; no unit or clock check is applied here.
     */
    private long tExpire;
    private String loginName;
    private String userID;
    private String voucher;
    private long voExpire;
    private String tempToken;
    
    private String birthday;
    private String gender;
    private String email;
    
    private int deleteTag;
	
	@Override
    public void readFrom(JSONObject jObj) throws JSONException {
        // A null object is ignored, and absent keys keep their current values, so a partial reply
        // updates only what it carries.
        if (jObj != null) {
            if (jObj.has("Token")) {
                token = jObj.getString("Token");
            }
            if (jObj.has("TExpire")) {
                tExpire = jObj.getLong("TExpire");
            }
            if (jObj.has("LoginName")) {
                loginName = jObj.getString("LoginName");
            }
            if (jObj.has("UserID")) {
                userID = jObj.getString("UserID");
            }
            
            if (jObj.has("Voucher")) {
                voucher = jObj.getString("Voucher");
            }
            if (jObj.has("VoExpire")) {
                voExpire = jObj.getLong("VoExpire");
            }
            if (jObj.has("TempToken")) {
            	tempToken = jObj.getString("TempToken");
            }
            
            if (jObj.has("Birthday")) {
                birthday = jObj.getString("Birthday");
            }
            // The JSON key is Sex, but the field and its accessors use gender.
            if (jObj.has("Sex")) {
                gender = jObj.getString("Sex");
            }
            if (jObj.has("Email")) {
                email = jObj.getString("Email");
            }
        }
    }
	
	@Override
    public JSONObject writeTo(JSONObject jObj) throws JSONException {
        return jObj;
    }
    
    @Override
    public String toString() {
        // The output includes the token and voucher values, and leaves out birthday, gender,
        // email, _id and deleteTag.
        StringBuffer sb = new StringBuffer();
        return sb.append("token = ").append(token).append(",txExpire = ")
                .append(tExpire).append(",loginName = ").append(loginName)
                .append(",userID = ").append(userID).append(",voucher = ")
                .append(voucher).append(",voExpire = ").append(voExpire)
                .append(", tempToken = ").append(tempToken).toString();
    }
    
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long gettExpire() {
		return tExpire;
	}

	public void settExpire(long tExpire) {
		this.tExpire = tExpire;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * EncryptedRequest sends this value as PassWord and treats an empty value as no login.
	 */
	public String getVoucher() {
		return voucher;
	}

	public void setVoucher(String voucher) {
		this.voucher = voucher;
	}

	public long getVoExpire() {
		return voExpire;
	}

	public void setVoExpire(long voExpire) {
		this.voExpire = voExpire;
	}

	public String getTempToken() {
		return tempToken;
	}

	public void setTempToken(String tempToken) {
		this.tempToken = tempToken;
	}

	public int getDeleteTag() {
		return deleteTag;
	}

	public void setDeleteTag(int deleteTag) {
		this.deleteTag = deleteTag;
	}
    
}
