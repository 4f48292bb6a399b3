/*
 * Static facade that lets game code drive a channel SDK through one abstract implementation loaded
 * by reflection in init. init stores the implementation and activity in static fields and hands
 * the implementation a forwarding callback: channel init results go to the listener given to init,
 * while the other events go to whatever game callback setCallback last stored, or are dropped if
 * none is set. Most public methods forward straight to the implementation; UI-facing calls are
 * posted to the activity's UI thread, and role and order arguments arrive as JSON strings parsed
 * with Gson. init must run before the other methods, apart from setCallback, since they
 * dereference the fields it sets.
 */
package com.bratetia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * All state is static, so a second init replaces the activity and listener but keeps the earlier
 * implementation if its reflection step fails.
 */
public class LYSDK {
    /**
     * SDK主类
     */
    public static abstract class SDKImpl {
        /**
         * Receives the forwarding callback built in LYSDK.init; results the implementation reports
         * through it are re-routed there, not sent to the game directly.
         */
        protected abstract void init(Activity activity, ISDKCallback callback);
        /**
         * Results reported through onGameInitSuccess or onGameInitFailed reach the game as
         * onInitSuccess or onInitFailed, per the mapping in LYSDK.init.
         */
        protected abstract void gameInit();
        protected abstract void showPrivacy();
        protected abstract void login();
        protected abstract void logout();
        protected abstract void exit();
        protected abstract void exitGame();
        protected abstract void loginInfo(String loginInfo);
        protected abstract void enterGame(RoleInfo role);
        protected abstract void createRole(RoleInfo role);
        protected abstract void updateRole(RoleInfo role);
        protected abstract void pay(RoleInfo role, OrderInfo order);
        protected abstract void showCustomService();

        protected abstract String getUserId();
        protected abstract String getConfigValue(String key);
        protected abstract String getDeviceId();
        protected abstract String getChannel();
        protected abstract String getChannelVersion();
        protected abstract String getSDKVersion();
        protected abstract String getSDKName();
        protected abstract String getOaid();
        protected abstract Boolean channelHasExitDialog();
        protected abstract String getParentChannelType();
        protected abstract String getCPSCode();


        protected abstract SDKInfo getSDKInfo();

