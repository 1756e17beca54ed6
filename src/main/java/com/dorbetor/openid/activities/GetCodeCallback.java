/*
 * Receives the SMS-code request's result for RegisterActivity. A success with return code 0 starts
 * the resend countdown, and a failure shows the server message and code in a toast.
 */
package com.dorbetor.openid.activities;

import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.haloplay.R;

final class GetCodeCallback extends DialogResultHandler {
    private RegisterActivity activity;

    GetCodeCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResult response) {
        int retCode = response.getRetCode();
        // The payload must be an Integer holding the countdown length in seconds; a success with
        // any other return code changes nothing.
        if (retCode == 0) {
            activity.countdownSeconds = (Integer) response.data;
            activity.startCount();
        }
    }

    @Override
    public final void onFailure(ApiResult response) {
        String errMsg = response.getErrMsg();
        int retCode = response.getRetCode();
        String toastStr = String.format(activity.getString(R.string.ipay_openid_login_fail), errMsg,
                                        retCode + "");
        activity.showToastAtCenter(toastStr);
    }
}
