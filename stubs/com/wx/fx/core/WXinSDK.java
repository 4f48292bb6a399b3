/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 * Sign-in is a local guest account, billing always answers unpaid unless a test says
 * otherwise, and reports only go to the log.
 */
package com.wx.fx.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.UUID;

public class WXinSDK {
    private static final String TAG = "WXinSDK";
    private static final String VERSION = "1.0.0-standin";
    private static final String ACCOUNT_PREFS = "wxinsdk_account";
    private static WXinSDK instance;

    private CallBackListener accountListener;
    private LogoutCallback logoutCallback;
    private LWCallBackListener registerListener;
    private boolean initialized;
    private String signedInUserId;
    private boolean answerPaid;

    public static synchronized WXinSDK getInstance() {
        if (instance == null) {
            instance = new WXinSDK();
        }
        return instance;
    }

    /** Called when the application starts: each process has its own SDK state. */
    public static synchronized void newProcess() {
        instance = new WXinSDK();
    }

    /** Billing is not available here: pay answers unpaid until a test sets this. */
    public void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void setAccountCallBackLister(Activity activity, CallBackListener listener) {
        accountListener = listener;
    }

    public void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }

    public void setAccountRegisterListener(Activity activity, LWCallBackListener listener) {
        registerListener = listener;
    }

    public void init(Activity activity, CallBackListener listener) {
        String appKey = appKey(activity);
        initialized = appKey != null;
        Log.i(TAG, "init appKey=" + appKey);
        if (initialized) {
            listener.onSuccess(VERSION);
        } else {
            listener.onFailure(-1, "SY_APP_KEY is missing from the application meta-data");
        }
    }

    public void getSDKInfo(Activity activity, LWCallBackListener listener) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            JSONObject info = new JSONObject();
            info.put("appKey", appKey(activity));
            info.put("packageName", packageInfo.packageName);
            info.put("appName", String.valueOf(activity.getApplicationInfo().loadLabel(activity.getPackageManager())));
            info.put("appVersionName", packageInfo.versionName);
            info.put("androidId", Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
            info.put("os", "android");
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
            info.put("brand", Build.BRAND);
            info.put("device", Build.DEVICE);
            info.put("sdkVersion", VERSION);
            listener.onSuccess(info.toString());
        } catch (PackageManager.NameNotFoundException | JSONException e) {
            listener.onFailure(-1, e.toString());
        }
    }

    /** A guest sign-in: the first one on this install makes the account. */
    public void login(Activity activity, Object extra) {
        if (accountListener == null) {
            return;
        }
        if (!initialized) {
            accountListener.onFailure(-1, "login before init");
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(ACCOUNT_PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString("user_id", null);
        if (userId == null) {
            userId = String.valueOf(100000 + (UUID.randomUUID().getLeastSignificantBits() & 0x7fffffff));
            String userName = "guest" + userId;
            prefs.edit().putString("user_id", userId).putString("user_name", userName).apply();
            if (registerListener != null) {
                registerListener.onSuccess(new FxAuthInfo(userId, userName));
            }
        }
        signedInUserId = userId;
        try {
            JSONObject result = new JSONObject();
            result.put("user_id", userId);
            result.put("authorize_code", UUID.randomUUID().toString());
            result.put("ext_info", prefs.getString("user_name", ""));
            accountListener.onSuccess(result.toString());
        } catch (JSONException e) {
            accountListener.onFailure(-1, e.toString());
        }
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout " + signedInUserId);
        signedInUserId = null;
        if (logoutCallback != null) {
            logoutCallback.logout();
        }
    }

    public void initUserInfo(Activity activity, String info) {
        Log.i(TAG, "initUserInfo: " + info);
    }

    public void submitRoleInfo(Activity activity, GameRoleParams params) {
        Log.i(TAG, "submitRoleInfo: " + new Gson().toJson(params));
    }

    public void pay(Activity activity, PayParams params, LWCallBackListener listener) {
        String order = new Gson().toJson(params);
        Log.i(TAG, "pay: " + order);
        if (answerPaid) {
            listener.onSuccess(order);
        } else {
            listener.onFailure(-2, "unpaid: no billing service");
        }
    }

    public void exit(Activity activity) {
        activity.finish();
    }

    public void showVipWindow(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Customer service")
                .setMessage("No customer service in this build.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.d(TAG, "onCreate " + savedInstanceState);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onWindowFocusChanged " + hasFocus);
    }

    public void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged " + newConfig);
    }

    public void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed");
    }

    private static String appKey(Activity activity) {
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object appKey = metaData == null ? null : metaData.get("SY_APP_KEY");
            return appKey == null ? null : appKey.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
