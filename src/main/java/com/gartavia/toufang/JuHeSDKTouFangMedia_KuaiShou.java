/*
 * Forwards the game's lifecycle and account events to the Kuaishou TurboAgent SDK through the
 * IMedia methods. initTouFangSDK must run first. It reads the app id and name from
 * juhe_config.xml, keeps the id in a field and starts TurboAgent. Every later method tests that
 * stored id and returns early when it is null, empty, "null" or "0". Only register, pay, onPause
 * and onResume reach TurboAgent, and the rest only log or do nothing. Methods given a
 * FilterCallBack report 0 to it before the id test, so the caller hears back even when the SDK is
 * off.
 */
package com.gartavia.toufang;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.kwai.monitor.log.OAIDProxy;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.gartavia.tools.JuHeDeviceInfo;
import com.gartavia.utils.JuHeXmlTools;

import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSDKTouFangMedia_KuaiShou implements IMedia {

    /**
     * Set only by initTouFangSDK. It stays null until then, and every guard treats null the same
     * as a disabled id.
     */
    private String kuaishou_appid;

    @Override
    public void initTouFangSDKInApplication(Context context) {
        Log.d("toufang","KuaiShou initTouFangSDKInApplication");
    }

    @Override
    public void initTouFangSDK(Context context, FilterCallBack callBack) {

        Log.d("toufang","KuaiShou initTouFangSDK");

        // Answered before the config is read, so the callback gets 0 whether or not TurboAgent is
        // set up below.
        callBack.filterResult(0);

        kuaishou_appid = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_Ks_APPID");
        String KuaiShou_appname = JuHeXmlTools.readXmlMsg(context,"juhe_config.xml","JuHe_Ks_APPName");

        // A missing key and the placeholders "", "null" and "0" all mean Kuaishou is off. With id
        // "0" the method returns here and TurboAgent is never initialised.
        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

        // The id and name come from config, but the channel is fixed to "kuaishou" and debug
        // logging is switched on in the built config.
        TurboAgent.init(
            TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(kuaishou_appid)
                    .setAppName(KuaiShou_appname)
                    .setAppChannel("kuaishou")
                    .setOAIDProxy(new OAIDProxy() {
                        // Asks JuHeDeviceInfo for the OAID on every call instead of capturing it
                        // at init, so the current value is what gets returned.
                        @Override
                        public String getOAID() {
                            Log.d("toufang","KS OAID = " + JuHeDeviceInfo.instance().getOaid());
                            return JuHeDeviceInfo.instance().getOaid();
                        }
                    })
                    .setEnableDebug(true)
                    .build()
        );

    }

    @Override
    public void register(Context context, String userid, FilterCallBack callBack) {
        Log.d("toufang","KuaiShou register, userid = " + userid);

        callBack.filterResult(0);

        // Same id test as in initTouFangSDK. The callback has already been answered above.
        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

        JSONObject bundle = new JSONObject();
        try {
            bundle.put("userid", userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The registration event is sent without the userid.
        TurboAgent.onRegister();

    }

    @Override
    public void login(Context context, String userid) {
        Log.d("toufang","KuaiShou login, userid = " + userid);

        // Only the id test runs here, and no login event is sent to TurboAgent.
        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }
    }

    @Override
    public void roleCreate(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang","KuaiShou roleCreate, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

    }

    @Override
    public void roleLogin(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel, FilterCallBack callBack) {
        Log.d("toufang","KuaiShou roleLogin, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        callBack.filterResult(0);

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

    }

    @Override
    public void roleLevelup(Context context, String userid, String roleId, String roleName, String serverId, String serverName, String roleLevel) {
        Log.d("toufang","KuaiShou roleLevelup, " + userid + ", " + roleId + ", " + roleName + ", " + serverId+ ", " + serverName+ ", " + roleLevel);

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }
    }

    @Override
    public void pay(Context context, String userid, String productName, String productId, String productPrice, String orderId) {
        Log.d("toufang","KuaiShou pay, " + userid + ", " + productName + ", " + productId + ", " + productPrice+ ", " + orderId);

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

        // productPrice must be a numeric string. "6.00" is sent as 6.0, a non-numeric price throws
        // NumberFormatException and a null price throws NullPointerException out of pay.
        TurboAgent.onPay(Double.parseDouble(productPrice));
    }

    @Override
    public void onPause(Context context) {
        Log.d("toufang","KuaiShou onPause");

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

        // Requires an Activity context, and any other Context fails the cast with
        // ClassCastException.
        TurboAgent.onPagePause((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        Log.d("toufang","KuaiShou onResume");

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }

        // Paired with onPagePause above, and the same Activity cast applies.
        TurboAgent.onPageResume((Activity) context);
    }

    /**
     * Nothing is sent to TurboAgent on destroy.
     */
    @Override
    public void onDestroy(Context context) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("toufang","KuaiShou onRequestPermissionsResult");

        if (kuaishou_appid == null || kuaishou_appid.equals("") || kuaishou_appid.equals("null") || kuaishou_appid.equals("0"))
        {
            return;
        }
    }
}
