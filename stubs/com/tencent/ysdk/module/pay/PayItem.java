/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: a product for direct purchase, its price in jiao (tenths of a yuan).
 */
package com.tencent.ysdk.module.pay;

public class PayItem {
    public String id;
    public String name;
    public String desc;
    public int price;
    public int num;
}
