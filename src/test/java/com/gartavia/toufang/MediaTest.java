/*
 * Runs the ad-attribution media classes against recording stubs. Each test calls a medium's
 * application-level init, then its activity-level init and event methods, and compares what the
 * stub kept (Baidu action strings, Gism event maps, TurboAgent strings) with the expected
 * sequence. The stubs keep their records in static lists that outlive a test, so setUp clears them
 * first. Every FilterCallBack answer is appended to filterResults, so a test can check how many
 * answers came and what they were.
 */
package com.gartavia.toufang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.baidu.mobads.action.BaiduAction;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private Activity activity;
    private final List<Integer> filterResults = new ArrayList<>();
    /**
     * A method reference to add, so every result a medium hands back is appended in the order it
     * arrives.
     */
    private final FilterCallBack filter = filterResults::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without these clears, records from earlier tests would pile up and break the exact-list
        // assertions.
        BaiduAction.actions.clear();
        BaiduAction.permissionResults.clear();
        GismSDK.events.clear();
        TurboAgent.events.clear();
    }

    @Test
    public void baiduReportsRegisterAndPayInFen() {
        JuHeSDKTouFangMedia_BaiDu baidu = new JuHeSDKTouFangMedia_BaiDu();
        // Application-level init alone must already pass the app id and secret to
        // BaiduAction.init.
        baidu.initTouFangSDKInApplication(application);
        assertEquals(12345L, BaiduAction.appId);
        assertEquals("sample_baidu_secret", BaiduAction.appSecret);

        baidu.initTouFangSDK(activity, filter);
        baidu.register(activity, "u100", filter);
        // Amounts are yuan strings reported in whole fen: "6" becomes "600" and "6.50" becomes
        // "650", sent as strings in the JSON.
        baidu.pay(activity, "u100", "gems", "p1", "6", "order1");
        baidu.pay(activity, "u100", "gems", "p2", "6.50", "order2");
        // The stub starts at -1, so the value 1 shows that activity init set the privacy status.
        assertEquals(1, BaiduAction.privacyStatus);
        assertEquals(List.of("REGISTER {\"userid\":\"u100\"}", "PURCHASE {\"purchase_money\":\"600\"}",
                "PURCHASE {\"purchase_money\":\"650\"}"), BaiduAction.actions);
        // Only activity init and register take a callback, and each must answer 0; pay takes none.
        assertEquals(List.of(0, 0), filterResults);
    }

    @Test
    public void baiduForwardsOnlyPhoneStatePermissionResults() {
        JuHeSDKTouFangMedia_BaiDu baidu = new JuHeSDKTouFangMedia_BaiDu();
        baidu.initTouFangSDKInApplication(application);
        // Request 7 carries only CAMERA and must not be forwarded. Request 8 includes
        // READ_PHONE_STATE and is forwarded whole, with its CAMERA entry.
        baidu.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        baidu.onRequestPermissionsResult(8, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}, new int[]{0, -1});
        assertEquals(List.of("8 android.permission.CAMERA=0 android.permission.READ_PHONE_STATE=-1"), BaiduAction.permissionResults);
    }

    @Test
    public void mediaReportNothingBeforeTheirInit() {
        // None of these media got initTouFangSDKInApplication. Nothing may be recorded, not even
        // the launch event that UC's activity init posts in the next test.
        new JuHeSDKTouFangMedia_BaiDu().register(activity, "u100", filter);
        JuHeSDKTouFangMedia_UC uc = new JuHeSDKTouFangMedia_UC();
        uc.initTouFangSDK(activity, filter);
        uc.pay(activity, "u100", "gems", "p1", "6", "order1");
        new JuHeSDKTouFangMedia_KuaiShou().pay(activity, "u100", "gems", "p1", "6", "order1");
        assertTrue(BaiduAction.actions.isEmpty());
        assertTrue(GismSDK.events.isEmpty());
        assertTrue(TurboAgent.events.isEmpty());
        // Baidu's register and UC's activity init still answer 0 each before application init,
        // which gives two results.
        assertEquals(List.of(0, 0), filterResults);
    }

    @Test
    public void ucReportsTheGameEvents() {
        JuHeSDKTouFangMedia_UC uc = new JuHeSDKTouFangMedia_UC();
        uc.initTouFangSDKInApplication(application);
        assertEquals("23456", GismSDK.config.appID);
        assertEquals("sample_game", GismSDK.config.appName);

        uc.initTouFangSDK(activity, filter);
        uc.register(activity, "u100", filter);
        // roleLogin adds a bare role event, and like init and register it answers the callback,
        // which makes three results in all.
        uc.roleLogin(activity, "u100", "r1", "hero", "s1", "server one", "3", filter);
        uc.roleLevelup(activity, "u100", "r1", "hero", "s1", "server one", "12");
        uc.pay(activity, "u100", "gems", "p1", "6", "order1");
        uc.onDestroy(activity);
        List<Map<String, Object>> events = GismSDK.events;
        assertEquals("[{event=launch}, {event=register, success=true, registerType=39}, {event=role}, "
                + "{event=upgrade, level=12}, {event=pay, success=true, payAmount=6.0}, {event=exit}]", events.toString());
        // toString cannot tell an Integer from a String, so these lines check the types: level is
        // Integer 12, parsed from "12", and payAmount is Float 6.0, parsed from "6".
        assertEquals(12, events.get(3).get("level"));
        assertEquals(6.0f, events.get(4).get("payAmount"));
        assertEquals(List.of(0, 0, 0), filterResults);
    }

    @Test
    public void kuaishouReportsWithTheDeviceOaid() {
        // Starts the oaid read before the medium is set up, so an id is available to the
        // TurboAgent proxy.
        JuHeDeviceInfo.instance().getOaid(activity);
        JuHeSDKTouFangMedia_KuaiShou kuaishou = new JuHeSDKTouFangMedia_KuaiShou();
        kuaishou.initTouFangSDKInApplication(application);
        kuaishou.initTouFangSDK(activity, filter);
        assertEquals("34567", TurboAgent.config.appId);
        assertEquals("sample_game", TurboAgent.config.appName);

        kuaishou.register(activity, "u100", filter);
        // "6.00" reaches onPay as the double 6.0, which the stub prints as "6.0".
        kuaishou.pay(activity, "u100", "gems", "p1", "6.00", "order1");
        kuaishou.onPause(activity);
        kuaishou.onResume(activity);
        // Each event carries whatever the proxy answers at that moment, and the expected suffix
        // comes from the same getOaid(), so the assertion holds for any id value.
        String oaid = " oaid=" + JuHeDeviceInfo.instance().getOaid();
        assertEquals(List.of("register" + oaid, "pay 6.0" + oaid, "pagePause Activity" + oaid, "pageResume Activity" + oaid),
                TurboAgent.events);
        // Only activity init and register answer, each with 0.
        assertEquals(List.of(0, 0), filterResults);
    }
}
