/*
 * Stand-in for Tencent app store's YSDK, which is not served by any registry: the result of a purchase. ret 0 means the request was handled and payState tells the
 * outcome (0 paid, 1 cancelled, 2 error, -1 unknown); otherwise flag tells why it was not.
 */
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public int flag;
    public int payState;
    public int realSaveNum;
    public int payChannel;
    public int provideState;
    public String extendInfo = "";

    @Override
    public String toString() {
        return "PayRet{ret=" + ret + ", flag=" + flag + ", payState=" + payState + ", realSaveNum=" + realSaveNum
                + ", payChannel=" + payChannel + ", provideState=" + provideState + ", extendInfo=" + extendInfo + "}";
    }
}
