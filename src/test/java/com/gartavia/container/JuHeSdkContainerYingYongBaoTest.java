/*
 * Checks JuHeSdkContainer_YingYongBao end to end under Robolectric against the YSDKApi class on
 * the test classpath. Its public static fields record purchases, role reports and listeners, and
 * they let each test choose login flags, payment answers and anti-addiction notices. Every
 * callback the container gives is appended to calls as one line, so tests check order by index.
 * Index 0 is always the "init null" line from setUp. System.exit is trapped, and SignServer
 * answers the game-currency purchase checks.
 */
package com.gartavia.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.gartavia.R;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import signserver.SignServer;

/**
 * JUnit makes a new instance for each test, so calls, callbacks and trap start empty every time.
 * YSDKApi's static state does not reset on its own, hence the resets in setUp.
 */
@RunWith(RobolectricTestRunner.class)
public class JuHeSdkContainerYingYongBaoTest {

    private Activity activity;
    private JuHeSdkContainer_YingYongBao container;
    /**
     * Shared by Callbacks and the assertions: one line per callback, in the order they arrive.
     */
    private final List<String> calls = new ArrayList<>();
    private final Callbacks callbacks = new Callbacks();

    /** The game's side: every callback it gets, as one line each. */
    private class Callbacks implements OnInitCallBack, OnChannelLoginCallback, OnLogoutCallBack, OnPayCallBack, OnAppExitCallBack {
        public void onInitSuccess(String msg) { calls.add("init " + msg); }
        public void onLoginSuccess(ChannelUserInfo u) {
            // Prints whether the token is non-empty instead of the token itself, so expected lines
            // stay fixed, for example "login qq <open_id> true".
            calls.add("login " + u.getChannel_deviceid() + " " + u.getChannel_userid() + " " + !u.getChannel_token().isEmpty());
        }
        public void onLoginFailed(String code, String msg, String data) { calls.add("loginFailed " + code + " " + msg); }
        public void onLogoutSuccess(String msg) { calls.add("logout " + msg); }
        public void onPaySuccess(String msg) { calls.add("paySuccess " + msg); }
        public void onPayFailed(String code, String msg, String data) { calls.add("payFailed " + code + " " + msg); }
        public void ChannelSDKExit() { calls.add("ChannelSDKExit"); }
        public void GameExit() { calls.add("GameExit"); }
    }

    /** Turns System.exit into a SecurityException and counts the tries. */
    private static class ExitTrap extends SecurityManager {
        /**
         * volatile because the anti-addiction test waits for an exit raised on another thread.
         */
        volatile int exits;
        /**
         * Throwing stops the JVM from exiting, and the exception travels up through whatever click
         * called exit.
         */
        @Override public void checkExit(int status) { exits++; throw new SecurityException("exit " + status); }
        /**
         * Allows every other check, including putting the previous manager back in releaseExit.
         * Installing this trap needs a JDK that still permits System.setSecurityManager.
         */
        @Override public void checkPermission(Permission perm) { }
    }

    private final ExitTrap trap = new ExitTrap();
    /**
     * The manager in place before the test, or null if there was none.
     */
    private SecurityManager systemSecurity;

    @AfterClass
    public static void stopSignServer() {
        // Stopped once after the whole class, while setUp starts it before every test.
        SignServer.stop();
    }

    @After
    public void releaseExit() {
        System.setSecurityManager(systemSecurity);
    }

    @Before
    public void setUp() throws Exception {
        // The trap goes in first, so an exit during setup is caught too.
        systemSecurity = System.getSecurityManager();
        System.setSecurityManager(trap);
        SignServer.start();
        // setup() takes the Activity through create, start and resume, so the container works with
        // a resumed Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        JuHeSdk.getInstance().setCurrentActivity(activity);
        // YSDKApi's state is static and survives between tests, so each test logs out, refuses
        // payment and empties the records.
        YSDKApi.logout();
        YSDKApi.answerPaid(false);
        YSDKApi.purchases.clear();
        YSDKApi.roleReports.clear();
        YSDKApi.antiAddictExecuted.clear();
        container = new JuHeSdkContainer_YingYongBao();
        container.onCreate(activity);
        // Init answers synchronously here, which is why initStartsYsdkWithTheContainerAsListener
        // finds "init null" without idling.
        container.doChannelInit(activity, callbacks);
    }

