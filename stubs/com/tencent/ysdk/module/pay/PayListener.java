/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: receives the result of a purchase.
 */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
