/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: a wake-up from another app, which the stand-in never sends.
 */
package com.tencent.ysdk.module.user;

public class WakeupRet {
}
