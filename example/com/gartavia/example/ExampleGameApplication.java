/*
 * Builds the three media once and starts each one from Application.onCreate, before any Activity
 * exists. ExampleGameActivity reads this same list, so both sides share these instances.
 */
package com.gartavia.example;

import android.app.Application;

import com.gartavia.toufang.IMedia;
import com.gartavia.toufang.JuHeSDKTouFangMedia_BaiDu;
import com.gartavia.toufang.JuHeSDKTouFangMedia_KuaiShou;
import com.gartavia.toufang.JuHeSDKTouFangMedia_UC;

import java.util.Arrays;
import java.util.List;

/**
 * The example game's Application: it starts each ad-attribution medium, as a game must before
 * its first Activity.
 */
public class ExampleGameApplication extends Application {

    /**
     * Arrays.asList gives a fixed-size list, so the set of media stays the same for the app's
     * whole life.
     */
    final List<IMedia> media = Arrays.asList(new JuHeSDKTouFangMedia_BaiDu(), new JuHeSDKTouFangMedia_UC(),
            new JuHeSDKTouFangMedia_KuaiShou());

    @Override
    public void onCreate() {
        super.onCreate();
        for (IMedia medium : media) {
            medium.initTouFangSDKInApplication(this);
        }
    }
}
