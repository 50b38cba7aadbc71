package com.tencent.tmgp.dajizhuanBearjoy;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageInfo;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import net.sf.json.JSONObject;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The launcher reports these states in this order: three from loadRuntime, then gameStarted
     * from startRuntime.
     */
    private static final List<String> STATES = asList("requestingRuntime", "loadingRuntime", "loadingGame", "gameStarted");
    /**
     * Every controller a test creates through start() is kept here so tearDown can destroy those
     * still running.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        YSDKApi.logout();
        activity = start();
    }

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : controllers) {
            // Skips activities a test has already destroyed, such as the first one in
            // onlyOneGameActivityRunsAtATime.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    @Test
    public void startShowsRootAndStartsGameWithItsInterfaces() {
        assertNotNull(activity.findViewById(R.id.rootLayout));
        assertEquals(STATES, logs(NativeLauncher.TAG));
        // All six interfaces are registered, although only callNative answers the game.
        assertEquals(new HashSet<>(asList("login", "checkLogin", "callNative", "share", "loginTimeout", "pay")),
                activity.launcher.interfaces.keySet());
    }

    @Test
    public void retryLoadsRuntimeAgainAfterOneSecond() {
        ShadowLog.clear();
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        // At 999 ms nothing has reloaded; one more millisecond reaches 1000 ms and the whole state
        // run repeats, so a retry is delayed by exactly one second.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(logs(NativeLauncher.TAG).isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(STATES, logs(NativeLauncher.TAG));
    }

    @Test
    public void onlyOneGameActivityRunsAtATime() {
        // A second activity created while the first is alive finishes itself during onCreate.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
        assertTrue(second.get().isFinishing());
        second.destroy();
        assertTrue(Robolectric.buildActivity(MainActivity.class).create().get().isFinishing());
        assertFalse(activity.isFinishing());

        // Once the first activity is destroyed, a new one may start, so the single-instance guard
        // is released on destroy.
        controllers.get(0).pause().stop().destroy();
        ShadowLog.clear();
        assertFalse(start().isFinishing());
        assertEquals(STATES, logs(NativeLauncher.TAG));
    }

    @Test
    public void loginNeedsTheAppInstalled() {
        // No package is installed, so qq and wx each answer unInstalled, while other gets no
        // answer and opens no dialog.
        game("login", "qq");
        game("login", "wx");
        game("login", "other");
        assertEquals(asList("unInstalled qq", "unInstalled wx"), js());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginWaitsThenSendsLoginAndProfile() {
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        assertEquals(1, login("qq").getInt("platform"));
        assertEquals(2, login("wx").getInt("platform"));
    }

    @Test
    public void checkLoginTellsThePlatformAndResendsLogin() {
        // With no login record, the platform reported to the game is 0.
        game("checkLogin", "");
        assertEquals(asList("checkLoginDone 0"), js());
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        login("qq");
        ShadowLog.clear();
        game("checkLogin", "");
        // A QQ login is reported as yybqq and is followed by the login data sent again.
        assertEquals("checkLoginDone yybqq", js().get(0));
        assertTrue(js().get(1).startsWith("dataSyn {"));
        login("wx");
        ShadowLog.clear();
        game("checkLogin", "");
        assertEquals("checkLoginDone yybweixin", js().get(0));
    }

    @Test
    public void paySendsTheUnpaidResult() {
        game("pay", "60");
        assertEquals(1, js().size());
        JSONObject result = JSONObject.fromObject(js().get(0).substring("NativeToJS ".length()));
        assertEquals("pay", result.getString("t"));
        assertEquals("-1", result.getString("result"));
    }

    @Test
    public void onlyCallNativeAnswers() {
        game("share", "x");
        game("loginTimeout", "x");
        assertTrue(js().isEmpty());
        game("callNative", "hello");
        // The reply does not contain the sent value "hello".
        assertEquals(asList("callJS aaaaaaaaaaaaaaaaa"), js());
    }

    @Test
    public void failedLoginClosesDialogAndShowsMessage() {
        // The dialog is opened directly, and then a failed answer with ret 1 is fed to the
        // callback, as YSDK would deliver it.
        activity.startWaiting();
        Dialog dialog = ShadowDialog.getLatestDialog();
        UserLoginRet failed = new UserLoginRet();
        failed.ret = 1;
        failed.msg = "login cancelled";
        new YSDKCallback(activity).onLoginNotify(failed);
        // Runs the posted work, so that the dismissal and the toast have landed before the checks.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("login cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(js().isEmpty());
    }

    private MainActivity start() {
        // setup() runs create, start and resume, which is when the launcher reports its states.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(c);
        return c.get();
    }

    private void game(String name, String value) {
        activity.launcher.callFromGame(name, value);
        shadowOf(getMainLooper()).idle();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /**
     * Checks one whole login: the dialog is open before the looper runs and closed after it.
     * Exactly one dataSyn message is sent, its openid and userId equal the recorded open_id, and
     * name, gender and pic1 are present.
     */
    private JSONObject login(String value) {
        ShadowLog.clear();
        activity.launcher.callFromGame("login", value);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, js().size());
        JSONObject data = JSONObject.fromObject(js().get(0).substring("dataSyn ".length()));
        UserLoginRet record = new UserLoginRet();
        YSDKApi.getLoginRecord(record);
        assertEquals("login", data.getString("t"));
        assertEquals(record.open_id, data.getString("openid"));
        assertEquals(record.open_id, data.getString("userId"));
        for (String key : asList("name", "gender", "pic1")) {
            assertTrue(key, data.containsKey(key));
        }
        return data;
    }

    private static List<String> logs(String tag) {
        // Returns the message texts only, in logging order.
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static List<String> js() {
        return logs(NativeLauncher.JS_TAG);
    }
}
