// Stand-in for YSDK, Tencent's QQ/WeChat sign-in and payment SDK. Login signs in at once as a
// made-up account of the chosen platform; payment never pays. Every answer is posted to the main
// looper, as the real service answers after the QQ or WeChat app hands back.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserInfoRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public final class YSDKApi {
    private static Activity activity;
    private static UserListener userListener;
    private static UserLoginRet record;

    private YSDKApi() {
    }

    public static void onCreate(Activity a) {
        activity = a;
    }

    public static void setUserListener(UserListener listener) {
        userListener = listener;
    }

    /**
     * Drops the listener, whereas real YSDK keeps it for its crash reports.
     */
    public static void setBuglyListener(BuglyListener listener) {
    }

    public static boolean isPlatformInstalled(ePlatform p) {
        String pkg = p == ePlatform.QQ ? "com.tencent.mobileqq" : p == ePlatform.WX ? "com.tencent.mm" : null;
        try {
            return pkg != null && activity.getPackageManager().getPackageInfo(pkg, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void login(ePlatform p) {
        UserLoginRet r = new UserLoginRet();
        r.platform = p.val();
        r.open_id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        r.accessToken = UUID.randomUUID().toString();
        r.payToken = UUID.randomUUID().toString();
        r.msg = "success";
        r.pf = "desktop_m_" + p.name().toLowerCase();
        r.pf_key = UUID.randomUUID().toString();
        record = r;
        final UserLoginRet answer = new UserLoginRet();
        getLoginRecord(answer);
        post(() -> userListener.onLoginNotify(answer));
    }

    public static void logout() {
        record = null;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        UserLoginRet r = record;
        if (r == null) {
            ret.ret = 1;
            ret.flag = 1;
            ret.platform = 0;
            ret.msg = "no login record";
            return 0;
        }
        ret.ret = r.ret;
        ret.flag = r.flag;
        ret.platform = r.platform;
        ret.open_id = r.open_id;
        ret.accessToken = r.accessToken;
        ret.payToken = r.payToken;
        ret.msg = r.msg;
        ret.pf = r.pf;
        ret.pf_key = r.pf_key;
        return r.platform;
    }

    public static void queryUserInfo(ePlatform p) {
        final UserInfoRet info = new UserInfoRet();
        UserLoginRet r = record;
        if (r == null || r.platform != p.val()) {
            info.ret = 1;
        } else {
            info.openId = r.open_id;
            info.nickName = p.name() + " player " + r.open_id.substring(0, 6);
            info.gender = "unknown";
            info.pictureSmall = "";
        }
        post(() -> userListener.onUserInfoNotify(info));
    }

    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
            String ysdkExt, PayListener listener) {
        final PayRet ret = new PayRet();
        ret.ret = -1;
        ret.msg = "not paid: this billing stand-in never pays";
        post(() -> listener.onPayNotify(ret));
    }

    /**
     * Ignores the intent, whereas real YSDK reads from it the login that the QQ or WeChat app
     * hands back when it reopens the game.
     */
    public static void handleIntent(Intent intent) {
    }

    /**
     * Does nothing here, whereas real YSDK passes this result on to the QQ or WeChat login SDK.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void onRestart(Activity a) {
    }

    public static void onResume(Activity a) {
    }

    public static void onPause(Activity a) {
    }

    public static void onStop(Activity a) {
    }

    public static void onDestroy(Activity a) {
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
