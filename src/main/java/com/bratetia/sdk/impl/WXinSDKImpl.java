/*
 * Connects the game's LYSDK.SDKImpl calls to a channel SDK reached through the WXinSDK singleton.
 * init reads two manifest meta-data keys and registers the account, logout and register listeners;
 * gameInit then starts the channel SDK and fetches its SDKInfo; later calls forward login, role
 * reports and payments. Results come back asynchronously through the ISDKCallback saved by init,
 * so init must run first, because almost every method uses _activity or _callback. Several fields
 * carry state between calls: _sdkInfo feeds the device, version, oaid and CPS getters and the
 * payment appKey, _accessToken from loginInfo feeds pay, and _isInLogin lets onRestart resume an
 * unfinished login.
 */
package com.bratetia.sdk.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.hzwx.fx.sdk.core.entity.FxAuthInfo;
import com.lingwan.baselibrary.interfaces.LWCallBackListener;
import com.lingwan.lssuedsdk.bean.params.GameRoleParams;
import com.lingwan.lssuedsdk.bean.params.PayParams;
import com.bratetia.sdk.ISDKCallback;
import com.bratetia.sdk.LYSDK;
import com.wx.fx.core.WXinSDK;
import com.wx.fx.core.interfaces.CallBackListener;
import com.wx.fx.core.interfaces.LogoutCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance holds one activity and one callback, and init overwrites both, so a second init
 * sends every later channel call and result to the new pair.
 */
public class WXinSDKImpl extends LYSDK.SDKImpl {

    /**
     * Passed to every channel SDK call, so it stays null until init runs.
     */
    Activity _activity = null;
    ISDKCallback _callback = null;
    private String _appKey = null;
    private LYSDK.SDKInfo _sdkInfo = null;
    private LYSDK.UserInfo _userInfo = null;
    /**
     * Kept after init so that getConfigValue can read any meta-data key; it stays null if init's
     * package lookup threw.
     */
    ApplicationInfo applicationInfo;
    /**
     * Set only by loginInfo and sent with every payment; it is null if pay runs before loginInfo.
     */
    String _accessToken = null;
    /**
     * Set by login() and cleared only by the account listener's onSuccess. A login failure leaves
     * it true, so onRestart calls login again after a failed attempt too.
     */
    boolean _isInLogin = false;

    private String _channel = "";
    /**
     * Counts failed SDKInfo fetches since the last successful gameInit. The comparison uses the
     * value before the increment, so failures seen at counts 0, 1 and 2 trigger a new fetch and
     * the fourth failure reports, which allows up to four fetches in all.
     */
    private int _sdkInfoRetries = 0;

    /**
     * Posts r to the stored activity's UI thread, so it needs init to have set _activity.
     */
    void runOnUiThread(Runnable r){
        _activity.runOnUiThread(r);
    }

    @Override
    protected void showPrivacy() {
        // No privacy dialog is shown; agreement is reported at once.
        _callback.onPrivacyAgree();
    }

