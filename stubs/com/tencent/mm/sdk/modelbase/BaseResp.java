/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: WeChat's answer
 * to a sign-in or share, with its result code and message.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Concrete here with only the code and message; WeChat's BaseResp is abstract, with getType(),
 * transaction and openId too.
 */
public class BaseResp {

	public int errCode;

	public String errStr;
}