    private static void idle() {
        // Runs the tasks posted to the paused main looper, which is where the container's answers
        // arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastCallAfterWaiting(int count) throws InterruptedException {
        // Polls for up to 200 × 50 ms = 10 s, idling each time so that sign-server answers posted
        // to the main looper run. It returns the last line whether or not count was reached, so a
        // timeout shows up as a wrong line in the assertion.
        for (int i = 0; i < 200 && calls.size() < count; i++) {
            Thread.sleep(50);
            idle();
        }
        return calls.get(calls.size() - 1);
    }

    private String loginType() {
        // null when no type was ever stored. After a failure or a logout the container stores
        // "none", not null.
        return activity.getSharedPreferences("ysdk_login", Activity.MODE_PRIVATE).getString("loginType", null);
    }

    private void rememberLoginType(String type) {
        // commit writes synchronously, so the container sees the type at its next login.
        activity.getSharedPreferences("ysdk_login", Activity.MODE_PRIVATE).edit().putString("loginType", type).commit();
    }

    /**
     * Needs no remembered type, otherwise no dialog appears to click.
     */
    private void loginThroughDialog(int button) {
        container.doChannelLogin(callbacks);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    private JuHePayInfo order(String orderId) {
        JuHePayInfo payInfo = new JuHePayInfo();
        payInfo.setJuHeOrderId(orderId);
        payInfo.setProductId("p1");
        payInfo.setProductName("gems");
        // Price "6" in yuan, which the tests expect to appear as 60 at YSDK and as amt=6 at the
        // sign server.
        payInfo.setProductPrice("6");
        return payInfo;
    }

    @Test
    public void initStartsYsdkWithTheContainerAsListener() {
        assertEquals(List.of("init null"), calls);
        assertTrue(YSDKApi.initialized);
        // The container registers itself as both the user listener and the anti-addiction
        // listener.
        assertEquals(container, YSDKApi.userListener);
        assertEquals(container, YSDKApi.antiAddictListener);
    }

    @Test
    public void loginDialogOffersQqAndWeChat() {
        container.doChannelLogin(callbacks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog && dialog.isShowing());
        assertEquals("选择登录方式", ((TextView) dialog.findViewById(R.id.juhe_login_title)).getText().toString());
        assertEquals("QQ", ((Button) dialog.findViewById(R.id.juhe_login_qq)).getText().toString());
        assertEquals("微信", ((Button) dialog.findViewById(R.id.juhe_login_wx)).getText().toString());

        // Clicking runs the dialog's listener. The login answer is posted, hence the idle.
        dialog.findViewById(R.id.juhe_login_qq).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("login qq " + YSDKApi.loginRecord.open_id + " true", calls.get(1));
        assertEquals("qq", loginType());
        // A successful login also sets YSDK's antiAddictGameStarted.
        assertTrue(YSDKApi.antiAddictGameStarted);
    }

    @Test
    public void weChatButtonLogsInWithWeChat() {
        loginThroughDialog(R.id.juhe_login_wx);
        assertEquals("login wx " + YSDKApi.loginRecord.open_id + " true", calls.get(1));
        assertEquals("wx", loginType());
    }

    @Test
    public void rememberedTypeLogsInWithoutTheDialog() {
        // A stored type skips the dialog and logs in with that type directly.
        rememberLoginType("wx");
        container.doChannelLogin(callbacks);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("login wx " + YSDKApi.loginRecord.open_id + " true", calls.get(1));
    }

    @Test
    public void failureFlagsAnswerLoginFailedAndForgetTheType() {
        // Every flag here is a failure. 3101 is left out because it shows a notice first, as
        // unverifiedNameLoginShowsNoticeThenExits checks.
        int[] flags = {1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004, 3100, 9999};
        for (int flag : flags) {
            // Stored again in every round, because each failure resets it to "none".
            rememberLoginType("qq");
            YSDKApi.nextLoginFlag = flag;
            container.doChannelLogin(callbacks);
            idle();
            assertTrue(calls.get(calls.size() - 1), calls.get(calls.size() - 1).startsWith("loginFailed " + flag + " ysdk login "));
            assertEquals("none", loginType());
        }
        // One answer per attempt plus the init line, so 12 flags give 13 lines.
        assertEquals(flags.length + 1, calls.size());
    }

    @Test
    public void logoutAndSwitchAccountForgetTheUser() {
        loginThroughDialog(R.id.juhe_login_qq);
        container.doChannelLogout(callbacks);
        // Index 2 follows "init null" and the login line. The logout answer arrives synchronously.
        assertEquals("logout channel YingYongBaosdk logout", calls.get(2));
        assertEquals("none", loginType());
        assertNull(YSDKApi.loginRecord);

        loginThroughDialog(R.id.juhe_login_wx);
        container.doChannelSwitchAccount(callbacks);
        // Second round: init, login, logout, login, then the switch answer at index 4.
        assertEquals("logout channel YingYongBaosdk logout", calls.get(4));
        assertEquals("none", loginType());
        assertNull(YSDKApi.loginRecord);
    }

    @Test
    public void directPurchaseAnswersUnpaidThenPaid() {
        loginThroughDialog(R.id.juhe_login_qq);
        // channel_config.xml ships the game-currency type; a direct-purchase game ships type 1.
        ReflectionHelpers.setField(container, "ySdkPayType", "1");
        container.doChannelPay(order("o1"), callbacks);
        idle();
        // The record shows product "p1", the price "6" as 60, and order "o1" at the end.
        assertEquals("goods p1 60 1 sample_sandbox_key o1", YSDKApi.purchases.get(0));
        // With YSDK refusing payment, the container reports code 1 and the cancel state.
        assertEquals("payFailed 1 ysdk pay PAYSTATE_PAYCANCEL", calls.get(2));

        YSDKApi.answerPaid(true);
        container.doChannelPay(order("o2"), callbacks);
        idle();
        assertEquals("paySuccess 0", calls.get(3));
    }

    @Test
    public void gameCurrencyUnpaidBySignServerGoesToRecharge() throws Exception {
        loginThroughDialog(R.id.juhe_login_qq);
        container.doChannelPay(order("o3"), callbacks);
        // Unlike the direct purchase, this path waits on the sign server, so it polls instead of
        // idling once.
        assertEquals("payFailed 1 ysdk pay PAYSTATE_PAYCANCEL", lastCallAfterWaiting(3));
        // Unpaid at the sign server, the container falls back to a YSDK recharge of 60 for o3.
        assertEquals(List.of("recharge 1 60 o3"), YSDKApi.purchases);
        assertEquals("购买后可能存在未到账情况。若未到账，请尝试再次购买。", ShadowToast.getTextOfLatestToast());
        // The sign request carries the order id twice and the price as amt=6. It also carries the
        // login's open id and pay tokens, zone 1, and the login type in the path.
        assertEquals("/Api/Sign/sign/platform/Yingyongbao/package_id/1001/sub/qq cpOrderSerial=o3&amt=6&openid="
                + YSDKApi.loginRecord.open_id + "&openkey=" + YSDKApi.loginRecord.getPayToken() + "&pf=" + YSDKApi.loginRecord.pf
                + "&pfkey=" + YSDKApi.loginRecord.pf_key + "&zoneid=1&billno=o3", SignServer.orders.get(SignServer.orders.size() - 1));

        // Paid in the store, but the sign server still has no payment: the second check fails it.
        YSDKApi.answerPaid(true);
        container.doChannelPay(order("o4"), callbacks);
        assertEquals("payFailed -1 ysdk pay PAYSTATE_PAYERROR", lastCallAfterWaiting(4));
    }

    @Test
    public void gameCurrencyPaidBySignServerSucceedsAtOnce() throws Exception {
        loginThroughDialog(R.id.juhe_login_qq);
        // Marks o5 as paid before the purchase, so the first check succeeds and no recharge is
        // needed.
        SignServer.pay("o5");
        container.doChannelPay(order("o5"), callbacks);
        assertEquals("paySuccess 支付成功", lastCallAfterWaiting(3));
        // No YSDK purchase is made at all when the sign server already has the payment.
        assertTrue(YSDKApi.purchases.isEmpty());
    }

    @Test
    public void roleDataReachesYsdk() {
        // No login happens first: role data reaches YSDK without an account.
        String[] types = {JuHeConstants.JUHE_DATA_CREATE_ROLE, JuHeConstants.JUHE_DATA_ROLE_LEVELUP, JuHeConstants.JUHE_DATA_ROLE_LOGIN};
        for (int i = 0; i < types.length; i++) {
            JuHeGameData data = new JuHeGameData();
            data.setServerId("s1");
            data.setServerName("north");
            data.setRoleId("r1");
            data.setRoleName("hero");
            data.setRoleLevel("" + (i + 1));
            data.setRoleCreateTime("1700000000");
            container.doChannelSubmitGameData(data, types[i]);
        }
        // Each report lists server id, server name, role id, role name, create time, level, and
        // then the create time again.
        assertEquals(List.of("s1 north r1 hero 1700000000 1 1700000000", "s1 north r1 hero 1700000000 2 1700000000",
                "s1 north r1 hero 1700000000 3 1700000000"), YSDKApi.roleReports);
    }

    @Test
    public void exitAsksWithAnActivityAndLeavesItToTheGameWithout() {
        container.doChannelAppExit(callbacks);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认现在结束游戏吗？", shadowOf(dialog).getMessage().toString());
        assertEquals("再玩一会", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The positive button keeps the game running, so no exit is attempted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, trap.exits);
        try {
            // The negative button confirms the exit. Its exit reaches the trap on this thread, so
            // the SecurityException surfaces from performClick or idle.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            fail("confirm end must exit");
        } catch (SecurityException expected) {
            assertEquals(1, trap.exits);
        }
        // The Activity is finished as well as the process exit being attempted.
        assertTrue(activity.isFinishing());
        // A container that never got onCreate shows no dialog and answers GameExit instead.
        new JuHeSdkContainer_YingYongBao().doChannelAppExit(callbacks);
        assertEquals("GameExit", calls.get(calls.size() - 1));
    }

    @Test
    public void unverifiedNameLoginShowsNoticeThenExits() {
        rememberLoginType("qq");
        // Flag 3101 with a stored type goes straight to the failing login.
        YSDKApi.nextLoginFlag = 3101;
        container.doChannelLogin(callbacks);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("游戏温馨提示", shadowOf(dialog).getTitle().toString());
        // The type is reset before the player answers the notice.
        assertEquals("none", loginType());
        try {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            fail("the notice must exit");
        } catch (SecurityException expected) {
            assertEquals(1, trap.exits);
        }
        // The failure answer is recorded even though the notice's button then tries to exit.
        assertEquals("loginFailed 3101 ysdk login Login_NotRegisterRealName", calls.get(1));
    }

    /**
     * Builds a notice with the given type and modal flag and a fixed title, text and link. The
     * three tests below vary type and modal.
     */
    private static AntiAddictRet notice(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏提示";
        ret.content = "今日游戏时间已达上限";
        ret.url = "https://example.org/notice";
        return ret;
    }

    @Test
    public void antiAddictionNoticeShowsADialog() throws Exception {
        loginThroughDialog(R.id.juhe_login_qq);
        AntiAddictRet ret = notice(1, 0);
        // Type 1 with modal 0, raised with false: the container shows a dialog and reports the
        // notice as executed.
        YSDKApi.raiseAntiAddictNotice(ret, false);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("健康游戏提示", shadowOf(dialog).getTitle().toString());
        assertEquals("今日游戏时间已达上限", shadowOf(dialog).getMessage().toString());
        assertEquals(List.of(ret), YSDKApi.antiAddictExecuted);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Closing the dialog clears the container's static execution flag and leaves the user
        // logged in.
        assertFalse(JuHeSdkContainer_YingYongBao.mAntiAddictExecuteState);
        assertTrue(YSDKApi.loginRecord != null);

        // Type 2 with modal 1, raised with true: confirming logs the user out, and an exit follows
        // on another thread.
        YSDKApi.raiseAntiAddictNotice(notice(2, 1), true);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(YSDKApi.loginRecord);
        // Waits up to 40 × 50 ms = 2 s without idling, since the exit does not come through the
        // paused main looper.
        for (int i = 0; i < 40 && trap.exits == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, trap.exits);
    }

    @Test
    public void antiAddictionUrlNoticeOpensTheUrl() {
        loginThroughDialog(R.id.juhe_login_qq);
        // Type 3 opens the notice's link with ACTION_VIEW right away, with no button to press, and
        // logs the user out.
        YSDKApi.raiseAntiAddictNotice(notice(3, 0), true);
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.org/notice", intent.getDataString());
        assertNull(YSDKApi.loginRecord);
    }

    @Test
    public void activityResultIsHandedToYsdk() {
        YSDKApi.activityResults.clear();
        container.onActivityResult(5, Activity.RESULT_OK, new Intent());
        // RESULT_OK is -1, so the record reads "5 -1".
        assertEquals(List.of("5 -1"), YSDKApi.activityResults);
    }
}
