/*
 * Fills the password-reset body for EncryptedRequest: three fields nested in one object under the
 * inherited bodyKey.
 */
package com.dorbetor.openid.requests;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Password reset with an SMS code: the phone, the new password (as given, like ChangePwdRequest)
 * and the code.
 */
public final class ResetPwdRequest extends EncryptedRequest {
    private String phone;
    private String newPassword;
    private String smsCode;

    public ResetPwdRequest(String phone, String newPwd, String smsCode) {
        this.phone = phone;
        this.newPassword = newPwd;
        this.smsCode = smsCode;
    }

    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        // A null body comes back as is, with nothing added. Otherwise the body gains {"Phone":…,
        // "Pwd":…, "SmsCode":…} under bodyKey. A null field is left out, since JSONObject.put with
        // a null value removes the key.
        if(body != null) {
            JSONObject bodyContent = new JSONObject();
            bodyContent.put("Phone", phone);
            bodyContent.put("Pwd", newPassword);
            bodyContent.put("SmsCode", smsCode);
            body.put(bodyKey, bodyContent);
        }
        return body;
    }
}
