/*
 * Forwards the game's lifecycle and account events to GismSDK through the IMedia methods. Setup
 * happens in two steps. initTouFangSDKInApplication reads the app id and name from juhe_config.xml
 * and initialises GismSDK with an Application context, and initTouFangSDK later reports the app
 * launch. Every method except onDestroy tests the stored id and returns early when it is null,
 * empty, "null" or "0", so if the Application step did not run or found no id, those methods send
 * nothing. Launch, register, role login, level-up, pay and exit reach Gism, and the other methods
 * only log.
 */
package com.gartavia.toufang;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.gartavia.utils.JuHeXmlTools;

public class JuHeSDKTouFangMedia_UC implements IMedia {

    /**
     * Set in initTouFangSDKInApplication. It stays null until then, and each guard treats null as
     * disabled.
     */
    private String uc_appid;

    @Override
    public void initTouFangSDKInApplication(Context context) {

        Log.d("toufang","UC initTouFangSDKInApplication");

        // Because the id is read at the Application step, it is already known when the later
        // methods run, provided this method ran first.
        uc_appid = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_GISM_AppId");
        String uc_appname = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_GISM_AppName");

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        GismSDK.debug();
        // The cast needs the Application itself as context, and passing an Activity throws
        // ClassCastException. The channel is fixed to "39".
        GismSDK.init(GismConfig
                .newBuilder((Application) context)
                .appID(uc_appid)
                .appName(uc_appname)
                .appChannel("39")
                .build());

    }

    @Override
    public void initTouFangSDK(Context context, FilterCallBack callBack) {
        Log.d("toufang","UC initTouFangSDK");

        // Answered before the id test, so the caller always gets 0, even with Gism off.
        callBack.filterResult(0);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        // Relies on GismSDK.init having run in initTouFangSDKInApplication. Both calls are skipped
        // together when the id is a placeholder.
        GismSDK.onLaunchApp();
    }

    @Override
    public void register(Context context, String userid, FilterCallBack callBack) {
        Log.d("toufang","UC register, userid = " + userid);

        callBack.filterResult(0);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        // Reports a successful registration with type "39". The userid is only logged and is not
        // sent.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent()
                .isRegisterSuccess(true)
                .registerType("39")
                .build());
    }

    @Override
    public void login(Context context, String userid) {
        Log.d("toufang","UC login, userid = " + userid);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }
    }

    @Override
    public void roleCreate(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang","UC roleCreate, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }
    }

    @Override
    public void roleLogin(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack callBack) {
        Log.d("toufang","UC roleLogin, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        callBack.filterResult(0);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        // Sends a bare role event, and none of the role fields are attached to it.
        GismSDK.onEvent(GismEventBuilder.onRoleEVent().build());
    }

    @Override
    public void roleLevelup(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang","UC roleLevelup, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        // roleLevel must be an integer string. "15" becomes level 15, while "15.5", an empty
        // string or null throws NumberFormatException.
        GismSDK.onEvent(GismEventBuilder.onUpgradeEvent()
                .level(Integer.parseInt(roleLevel))
                .build());
    }

    @Override
    public void pay(Context context, String userid, String productName, String productId, String productPrice, String orderId) {
        Log.d("toufang","UC pay, " + userid + ", " + productName + ", " + productId + ", " + productPrice+ ", " + orderId);

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }

        // The price is parsed as a float, so "6.00" is sent as 6.0f. A non-numeric value throws
        // NumberFormatException and null throws NullPointerException.
        GismSDK.onEvent(GismEventBuilder.onPayEvent()
                .isPaySuccess(true)
                .payAmount(Float.parseFloat(productPrice))
                .build());
    }

    @Override
    public void onPause(Context context) {
        Log.d("toufang","UC onPause");

        // Only the id test runs, so Gism gets no pause or resume events from this class.
        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }
    }

    @Override
    public void onResume(Context context) {
        Log.d("toufang","UC onResume");

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }
    }

    @Override
    public void onDestroy(Context context) {
        Log.d("toufang","UC onDestroy");

        // There is no id test here, so onExitApp is called whenever this runs, including when
        // GismSDK was never initialised.
        GismSDK.onExitApp();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("toufang","UC onRequestPermissionsResult");

        if (uc_appid == null || uc_appid.equals("") || uc_appid.equals("null") || uc_appid.equals("0"))
        {
            return ;
        }
    }
}
