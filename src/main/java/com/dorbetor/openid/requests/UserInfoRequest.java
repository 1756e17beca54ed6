/*
 * Builds a profile-update body, nesting birthday, sex and email in a User object inside the object
 * stored at bodyKey.
 */
package com.dorbetor.openid.requests;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfoRequest extends EncryptedRequest {
    private String email;
    private String sex;
    private String birthday;
    
    public UserInfoRequest(String email, String sex, String birthday) {
        this.email = email;
        this.sex = sex;
        this.birthday = birthday;
    }
    
    @Override
    protected final JSONObject buildBody(JSONObject root) throws JSONException {
        if(root != null) {
            JSONObject body = new JSONObject();
            JSONObject userInfo = new JSONObject();
            // JSONObject.put drops a key whose value is null, so only the given fields appear
            // under User.
            userInfo.put("Birthday", birthday);
            userInfo.put("Sex", sex);
            userInfo.put("Email", email);
            body.put("User", userInfo);
            root.put(bodyKey, body);
        }
        
        return root;
    }
}
