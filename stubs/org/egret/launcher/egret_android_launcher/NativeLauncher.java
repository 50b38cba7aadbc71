// Stand-in for the Egret launcher: no runtime is downloaded and no game runs. Loading reports its
// states at once; what native code sends to the game's JavaScript is logged under JS_TAG.
package org.egret.launcher.egret_android_launcher;

import android.util.Log;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeLauncher {
    public static final String TAG = "EgretLauncher";
    public static final String JS_TAG = "EgretJS";

    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final NativeActivity activity;

    NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootView) {
    }

    public void loadRuntime(String token) {
        report("requestingRuntime");
        report("loadingRuntime");
        report("loadingGame");
    }

    public void startRuntime(boolean showFPS) {
        report("gameStarted");
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface iface) {
        interfaces.put(name, iface);
    }

    public void callExternalInterface(String name, String value) {
        Log.i(JS_TAG, name + " " + value);
    }

    /** The game's JavaScript calling a registered interface, as egret.ExternalInterface.call does. */
    public void callFromGame(String name, String value) {
        INativePlayer.INativeInterface iface = interfaces.get(name);
        if (iface != null) {
            iface.callback(value);
        }
    }

    private void report(String state) {
        Log.i(TAG, state);
        activity.progressCallback.onCallback(state, 0);
    }
}
