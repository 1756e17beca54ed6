/*
 * Response that reads the PageID string from the Body object; the constructor tags it with command
 * id 8803 in info.
 */
package com.fentenix.network.response;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 包含页码信息的响应
 */

public class PageIdResponse extends ResponseBase implements Serializable, Cloneable {

    private String pageId;

    public PageIdResponse() {
        info.commandId = 8803;
    }

    @Override
    public final void parseJson(JSONObject jsonObject) {
        if (jsonObject != null && jsonObject.has("Body")) {
            try {
                JSONObject body = jsonObject.getJSONObject("Body");
                if (body != null) {
                    // getString throws if PageID is missing, which is printed and leaves pageId
                    // null.
                    pageId = body.getString("PageID");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final String getPageId() {
        return pageId;
    }

}
