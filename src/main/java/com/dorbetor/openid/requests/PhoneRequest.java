/*
 * Builds a body holding only the phone number, under Phone in an object stored at the inherited
 * bodyKey.
 */
package com.dorbetor.openid.requests;

import android.text.TextUtils;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class PhoneRequest extends EncryptedRequest {
    private String phone;
    
    public PhoneRequest(String phone) {
        this.phone = phone;
    }

    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        final String key = "Phone";

        if(body != null) { 
            JSONObject phoneContent = new JSONObject();
            // A JSONException here is caught and printed rather than thrown, so the body may come
            // back without bodyKey.
            try {
                // A null or empty phone still stores an empty object under bodyKey.
                if (!TextUtils.isEmpty(phone)) {
                    phoneContent.put(key, phone);
                }
                body.put(bodyKey, phoneContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return body;
    }
}
