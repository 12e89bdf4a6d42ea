/*
 * Stand-in for KuaiShou's ad-attribution SDK (TurboAgent), which is not served by any registry.
 * It keeps its config and each event with the OAID that its proxy answered at that moment, so
 * that a run or a test can see what would be reported.
 */
package com.kwai.monitor.log;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {

    public static TurboConfig config;
    /** Each event as "name [value] oaid=...". */
    public static final List<String> events = new ArrayList<>();

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    private static void report(String event) {
        events.add(event + " oaid=" + config.oaidProxy.getOAID());
    }

    public static void onRegister() {
        report("register");
    }

    public static void onPay(double amount) {
        report("pay " + amount);
    }

    public static void onPagePause(Activity activity) {
        report("pagePause " + activity.getClass().getSimpleName());
    }

    public static void onPageResume(Activity activity) {
        report("pageResume " + activity.getClass().getSimpleName());
    }
}
