/*
 * Lazily created singleton that starts a charge through the FenteNix SDK. Each startPay call
 * initializes the SDK for the given activity and app id, then wraps the login name and voucher in
 * an AccountBean. It then starts the charge, and the result goes only to the supplied listener.
 */
package com.dorbetor.pay;

import android.app.Activity;

import com.fentenix.interfaces.authentactor.AccountBean;
import com.fentenix.interfaces.callback.IPayResultCallback;
import com.fentenix.sdk.main.FenteNix;
import com.dorbetor.framework.service.PayService;

public final class AppPayLauncher implements PayService {

    private static AppPayLauncher instance;

    private AppPayLauncher() {
    }

    public static synchronized AppPayLauncher getInstance() {
        if (instance == null) {
            instance = new AppPayLauncher();
        }
        return instance;
    }

    @Override
    public final void startPay(Activity activity, String appId, String loginName, String
            voucher, com.fentenix.interfaces.callback.IPayResultCallback listener) {
        // Initialization runs on every call, before the account bean is built and the charge is
        // started.
        FenteNix.init(activity, 1, appId);
        AccountBean accountBean = new AccountBean(activity);
        accountBean.setLoginName(loginName);
        accountBean.setVoucher(voucher);
        FenteNix.startCharge(activity, accountBean, listener);
    }
}
