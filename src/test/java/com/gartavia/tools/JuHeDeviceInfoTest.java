/*
 * Checks what JuHeDeviceInfo, taken from instance(), reports about the device under Robolectric.
 * Each test builds a live Activity, then sets up the shadowed connectivity, telephony or secure
 * settings and compares one answer with the expected value. The network cases feed hand-made
 * NetworkInfo objects through the ConnectivityManager shadow, and the carrier case feeds SIM
 * operator codes. The identifier cases depend on ANDROID_ID being written before the read, and the
 * oaid case must also run pending main-looper tasks before it reads the result.
 */
package com.gartavia.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.gartavia.utils.JuHeConstants;
import com.jhoaid.KxdDeviceIdentifier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class JuHeDeviceInfoTest {

    private Activity activity;
    private ShadowConnectivityManager connectivity;
    private final JuHeDeviceInfo info = JuHeDeviceInfo.instance();

    @Before
    public void setUp() {
        // setup() moves the activity through create, start and resume, so it serves as a working
        // Context for system services and preferences.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Through the shadow, a test sets the active network and the network for each type
        // directly, with no real radio.
        connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    private static NetworkInfo network(int type, int subtype, String subtypeName, NetworkInfo.DetailedState state) {
        // isAvailable is always true and isConnected follows the state, so only a CONNECTED
        // network counts as connected.
        NetworkInfo network = ShadowNetworkInfo.newInstance(state, type, subtype, true, state == NetworkInfo.DetailedState.CONNECTED);
        // newInstance takes no subtype name, so the name that getSubtypeName() returns is written
        // into the private field by reflection.
        ReflectionHelpers.setField(network, "mSubtypeName", subtypeName);
        return network;
    }

    /** Makes a mobile network of the given subtype the active one, and wifi disconnected. */
    private String mobileStatus(int subtype, String subtypeName) {
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, subtype, subtypeName, NetworkInfo.DetailedState.CONNECTED);
        // Wifi is set and disconnected so that only the mobile subtype decides the answer.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.DetailedState.DISCONNECTED));
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setActiveNetworkInfo(mobile);
        return info.getNetworkStatus(activity);
    }

    @Test
    public void networkStatusNamesEachMobileGeneration() {
        // Each call replaces the networks set by the previous one, so every line is its own case:
        // EDGE is expected as 2G, HSPA as 3G and LTE as 4G.
        assertEquals(JuHeConstants.NETWORK_2G, mobileStatus(TelephonyManager.NETWORK_TYPE_EDGE, "EDGE"));
        assertEquals(JuHeConstants.NETWORK_3G, mobileStatus(TelephonyManager.NETWORK_TYPE_HSPA, "HSPA"));
        assertEquals(JuHeConstants.NETWORK_4G, mobileStatus(TelephonyManager.NETWORK_TYPE_LTE, "LTE"));
        // TD-SCDMA is given with its own subtype name and is expected as 3G.
        assertEquals(JuHeConstants.NETWORK_3G, mobileStatus(TelephonyManager.NETWORK_TYPE_TD_SCDMA, "TD-SCDMA"));
        // An NR subtype is expected to give the literal "UNKNOWN", not one of the JuHeConstants
        // values.
        assertEquals("UNKNOWN", mobileStatus(TelephonyManager.NETWORK_TYPE_NR, "NR"));
    }

    @Test
    public void networkStatusPrefersWifiAndKnowsNoNetwork() {
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, "LTE", NetworkInfo.DetailedState.CONNECTED);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                network(ConnectivityManager.TYPE_WIFI, 0, "", NetworkInfo.DetailedState.CONNECTED));
        // The active network is mobile LTE, yet the expected answer is NETWORK_WIFI, so a
        // connected wifi entry must win over the active network's type.
        connectivity.setActiveNetworkInfo(mobile);
        assertEquals(JuHeConstants.NETWORK_WIFI, info.getNetworkStatus(activity));

        // The wifi entry stays connected here, so NETWORK_NONE shows that a null active network is
        // checked before wifi.
        connectivity.setActiveNetworkInfo(null);
        assertEquals(JuHeConstants.NETWORK_NONE, info.getNetworkStatus(activity));
    }

    @Test
    public void netIspNamesTheCarrierOfTheSimOperator() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Each pair is an MCC+MNC operator code and the expected carrier name; a code outside the
        // three known ones must give "UNKNOWN".
        String[][] cases = {{"46007", "中国移动"}, {"46001", "中国联通"}, {"46003", "中国电信"}, {"31026", "UNKNOWN"}};
        for (String[] c : cases) {
            shadowOf(telephony).setSimOperator(c[0]);
            // The operator code serves as the assertion message, so a failure names the case that
            // broke.
            assertEquals(c[0], c[1], info.getNetIsp(activity));
        }
    }

    @Test
    public void imeiIsReadOnceAndKept() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", info.getImei(activity));
        // After ANDROID_ID changes, the second read must still give the first value, so the id is
        // kept and not read again.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "other");
        assertEquals("a1b2c3", info.getImei(activity));
        // The kept value must be under "device_id" in the "SJJH_DEVICE_ID" preferences.
        assertEquals("a1b2c3", activity.getSharedPreferences("SJJH_DEVICE_ID", Context.MODE_PRIVATE).getString("device_id", null));
    }

    @Test
    public void oaidComesFromTheOaidLibrary() {
        // The stub OAID is derived from ANDROID_ID, so ANDROID_ID is set first to give a known
        // expected value.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        info.getOaid(activity);
        // The answer can arrive in a task posted to the main looper, so idle() runs the pending
        // tasks before getOaid() is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(KxdDeviceIdentifier.getOAID(activity), info.getOaid());
    }

    @Test
    public void deviceDescriptionComesFromTheBuild() {
        // These getters take no Context and must mirror the Build fields, while the wifi SSID and
        // MAC address are expected as the string "0" here.
        assertEquals(Build.VERSION.RELEASE, info.getSystemVersion());
        assertEquals(Build.MODEL, info.getDeviceModel());
        assertEquals(Build.DEVICE, info.getDeviceName());
        assertEquals(Build.SERIAL, info.getDeviceUserName());
        assertEquals("0", info.getWifiSSID(activity));
        assertEquals("0", info.getMacAddr(activity));
    }
}
