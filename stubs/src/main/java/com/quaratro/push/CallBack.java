package com.quaratro.push;

/**
 * Stand-in for the push library's registration callback: receives the device token.
 */
public interface CallBack {
    void pushRegisterCallBack(String token);
}
