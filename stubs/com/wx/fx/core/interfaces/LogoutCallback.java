/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 */
package com.wx.fx.core.interfaces;

public interface LogoutCallback {
    void logout();
}
