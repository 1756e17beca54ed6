/*
 * Puts the client id under TTClientID in an object stored at the root's inherited bodyKey. A null
 * root is returned as it came.
 */
package com.dorbetor.openid.requests;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientIdRequest extends EncryptedRequest {
    private String clientId = "";
    
    public ClientIdRequest(String clientId) {
        this.clientId = clientId;
    }
    
    @Override
    protected final JSONObject buildBody(JSONObject root) throws JSONException {
        if(root != null) {
            JSONObject body = new JSONObject();
            body.put("TTClientID", clientId);
            root.put(bodyKey, body);
        }
        return root;
    }
}
