/*
 * Request whose body passes through untouched, so only the base request's fields are sent.
 */
package com.dorbetor.account.info.request;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONObject;

/**
 * 请求体不带任何参数
 */
public final class EmptyRequest extends EncryptedRequest {

    @Override
    protected final JSONObject buildBody(JSONObject body) {
        return body;
    }

}
