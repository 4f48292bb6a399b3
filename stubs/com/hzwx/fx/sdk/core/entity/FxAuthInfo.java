/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 */
package com.hzwx.fx.sdk.core.entity;

/**
 * The account that a first sign-in registers.
 */
public class FxAuthInfo {
    private final String userId;
    private final String userName;

    public FxAuthInfo(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
