/*
 * Plays one whole session on the main looper. It prepares device values and the sign server,
 * builds the game Activity and taps through the login dialog. It then buys, waits for the logout,
 * answers the exit dialog and closes the Activity. Finally it prints what each library recorded.
 * The sign server is stopped even when a step throws.
 */
package com.gartavia.example;

import static com.gartavia.example.ExampleGameActivity.say;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mobads.action.BaiduAction;
import com.gartavia.R;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.tencent.ysdk.api.YSDKApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import signserver.SignServer;

/**
 * Runs the example game on the Android host (Robolectric) and plays the device and the player:
 * `mvn -q test -Dtest=ExampleRun`. Not a test: it asserts nothing and the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Context device = RuntimeEnvironment.getApplication();
        // Device values are set before the Activity is built, because its onCreate already queries
        // JuHeDeviceInfo.
        Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) device.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // The game-currency purchase is checked against this server, so it must be running before
        // buy.
        SignServer.start();
        try {
            // setup() runs create, start and resume. The answers to init and login are posted to
            // the main looper, so idle() must run before the dialog exists.
            ActivityController<ExampleGameActivity> game = Robolectric.buildActivity(ExampleGameActivity.class).setup();
            idle();
            Dialog login = ShadowDialog.getLatestDialog();
            Button qq = login.findViewById(R.id.juhe_login_qq);
            say("dialog \"" + ((TextView) login.findViewById(R.id.juhe_login_title)).getText() + "\": [" + qq.getText()
                    + "] [" + ((Button) login.findViewById(R.id.juhe_login_wx)).getText() + "]; the player taps " + qq.getText());
            qq.performClick();
            idle();
            say("the player taps a product");
            game.get().buy();
            // Payment waits on a background request. Polling for up to 200 × 50 ms = 10 s, idling
            // each time, lets the answers posted to the main looper run.
            for (int i = 0; i < 200 && !game.get().done; i++) {
                Thread.sleep(50);
                idle();
            }
            AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
            say("dialog \"" + shadowOf(exit).getTitle() + "\" " + shadowOf(exit).getMessage() + " ["
                    + exit.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]; the player keeps playing");
            // The positive button keeps playing, so no process exit is attempted and the run can
            // close the Activity itself.
            exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Pause, stop and destroy in turn also drive the media's onPause and onDestroy.
            game.pause().stop().destroy();
            idle();

            say("YSDK got: purchases " + YSDKApi.purchases + ", role reports " + YSDKApi.roleReports);
            say("sign server got: " + SignServer.orders);
            say("BaiDu got: app " + BaiduAction.appId + ", privacy " + BaiduAction.privacyStatus + ", actions " + BaiduAction.actions);
            say("Gism got: app " + GismSDK.config.appID + " " + GismSDK.config.appName + ", events " + GismSDK.events);
            say("TurboAgent got: app " + TurboAgent.config.appId + " " + TurboAgent.config.appName + ", events " + TurboAgent.events);
        } finally {
            SignServer.stop();
        }
    }

    private static void idle() {
        // The main looper is paused under Robolectric, so tasks posted to it run only when it is
        // idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
