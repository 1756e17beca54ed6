/*
 * Builds the body for one page of bill records. Count and Start are always sent, and Lastid only
 * when a non-blank id is given, all nested under the base request's body key.
 */
package com.dorbetor.account.info.request;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分页获取账单记录
 *
 */
public final class BillListRequest extends EncryptedRequest {
    private String lastId;
    private int count;
    private int start;

    public BillListRequest(String lastId, int start, int count) {
        this.lastId = lastId;
        this.start = start;
        this.count = count;
    }

    @Override
    protected final JSONObject buildBody(JSONObject body) throws JSONException {
        // A null body is returned unchanged, with nothing added.
        if (body != null) {
            JSONObject bodyInfo = new JSONObject();
            // A blank id such as a string of spaces is left out rather than sent.
            if (lastId != null && lastId.trim().length() > 0) {
                bodyInfo.put("Lastid", lastId);
            }
            bodyInfo.put("Count", count);
            bodyInfo.put("Start", start);
            body.put(bodyKey, bodyInfo);
        }
        return body;
    }
}
