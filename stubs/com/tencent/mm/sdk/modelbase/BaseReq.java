/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which no registry serves: a request that
 * WeChat sends to the app. It carries nothing the app reads.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here, unlike WeChat's abstract BaseReq with its transaction field and getType().
 */
public class BaseReq {
}
