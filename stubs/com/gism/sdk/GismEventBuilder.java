/*
 * Stand-in for UC's Gism ad-attribution SDK: builds an event as its name ("event") and the values
 * the game set on it.
 */
package com.gism.sdk;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class GismEventBuilder {

    private final Map<String, Object> values = new LinkedHashMap<>();

    static GismEventBuilder named(String name) {
        GismEventBuilder builder = new GismEventBuilder();
        builder.values.put("event", name);
        return builder;
    }

    public static GismEventBuilder onRegisterEvent() {
        return named("register");
    }

    public static GismEventBuilder onRoleEVent() {
        return named("role");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return named("upgrade");
    }

    public static GismEventBuilder onPayEvent() {
        return named("pay");
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder registerType(String type) {
        values.put("registerType", type);
        return this;
    }

    public GismEventBuilder level(int level) {
        values.put("level", level);
        return this;
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        values.put("success", success);
        return this;
    }

    public GismEventBuilder payAmount(float amount) {
        values.put("payAmount", amount);
        return this;
    }

    public Map<String, Object> build() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }
}
