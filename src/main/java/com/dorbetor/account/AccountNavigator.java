/*
 * Lazily created singleton that serves the account-service calls by starting activities. One call
 * opens the notification settings screen. The other opens the bill screen and passes it the
 * requested bill type as an extra. Neither method checks login state, so callers such as the
 * account screen check it first.
 */
package com.dorbetor.account;

import android.content.Context;
import android.content.Intent;

import com.dorbetor.account.activities.BillActivity;
import com.dorbetor.account.activities.NotifyManagerActivity;
import com.dorbetor.framework.service.AccountService;

public final class AccountNavigator implements AccountService {
    private static AccountNavigator instance;

    private AccountNavigator() {
    }

    /**
     * Synchronized so that two threads calling this for the first time cannot create two
     * instances.
     */
    public static synchronized AccountNavigator getInstance() {
        if (instance == null) {
            instance = new AccountNavigator();
        }
        return instance;
    }

    @Override
    public final void openNotifySettings(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NotifyManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打开账单页面,BillType=0表示查看消费账单，BillType=1表示查看充值账单
     * @param context
     * @param type
     */
    @Override
    public final void openBill(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, BillActivity.class);
        intent.putExtra(BillActivity.BILL_TYPE_TAG, type);
        context.startActivity(intent);
    }
}
