/*
 * Base for parsed responses: fromJson creates the subclass by reflection, lets info parse the
 * shared header, then the subclass parse its body.
 */
package com.fentenix.network.response;

import com.fentenix.network.protocol.RequestInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 响应基类
 */
public abstract class ResponseBase {
    protected RequestInfo info;

    public ResponseBase() {
        info = new RequestInfo();
    }

    public abstract void parseJson(JSONObject jsonObject);

    public final RequestInfo getInfo() {
        return info;
    }

    public static <T extends ResponseBase> T fromJson(Class<T> tClass, JSONObject jsonObject) {
        T response = null;
        try {
            if (jsonObject != null) {
                // Needs an accessible no-argument constructor; if reflection fails, the exception
                // is swallowed and null is returned.
                response = tClass.newInstance();
                try {
                    // The header is parsed first; if it throws, parseJson is skipped but the
                    // partly filled response is still returned.
                    response.info.parse(jsonObject);
                    response.parseJson(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }

        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }

        return response;
    }
}
