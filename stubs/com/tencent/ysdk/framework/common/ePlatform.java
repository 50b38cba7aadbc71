// Stand-in for YSDK: the sign-in platforms.
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None(0), QQ(1), WX(2);

    private final int val;

    ePlatform(int val) {
        this.val = val;
    }

    public int val() {
        return val;
    }

    public static ePlatform getEnum(int val) {
        for (ePlatform p : values()) {
            if (p.val == val) {
                return p;
            }
        }
        return None;
    }
}
