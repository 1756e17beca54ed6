/*
 * Builds the registration body: login name, hashed password, SMS code and two fixed flags in one
 * object under the inherited bodyKey.
 */
package com.dorbetor.openid.requests;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends EncryptedRequest {
    private String loginName;
    private String password;
    private int regType;
    private int getTempToken;
    private String smsCode;
    
    public RegisterRequest(String loginName, String password, int getToken, int clientType, String smsCode) {
        this.loginName = loginName;
        this.password = password;
        // RegType and GetTempToken are sent as 1.
        this.regType = 1;
        this.getTempToken = 1;
        this.smsCode = smsCode;
    }

    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        if(body != null) {
            JSONObject bodyContent = new JSONObject();
            bodyContent.put("LoginName", loginName);
            // Unlike login, the password always goes through MD5.md5Hex. There is no path for a
            // password that is already encrypted.
            bodyContent.put("PassWord", com.fentenix.pay.channel.baidupay.MD5.md5Hex(password));
            bodyContent.put("RegType", regType);
            // JSONObject.put with a null value removes the key, so a null smsCode leaves SmsCode
            // out.
            bodyContent.put("SmsCode", smsCode);
            bodyContent.put("GetTempToken", getTempToken);
            body.put(bodyKey, bodyContent);
        }
        
        return body;
    }
}
