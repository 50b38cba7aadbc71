// Stand-in for YSDK: a pay answer.
package com.tencent.ysdk.module.pay;

public class PayRet {
    public int ret;
    public String msg;
}
