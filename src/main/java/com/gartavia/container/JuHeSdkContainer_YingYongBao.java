/*
 * Adapts Tencent's YSDK to the IContainer interface that JuHeSdk drives. It reads channel and pay
 * settings from the XML config files and registers itself as YSDK's user, crash-report, pay and
 * anti-addiction listener. It then turns YSDK's asynchronous callbacks into the game's login, pay
 * and logout callbacks. Login either shows a QQ/WeChat chooser or reuses the platform saved in the
 * "ysdk_login" preferences, and letUserLogin then fills userInfo and the yyb_* credentials that
 * the pay path posts to a signing server. doChannelInit must run before any other call, because it
 * creates sharedPreferences, editor and the config fields that later methods dereference without
 * checks.
 */
package com.gartavia.container;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeWebAction;
import com.gartavia.utils.JuHeXmlTools;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is both the container and every YSDK listener, so YSDK callbacks read the same
 * fields that doChannelLogin and doChannelPay set, such as lcb, pcb, juhe_orderId and juhe_price.
 */
public class JuHeSdkContainer_YingYongBao implements IContainer, UserListener,BuglyListener, PayListener, AntiAddictListener {
    private Activity mActivity;
    protected static int platform = ePlatform.None.val();
    private boolean isLandScape = false;
    private String accesstoken_YingYongBao = null;
    private String userid_YingYongBao = null;
    private String package_id = null;
    /**
     * Never reassigned, so every signing request and every recharge call uses zone "1".
     */
    private String yyb_zoneid = "1";
    /**
     * The four yyb_* credentials are filled only by a successful letUserLogin and are never
     * cleared. Before the first login they are null and are concatenated into the signing body as
     * the text "null".
     */
    private String yyb_openid = null;
    private String yyb_openkey = null;
    private String yyb_pf = null;
    private String yyb_pfkey = null;
    private String yyb_billnum = null;
    /**
     * Overwritten by every doChannelPay call and read later by OnPayNotify and checkYouXiBiPay, so
     * a second payment started before the first one's notification replaces the first order's id
     * and price.
     */
    private String juhe_orderId = null;
    private String juhe_price = null;
    /**
     * The latest pay callback. OnPayNotify calls it without a null check, so a YSDK pay
     * notification must come after doChannelPay has stored it.
     */
    private OnPayCallBack pcb = null;
    /**
     * The latest login callback. Asynchronous login results are reported through it, and each use
     * checks it for null.
     */
    private OnChannelLoginCallback lcb = null;
    private OnAppExitCallBack exit = null;
    /**
     * Non-null only between a successful letUserLogin and the next logout or login failure.
     * doChannelLogin returns it directly instead of contacting YSDK again.
     */
    private ChannelUserInfo userInfo = null;
    /**
     * Set to "qq" or "wx" on login success and appended as the last path segment of the signing
     * URL.
     */
    private String platform_tencent = null;
    private LoginDialog loginDialog = null;
    /**
     * Chosen once at init from the sandbox or release key, and passed to buyGoods on the
     * direct-purchase path.
     */
    private String ysdk_pay_key = null;
    /**
     * Multiplier from config, applied to the integer product price to get the recharge amount.
     */
    private String ysdk_pay_rate = null;
    /**
     * Becomes true when letUserLogin runs, so repeated flag 0 notifications do not report a login
     * twice. Logout and the failure cases reset it.
     */
    private boolean isLoginNow = false;
    /**
     * Exactly "1" selects direct purchase, and any other value selects the recharge path, both in
     * doChannelPay and in OnPayNotify.
     */
    private String ySdkPayType = null;
    private String loginType;
    /**
     * Holds a single key, "loginType", whose value is "none", "qq" or "wx". The editor is created
     * once and reused, and each write is followed by commit(), which writes synchronously.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;
    private String Channel_YSDK_PAY_IS_SANXBOX = null;
    @Override
    public String getChannelSdkVersion() {
        return "V2.2.0";
    }

    @Override
    public void doChannelInit(Activity activity, OnInitCallBack icb) {
        mActivity = activity;
        Log.d("kxd", "do YingYongBao init");

        // Settings are read through JuHeSdk's current activity rather than the activity parameter.
        // Only the exact value "1" selects the sandbox key.
        Channel_YSDK_PAY_IS_SANXBOX = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_YSDK_PAY_IS_SANXBOX");
        if (Channel_YSDK_PAY_IS_SANXBOX.equals("1")) {
            ysdk_pay_key = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_YSDK_PAY_SANXBOX_KEY");
        } else {
            ysdk_pay_key = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_YSDK_PAY_RELEASE_KEY");
        }

        ysdk_pay_rate = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_YSDK_PAY_RATE");
        String landscape = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Landscape");

        // Only the exact string "false" gives portrait. Any other value, including "False", is
        // treated as landscape.
        if(landscape.equals("false")) {
            isLandScape = false;
        } else {
            isLandScape = true;
        }

        package_id = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_Package_Id");
        ySdkPayType = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "channel_config.xml", "Channel_YSDK_PAY_TYPE");


        // 初始化SDK
        YSDKApi.init(true);
        // 设置登录回调
        YSDKApi.setUserListener(this);
        // 设置bugly错误上报回调
        YSDKApi.setBuglyListener(this);
        // 设置防沉迷回调
        YSDKApi.setAntiAddictListener(this);

        // Private preferences that survive restarts, so a later doChannelLogin can log in again
        // with the saved platform without showing the chooser.
        sharedPreferences = activity.getSharedPreferences("ysdk_login", Activity.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        Log.d("juhe_yyb", "init");
        YSDKApi.setSensitivePermissionSwitchStatus(true);

        // Success is reported right away, without waiting for any YSDK result.
        icb.onInitSuccess(null);

    }

    @Override
    public void doChannelLogin(OnChannelLoginCallback lcb) {
        if(mActivity != null) {

        }
        Log.d("kxd", "do YingYongBao login");
        // Stored so that OnLoginNotify and letUserLogin, which run later, can report the result.
        this.lcb = lcb;

        // Defaults to "none" when nothing has been saved yet.
        String savedLoginType = sharedPreferences.getString("loginType", "none");

        // With no saved platform, the user chooses QQ or WeChat, and the outcome arrives later in
        // OnLoginNotify.
        if(savedLoginType.equals("none") || savedLoginType == null) {
            Log.d("kxd", "loginType1   str = " + savedLoginType);
            doLogin();

        } else if(savedLoginType.equals("qq")) {
            Log.d("kxd", "loginType2   str = " + savedLoginType);
            // A userInfo cached from an earlier success in this process is returned at once.
            // Otherwise YSDK logs in with the saved platform. A saved value other than none, qq or
            // wx matches no branch, so no login starts and lcb is never called.
            if(userInfo != null) {
                lcb.onLoginSuccess(userInfo);
            } else {
                YSDKApi.login(ePlatform.QQ);
            }
        } else if(savedLoginType.equals("wx")) {
            Log.d("kxd", "loginType3   str = " + savedLoginType);
            if(userInfo != null) {
                lcb.onLoginSuccess(userInfo);
            } else {
                YSDKApi.login(ePlatform.WX);
            }
        }
    }

    /**
     * Shows the login chooser. Each button starts YSDK login for its platform and closes the
     * dialog. The result arrives through OnLoginNotify, not through a return value.
     */
    private void doLogin() {

        // When the activity is finishing, no dialog is shown, so no login starts and lcb is not
        // called.
        if (mActivity.isFinishing()) {
            Log.d("kxd", "mActivity.isFinishing()");
        } else {

            LoginDialog.Builder normalDialog = new LoginDialog.Builder(mActivity);
            normalDialog.setTitle("选择登录方式");

            // Both buttons have empty labels. The positive button starts QQ login and the negative
            // button starts WeChat login.
            normalDialog.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YSDKApi.login(ePlatform.QQ);
                    // loginDialog is assigned below before the dialog is shown, so it is already
                    // set by the time a click can reach this listener.
                    loginDialog.dismiss();
                }
            });
            normalDialog.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    YSDKApi.login(ePlatform.WX);
                    loginDialog.dismiss();
                }
            });
            // Each call builds a new dialog and replaces the field, so the listeners dismiss the
            // most recently created dialog.
            loginDialog = normalDialog.create();
            loginDialog.show();
        }

    }

    /**
     * Does the same as doChannelLogout: it ends the YSDK session and forgets the saved platform,
     * so the next login shows the chooser.
     */
    @Override
    public void doChannelSwitchAccount(OnLogoutCallBack logoutcb) {
        Log.d("kxd", "do YingYongBao doChannelSwitchAccount");
        YSDKApi.logout();
        editor.putString("loginType", "none");
        editor.commit();
        logoutcb.onLogoutSuccess("channel YingYongBaosdk logout");
        // userInfo is cleared after the callback fires. Resetting isLoginNow lets the next flag 0
        // notification run letUserLogin again.
        userInfo = null;
        isLoginNow = false;
    }

    @Override
    public void doChannelLogout(OnLogoutCallBack logoutcb) {
        Log.d("kxd", "do YingYongBao logout");
        YSDKApi.logout();
        editor.putString("loginType", "none");
        editor.commit();
        logoutcb.onLogoutSuccess("channel YingYongBaosdk logout");
        userInfo = null;
        isLoginNow = false;
    }

    @Override
    public void doChannelShowGameCenter() {

    }

    @Override
    public void doChannelShowFloat() {
        Log.d("kxd", "do YingYongBao ShowFloat");
    }

    @Override
    public void doChannelShowFloat(Activity activity) {

    }

    @Override
    public void doChannelHideFloat() {
        Log.d("kxd", "do YingYongBao HideFloat");
    }

    @Override
    public void doChannelPay(final JuHePayInfo payInfo, OnPayCallBack pcb) {
        // Integer.parseInt throws NumberFormatException for a price that is not a whole number,
        // such as "6.00", and it does so before any field is stored.
        Log.d("kxd", "do YingYongBao Pay,1 price = " + payInfo.getProductPrice());
        Log.d("kxd", "do YingYongBao Pay,2 price = " + Integer.parseInt(payInfo.getProductPrice()));
        this.pcb = pcb;
        // Saved for OnPayNotify and checkYouXiBiPay, which run after YSDK reports back.
        juhe_orderId = payInfo.getJuHeOrderId();
        juhe_price = payInfo.getProductPrice();
        if(ySdkPayType.equals("1")) {
            startZhiGou(payInfo, pcb);
        } else {
            startYouXiBi(payInfo, pcb);
        }
    }

    /**
     * Direct purchase of one item. YSDK reports the result to OnPayNotify, and this path never
     * calls the signing server.
     */
    private void startZhiGou(final JuHePayInfo payInfo, final OnPayCallBack pcb) {
        String zoneId = "1";
        PayItem item = new PayItem();
        item.id = payInfo.getProductId();
        item.name = payInfo.getProductName();//道具具体名称
        item.desc = payInfo.getProductName();//道具描述
        // The integer price is multiplied by 10. For example, a price of "6" is sent as 60.
        item.price = Integer.parseInt(payInfo.getProductPrice()) * 10;//道具单价
        item.num = 1; //默认为1份
        final byte[] appResData = null;
        // The JuHe order id is passed in two argument positions, and this object receives the pay
        // result.
        YSDKApi.buyGoods(false, zoneId, item, ysdk_pay_key, appResData, payInfo.getJuHeOrderId(), payInfo.getJuHeOrderId(), this);
    }

    /**
     * Recharge path. It first asks the signing server about the order and opens YSDK recharge only
     * when the server answers success false. A true answer completes the payment without YSDK.
     */
    private void startYouXiBi(final JuHePayInfo payInfo, final OnPayCallBack pcb) {
        // Logs the recharge amount. For example, a price of 6 with a rate of 10 gives 60.
        Log.d("kxd", "payment item = " + Integer.parseInt(payInfo.getProductPrice()) * Integer.parseInt(ysdk_pay_rate));
        final byte[] appResData = null;
        // A form-style body that carries juhe_orderId both as cpOrderSerial and as billno,
        // together with the credentials saved at login.
        String param = "cpOrderSerial=" + juhe_orderId + "&amt=" + juhe_price + "&openid=" + yyb_openid + "&openkey=" + yyb_openkey + "&pf=" + yyb_pf + "&pfkey=" + yyb_pfkey + "&zoneid=" + yyb_zoneid + "&billno=" + juhe_orderId;
        String url = null;
        // The app id is read again on every call. The value "142" selects the shorter endpoint
        // form, and every other value selects the form that includes package_id.
        String juhe_appid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_AppId");
        if(juhe_appid.equals("142")) {
            url = "https://sdk-server.example/api/sign/logon_sign/platform/Yingyongbao/sub/" + platform_tencent;
        } else {
            url = "https://sdk-server.example/Api/Sign/sign/platform/Yingyongbao/package_id/" + package_id + "/sub/" + platform_tencent;
        }
        JuHeWebAction.getInstance().doPostAction(url, param, new JuHeWebResult() {
            @Override
            public void result(String res) {
                Log.d("kxd", "checkYouXiBiPay first time, res = " + res);
                try {
                    JSONObject obj = new JSONObject(res);
                    boolean isSuccess = obj.getBoolean("success");
                    // When the server does not confirm the order, YSDK recharge opens with the
                    // amount price times rate, as text, in zone "1". Its outcome goes to
                    // OnPayNotify, which checks with the server a second time.
                    if(isSuccess == false) {
                        YSDKApi.recharge("1", "" + Integer.parseInt(payInfo.getProductPrice()) * Integer.parseInt(ysdk_pay_rate), false, appResData, payInfo.getJuHeOrderId(), JuHeSdkContainer_YingYongBao.this);
                        // The toast is posted to the UI thread because this result callback is not
                        // assumed to run there.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mActivity, "购买后可能存在未到账情况。若未到账，请尝试再次购买。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        pcb.onPaySuccess("支付成功");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void doChannelSubmitGameData(JuHeGameData gameData, String dataType) {
        Log.d("kxd", "do YingYongBao SubmitGameData " + dataType);
        // Role creation, level-up and role login all send the same report. Other data types are
        // ignored.
        if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {

            JSONObject actionParam = new JSONObject();
            try {
                actionParam.put("userid", userid_YingYongBao);
                actionParam.put("serverid", gameData.getServerId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The role creation time fills two of the numeric arguments. Long.parseLong throws
            // NumberFormatException if the creation time or level is not numeric.
            YSDKApi.reportGameRoleInfo(gameData.getServerId(), gameData.getServerName(), gameData.getRoleId(), gameData.getRoleName(), Long.parseLong(gameData.getRoleCreateTime()),
                            Long.parseLong(gameData.getRoleLevel()), Long.parseLong(gameData.getRoleCreateTime()), null);
        } else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
            YSDKApi.reportGameRoleInfo(gameData.getServerId(), gameData.getServerName(), gameData.getRoleId(), gameData.getRoleName(), Long.parseLong(gameData.getRoleCreateTime()),
                    Long.parseLong(gameData.getRoleLevel()), Long.parseLong(gameData.getRoleCreateTime()), null);
        } else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
            YSDKApi.reportGameRoleInfo(gameData.getServerId(), gameData.getServerName(), gameData.getRoleId(), gameData.getRoleName(), Long.parseLong(gameData.getRoleCreateTime()),
                    Long.parseLong(gameData.getRoleLevel()), Long.parseLong(gameData.getRoleCreateTime()), null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to YSDK without filtering by request code.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("juhe_yyb", "onDestroy");
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onPause(Activity activity) {
        Log.d("juhe_yyb", "onPause");
    }


    @Override
    public void onRestart(Activity activity) {
        Log.d("juhe_yyb", "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("juhe_yyb", "onResume");
    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        // Replaces the activity captured in doChannelInit. Dialogs, toasts and exit all use the
        // latest one.
        mActivity = activity;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void doChannelAppExit(OnAppExitCallBack exit) {
        this.exit = exit;

        if(mActivity != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle("结束游戏");
            builder.setMessage("确认现在结束游戏吗？");
            // "再玩一会" only closes the dialog, and nothing is reported to the game.
            builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setNegativeButton("确认结束", new DialogInterface.OnClickListener()   {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming finishes the activity and then kills the process.
                    mActivity.finish();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                    exit.ChannelSDKExit();
                }
            });
            // Cancelling with back or an outside touch behaves like "再玩一会".
            builder.setCancelable(true);
            builder.show();
        } else {
            // When there is no activity to host a dialog, the game is told to run its own exit.
            exit.GameExit();
        }

    }

    // 登陆回调
    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("kxd", "OnLoginNotify");
        // Flag 0 means the login succeeded. Almost every other flag goes through the same reset:
        // log out of YSDK, report the flag as the error code, set the saved type to "none" so the
        // next login shows the chooser, clear userInfo and reset isLoginNow.
        switch (ret.flag) {
            //回调错误码，当flag为eFlag.Succ时，代表拉起相应的登录界面成功
            case 0:
                Log.d("kxd", "OnLoginNotify  eFlag.Succ");
                // YSDK can send success more than once. Only the first success after a reset reads
                // the login record.
                if(!isLoginNow) {
                    letUserLogin();
                }
                break;
//**********QQ登录信息处理********************************
            case 1001://[QQ]用户取消授权，请重试
                Log.d("kxd", "用户取消授权，请重试");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login QQ_UserCancel", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 1002://[QQ]登录失败，请重试
                Log.d("kxd", "QQ登录失败，请重试");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login QQ_LoginFail", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 1003://[QQ]登录异常，请重试
                Log.d("kxd", "QQ登录异常，请重试");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login QQ_NetworkErr", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 1004://手机未安装手Q，请安装后重试
                Log.d("kxd", "手机未安装手Q，请安装后重试");
                editor.putString("loginType", "none");
                editor.commit();
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login QQ_NotInstall", "");
                }
                userInfo = null;
                isLoginNow = false;
                break;
            case 1005://手机手Q版本太低，请升级后重试
                Log.d("kxd", "手机手Q版本太低，请升级后重试");
                editor.putString("loginType", "none");
                editor.commit();
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login QQ_NotSupportApi", "");
                }
                userInfo = null;
                isLoginNow = false;
                break;
//****************微信登录信息处理***************************
            case 2000://手机未安装微信，请安装后重试
                Log.d("kxd", "手机未安装微信，请安装后重试");
                editor.putString("loginType", "none");
                editor.commit();
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login WX_NotInstall", "");
                }
                userInfo = null;
                isLoginNow = false;
                break;
            case 2001://手机微信版本太低，请升级后重试
                Log.d("kxd", "手机微信版本太低，请升级后重试");
                editor.putString("loginType", "none");
                editor.commit();
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login WX_NotSupportApi", "");
                }
                userInfo = null;
                isLoginNow = false;
                break;
            case 2002://用户取消授权，请重试
                Log.d("kxd", "用户取消授权，请重试");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login WX_UserCancel", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 2003://用户拒绝了授权，请重试
                Log.d("kxd", "用户拒绝了授权，请重试");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login WX_UserDeny", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 2004://微信登录失败，请重试
                Log.d("kxd", "微信登录失败，请重试");
                // Unlike the other failure cases, this case does not call YSDKApi.logout, but it
                // still resets the saved type and the cache.
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login WX_LoginFail", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
//*****************公共信息处理******************************
            case 3101://您的账号没有进行实名认证，请实名认证后重试
                Log.d("kxd", "您的账号没有进行实名认证，请实名认证后重试");
                YSDKApi.logout();
                if(lcb != null) {
                    // The dialog appears only when a login callback exists. The preference reset
                    // below runs at once, before the user taps the button.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle("游戏温馨提示");
                            builder.setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The failure is reported only when the user taps, and the
                                    // process then ends, so the game gets no chance to continue.
                                    lcb.onLoginFailed("" + ret.flag, "ysdk login Login_NotRegisterRealName", "");
                                    mActivity.finish();
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                    System.exit(0);
                                }
                            });
                            // The dialog cannot be cancelled, so tapping the button is the only
                            // way to close it.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });
                }

                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
            case 3100://您尚未登录或者之前的登录已过期，请重试
                Log.d("kxd", "您尚未登录或者之前的登录已过期，请重试");
                YSDKApi.logout();
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login Login_TokenInvalid", "");
                }
                isLoginNow = false;
                break;
            // Leaves all state unchanged, including isLoginNow and the saved type, and calls no
            // callback.
            case 3103:
                // 不做处理
                break;
            // Any unlisted flag is treated as a login failure, with the same reset as the cases
            // above.
            default:
                Log.d("kxd", "default");
                YSDKApi.logout();
                if(lcb != null) {
                    lcb.onLoginFailed("" + ret.flag, "ysdk login default", "");
                }
                editor.putString("loginType", "none");
                editor.commit();
                userInfo = null;
                isLoginNow = false;
                break;
        }
    }

    // 查询关系链 回调
    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {
        Log.d("kxd", "OnRelationNotify");
        if(lcb == null) {

        }
    }

    // 唤醒 回调
    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {

    }


    /**
     * Reads the current login record synchronously into a new UserLoginRet. On success it builds
     * userInfo and saves the platform and payment credentials. On failure it logs out and reports
     * through lcb.
     */
    private void letUserLogin() {
        // Set before the record is read. The failure branch does not reset it, so later flag 0
        // notifications are ignored until a logout or a failure case in OnLoginNotify clears it.
        isLoginNow = true;
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        Log.d("kxd", "flag: " + ret.flag);
        Log.d("kxd", "platform: " + ret.platform);
        Log.d("kxd", "create_timestamp: " + ret.create_timestamp);
        Log.d("kxd", "msg: " + ret.msg);
        Log.d("kxd", "nick_name: " + ret.nick_name);
        Log.d("kxd", "open_id: " + ret.open_id);
        Log.d("kxd", "pf: " + ret.pf);
        Log.d("kxd", "pf_key: " + ret.pf_key);
        Log.d("kxd", "ret: " + ret.ret);
        Log.d("kxd", "update_timestamp: " + ret.update_timestamp);

        // A non-zero ret means there is no usable login record, even though OnLoginNotify reported
        // flag 0.
        if (ret.ret != 0) {
            // 登录失败
            Log.d("kxd", "UserLogin error!!!");
            YSDKApi.logout();
            if(lcb != null) {
                lcb.onLoginFailed("" + ret.flag, "ysdk login UserLogin error!!!", "");
            }
            editor.putString("loginType", "none");
            editor.commit();
            userInfo = null;
        } else {
            // If ret is 0 but the platform is neither QQ nor WeChat, no callback fires and nothing
            // is saved, but the credentials below are still overwritten.
            if (ret.platform == ePlatform.QQ.val()) {
                // QQ登录成功
                platform_tencent = "qq";
                userInfo = new ChannelUserInfo();
                userInfo.setChannel_deviceid("qq");
                userInfo.setChannel_token(ret.getAccessToken());
                userInfo.setChannel_userid(ret.open_id);
                userInfo.setChannel_username(ret.open_id);
                if(lcb != null) {
                    lcb.onLoginSuccess(userInfo);
                    // The anti-addiction game start is reported only on the QQ branch, and only
                    // when a login callback exists.
                    YSDKApi.setAntiAddictGameStart();
                }

                // Saving "qq" lets the next doChannelLogin log in again through QQ without showing
                // the chooser.
                editor.putString("loginType", "qq");
                editor.commit();

                userid_YingYongBao = ret.open_id;
            } else if (ret.platform == ePlatform.WX.val()) {
                // 微信登录成功
                platform_tencent = "wx";
                userInfo = new ChannelUserInfo();
                userInfo.setChannel_deviceid("wx");
                userInfo.setChannel_token(ret.getAccessToken());
                userInfo.setChannel_userid(ret.open_id);
                userInfo.setChannel_username(ret.open_id);
                if(lcb != null) {
                    lcb.onLoginSuccess(userInfo);
                }
                userid_YingYongBao = ret.open_id;

                editor.putString("loginType", "wx");
                editor.commit();
            }
            // These values become openid, openkey, pf and pfkey in every later signing request.
            yyb_openid = ret.open_id;
            if(ret.platform == ePlatform.QQ.val()) {
                // The openkey is the pay token for QQ and the access token for WeChat.
                yyb_openkey = ret.getPayToken();
            } else if(ret.platform == ePlatform.WX.val()) {
                yyb_openkey = ret.getAccessToken();
            }
            yyb_pf = ret.pf;
            yyb_pfkey = ret.pf_key;
        }
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        Log.d("kxd", "OnPayNotify called , " + ret.toString());
        // When ret is 0, payState decides the outcome. When ret is non-zero, the flag branch below
        // only logs, and pcb is never called there.
        if(ret.ret == 0) {
            switch (ret.payState) {
                case 0: //用户支付成功
                    String paysuccess = "用户支付成功，支付金额%s;使用渠道：%s;发货状态：%s;业务类型：%s;建议查询余额：%s";
                    Log.d("kxd", String.format(paysuccess, ret.realSaveNum, ret.payChannel, ret.provideState, ret.extendInfo, ret.toString()));
                    // Direct purchase succeeds as soon as YSDK reports it. The recharge path waits
                    // for the server check before success or failure is reported.
                    if(ySdkPayType.equals("1")) {
                        pcb.onPaySuccess("" + ret.payState);
                    } else {
                        checkYouXiBiPay();
                    }
                    JSONObject actionParam = new JSONObject();
                    try {
                        actionParam.put("price", juhe_price + "00");
                        actionParam.put("value", juhe_price + "00");
                        actionParam.put("ordernum", juhe_orderId);
                        actionParam.put("userid", userid_YingYongBao);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    break;

                case 1: //用户取消支付

                    Log.d("kxd", "用户取消支付：" + ret.toString());
                    // Cancellation, errors and unknown results each report the payState as the
                    // error code through pcb.
                    pcb.onPayFailed(""+ret.payState, "ysdk pay PAYSTATE_PAYCANCEL", "");
                    break;
                case 2://支付异常
                    pcb.onPayFailed(""+ret.payState, "ysdk pay PAYSTATE_PAYERROR", "");
                    Log.d("kxd", "支付异常" + ret.toString());
                    break;
                case -1: //用户支付结果未知，建议查询余额
                    String unkonw = "用户支付结果未知，建议查询余额：%s";

                    Log.d("kxd", String.format(unkonw, ret.toString()));
                    pcb.onPayFailed(""+ret.payState, "ysdk pay PAYSTATE_PAYUNKOWN", "");
                    break;
                // Unlisted pay states send no callback, so the game keeps waiting.
                default:
                    break;
            }
        } else {
            switch (ret.flag) {
                // An expired login clears the cached user and isLoginNow but leaves the saved type
                // unchanged, so the next doChannelLogin logs in again with the same platform.
                case 3100: //登录态过期
                    Log.d("kxd", "登录态过期，请重新登录：" + ret.toString());
                    YSDKApi.logout();
                    userInfo = null;
                    isLoginNow = false;
                    break;
                case 4001:
                    Log.d("kxd", "用户取消支付：" + ret.toString());
                    break;
                case 4002:
                    Log.d("kxd", "支付失败，参数错误" + ret.toString());
                    break;
                default:
                    Log.d("kxd", "支付异常" + ret.toString());
                    break;
            }
        }
    }

    /**
     * No extra data or message is attached to YSDK crash reports.
     */
    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }


    /**
     * The second server check, run after YSDK reports a successful recharge. It rebuilds the same
     * request from the current fields, so it covers the order that doChannelPay stored last.
     */
    private void checkYouXiBiPay() {
        String param = "cpOrderSerial=" + juhe_orderId + "&amt=" + juhe_price + "&openid=" + yyb_openid + "&openkey=" + yyb_openkey + "&pf=" + yyb_pf + "&pfkey=" + yyb_pfkey + "&zoneid=" + yyb_zoneid + "&billno=" + juhe_orderId;
        String url = null;
        String juhe_appid = JuHeXmlTools.readXmlMsg(JuHeSdk.getInstance().getCurrentActivity(), "juhe_config.xml", "JuHe_AppId");
        if(juhe_appid.equals("142")) {
            url = "https://sdk-server.example/api/sign/logon_sign/platform/Yingyongbao/sub/" + platform_tencent;
        } else {
            url = "https://sdk-server.example/Api/Sign/sign/platform/Yingyongbao/package_id/" + package_id + "/sub/" + platform_tencent;
        }

        JuHeWebAction.getInstance().doPostAction(url, param, new JuHeWebResult() {
            @Override
            public void result(String res) {
                Log.d("kxd", "checkYouXiBiPay second time, res = " + res);
                // Starts as false, so a malformed response, a missing key or a null response is
                // reported as failure. Unlike the first check, every response leads to exactly one
                // callback.
                boolean isSuccess = false;
                try {
                    JSONObject obj = new JSONObject(res);
                    isSuccess = obj.getBoolean("success");
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                if(isSuccess) {
                    pcb.onPaySuccess("支付成功");
                } else {
                    pcb.onPayFailed("-1", "ysdk pay PAYSTATE_PAYERROR", "");
                }
            }
        });
    }

    @Override
    public void doChannelShiMing(int flag, OnShiMingCallBack cb) {

    }

    // 防沉迷相关回调
    @Override
    public void onLoginLimitNotify(AntiAddictRet ret) {
        Log.d("kxd", "onLoginLimitNotify");
        // Only notifications with ret 0 are acted on. All others are only logged.
        if (ret.ret == 0) {
            Log.d("kxd", "onLoginLimitNotify   RET_SUCC");
            executeInstruction(ret);
        }

    }

    // 防沉迷局部相关回调
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret) {
        Log.d("kxd", "onTimeLimitNotify");
        if (ret.ret == 0) {
            Log.d("kxd", "onTimeLimitNotify   RET_SUCC");
            executeInstruction(ret);
        }
    }

    /**
     * Static, so it is shared by every instance. While an instruction is being shown, further
     * notifications are dropped, not queued.
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * Runs on the UI thread. Types 1 and 2 show a blocking dialog, type 3 logs out and opens
     * ret.url, and other types are ignored. Each instruction that runs is reported back to YSDK
     * with the current time.
     */
    public void executeInstruction(final AntiAddictRet ret) {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Copied into a final local so the click listener can read it after this run()
                // returns.
                final int modal = ret.modal;
                switch (ret.type) {
                    case 1:
                    case 2:
                        if (!mAntiAddictExecuteState) {
                            mAntiAddictExecuteState = true;
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setTitle(ret.title);
                            builder.setMessage(ret.content);
                            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // When modal is 1, the user is logged out and the process ends
                                    // 500 ms later on a Timer thread. Any other modal value only
                                    // closes the dialog.
                                    if (modal == 1) {
                                        // 需要退出的，稍等再退出，防止用户误以为游戏卡死
                                        YSDKApi.logout();

                                        final Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                                           @Override
                                                           public void run() {
                                                               mActivity.finish();
                                                               android.os.Process.killProcess(android.os.Process.myPid());
                                                               System.exit(0);
                                                           }
                                                       },
                                                500);

                                    }
                                    // Clears the flag so the next notification can be shown.
                                    changeExecuteState(false);
                                }
                            });
                            builder.setCancelable(false);
                            builder.show();
                            // The execution is reported as soon as the dialog is shown, not when
                            // the user taps the button.
                            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                        }
                        break;
                    case 3:
                        if (!mAntiAddictExecuteState) {
                            mAntiAddictExecuteState = true;
                            // No dialog is shown, so the flag is cleared right away and only
                            // blocks notifications that arrive within this same run.
                            YSDKApi.logout();
                            changeExecuteState(false);
                            YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // ACTION_VIEW hands the URL to whatever app handles it. startActivity
                            // throws ActivityNotFoundException if no app can.
                            intent.setData(Uri.parse(ret.url));
                            mActivity.startActivity(intent);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private static void changeExecuteState(boolean state) {
        mAntiAddictExecuteState = state;
    }

}
