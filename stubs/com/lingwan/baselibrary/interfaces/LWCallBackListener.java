/*
 * Stand-in for the channel SDK, which no registry serves: only what this project calls.
 */
package com.lingwan.baselibrary.interfaces;

public interface LWCallBackListener {
    void onSuccess(Object o);
    void onFailure(int code, String msg);
}
