/*
 * Drives the channel container and every ad-attribution medium through one session, and each step
 * is started from the callback of the step before. onCreate starts the media and the channel init,
 * onInitSuccess logs in, and onLoginSuccess registers the user and submits role data. buy, called
 * from outside, pays. Either pay answer logs out, and the logout answer asks the container to exit
 * and sets done. The media list comes from the Application and also follows this Activity's
 * resume, pause and destroy.
 */
package com.gartavia.example;

import android.app.Activity;
import android.os.Bundle;

import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.container.JuHeSdkContainer_YingYongBao;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.toufang.FilterCallBack;
import com.gartavia.toufang.IMedia;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;

import java.util.List;

/**
 * The example game's Activity: it goes through the SDK's features once, each step started by the
 * answer to the one before, and prints what each call gave. The player's taps come from ExampleRun.
 */
public class ExampleGameActivity extends Activity
        implements OnInitCallBack, OnChannelLoginCallback, OnPayCallBack, OnLogoutCallBack, OnAppExitCallBack {

    /**
     * One container serves the whole session, and every channel call below goes through it.
     */
    private final JuHeSdkContainer_YingYongBao container = new JuHeSdkContainer_YingYongBao();
    /**
     * These are the same instances the Application already started. The list is filled in
     * onCreate, so the lifecycle loops need onCreate to have run.
     */
    private List<IMedia> media;
    /**
     * The channel user id from the last login. It stays null until onLoginSuccess, and buy passes
     * it to the media as it is.
     */
    private String user;
    /**
     * Set only after logout succeeds. ExampleRun polls it to know the session has reached its end.
     */
    boolean done;

    static void say(String line) {
        System.out.println("[example] " + line);
    }

    /**
     * One verdict receiver shared by every medium and every event. It only prints the result.
     */
    private final FilterCallBack filter = new FilterCallBack() {
        @Override
        public void filterResult(int result) {
            say("  medium answered filterResult(" + result + ")");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the container is created, as the container test's setUp also does.
        JuHeSdk.getInstance().setCurrentActivity(this);
        // The cast needs ExampleGameApplication as the app class, which ExampleRun sets through
        // @Config.
        media = ((ExampleGameApplication) getApplication()).media;
        container.onCreate(this);

        JuHeDeviceInfo info = JuHeDeviceInfo.instance();
        info.getOaid(this);
        say("network " + info.getNetworkStatus(this) + ", carrier " + info.getNetIsp(this) + ", device id " + info.getImei(this));
        say("Android " + info.getSystemVersion() + ", model " + info.getDeviceModel() + ", device "
                + info.getDeviceName() + ", serial " + info.getDeviceUserName());

        // Each medium gets its Activity-side start here, after the Application-side start it
        // already had.
        for (IMedia medium : media) {
            medium.initTouFangSDK(this, filter);
        }
        // The Activity is both the init host and the callback, and onInitSuccess carries the chain
        // on.
        container.doChannelInit(this, this);
    }

    @Override
    public void onInitSuccess(String msg) {
        say("channel " + container.getChannelSdkVersion() + " init success: " + msg);
        // The login answer comes back to onLoginSuccess or onLoginFailed. Under ExampleRun it
        // arrives only after the player taps a button in the login dialog.
        container.doChannelLogin(this);
    }

    @Override
    public void onLoginSuccess(ChannelUserInfo userInfo) {
        say("login success: " + userInfo.getChannel_deviceid() + " user " + userInfo.getChannel_userid()
                + " token " + userInfo.getChannel_token());
        say("OAID " + JuHeDeviceInfo.instance().getOaid());
        // Kept for buy, which reports the purchase to the media under this user.
        user = userInfo.getChannel_userid();
        for (IMedia medium : media) {
            medium.register(this, user, filter);
        }

        // The three kinds are submitted in order with levels 1, 2 and 3. For example, i=0 gives
        // createRole at level "1" and i=2 gives enterServer at level "3".
        String[] types = {JuHeConstants.JUHE_DATA_CREATE_ROLE, JuHeConstants.JUHE_DATA_ROLE_LEVELUP, JuHeConstants.JUHE_DATA_ROLE_LOGIN};
        for (int i = 0; i < types.length; i++) {
            JuHeGameData role = new JuHeGameData();
            role.setServerId("1");
            role.setServerName("server1");
            role.setRoleId("1001");
            role.setRoleName("hero");
            role.setRoleLevel("" + (i + 1));
            // Seconds, not milliseconds: 1700000000123 ms becomes "1700000000", the form
            // JuHeGameData expects.
            role.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
            container.doChannelSubmitGameData(role, types[i]);
            say("submitted role data " + types[i]);
        }
        // The media get the same three role events with matching levels, from "1" for create to
        // "3" for login.
        for (IMedia medium : media) {
            medium.roleCreate(this, user, "1001", "hero", "1", "server1", "1");
            medium.roleLevelup(this, user, "1001", "hero", "1", "server1", "2");
            medium.roleLogin(this, user, "1001", "hero", "1", "server1", "3", filter);
        }
    }

    /** The player's tap on a product. */
    void buy() {
        JuHePayInfo payInfo = new JuHePayInfo();
        // Built from the millisecond clock, for example "example-1700000000123".
        payInfo.setJuHeOrderId("example-" + System.currentTimeMillis());
        payInfo.setProductId("gems60");
        payInfo.setProductName("60 gems");
        // Yuan as a whole-number string. The container test shows a price of "6" reaching YSDK as
        // 60.
        payInfo.setProductPrice("6");
        say("buying " + payInfo.getProductName() + " for " + payInfo.getProductPrice() + " yuan, order " + payInfo.getJuHeOrderId());
        // The channel answers later through onPaySuccess or onPayFailed, but the media are told
        // right away, whatever the outcome.
        container.doChannelPay(payInfo, this);
        for (IMedia medium : media) {
            medium.pay(this, user, payInfo.getProductName(), payInfo.getProductId(), payInfo.getProductPrice(), payInfo.getJuHeOrderId());
        }
    }

    @Override
    public void onLoginFailed(String code, String msg, String data) {
        // A failed login ends the chain here: nothing logs in again and done never becomes true.
        say("login failed: " + code + " " + msg);
    }

    @Override
    public void onPaySuccess(String msg) {
        say("pay success: " + msg);
        // Both pay answers log out, so the session ends either way.
        container.doChannelLogout(this);
    }

    @Override
    public void onPayFailed(String code, String msg, String data) {
        say("pay failed: " + code + " " + msg);
        container.doChannelLogout(this);
    }

    @Override
    public void onLogoutSuccess(String msg) {
        say("logout success: " + msg);
        // The exit is requested before done is set, so ExampleRun finds the exit dialog once it
        // sees done.
        container.doChannelAppExit(this);
        done = true;
    }

    @Override
    public void ChannelSDKExit() {
        say("channel exit");
    }

    @Override
    public void GameExit() {
        say("game exit");
    }

    @Override
    protected void onResume() {
        // The framework's resume runs first and the media follow. Pause and destroy below use the
        // reverse order, with the media before super.
        super.onResume();
        for (IMedia medium : media) {
            medium.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        for (IMedia medium : media) {
            medium.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        for (IMedia medium : media) {
            medium.onDestroy(this);
        }
        super.onDestroy();
    }
}
