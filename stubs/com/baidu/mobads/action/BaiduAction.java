/*
 * Stand-in for BaiDu's ad-attribution SDK (BaiduAction), which is not served by any registry.
 * It keeps what the game hands it, so that a run or a test can see what would be reported.
 */
package com.baidu.mobads.action;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaiduAction {

    public static boolean printLog;
    public static long appId;
    public static String appSecret;
    public static boolean clipEnabled = true;
    public static int activateInterval;
    public static int privacyStatus = -1;
    /** Each logged action as "TYPE {json}". */
    public static final List<String> actions = new ArrayList<>();
    /** Each forwarded permission result as "requestCode permission=result ...". */
    public static final List<String> permissionResults = new ArrayList<>();

    public static void setPrintLog(boolean enable) {
        printLog = enable;
    }

    public static void init(Context context, long id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static void enableClip(boolean enable) {
        clipEnabled = enable;
    }

    public static void setActivateInterval(Context context, int days) {
        activateInterval = days;
    }

    public static void setPrivacyStatus(int status) {
        privacyStatus = status;
    }

    /**
     * The real SDK sends the action to its attribution service; this stub only appends it to
     * actions.
     */
    public static void logAction(String type, JSONObject params) {
        actions.add(type + " " + params);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        StringBuilder result = new StringBuilder().append(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            result.append(' ').append(permissions[i]).append('=').append(grantResults[i]);
        }
        permissionResults.add(result.toString());
    }
}
