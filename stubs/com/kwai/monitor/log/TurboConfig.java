/*
 * Stand-in for KuaiShou's ad-attribution SDK (TurboAgent): the settings it is started with.
 */
package com.kwai.monitor.log;

import android.content.Context;

public class TurboConfig {

    public final Context context;
    public final String appId;
    public final String appName;
    public final String appChannel;
    public final OAIDProxy oaidProxy;
    public final boolean enableDebug;

    private TurboConfig(TurboConfigBuilder builder) {
        context = builder.context;
        appId = builder.appId;
        appName = builder.appName;
        appChannel = builder.appChannel;
        oaidProxy = builder.oaidProxy;
        enableDebug = builder.enableDebug;
    }

    public static class TurboConfigBuilder {
        private final Context context;
        private String appId;
        private String appName;
        private String appChannel;
        private OAIDProxy oaidProxy;
        private boolean enableDebug;

        private TurboConfigBuilder(Context context) {
            this.context = context;
        }

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder(context);
        }

        public TurboConfigBuilder setAppId(String id) {
            appId = id;
            return this;
        }

        public TurboConfigBuilder setAppName(String name) {
            appName = name;
            return this;
        }

        public TurboConfigBuilder setAppChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public TurboConfigBuilder setOAIDProxy(OAIDProxy proxy) {
            oaidProxy = proxy;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enable) {
            enableDebug = enable;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(this);
        }
    }
}
