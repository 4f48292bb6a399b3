/*
 * Runs MainActivity under Robolectric with a recording ISDKCallback set on LYSDK. Each test then
 * drives LYSDK calls and checks two outputs: the events the callback received, in order, and the
 * JSON that WXinSDK wrote to the log under its own tag. start() must come before any LYSDK call
 * because it sets the callback and builds the activity. JUnit makes a new test instance for each
 * test, so every test begins with an empty events list.
 */
package com.bratetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.bratetia.sdk.ISDKCallback;
import com.bratetia.sdk.LYSDK;
import com.wx.fx.core.WXinSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app through its launcher activity and plays the game's part through LYSDK.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every role field is a string, including a balance of "16". serverID is empty, yet
     * roleCallsSendTheirReportTypes expects serverId "6" in each report.
     */
    private static final String ROLE = "{\"gameRoleID\":\"r1\",\"gameRoleName\":\"Hero\",\"gameRoleLevel\":\"3\","
            + "\"serverID\":\"\",\"serverName\":\"S1\",\"vipLevel\":\"0\",\"gameRoleBalance\":\"16\"}";
    /**
     * extrasParams is a JSON object encoded as a string ({"k":"v"}). The pay test can then see it
     * merged with appKey, or passed through untouched once it is replaced by "not json".
     */
    private static final String ORDER = "{\"goodsID\":\"g1\",\"goodsName\":\"Gem\",\"count\":2,\"amount\":200,"
            + "\"cpOrderID\":\"cp1\",\"extrasParams\":\"{\\\"k\\\":\\\"v\\\"}\"}";

    /**
     * Each entry is the callback name, then a space and its arguments joined by spaces, e.g.
     * "onAccountRegister 123456 guest123456".
     */
    private final List<String> events = new ArrayList<>();

    /** The game's callback: records each event and logs it under the tag "Game". */
    private final ISDKCallback game = new ISDKCallback() {
        private void got(String event) {
            Log.i("Game", event);
            events.add(event);
        }
        @Override public void onInitSuccess() { got("onInitSuccess"); }
        @Override public void onInitFailed(String msg) { got("onInitFailed " + msg); }
        @Override public void onLoginSuccess(String userInfo) { got("onLoginSuccess " + userInfo); }
        @Override public void onLoginFailed(String msg) { got("onLoginFailed " + msg); }
        @Override public void onAccountRegister(String userId, String userName) { got("onAccountRegister " + userId + " " + userName); }
        @Override public void onLogoutSuccess() { got("onLogoutSuccess"); }
        @Override public void onSwitchAccountSuccess(String userInfo) { got("onSwitchAccountSuccess " + userInfo); }
        @Override public void onPaySuccess(String orderData) { got("onPaySuccess " + orderData); }
        @Override public void onPayFailed(String msg) { got("onPayFailed " + msg); }
        @Override public void onPayCancel(String msg) { got("onPayCancel " + msg); }
        @Override public void onExitSuccess(String msg) { got("onExitSuccess " + msg); }
        @Override public void onPrivacyAgree() { got("onPrivacyAgree"); }
        @Override public void onPrivacyRefuse() { got("onPrivacyRefuse"); }
    };

    /**
     * The callback is set before the activity is built, so anything LYSDK reports from then on is
     * recorded. setup() runs the activity through create, start and resume.
     */
    private ActivityController<MainActivity> start() {
        LYSDK.setCallback(game);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * Throws IndexOutOfBoundsException if no event has arrived, so call it only after a call that
     * must answer.
     */
    private String last() {
        return events.get(events.size() - 1);
    }

    /**
     * Parses what follows the first space: "onPaySuccess {"a":1}" gives {"a":1}. An event with no
     * space makes indexOf return -1, so the whole name is parsed, and that throws.
     */
    private static JSONObject json(String event) throws Exception {
        return new JSONObject(event.substring(event.indexOf(' ') + 1));
    }

    /** What WXinSDK logged for the given call, newest last. */
    private static List<JSONObject> sdkLogs(String call) throws Exception {
        // Stripping call.length() + 2 characters turns "pay: {...}" into "{...}". The ": " in the
        // prefix keeps lines such as "init appKey=..." out.
        List<JSONObject> found = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXinSDK")) {
            if (item.msg.startsWith(call + ": ")) {
                found.add(new JSONObject(item.msg.substring(call.length() + 2)));
            }
        }
        return found;
    }

    private static boolean logged(String tag, String msg) {
        // This is a prefix match, so "LYSDK init failed" also matches the full message with its
        // reason appended.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.startsWith(msg));
    }

    /** The README's start command: the game's part once, from init to a pay. */
    @Test
    public void startsAndPlaysTheGame() throws Exception {
        start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LYApplication);
        assertTrue(logged("MainActivity", "LYSDK init success"));
        assertEquals("sample_channel", LYSDK.getChannel());
        assertEquals("sample_app_key", LYSDK.getConfigValue("SY_APP_KEY"));
        // A key missing from the configuration yields an empty string, not null.
        assertEquals("", LYSDK.getConfigValue("NO_SUCH_KEY"));

        LYSDK.showPrivacy();
        LYSDK.gameInit();
        LYSDK.login();
        LYSDK.createRole(ROLE);
        LYSDK.pay(ORDER, ROLE);
        // Only the names are kept, because user ids and tokens change from run to run.
        List<String> names = new ArrayList<>();
        for (String event : events) {
            names.add(event.split(" ")[0]);
        }
        // createRole raises no event. onAccountRegister precedes onLoginSuccess because WXinSDK
        // reports the new account before the sign-in. pay fails because WXinSDK answers unpaid by
        // default.
        assertEquals(List.of("onPrivacyAgree", "onInitSuccess", "onAccountRegister", "onLoginSuccess", "onPayFailed"), names);
    }

    @Test
    public void withoutAppKeyInitAndGameInitFail() {
        Application app = RuntimeEnvironment.getApplication();
        // Removing the key from the installed package's meta-data before start() makes WXinSDK
        // init find no app key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("SY_APP_KEY");
        start();
        assertTrue(logged("MainActivity", "LYSDK init failed"));

        LYSDK.gameInit();
        // There is exactly one event: gameInit reports the init failure reason and raises no
        // success.
        assertEquals(List.of("onInitFailed SY_APP_KEY is missing from the application meta-data"), events);
    }

    @Test
    public void gameInitFetchesSDKInfo() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-1");
        start();
        // The device id is empty until gameInit, so it is filled from the SDK info that gameInit
        // fetches. That is why ANDROID_ID is set before start().
        assertEquals("", LYSDK.getDeviceId());
        LYSDK.gameInit();
        assertEquals(List.of("onInitSuccess"), events);
        JSONObject info = new JSONObject(LYSDK.getSDKInfoJson());
        assertEquals("sample_app_key", info.getString("appKey"));
        assertEquals("com.melvinia.ddfish", info.getString("packageName"));
        assertEquals("1.2.15", info.getString("appVersionName"));
        assertEquals("android-1", LYSDK.getDeviceId());
        assertEquals(info.getString("sdkVersion"), LYSDK.getSDKVersion());
        assertEquals("sample_app_key", LYSDK.getCPSCode());
    }

    @Test
    public void firstLoginRegistersTheAccount() throws Exception {
        start();
        LYSDK.gameInit();
        LYSDK.login();
        LYSDK.login();
        // There are four events, not five: the second login finds the stored account and raises no
        // second onAccountRegister.
        assertEquals(4, events.size());
        // Index 1 of "onAccountRegister userId userName" is the user id that both logins must
        // carry.
        String[] register = events.get(1).split(" ");
        assertEquals("onAccountRegister", register[0]);
        JSONObject first = json(events.get(2));
        JSONObject second = json(events.get(3));
        assertEquals(register[1], first.getString("userId"));
        assertEquals(register[1], second.getString("userId"));
        assertNotEquals(first.getString("userToken"), second.getString("userToken"));
    }

    @Test
    public void loginBeforeGameInitFailsAndResumesOnRestart() {
        ActivityController<MainActivity> controller = start();
        LYSDK.login();
        // Without gameInit the SDK is not initialized, so login answers onLoginFailed.
        assertTrue(last().startsWith("onLoginFailed"));

        LYSDK.gameInit();
        // No login call is made here, so the onLoginSuccess must come from the restart itself,
        // which now follows a successful gameInit.
        controller.pause().stop().restart();
        assertTrue(last().startsWith("onLoginSuccess"));
    }

    @Test
    public void logoutReportsSuccess() {
        start();
        LYSDK.gameInit();
        LYSDK.login();
        LYSDK.logout();
        assertEquals("onLogoutSuccess", last());
    }

    @Test
    public void loginInfoTokenReachesPay() throws Exception {
        start();
        // No gameInit is needed here. The access_token given to loginInfo is expected as
        // accessToken in the order that WXinSDK logs.
        LYSDK.loginInfo("{\"access_token\":\"token-1\"}");
        LYSDK.pay(ORDER, ROLE);
        assertEquals("token-1", sdkLogs("pay").get(0).getString("accessToken"));
    }

    @Test
    public void roleCallsSendTheirReportTypes() throws Exception {
        start();
        LYSDK.createRole(ROLE);
        LYSDK.enterGame(ROLE);
        LYSDK.updateRole(ROLE);
        List<JSONObject> reports = sdkLogs("submitRoleInfo");
        // Three calls give five reports, numbered 1 to 5 in order, so at least one call sends more
        // than one report.
        assertEquals(5, reports.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(i + 1, reports.get(i).getInt("reportType"));
            // serverId is expected as "6" although ROLE's serverID is empty, and the string
            // balance "16" arrives as the number 16.
            assertEquals("6", reports.get(i).getString("serverId"));
            assertEquals("r1", reports.get(i).getString("roleId"));
            assertEquals(16, reports.get(i).getInt("roleBalance"));
        }

        // Dropping gameRoleBalance still leaves valid JSON. The missing balance is expected as 0
        // in the sixth report.
        LYSDK.updateRole(ROLE.replace(",\"gameRoleBalance\":\"16\"", ""));
        assertEquals(0, sdkLogs("submitRoleInfo").get(5).getInt("roleBalance"));
    }

    @Test
    public void payAnswersUnpaidThenPaidAndPassesPlainExtrasThrough() throws Exception {
        start();
        LYSDK.gameInit();
        LYSDK.pay(ORDER, ROLE);
        assertTrue(last().startsWith("onPayFailed"));
        JSONObject failed = json(last());
        assertEquals("cp1", failed.getString("cpOrderId"));
        // A failed pay carries the game's cpOrderId but an empty orderId. extraParam is the game's
        // extras with appKey added.
        assertEquals("", failed.getString("orderId"));
        JSONObject extra = new JSONObject(failed.getString("extraParam"));
        assertEquals("v", extra.getString("k"));
        assertEquals("sample_app_key", extra.getString("appKey"));

        WXinSDK.getInstance().setAnswerPaid(true);
        LYSDK.pay(ORDER, ROLE);
        assertTrue(last().startsWith("onPaySuccess"));
        assertEquals("cp1", json(last()).getString("cpOrderId"));

        // The replace turns extrasParams into "not json", which is expected back unchanged rather
        // than merged with appKey.
        LYSDK.pay(ORDER.replace("{\\\"k\\\":\\\"v\\\"}", "not json"), ROLE);
        assertEquals("not json", json(last()).getString("extraParam"));
        // Every pay reached WXinSDK exactly once, whether it was answered paid or unpaid.
        assertEquals(3, sdkLogs("pay").size());
    }

    @Test
    public void exitAndExitGameFinishTheActivity() {
        MainActivity activity = start().get();
        LYSDK.exit();
        assertTrue(activity.isFinishing());

        // The test asserts that exitGame finishes this second activity, so LYSDK acts on the most
        // recently created one.
        activity = start().get();
        LYSDK.exitGame();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void customServiceShowsADialog() {
        start();
        LYSDK.showCustomService();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pauseAndResumeReachTheSDK() {
        ActivityController<MainActivity> controller = start();
        // Clearing the log drops the onResume that setup() already logged, so the checks below see
        // only this pause and resume.
        ShadowLog.clear();
        controller.pause().resume();
        assertTrue(logged("WXinSDK", "onPause"));
        assertTrue(logged("WXinSDK", "onResume"));
    }
}