    // 获取SDK信息，失败时重试，最多3次
    private void _getSDKInfo(){
        // Retries up to 3 times on both SDK failure and parse failure, then reports
        // onGameInitFailed. onGameInitSuccess fires only once SDKInfo has parsed, so the getters
        // below return "" until then.
        WXinSDK.getInstance().getSDKInfo(_activity, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                Log.i("WXinSDK","getSDKInfo: " + o);
                try {
                    // A parse error from Gson lands in the catch below, which routes it through
                    // onFailure, so it uses up the same retry budget as a failed SDK request.
                    _sdkInfo = new Gson().fromJson(String.valueOf(o), LYSDK.SDKInfo.class);
                    _callback.onGameInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(-1, e.toString());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.i("WXinSDK", "getSDKInfo Fail " + msg);
                if (_sdkInfoRetries++ < 3) {
                    // Issues a new request at once, with no delay between attempts.
                    _getSDKInfo();
                } else {
                    _callback.onGameInitFailed(msg);
                }
            }
        });
    }

    @Override
    protected void init(Activity activity, ISDKCallback callback) {
        _activity = activity;
        _callback = callback;
        try {
            // GET_META_DATA is needed for metaData to be filled in. If either key is missing,
            // get() returns null and toString throws; the catch below handles that.
            applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            _appKey = applicationInfo.metaData.get("SY_APP_KEY").toString();
            _channel = applicationInfo.metaData.get("WX_FX_CHANNEL_ID").toString();
        } catch (Exception e) {
            e.printStackTrace();
            // The return means that on failure no listener is registered and onInitSuccess never
            // fires.
            _callback.onInitFailed(e.toString());
            return;
        }
        //设置账号回调
        WXinSDK.getInstance().setAccountCallBackLister(_activity, new CallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // 登录流程结束，onRestart时不再重新登录
                _isInLogin = false;
                try {
                    // Each successful login replaces the previous UserInfo object.
                    _userInfo = new LYSDK.UserInfo();
                    // 解析登录成功返回的数据
                    JSONObject json = new JSONObject(o.toString());
                    _userInfo.userId = json.optString("user_id");
                    _userInfo.userToken = json.optString("authorize_code");
                    _userInfo.msg = json.optString("ext_info");// 扩展字段
                    _callback.onLoginSuccess(new Gson().toJson(_userInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // _isInLogin stays true here, so the login is issued again on the next onRestart.
                _callback.onLoginFailed(msg);
            }
        });

        //设置注销回调
        WXinSDK.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void logout() {
                Log.d("WXinSDK","LogoutCallback");
                // Fires for logouts started by the channel SDK as well as by logout(), because it
                // is the only logout hook registered.
                _callback.onLogoutSuccess();
            }
        });

        //设置注册回调，获取用户的id和账号名
        WXinSDK.getInstance().setAccountRegisterListener(_activity, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                // Only FxAuthInfo payloads reach the game; other objects and null are dropped.
                if (o != null && o instanceof FxAuthInfo){
                    FxAuthInfo authInfo = (FxAuthInfo) o;
                    String userId = authInfo.getUserId();
                    String userName = authInfo.getUserName();
                    _callback.onAccountRegister(userId, userName);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });

        // Reported before gameInit, so _sdkInfo is still null at this point and the getters that
        // depend on it return "".
        _callback.onInitSuccess();
    }

    @Override
    protected LYSDK.SDKInfo getSDKInfo(){
        // Null until _getSDKInfo has parsed a response.
        return _sdkInfo;
    }

    @Override
    protected void login() {
        Log.d("WXinSDK", "login");
        // Set before the channel call so that onRestart can start login again if the activity is
        // restarted mid-login.
        _isInLogin = true;
        WXinSDK.getInstance().login(_activity, null);
    }

    @Override
    protected void logout() {
        Log.d("WXinSDK", "logout");
        WXinSDK.getInstance().logout(_activity);
    }
    @Override
    protected void exit() {
        WXinSDK.getInstance().exit(_activity);
    }
    @Override
    protected void exitGame() {
        // Same channel call as exit().
        WXinSDK.getInstance().exit(_activity);
    }

    /**
     * 从登录信息json中取出access_token，并将登录信息传给SDK
     */
    @Override
    protected void loginInfo(String loginInfo) {
        // If parsing fails, _accessToken keeps its previous value and loginInfo is still forwarded.
        // A missing key gives "" through optString.
        try {
            JSONObject json = new JSONObject(loginInfo);
            _accessToken = json.optString("access_token");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The raw string is forwarded even when it failed to parse as JSON.
        WXinSDK.getInstance().initUserInfo(_activity, loginInfo);
    }

    @Override
    protected void enterGame(LYSDK.RoleInfo info) {
        // Report type 4 is used when entering the game; createRole sends 1 to 3 and updateRole
        // sends 5.
        WXinSDK.getInstance().submitRoleInfo(_activity, getRoleInfo(4, info));
    }

    /**
     * Builds a new params object on each call. Only the role, server, party, VIP and balance
     * fields come from info; every other field is a fixed constant.
     */
    private GameRoleParams getRoleInfo(int reportType, LYSDK.RoleInfo info){
        GameRoleParams params = new GameRoleParams();
        //上报类型
        params.setReportType(reportType);

        //角色ID
        params.setRoleId(info.gameRoleID);
        //角色名字
        params.setRoleName(info.gameRoleName);
        //角色等级
        params.setRoleLevel(info.gameRoleLevel);
        //区服ID，为空时使用"6"
        params.setServerId(info.serverID == null || info.serverID.isEmpty() ? "6" : info.serverID);
        //区服名字
        params.setServerName(info.serverName);
        //游戏服开服时间
        params.setServerCreatedTime("");
        //角色创建时间
        params.setRoleCreateTime(0);
        //角色公会名字
        params.setRoleUnionName(info.partyName);
        //角色VIP等级
        params.setRoleVipLevel(info.vipLevel);
        //角色升级时间
        params.setRoleUpLevelTime(0);
        //角色绑定货币余额，为空或非整数时为0
        int roleBalance = 0;
        // Integer.parseInt also throws NumberFormatException for null, so a null, "", "12.5" or "
        // 5" balance is reported as 0.
        try {
            roleBalance = Integer.parseInt(info.gameRoleBalance);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        params.setRoleBalance(roleBalance);
        //CP充值
        params.setTotal_recharge(0);
        params.setProfessionName("");
        params.setProfessionId("");
        params.setFxLevelItemType(0);//角色当前道具信息：类型
        params.setFxLevelItemId("");//角色当前道具信息：ID
        // The role count is always reported as 1, whatever the account holds.
        params.setFxGameroleSum(1);//角色总数
        params.setFxSectionType("0");//副本关卡信息：副本关卡类型
        params.setFxMainSectionNo(1);//副本关卡信息：副本关卡类型编号
        params.setFxSectionValue("1");//副本关卡信息：关卡编号ID
        params.setFxSectionName("");//副本关卡信息：关卡编号名称
        params.setFxSectionId("");//副本关卡信息：副本关卡ID
        params.setFxSectionSum(0);//副本关卡信息：副本关卡数量
        params.setFxQuestType("1");//任务信息：任务类型
        params.setFxQuestValue(0);//任务信息：任务类型代码值
        params.setFxQuestId("");//任务信息：任务ID
        params.setFxQuestName("");//任务信息：任务名称
        params.setFxShopId("1");//商店ID
        return params;
    }

    @Override
    protected void createRole(LYSDK.RoleInfo info) {
        // One role creation sends three reports, types 1, 2 and 3 in that order, each built with
        // its own params object.
        WXinSDK.getInstance().submitRoleInfo(_activity, getRoleInfo(1, info));
        WXinSDK.getInstance().submitRoleInfo(_activity, getRoleInfo(2, info));
        WXinSDK.getInstance().submitRoleInfo(_activity, getRoleInfo(3, info));
    }

    @Override
    protected void updateRole(LYSDK.RoleInfo info) {
        // Type 5 marks a role update such as a level change.
        WXinSDK.getInstance().submitRoleInfo(_activity, getRoleInfo(5, info));
    }

    @Override
    protected void pay(LYSDK.RoleInfo role, LYSDK.OrderInfo order) {
        // Fills PayParams from the role, the order and the stored _accessToken. The server ID
        // falls back to "6" in the same way as getRoleInfo, and the rate is fixed at 10.
        PayParams params = new PayParams();

        //订单号
        params.setGorder(order.cpOrderID);
        //区服ID，为空时使用"6"
        params.setServerID(role.serverID == null || role.serverID.isEmpty() ? "6" : role.serverID);
        //区服名字
        params.setServerName(role.serverName);
        //角色ID
        params.setRoleID(role.gameRoleID);
        //授权token
        params.setAccessToken(_accessToken);
        //角色等级
        params.setRoleLevel(role.gameRoleLevel);
        //角色VIP等级
        params.setRoleVipLevel(role.vipLevel);
        //角色名字
        params.setRoleName(role.gameRoleName);
        //商品描述
        params.setProductDesc(order.goodsDesc);
        //商品id
        params.setProductId(order.goodsID);
        //商品名字
        params.setProductName(order.goodsName);
        //商品数量
        params.setProductNumber(order.count + "");
        // The appKey comes from the fetched SDKInfo, not from the manifest _appKey. Before
        // gameInit completes, or if it is not JSON, extrasParams is passed through unchanged.
        if (order.extrasParams != null && !order.extrasParams.isEmpty() && _sdkInfo != null){
            try {
                // 在extrasParams中加入appKey
                JSONObject jsonObject = new JSONObject(order.extrasParams);
                // put replaces any appKey already present in extrasParams.
                jsonObject.put("appKey", _sdkInfo.appKey);
                // Writes the modified string back into order, so the extraParam echoed in the pay
                // result below includes the added appKey.
                order.extrasParams = jsonObject.toString();
            } catch (JSONException e) {
                // extrasParams that is not JSON is passed through unchanged, as before gameInit.
                e.printStackTrace();
            }
        }
        //透传参数
        params.setExtension(order.extrasParams);
        //支付回调地址
        params.setNotifyUrl(order.callbackUrl);
        //货币与现金比率
        params.setRate(10);
        //支付金额
        params.setMoney(order.amount);

        // Both outcomes send the game the same JSON shape, built from the order.
        WXinSDK.getInstance().pay(_activity, params, new LWCallBackListener() {
            @Override
            public void onSuccess(Object o) {
                Log.d("WXinSDK", "onPaySuccess " + o.toString());
                JSONObject object = new JSONObject();
                try {
                    object.put("cpOrderId", order.cpOrderID);
                    // The channel's own order ID is not taken from o, so orderId is "" in both
                    // outcomes.
                    object.put("orderId", "");
                    object.put("extraParam", order.extrasParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _callback.onPaySuccess(object.toString());
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e("WXinSDK", "pay fail " + code + " " + msg);
                JSONObject object = new JSONObject();
                try {
                    object.put("cpOrderId", order.cpOrderID);
                    object.put("orderId", "");
                    object.put("extraParam", order.extrasParams);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                _callback.onPayFailed(object.toString());
            }
        });
    }

    @Override
    protected String getConfigValue(String key) {
        try {
            // Throws when init failed, leaving applicationInfo null, or when the key is absent.
            // The empty catch turns both cases into the "" returned below.
            String configValue = applicationInfo.metaData.get(key).toString();
            if(configValue != null){
                return configValue;
            }
        }catch (Exception e){

        }
       return "";
    }

    @Override
    protected String getDeviceId() {
        // Returns "" until SDKInfo has been fetched.
        return (_sdkInfo != null) ? _sdkInfo.androidId : "";
    }

    @Override
    protected String getUserId() {
        return null;
    }

    @Override
    protected String getChannel() {
        // _channel starts as "", so this is "" before init or when init failed before reading the
        // channel key.
        return (null == _channel) ? "" : _channel;
    }

    @Override
    protected String getSDKVersion() {
        return (_sdkInfo != null) ? _sdkInfo.sdkVersion : "";
    }
    @Override
    protected Boolean channelHasExitDialog(){
        return true;
    }

    @Override
    protected String getOaid() {
        // Also guards against a parsed SDKInfo that has no oaid, so callers never receive null.
        return (_sdkInfo != null && _sdkInfo.oaid != null) ? _sdkInfo.oaid : "";
    }

    @Override
    protected String getCPSCode() {
        // The manifest SY_APP_KEY takes precedence. The SDKInfo appKey is used only when init
        // never stored one, for example when the lookup threw before the key was read.
        return _appKey != null ? _appKey : _sdkInfo != null ? _sdkInfo.appKey : "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Lifecycle events are forwarded with the activity stored by init, not the one currently
        // running.
        WXinSDK.getInstance().onCreate(_activity, savedInstanceState);
    }

    @Override
    protected void onStart() {
        WXinSDK.getInstance().onStart(_activity);
    }

    @Override
    protected void onResume() {
        WXinSDK.getInstance().onResume(_activity);
    }

    @Override
    protected void onPause() {
        WXinSDK.getInstance().onPause(_activity);
    }

    @Override
    protected void onStop() {
        WXinSDK.getInstance().onStop(_activity);
    }

    @Override
    protected void onRestart() {
        WXinSDK.getInstance().onRestart(_activity);
        // Starts login again when the user comes back to the activity before the channel reported
        // a login success.
        if(_isInLogin){
            login();
        }
    }

    @Override
    protected void onWindowFocusChanged(boolean hasFocus) {
        WXinSDK.getInstance().onWindowFocusChanged(_activity, hasFocus);
    }

    @Override
    protected void onDestroy() {
        WXinSDK.getInstance().onDestroy(_activity);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        WXinSDK.getInstance().onNewIntent(_activity, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        WXinSDK.getInstance().onActivityResult(_activity, requestCode, resultCode, data);
    }

    @Override
    protected void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        WXinSDK.getInstance().onRequestPermissionsResult(_activity, requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        WXinSDK.getInstance().onSaveInstanceState(_activity, outState);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        WXinSDK.getInstance().onConfigurationChanged(_activity, newConfig);
    }

    @Override
    protected void onBackPressed() {
        WXinSDK.getInstance().onBackPressed(_activity);
    }

    @Override
    protected void gameInit() {
        // Must follow init, since both listeners use _activity and _callback.
        WXinSDK.getInstance().init(_activity, new CallBackListener() {

            @Override
            public void onSuccess(Object o) {
                // The counter is reset so that each successful gameInit gets a fresh retry budget
                // for the SDKInfo fetch.
                _sdkInfoRetries = 0;
                _getSDKInfo();
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure at this stage is reported at once and is not retried, unlike the
                // SDKInfo fetch.
                _callback.onGameInitFailed(msg);
                // 不调用其他接口
            }
        });
    }

    @Override
    protected void showCustomService() {
        // The customer-service entry opens the channel SDK's VIP window.
        WXinSDK.getInstance().showVipWindow(_activity);
    }

    @Override
    protected String getChannelVersion() {
        return "";
    }

    @Override
    protected String getParentChannelType() {
        return "WanXin";
    }

    @Override
    protected String getSDKName() {
        return "WanXin";
    }
}
