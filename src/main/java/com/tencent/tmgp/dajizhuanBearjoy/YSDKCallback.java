/*
 * Passes YSDK's answers on to the game activity, each answer becoming one activity call. A login
 * answer always closes the waiting dialog first, whatever the result, and then either starts the
 * user flow or shows the SDK message. Only successful user-info answers are forwarded, as strings.
 * Every pay answer is forwarded as its code, whatever it is.
 */
package com.tencent.tmgp.dajizhuanBearjoy;

import android.util.Log;

import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserInfoRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.egret.launcher.egret_android_launcher.NativeActivity;

/**
 * Hands YSDK's login, user-info and pay answers on to the activity.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener {
    private final MainActivity mainActivity;

    public YSDKCallback(NativeActivity activity) {
        // Any NativeActivity that is not a MainActivity fails here with a ClassCastException.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onLoginNotify(UserLoginRet ret) {
        Log.d(MainActivity.LOG_TAG, "onLoginNotify ret: " + ret.ret);
        mainActivity.stopWaiting();
        if (ret.ret == 0) {
            mainActivity.letUserLogin();
        } else {
            mainActivity.showToastTips(ret.msg);
        }
    }

    @Override
    public void onUserInfoNotify(UserInfoRet ret) {
        // A failed user-info answer is dropped, so nothing reaches the game for it.
        if (ret.ret == 0) {
            mainActivity.sendResult(String.valueOf(ret.ret), ret.nickName, ret.openId, ret.gender, ret.pictureSmall);
        }
    }

    @Override
    public void onPayNotify(PayRet ret) {
        Log.d(MainActivity.LOG_TAG, "onPayNotify: " + ret.ret + " " + ret.msg);
        mainActivity.payBack(String.valueOf(ret.ret));
    }
}
