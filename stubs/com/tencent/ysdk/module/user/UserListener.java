// Stand-in for YSDK: receives login and user-info answers.
package com.tencent.ysdk.module.user;

public interface UserListener {
    void onLoginNotify(UserLoginRet ret);

    void onUserInfoNotify(UserInfoRet ret);
}
