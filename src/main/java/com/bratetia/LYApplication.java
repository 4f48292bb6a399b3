/*
 * Application subclass that adds nothing to WXFXSDKApplication's inherited behavior.
 */
package com.bratetia;

import com.wx.fx.core.application.WXFXSDKApplication;

public class LYApplication extends WXFXSDKApplication {

}