        /**
         * Lifecycle hooks mirroring Activity callbacks; they are reached only through LYSDK's
         * static methods of the same names, so the host activity has to call those itself.
         */
        protected abstract void onCreate(Bundle savedInstanceState);
        protected abstract void onStart();
        protected abstract void onResume();
        protected abstract void onPause();
        protected abstract void onStop();
        protected abstract void onRestart();
        protected abstract void onWindowFocusChanged(boolean hasFocus);
        protected abstract void onDestroy();
        protected abstract void onNewIntent(Intent newIntent);
        protected abstract void onActivityResult(int requestCode, int resultCode, Intent data);
        protected abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
        protected abstract void onSaveInstanceState(Bundle outState);
        protected abstract void onConfigurationChanged(Configuration newConfig);
        protected abstract void onBackPressed();
    }
    /**
     * Implementation created in init; stays null if reflection fails, and every forwarding method
     * dereferences it.
     */
    static SDKImpl _impl;
    /**
     * Activity passed to init, used only to post work with runOnUiThread.
     */
    static Activity _activity;
    /**
     * Game-side callback from setCallback; null until set, and the forwarding callback drops
     * events while it is null.
     */
    static ISDKCallback _callback;
    /**
     * Creates the implementation by reflection, records the activity, then starts channel
     * initialization; the listener is held only by the anonymous callback and receives just the
     * channel init outcome.
     */
    public static void init(Activity activity, final CallbackListener listener) {
        try {
            // Loading by name keeps a compile-time reference to the implementation class out of
            // this class; newInstance requires an accessible no-argument constructor.
            Class<?> cls = Class.forName("com.bratetia.sdk.impl.WXinSDKImpl");
            if (cls != null) {
                _impl = (SDKImpl)cls.newInstance();
            }
        } catch (Exception e) {}
        if (_impl == null) {
            Log.e("LYSDK", "SDK implement not found");
        }
        // Set before _impl.init so that methods posting to the UI thread work even if game code
        // calls them from inside an init callback.
        _activity = activity;
        Log.d("LYSDK", "init " + _impl);
        // The anonymous callback re-routes events: privacy, login, logout, switch-account,
        // payment, exit and registration go to _callback under null checks, while channel init
        // outcomes go to listener with no null check.
        _impl.init(activity, new ISDKCallback() {
            @Override
            public void onPrivacyAgree() {
                if (_callback != null) {
                    _callback.onPrivacyAgree();
                }
            }
            @Override
            public void onPrivacyRefuse() {
                if (_callback != null) {
                    _callback.onPrivacyRefuse();
                }
            }
            // Channel-level init success goes to the listener given to init, not to the game
            // callback.
            @Override
            public void onInitSuccess() {
                listener.onSuccess();
            }
            @Override
            public void onInitFailed(String msg) {
                listener.onFail(msg);
            }
            // Game-level init results are renamed on the way out: onGameInitSuccess becomes the
            // game's onInitSuccess, and the failure likewise becomes onInitFailed.
            @Override
            public void onGameInitSuccess() {
                if (_callback != null) {
                    _callback.onInitSuccess();
                }
            }
            @Override
            public void onGameInitFailed(String msg) {
                if (_callback != null) {
                    _callback.onInitFailed(msg);
                }
            }
            @Override
            public void onLoginSuccess(String userInfo) {
                if (_callback != null) {
                    _callback.onLoginSuccess(userInfo);
                }
            }
            @Override
            public void onLoginFailed(String msg) {
                if (_callback != null) {
                    _callback.onLoginFailed(msg);
                }
            }
            @Override
            public void onLogoutSuccess() {
                if (_callback != null) {
                    _callback.onLogoutSuccess();
                }
            }
            @Override
            public void onSwitchAccountSuccess(String userInfo) {
                if (_callback != null) {
                    _callback.onSwitchAccountSuccess(userInfo);
                }
            }
            @Override
            public void onPaySuccess(String orderData) {
                if (_callback != null) {
                    _callback.onPaySuccess(orderData);
                }
            }
            @Override
            public void onPayFailed(String msg) {
                if (_callback != null) {
                    _callback.onPayFailed(msg);
                }
            }
            @Override
            public void onPayCancel(String msg) {
                if (_callback != null) {
                    _callback.onPayCancel(msg);
                }
            }
            @Override
            public void onExitSuccess(String msg) {
                if (_callback != null) {
                    _callback.onExitSuccess(msg);
                }
            }

            @Override
            public void onAccountRegister(String userId, String userName) {
                if (_callback != null) {
                    _callback.onAccountRegister(userId, userName);
                }
            }
        });
    }

    public static String getSDKName() {
        return _impl.getSDKName();
    }

