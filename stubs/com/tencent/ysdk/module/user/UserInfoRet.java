// Stand-in for YSDK: a user-info answer.
package com.tencent.ysdk.module.user;

public class UserInfoRet {
    public int ret;
    public String nickName;
    public String openId;
    public String gender;
    public String pictureSmall;
}
