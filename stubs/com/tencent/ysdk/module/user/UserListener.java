/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: receives login, relation and wake-up results.
 */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnWakeupNotify(WakeupRet ret);

    void OnRelationNotify(UserRelationRet relationRet);
}
