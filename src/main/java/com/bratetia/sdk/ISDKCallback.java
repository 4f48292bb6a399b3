/*
 * Events a channel SDK reports back to its caller: init, login, account, payment, exit and privacy
 * outcomes, each carrying a String payload or none.
 */
package com.bratetia.sdk;

public interface ISDKCallback {
    void onInitSuccess();
    void onInitFailed(String msg);
    void onLoginSuccess(String userInfo);
    void onLoginFailed(String msg);
    void onAccountRegister(String userId, String userName);
    void onLogoutSuccess();
    void onSwitchAccountSuccess(String userInfo);
    void onPaySuccess(String orderData);
    void onPayFailed(String msg);
    void onPayCancel(String msg);
    void onExitSuccess(String msg);

    /**
     * These two default to doing nothing, so implementers may ignore game-init events; LYSDK's
     * forwarding callback overrides both.
     */
    default void onGameInitSuccess() {  }
    default void onGameInitFailed(String msg) { }

    void onPrivacyAgree();
    void onPrivacyRefuse();
}
