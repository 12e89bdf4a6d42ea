/*
 * Stand-in for UC's Gism ad-attribution SDK, which is not served by any registry. It keeps the
 * config it was started with and every event after it, so that a run or a test can see them.
 */
package com.gism.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GismSDK {

    public static boolean debug;
    public static GismConfig config;
    /** Each event as built by GismEventBuilder, with "launch" and "exit" for the app's start and end. */
    public static final List<Map<String, Object>> events = new ArrayList<>();

    public static void debug() {
        debug = true;
    }

    public static void init(GismConfig gismConfig) {
        config = gismConfig;
    }

    public static void onLaunchApp() {
        onEvent(GismEventBuilder.named("launch").build());
    }

    public static void onEvent(Map<String, Object> event) {
        events.add(event);
    }

    public static void onExitApp() {
        onEvent(GismEventBuilder.named("exit").build());
    }
}
