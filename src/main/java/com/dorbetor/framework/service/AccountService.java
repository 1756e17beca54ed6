/*
 * Declares the two account screens other parts can open through one interface, with type choosing
 * the bill list.
 */
package com.dorbetor.framework.service;

import android.content.Context;

/**
 * The account screens that other parts open: notification settings and the bills (0 consumption,
 * 1 recharge).
 */
public interface AccountService {

    void openNotifySettings(Context context);

    void openBill(Context context, int type);
}
