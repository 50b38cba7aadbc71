// Stand-in for YSDK: receives pay answers.
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void onPayNotify(PayRet ret);
}
