/*
 * Stand-in for the OAID device-identifier library (com.jhoaid): its log switch.
 */
package com.jhoaid;

public class OAIDLog {

    public static boolean enabled = false;

    public static void enable() {
        enabled = true;
    }
}
