/*
 * Receives a request's decoded result, or the server's error code and message.
 */
package com.dorbetor.wallet.network;

public abstract class ResultCallback {
  public abstract void onSuccess(Object result);

  public abstract void onFailure(int retCode, String errMsg);
}
