// Stand-in for the Egret launcher: the player's interface types that MainActivity uses.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String value);
    }
}
