/*
 * Receives the reply to an SMS code send for AuthManager.sendSmsCode2 and reports it through
 * SmsCallback as a code and a message. Both reply paths first dismiss the owner's loading dialog
 * and then decode the reply. They report 0 with the reply's message on RetCode 0, -99 for a
 * decoded failure or a reply that could not be decoded, and -2 from onError. Failure messages are
 * the server's ErrMsg when present, otherwise a network-error string from the device context.
 */
package com.fentenix.openid.channel.ipay.auth;

import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.openid.channel.ipay.response.SendSmsCodeResponse;
import com.fentenix.task.JsonTaskCallback;

import org.json.JSONObject;

/**
 * 短信验证码返回结果类，获取手机短信验证码
 */
final class SendSmsCallback implements JsonTaskCallback {

    private AuthManager owner;
    private AuthManager.SmsCallback callback;

    SendSmsCallback(AuthManager owner, AuthManager.SmsCallback listener) {
        this.owner = owner;
        this.callback = listener;
    }

    @Override
    public void onPreExecute() {

    }


    @Override
    public void onPostExeute(JSONObject json) {
        // 关闭进度条对话框
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }

        SendSmsCodeResponse result = SendSmsCodeResponse.decodeJson(SendSmsCodeResponse.class, json);

        if (result != null && result.getmHeader().RetCode == 0) {
            callback.onResult(0, result.getMessage());
        } else {
            String err = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.fentenix_network_error);

            if (result != null && !TextUtils.isEmpty(result.getmHeader().ErrMsg))
                err = result.getmHeader().ErrMsg;
            callback.onResult(-99, err);
        }
    }


    @Override
    public void onError(JSONObject json) {
        // 关闭进度条对话框
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
        }
        SendSmsCodeResponse result = SendSmsCodeResponse.decodeJson(SendSmsCodeResponse.class, json);
        if (result == null) {
            // An undecodable reply gets an empty header, so the network-error text below is used.
            result = new SendSmsCodeResponse();
        }
        String err = "";
        try {
            err = result.getmHeader().ErrMsg;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(err)) {
            // The fallback text is also written into the header of the decoded or placeholder
            // reply.
            err = result.getmHeader().ErrMsg = DeviceInfo.getInstance().getContext().getString(com.dorbetor.haloplay.R.string.fentenix_network_error);
        }
        callback.onResult(-2, err);
    }


    /**
     * Does nothing; the dialog is dismissed in onPostExeute and onError instead.
     */
    @Override
    public void dismissPD() {

    }


}
