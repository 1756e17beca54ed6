/*
 * Keeps the last known balance in one instance created on first use. Reads and writes are
 * synchronized, so a long written on a network thread is seen whole on the UI thread.
 */
package com.dorbetor.framework.cache;

/**
 * The signed-in account's balance as the last account reply gave it (in the server's unit, which
 * the account screen divides by ten).
 */
public final class AccountCache {

    private static AccountCache instance;

    private long balance;

    private AccountCache() {
    }

    public static synchronized AccountCache getInstance() {
        if (instance == null) {
            instance = new AccountCache();
        }
        return instance;
    }

    public synchronized long getBalance() {
        return balance;
    }

    public synchronized void saveBalance(long balance) {
        this.balance = balance;
    }
}
