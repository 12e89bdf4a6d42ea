/*
 * Stand-in for UC's Gism ad-attribution SDK: the settings it is started with.
 */
package com.gism.sdk;

import android.app.Application;

public class GismConfig {

    public final Application application;
    public final String appID;
    public final String appName;
    public final String appChannel;

    private GismConfig(Builder builder) {
        application = builder.application;
        appID = builder.appID;
        appName = builder.appName;
        appChannel = builder.appChannel;
    }

    public static Builder newBuilder(Application application) {
        return new Builder(application);
    }

    public static class Builder {
        private final Application application;
        private String appID;
        private String appName;
        private String appChannel;

        private Builder(Application application) {
            this.application = application;
        }

        public Builder appID(String id) {
            appID = id;
            return this;
        }

        public Builder appName(String name) {
            appName = name;
            return this;
        }

        public Builder appChannel(String channel) {
            appChannel = channel;
            return this;
        }

        public GismConfig build() {
            return new GismConfig(this);
        }
    }
}
