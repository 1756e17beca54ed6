/*
 * Handles the registration request's result for RegisterActivity. On success it shows a toast,
 * calls onCancel on the login callback when one was found, and closes the screen. On failure it
 * shows the server message and return code.
 */
package com.dorbetor.openid.activities;

import android.os.Bundle;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.haloplay.R;

final class RegisterCallback extends DialogResultHandler {
    private RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult response) {
        activity.showToastAtCenter(R.string.fentenix_openid_regist_success);
        if (activity.loginListener != null) {
            Bundle args = new Bundle();
            // Requires SessionManager to have a current user whenever a login callback exists.
            String tempToken = SessionManager.getInstance().getCurrentUser().getTempToken();
            args.putString("token", tempToken);
            activity.loginListener.onCancel();
        }
        // The screen closes whether or not a login callback was registered.
        activity.finish();
    }

    @Override
    public final void onFailure(ApiResult response) {
        // A null response or a null message shows nothing.
        if (response != null && response.getErrMsg() != null) {
            String errMsg = response.getErrMsg();
            int retCode = response.getRetCode();
            String toastStr = String.format(activity.getString(R.string.ipay_openid_login_fail), errMsg,
                                            retCode + "");
            activity.showToastAtCenter(toastStr);
        }
    }
}
