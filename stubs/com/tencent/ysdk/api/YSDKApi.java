/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry. Sign-in always
 * succeeds unless a test sets nextLoginFlag; billing answers unpaid unless a test's own call to
 * answerPaid(true) says otherwise. Answers come on the main thread, as the service's do. Reports
 * are kept so that a run or a test can see them, and a test can raise an anti-addiction notice.
 */
package com.tencent.ysdk.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class YSDKApi {

    public static boolean initialized;
    public static boolean sensitivePermissionSwitch;
    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    /** The flag the next login answers; anything but 0 fails it. */
    public static int nextLoginFlag = 0;
    /** The signed-in user, null when logged out. */
    public static UserLoginRet loginRecord;
    public static boolean antiAddictGameStarted;
    /** Each purchase as "goods id price num key order" or "recharge zoneId amount order". */
    public static final List<String> purchases = new ArrayList<>();
    /** Each role report as "serverId serverName roleId roleName createTime level lastUpdate". */
    public static final List<String> roleReports = new ArrayList<>();
    public static final List<AntiAddictRet> antiAddictExecuted = new ArrayList<>();
    /** Each activity result as "requestCode resultCode". */
    public static final List<String> activityResults = new ArrayList<>();
    private static boolean paid = false;

    public static void init(boolean debug) {
        initialized = true;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        antiAddictListener = listener;
    }

    public static void setSensitivePermissionSwitchStatus(boolean enable) {
        sensitivePermissionSwitch = enable;
    }

    /**
     * The real login signs the user in through the chosen platform's own sign-in. This stub makes
     * up the result: open_id is a name-based UUID of the platform name and is the same on every
     * run, while the tokens are random.
     */
    public static void login(ePlatform platform) {
        final UserLoginRet ret = new UserLoginRet();
        ret.flag = nextLoginFlag;
        nextLoginFlag = 0;
        if (ret.flag == 0) {
            ret.platform = platform.val();
            ret.open_id = UUID.nameUUIDFromBytes(platform.name().getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").toUpperCase();
            ret.nick_name = platform.name() + " player";
            ret.accessToken = UUID.randomUUID().toString().replace("-", "");
            ret.payToken = UUID.randomUUID().toString().replace("-", "");
            ret.pf = "yingyongbao-" + platform.name().toLowerCase();
            ret.pf_key = UUID.randomUUID().toString().replace("-", "");
            ret.create_timestamp = ret.update_timestamp = System.currentTimeMillis() / 1000;
            loginRecord = ret;
        } else {
            ret.ret = 1;
            ret.msg = "login failed";
        }
        answer(new Runnable() {
            @Override
            public void run() {
                userListener.OnLoginNotify(ret);
            }
        });
    }

    public static void getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100;
            return;
        }
        ret.ret = loginRecord.ret;
        ret.flag = loginRecord.flag;
        ret.platform = loginRecord.platform;
        ret.msg = loginRecord.msg;
        ret.open_id = loginRecord.open_id;
        ret.nick_name = loginRecord.nick_name;
        ret.accessToken = loginRecord.accessToken;
        ret.payToken = loginRecord.payToken;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.create_timestamp = loginRecord.create_timestamp;
        ret.update_timestamp = loginRecord.update_timestamp;
    }

    public static void logout() {
        loginRecord = null;
    }

    /** Test-only switch: billing answers paid from now on, or unpaid again. */
    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    /**
     * The real call opens a payment screen for the user. Here nothing is shown, and the answer
     * depends only on loginRecord and the answerPaid switch.
     */
    public static void buyGoods(boolean isCanChange, String zoneId, PayItem item, String appKey, byte[] appResData,
                                String midasExt, String ysdkExt, PayListener listener) {
        purchases.add("goods " + item.id + " " + item.price + " " + item.num + " " + appKey + " " + ysdkExt);
        pay(item.price * item.num, listener);
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        purchases.add("recharge " + zoneId + " " + saveValue + " " + ysdkExt);
        pay(Integer.parseInt(saveValue), listener);
    }

    private static void pay(int amount, final PayListener listener) {
        final PayRet ret = new PayRet();
        if (loginRecord == null) {
            ret.ret = 1;
            ret.flag = 3100;
        } else if (paid) {
            ret.payState = 0;
            ret.realSaveNum = amount;
        } else {
            ret.payState = 1;
        }
        answer(new Runnable() {
            @Override
            public void run() {
                listener.OnPayNotify(ret);
            }
        });
    }

    public static void reportGameRoleInfo(String serverId, String serverName, String roleId, String roleName,
                                          long createTime, long level, long lastUpdate, Map<String, String> ext) {
        roleReports.add(serverId + " " + serverName + " " + roleId + " " + roleName + " " + createTime + " " + level + " " + lastUpdate);
    }

    public static void setAntiAddictGameStart() {
        antiAddictGameStarted = true;
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long time) {
        antiAddictExecuted.add(ret);
    }

    /** Test-only: the anti-addiction service sends a notice, a login limit or a time limit. */
    public static void raiseAntiAddictNotice(AntiAddictRet ret, boolean loginLimit) {
        if (loginLimit) {
            antiAddictListener.onLoginLimitNotify(ret);
        } else {
            antiAddictListener.onTimeLimitNotify(ret);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        activityResults.add(requestCode + " " + resultCode);
    }

    private static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
