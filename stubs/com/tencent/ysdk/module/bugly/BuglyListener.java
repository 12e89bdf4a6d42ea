/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: asks the game for extra data to attach to a crash report.
 */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    byte[] OnCrashExtDataNotify();

    String OnCrashExtMessageNotify();
}
