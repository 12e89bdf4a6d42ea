/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: an anti-addiction notice. type 1 and 2 are shown as a dialog, 3 opens url; modal 1 means
 * the player must leave the game.
 */
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
