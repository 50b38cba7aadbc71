// Stand-in for YSDK: the crash-report listener; nothing is ever called on it.
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
}
