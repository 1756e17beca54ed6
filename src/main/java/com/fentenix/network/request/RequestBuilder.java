/*
 * Builds the string sent for a request. buildRequest fills a JSON header from requestInfo and
 * device identifiers, then lets the subclass add its payload through buildPayload. It then
 * encrypts the serialized JSON with the cryptor and wraps the result as an object with data and
 * encryptkey. Subclasses set requestInfo fields such as the command id, and the setters fill
 * sessionId and token, all before buildRequest is called. Any failure yields null.
 */
package com.fentenix.network.request;

import android.util.Log;
import android.text.TextUtils;

import com.fentenix.device.DeviceInfo;
import com.fentenix.device.TerminalIdStore;
import com.fentenix.interfaces.Cryptor.ABSCryptor;
import com.fentenix.interfaces.Cryptor.Cryptor;
import com.fentenix.interfaces.Cryptor.RSAConfig;
import com.fentenix.network.protocol.RequestInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求生成类基类
 */
public abstract class RequestBuilder {
    private final String TAG = RequestBuilder.class.getSimpleName();

    protected RequestInfo requestInfo;//发送请求的请求头信息

    private Cryptor cryptor;

    protected String bodyKey = "Body";

    public RequestBuilder() {
        requestInfo = new RequestInfo();
        cryptor = new ABSCryptor();
    }

    /**
     * 子类必须重写此方法，提供Json Body，请求头由此基类统一生成
     */
    protected abstract JSONObject buildPayload(JSONObject jsonObject);

    public final void setSessionId(String sessionId) {
        this.requestInfo.sessionId = sessionId;
    }

    /** The payment's access token, sent in the header's TokenID. */
    public final void setToken(String token) {
        this.requestInfo.token = token;
    }

    /**
     * 请求包对外接口
     */
    public final String buildRequest() {
        String result = null;
        try {
            JSONObject object = new JSONObject();
            // 请求头
            RequestInfo info = requestInfo;
            // Constants from RequestInfo mix with per-request fields; org.json's put with a null
            // value removes the key, so object fields left null do not appear.
            object.put(RequestInfo.KEY_VERSION, RequestInfo.version);
            object.put(RequestInfo.KEY_COMMAND_ID, info.commandId);
            object.put(RequestInfo.KEY_PLATFORM, RequestInfo.platform);
            object.put(RequestInfo.KEY_CHANNEL, info.channel);
            object.put(RequestInfo.KEY_TERMINAL_ID, TerminalIdStore.getTerminalId());
            object.put(RequestInfo.KEY_ACID, DeviceInfo.getAcid());
            object.put(RequestInfo.KEY_SDK_VERSION, RequestInfo.sdkVersion);
            object.put(RequestInfo.KEY_SESSION_ID, info.sessionId);
            object.put(RequestInfo.KEY_APP_ID, info.appId);
            object.put(RequestInfo.KEY_USER_ID, info.userId);
            object.put(RequestInfo.KEY_TOKEN, info.token);
            object.put(RequestInfo.KEY_LANGUAGE, info.language);
            object.put(RequestInfo.KEY_EXTRA, info.extra);

            // The subclass gets the header object and returns the object to send. Its toString is
            // what gets encrypted, so a null return throws and buildRequest yields null.
            String src = buildPayload(object).toString();
            // Logs only the command id, not the payload.
            Log.i(TAG, "req:cmd" + info.commandId);
            if (!TextUtils.isEmpty(src)) {
                if (cryptor != null) {
                    Map encrypted = cryptor.encrypt(src);
                    JSONObject encryptedReq = new JSONObject();

                    // The map's AES_DATA entry becomes data. encryptkey joins, as strings, the
                    // protocol version, getPublicKeyNum(5) and the RSA_DATA entry.
                    encryptedReq.put("data", encrypted.get("AES_DATA"));
                    encryptedReq.put("encryptkey", RSAConfig.instance().getProtocolVer() + RSAConfig.instance().getPublicKeyNum(5) + encrypted.get("RSA_DATA"));
                    result = encryptedReq.toString();
                } else {
                    JSONObject encryptedReq = new JSONObject();
                    encryptedReq.put("data", src);
                    result = encryptedReq.toString();

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return result;
    }
}
