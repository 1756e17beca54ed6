/*
 * Holds the latest page of receivable bills and of consume bills in one instance created on first
 * use. Each setter replaces its page whole. Arrays are stored and returned by reference, so
 * changing an element changes the cached page. A slot is null until it is first set.
 */
package com.dorbetor.framework.data;

import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;

/**
 * The last page of bills each list got, one slot per bill list: the replies fill it, the list
 * that asked reads it.
 */
public final class BillCache {

    private static BillCache instance;

    private Bill_Schema[] receivableBills;

    private Bill_Schema[] consumeBills;

    private BillCache() {
    }

    public static synchronized BillCache getInstance() {
        if (instance == null) {
            instance = new BillCache();
        }
        return instance;
    }

    public synchronized Bill_Schema[] getReceivableBills() {
        return receivableBills;
    }

    public synchronized void setReceivableBills(Bill_Schema[] bills) {
        receivableBills = bills;
    }

    public synchronized Bill_Schema[] getConsumeBills() {
        return consumeBills;
    }

    public synchronized void setConsumeBills(Bill_Schema[] bills) {
        consumeBills = bills;
    }
}
