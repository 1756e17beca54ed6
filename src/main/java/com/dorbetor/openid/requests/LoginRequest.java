/*
 * Builds the login body: login name, password, login type, client id and a temp-token flag in one
 * object under the inherited bodyKey. A plain password is sent as its MD5 hex, and an already
 * encrypted one is sent as given.
 */
package com.dorbetor.openid.requests;

import android.text.TextUtils;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequest extends EncryptedRequest {
    private String loginName;
    private String password;
    private int loginType;
    private int getTempToken;
    private String ttClientId;
    private String encryptedPassword;
    
    public LoginRequest(String loginName, String password, String encryptedPassword, int model, int getTempToken, String ttClientId) {
        this.loginName = loginName;
        this.password = password;
        this.loginType = model;
        // The field is set to 1 here, so GetTempToken is always 1 in the body.
        this.getTempToken = 1;
        this.ttClientId = ttClientId;
        this.encryptedPassword = encryptedPassword;
    }

    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        if(body != null) {
            JSONObject bodyContent = new JSONObject();
            bodyContent.put("LoginName", loginName);
            if (!TextUtils.isEmpty(password)) {
                bodyContent.put("PassWord", com.fentenix.pay.channel.baidupay.MD5.md5Hex(password));
            }
            // JSONObject.put replaces an existing key, so when both passwords are given the
            // encrypted one wins. With both empty, PassWord is left out.
            if (!TextUtils.isEmpty(encryptedPassword)) {
                bodyContent.put("PassWord", encryptedPassword);
            }
            bodyContent.put("LoginType", loginType);
            bodyContent.put("TTClientID", ttClientId);
            bodyContent.put("GetTempToken", getTempToken);
            body.put(bodyKey, bodyContent);
        }
            
        return body;
    }
}
