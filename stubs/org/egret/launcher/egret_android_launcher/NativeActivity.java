// Stand-in for the Egret launcher: the activity that creates the launcher.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;
import android.os.Bundle;

public class NativeActivity extends Activity {
    public NativeLauncher launcher;
    public NativeCallback progressCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launcher = new NativeLauncher(this);
    }
}
