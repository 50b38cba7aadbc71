// Stand-in for the Egret launcher: receives the launcher's progress states.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String msg, int val);
}
