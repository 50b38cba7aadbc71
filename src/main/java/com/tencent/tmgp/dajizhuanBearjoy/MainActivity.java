/*
 * Runs an Egret game runtime inside an Android activity and connects it to YSDK for login and
 * payment. onCreate turns away a second instance and passes lifecycle events and intents to YSDK.
 * It also registers YSDK listeners, sets up the functions the game script can call, and starts
 * loading the runtime; a progress callback retries loading and later starts the runtime. Script
 * calls such as login, checkLogin and pay go to YSDK, and results return through
 * callExternalInterface. The statics mActivity, loginMap and the waiting dialog are shared:
 * letUserLogin fills loginMap, and sendResult adds profile fields and sends it as JSON.
 */
package com.tencent.tmgp.dajizhuanBearjoy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;

public class MainActivity extends NativeActivity  {
    public static final String LOG_TAG = "YSDK WUSHUANG";

    protected static int platform = ePlatform.None.val();
    /**
     * The one registered instance: onCreate checks it to find duplicates, and the pay interface
     * reads resources from it.
     */
    private static NativeActivity mActivity = null;
    /**
     * Rebuilt by each successful letUserLogin, so fields a previous sendResult added are dropped.
     */
    private static Map loginMap = null;
    
    /**
     * Passed to loadRuntime both on the first load and on every retry.
     */
    private final String token = "YOUR_EGRET_RUNTIME_TOKEN";
    private final boolean showFPS=true;
    private FrameLayout rootLayout = null;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);//默认布局使用activity_main
  	// A different live instance means this one is a duplicate: its intent still goes to YSDK, but
  	// it finishes before YSDKApi.onCreate, so YSDK and mActivity stay tied to the first activity.
  	if(mActivity != null && !mActivity.equals(this))
	{
		Log.d(LOG_TAG, "Warning!Reduplicate game activity was detected.Activity will finish immediately.");
		YSDKApi.handleIntent(getIntent());
		finish();
		return;
	}
	YSDKApi.onCreate(this);
        YSDKApi.handleIntent(getIntent());
	
	mActivity = this;
	
	YSDKApi.setUserListener(new YSDKCallback(this));
	YSDKApi.setBuglyListener(new YSDKCallback(this));


        rootLayout = findViewById(R.id.rootLayout);
        launcher.initViews(rootLayout);//设置launcher

        setExternalInterfaces();//设置launcher回调函数
        launcher.closeLoadingViewAutomatically=1;
        launcher.clearGameCache=0;
	//设置调试开关
        launcher.logLevel = 2;
        //游戏运行状态回调
        progressCallback = new NativeCallback() {
				@Override
				public void onCallback(String msg, int val) {
					// Each "retryRequestingRuntime" schedules one more loadRuntime on the
					// main-thread handler 1000 ms later. "loadingGame" starts the runtime with the
					// FPS display on, because showFPS is true. Every other message is ignored.
					switch (msg) {
                        case "retryRequestingRuntime":
                            //如果数据连接初始化失败，1秒之后重新尝试连接。
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    launcher.loadRuntime(token);
                                }
                            }, 1000);
                            break;
                        case "loadingGame":
                            launcher.startRuntime(showFPS);
                            break;
                        case "requestingRuntime":
                        case "loadingRuntime":
                        case "gameStarted":
                        case "loadRuntimeFailed":
                        default:
                            break;
					}
				}
		};
	// Called only after progressCallback is assigned, so the first progress messages reach the
	// switch above.
	launcher.loadRuntime(token);
		
    }

    private void setExternalInterfaces() {
        // "qq" or "wx" chooses the platform. If that app is missing, the script gets "unInstalled"
        // with the same value and no dialog appears. Otherwise login starts and the waiting dialog
        // shows. Any other value does nothing.
        launcher.setExternalInterface("login", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("Egret Launcher login", value);
                if("qq".equals(value)){
                    if (!YSDKApi.isPlatformInstalled(ePlatform.QQ)){
                        launcher.callExternalInterface("unInstalled", "qq");
                    }else{
                        YSDKApi.login(ePlatform.QQ);
                        startWaiting();
                    }
                }else if("wx".equals(value)){
                    if (!YSDKApi.isPlatformInstalled(ePlatform.WX)){
                        launcher.callExternalInterface("unInstalled", "wx");
                    }else{
                        YSDKApi.login(ePlatform.WX);
                        startWaiting();
                    }
                }
            }
        });
        // Replies "0" when there is no valid login record. Otherwise it replies "yybqq" for QQ and
        // "yybweixin" for any other platform (for example, a WX record gives "yybweixin"), then
        // rebuilds loginMap from that record.
        launcher.setExternalInterface("checkLogin", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                ePlatform platform = getPlatform();
                if(ePlatform.None == platform){
                    launcher.callExternalInterface("checkLoginDone", "0");
                }else {
                    String ret;
                    if(platform == ePlatform.QQ)
                        ret = "yybqq";
                    else
                        ret = "yybweixin";
                    launcher.callExternalInterface("checkLoginDone", ret);
                    letUserLogin();
                }
            }
        });
	    // Logs the script's message and always answers on "callJS" with the same fixed string,
	    // whatever value arrived.
	    launcher.setExternalInterface("callNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("MESSAGE FROM EGRET", value);
	        launcher.callExternalInterface("callJS","aaaaaaaaaaaaaaaaa");
            }
        });
        launcher.setExternalInterface("share", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("Egret Launcher share", value);
            }
        });
        launcher.setExternalInterface("loginTimeout", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("这是webview通知登陆超时", value);
            }
        });
        // The script's value becomes the second recharge argument, and the zone is fixed at "1".
        // The app icon is encoded as PNG bytes; PNG is lossless, so the quality of 100 has no
        // effect. The result goes to a new YSDKCallback bound to mActivity.
        launcher.setExternalInterface("pay", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String value) {
                Log.d("Egret Launcher pay", value);
                System.out.println("Egret Launcher pay" + value);

                String zoneId = "1";
                Bitmap bmp= BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.icon);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                byte[] appResData = baos.toByteArray();
                String ysdkExt = "ysdkExt";
                YSDKApi.recharge(zoneId, value, false, appResData, ysdkExt, new YSDKCallback(mActivity));
            }
        });



    }
	
    @Override
    protected void onNewIntent(Intent intent){
        // Intents that reach an already running activity are passed to YSDK too, not only the one
        // from onCreate.
        super.onNewIntent(intent);	
        YSDKApi.handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(LOG_TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
        YSDKApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each lifecycle override calls super first and then the YSDK method of the same name, so YSDK
     * follows the activity's state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        YSDKApi.onRestart(this);
    }

    @Override    
    protected void onResume() {
        super.onResume();
        YSDKApi.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YSDKApi.onPause(this);
    }

    @Override  
    protected void onStop() {
        super.onStop();
        YSDKApi.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		
        Log.d(LOG_TAG, "onDestroy");
		// Only the registered instance shuts YSDK down and clears mActivity. A duplicate that
		// finished early in onCreate skips this, so the first instance stays registered.
		if(mActivity == this){
			YSDKApi.onDestroy(this);
			mActivity = null;
		}
		
		// Cancelling here keeps this activity's dialog from outliving its window.
		if(mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.getOwnerActivity() == this){
			mAutoLoginWaitingDlg.cancel();
		}
    }

    public void showToastTips(String tips){
        Toast.makeText(this, tips,Toast.LENGTH_LONG).show();
    }

    public void letUserLogout(){
        YSDKApi.logout();
    }
	   

    /**
     * A flag of 0 means the stored record is valid and its platform code is converted to the enum.
     * Any other flag is treated as no login.
     */
    public ePlatform getPlatform(){
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret.flag == 0 ? ePlatform.getEnum(ret.platform) : ePlatform.None;
    }
    
    public void letUserLogin(){
        UserLoginRet ret = new UserLoginRet();
        // The returned int is logged and stored as "platform". The choice of which profile to
        // query below uses ret.platform instead.
        int platform = YSDKApi.getLoginRecord(ret);
        String accessToken = ret.getAccessToken(); 
        String payToken = ret.getPayToken();
        String openid = ret.open_id;
        int flag = ret.flag;
        String msg = ret.msg;
        String pf = ret.pf;
        String pf_key = ret.pf_key;
        
        Log.d(LOG_TAG, "platform: " + platform);
        Log.d(LOG_TAG, "openid: " + openid);
        Log.d(LOG_TAG, "flag: " + flag);
        Log.d(LOG_TAG, "msg: " + msg);
        Log.d(LOG_TAG, "pf: " + pf);
        Log.d(LOG_TAG, "pf_key: " + pf_key);
        // If ret.ret is not zero, the user is logged out and loginMap keeps its previous contents.
        if(ret.ret != 0){
            Log.d(LOG_TAG, "UserLogin error!!!");
            letUserLogout();
        }else{
            loginMap = new HashMap<String, Object>();
            loginMap.put("platform", platform);
            loginMap.put("accessToken", accessToken);
            loginMap.put("payToken", payToken);
            loginMap.put("openid", openid);
            loginMap.put("flag", flag);
            loginMap.put("pf", pf);
            loginMap.put("pf_key", pf_key);
            // "t" tags the message type. payBack uses "pay" for the same key.
            loginMap.put("t", "login");
            Log.d(LOG_TAG, "登陆好了!!!");

            if(ret.platform == ePlatform.QQ.val()){
                Log.d(LOG_TAG, "queryUserInfo!!!");
                YSDKApi.queryUserInfo(ePlatform.QQ);
            }else if(ret.platform == ePlatform.WX.val()){
                YSDKApi.queryUserInfo(ePlatform.WX);
            }else if(ret.platform == 7){
            }
            

        }
    }

    /**
     * The work runs on the UI thread. There, runOnUiThread inside stopWaiting runs at once, so any
     * earlier dialog is dismissed before the new one replaces the static field.
     */
    public void startWaiting(){
		runOnUiThread(new Runnable() {
			public void run(){
				Log.d(LOG_TAG, "startWaiting");
				stopWaiting();
				mAutoLoginWaitingDlg = new ProgressDialog(MainActivity.this);	
				
				mAutoLoginWaitingDlg.setTitle("姲己传 登录中...");
				mAutoLoginWaitingDlg.show();
			}
		});
	}
	
	/**
	 * Static, so it is shared by all instances. This is why onDestroy checks the owner activity
	 * before cancelling.
	 */
	public static ProgressDialog mAutoLoginWaitingDlg = null;
	
	/**
	 * Dismisses only a dialog that is showing; a null or already dismissed dialog is left alone.
	 * The field is not cleared.
	 */
	public void stopWaiting(){
		runOnUiThread(new Runnable() {
			public void run(){
				Log.d(LOG_TAG, "stopWaiting");
				if(mAutoLoginWaitingDlg != null && mAutoLoginWaitingDlg.isShowing()){
					mAutoLoginWaitingDlg.dismiss();
				}
			}
		});	
	}

    public void showDiffLogin(){
    }

    /**
     * result is only logged. The four profile fields are added to the map from letUserLogin, and
     * the whole map is sent to "dataSyn". This needs an earlier successful letUserLogin so that
     * loginMap exists.
     */
    public void sendResult(String result,
            String name,
            String userId,
            String gender,
            String picture_small){
        Log.d(LOG_TAG, "send: " + result);
        loginMap.put("name", name);
        loginMap.put("userId", userId);
        loginMap.put("gender", gender);
        loginMap.put("pic1", picture_small);
        launcher.callExternalInterface("dataSyn", JSONObject.fromObject(loginMap).toString());
    }


    /**
     * Builds a fresh two-key message. For example, result "0" is sent to "NativeToJS" as a JSON
     * object with "t" set to "pay" and "result" set to "0"; key order follows the HashMap.
     */
    public void payBack(String result){
        Map map = new HashMap<String,Object>();
        map.put("t","pay");
        map.put("result",result);
        launcher.callExternalInterface("NativeToJS",JSONObject.fromObject(map).toString());
    }
}
