/*
 * Declares the two results a sign-in step reports back to the screen that started it.
 */
package com.dorbetor.openid.listener;

/**
 * The result of a sign-in step for the screen that asked for it: onCancel() when it succeeded,
 * onConfirm(message) with the server's message when it failed.
 */
public interface InputCallback {

	void onConfirm(String msg);

	void onCancel();
}
