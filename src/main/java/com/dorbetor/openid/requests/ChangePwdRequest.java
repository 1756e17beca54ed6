/*
 * Builds the password-change body: the old and new passwords go, as given, under OldPwd and Pwd in
 * an object stored at the inherited bodyKey.
 */
package com.dorbetor.openid.requests;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChangePwdRequest extends EncryptedRequest {
    private String oldPassword;
    private String newPassword;
    
    public ChangePwdRequest(String oldPwd, String newPwd) {
        this.oldPassword = oldPwd;
        this.newPassword = newPwd;
    }
    
    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        // A null body is returned unchanged, with nothing added.
        if(body != null) {
            JSONObject bodyContent = new JSONObject();
            bodyContent.put("OldPwd", oldPassword);
            bodyContent.put("Pwd", newPassword);
            body.put(bodyKey, bodyContent);
        }
        
        return body;
    }
}
