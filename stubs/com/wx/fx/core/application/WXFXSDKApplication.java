/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 */
package com.wx.fx.core.application;

import android.app.Application;

import com.wx.fx.core.WXinSDK;

/**
 * The channel SDK's Application: a new process starts a new WXinSDK instance.
 */
public class WXFXSDKApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WXinSDK.newProcess();
    }
}