    /**
     * 设置SDK回调的游戏对象
     */
    public static void setCallback(ISDKCallback cb) {
        // Can be called before or after init; events that arrive while this is null are lost, not
        // queued.
        _callback = cb;
    }
    /**
     * 渠道SDK初始化完成后，游戏初始化接口
     */
    public static void gameInit() {
        // Posted to the UI thread, so this returns before gameInit runs and results come back only
        // through the callback.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.gameInit();
            }
        });
    }
    /**
     * 渠道SDK初始化完成后，显示隐私协议弹窗
     */
    public static void showPrivacy() {
        // The user's choice returns through onPrivacyAgree or onPrivacyRefuse, which pass straight
        // to the game callback.
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.showPrivacy();
            }
        });
    }
    /**
     * Like the other UI-posted methods, this needs init to have set _activity first.
     */
    public static void login() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.login();
            }
        });
    }
    public static void logout() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.logout();
            }
        });
    }
    /**
     * exit and exitGame run on the caller's thread, unlike login and logout.
     */
    public static void exit() {
        _impl.exit();
    }
    public static void exitGame() {
        _impl.exitGame();
    }
    /**
     * The string is passed through unparsed, unlike the role and order payloads.
     */
    public static void loginInfo(final String loginInfo) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.loginInfo(loginInfo);
            }
        });
    }
    /**
     * Parses on the caller's thread and calls the implementation without posting; Gson maps JSON
     * keys to RoleInfo field names, so {"gameRoleID":"123","serverID":"1"} fills those two fields
     * and leaves the rest null, and a null string yields a null RoleInfo.
     */
    public static void enterGame(final String data) {
        RoleInfo roleInfo = new Gson().fromJson(data, RoleInfo.class);
        _impl.enterGame(roleInfo);
    }
    /**
     * Same parsing and threading as enterGame, handing the role to createRole.
     */
    public static void createRole(final String data) {
        RoleInfo roleInfo = new Gson().fromJson(data, RoleInfo.class);
        _impl.createRole(roleInfo);
    }
    /**
     * Same parsing and threading as enterGame, handing the role to updateRole.
     */
    public static void updateRole(final String data) {
        RoleInfo roleInfo = new Gson().fromJson(data, RoleInfo.class);
        _impl.updateRole(roleInfo);
    }
    /**
     * Arguments come order first and role second, but the implementation receives role first; keep
     * this swap in mind when changing either signature.
     */
    public static void pay(final String orderData, final String roleData) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both payloads are parsed inside the runnable, so malformed JSON throws on the UI
                // thread rather than in the caller.
                RoleInfo roleInfo = new Gson().fromJson(roleData, RoleInfo.class);
                OrderInfo orderInfo = new Gson().fromJson(orderData, OrderInfo.class);
                _impl.pay(roleInfo, orderInfo);
            }
        });
    }
    public static void showCustomService() {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _impl.showCustomService();
            }
        });
    }

    /**
     * The getters below forward synchronously on the caller's thread and return whatever the
     * implementation returns, including null.
     */
    public static String getConfigValue(String key) {
        return _impl.getConfigValue(key);
    }
    public static String getUserId() {
        return _impl.getUserId();
    }
    public static String getDeviceId() {
        return _impl.getDeviceId();
    }
    public static String getChannel() {
        return _impl.getChannel();
    }

    public static String getChannelVersion() {
        return _impl.getChannelVersion();
    }

    public static String getSDKVersion() {
        return _impl.getSDKVersion();
    }

    /**
     * Returns a boxed Boolean straight from the implementation, so a null result passes through
     * unchanged.
     */
    public static Boolean channelHasExitDialog(){
        return _impl.channelHasExitDialog();
    }

    public static String getOaid() {
        return _impl.getOaid();
    }

    public static String getParentChannelType() {
        return _impl.getParentChannelType();
    }

    public static String getCPSCode() {
        return _impl.getCPSCode();
    }

    /**
     * Returns the implementation's object itself; getSDKInfoJson builds its string from this.
     */
    public static SDKInfo getSDKInfo() {
        return _impl.getSDKInfo();
    }
    /**
     * Uses a default Gson, which omits null fields: an SDKInfo with only appKey set to "k" becomes
     * {"appKey":"k"}, and a null SDKInfo becomes the string "null".
     */
    public static String getSDKInfoJson() {
        return new Gson().toJson(getSDKInfo());
    }

    /**
     * Each lifecycle forward runs on the calling thread and reaches the implementation only after
     * init has set _impl.
     */
    public static void onCreate(Bundle savedInstanceState){
        _impl.onCreate(savedInstanceState);
    }
    public static void onStart(){
        _impl.onStart();
    }
    public static void onResume(){
        _impl.onResume();
    }
    public static void onPause(){
        _impl.onPause();
    }
    public static void onStop(){
        _impl.onStop();
    }
    public static void onRestart(){
        _impl.onRestart();
    }
    public static void onWindowFocusChanged(boolean hasFocus){
        _impl.onWindowFocusChanged(hasFocus);
    }
    public static void onDestroy(){
        _impl.onDestroy();
    }
    public static void onNewIntent(Intent newIntent){
        _impl.onNewIntent(newIntent);
    }
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        _impl.onActivityResult(requestCode, resultCode, data);
    }
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // The permission and result arrays are handed over as received.
        _impl.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    public static void onSaveInstanceState(Bundle outState){
        _impl.onSaveInstanceState(outState);
    }
    public static void onConfigurationChanged(Configuration newConfig){
        _impl.onConfigurationChanged(newConfig);
    }
    public static void onBackPressed(){
        _impl.onBackPressed();
    }



    /**
     * Passed to init; only the forwarding callback's onInitSuccess and onInitFailed call it.
     */
    public interface CallbackListener {
        void onSuccess();
        void onFail(String msg);
    }

    /**
     * Filled by the implementation; getSDKInfoJson serializes its public fields by name, so
     * renaming a field changes the JSON key.
     */
    public static class SDKInfo implements Serializable {
        public String appKey; //AppKey：平台id
        public String packageName; //包名_渠道号
        public String appName; //游戏名称
        public String appVersionName; //程序版本名
        public String idfv; //厂商设备uuid
        public String uuid; //生成设备uuid
        public String idfa;
        public String imei;
        public String oaid;
        public String androidId; //androidId
        public String mac; //mac地址
        public String network;
        public String inip; //内网 ip
        public String onip; //外网 ip
        public String os;//操作系统
        public String childOs;//操作系统版本号
        public String sdkVersion;//SDK 版本号
        public String sdkInt;
        public String osVersion; //操作系统版本号
        public String op;
        public String brand; //手机品牌
        public String product; //产品名称
        public String device;
        public String hardware; //硬件版本
        public String deviceType;
        public String board; //主板信息
    }

    /**
     * Serializable holder of user fields; the callbacks in this file pass user data as Strings,
     * not as this type.
     */
    public static class UserInfo implements Serializable {
        public String userId;
        public String userName;
        public String userToken;
        public String msg;
    }

    /**
     * Filled by Gson from the JSON given to enterGame, createRole, updateRole and pay; every
     * field, even numeric ones like gameRolePower and roleCreateTime, is a String.
     */
    public class RoleInfo implements Serializable {
        public String partyId;//渠道ID
        public String partyName;//渠道名字
        public String gameRoleID;//角色 Id 123
        public String gameRoleName;//角色名称
        public String gameRoleGender;//角色的性别 没有获取到性别为"1"
        public String gameRoleBalance;//角色余额 例如16
        public String vipLevel;//VIP 等级 例如9
        public String gameRoleLevel;//角色等级
        public String partyRoleId;// 角色所属渠道 ID
        public String partyRoleName;//角色所属渠道名字
        public String serverID;//游戏区服 ID,如果没有分为"1"
        public String serverName;//游戏区服的名字,没有分为"1"
        public String gameRolePower;// 例如 288888
        public String roleCreateTime;//角色创建的时间，例如1512648000
        public String professionId;//职业 Id
        public String profession;//职业
        public String friendlist;//游戏好友列表
        public String extraParams;//游戏用于回调所需透传参数，此字段会在服务器支付回调中原样返回 如果为空写 "1"
    }

    /**
     * Parsed from pay's first argument; price, count and amount are ints, so their JSON values
     * must be whole numbers within int range or parsing fails, while the other fields are Strings.
     */
    public class OrderInfo implements Serializable {
        public String goodsID; //商品id
        public String goodsName; //商品名称
        public String goodsDesc; //商品描述
        public String quantifier; //单位
        public int price; //单价（单位：分）
        public int count; //数量
        public int amount;//  金额 单位分 例如 1 表示 0.01 元 或者一个也是1元
        public String extrasParams; //扩展字段
        public String callbackUrl; //cp回调地址
        public String cpOrderID; //游戏订单id
    }
}
