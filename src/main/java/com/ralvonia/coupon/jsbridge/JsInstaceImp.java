/*
 * Receives the refresh flag that the callNative bridge handler sets.
 */
package com.ralvonia.coupon.jsbridge;

public interface JsInstaceImp {
    void setIsRefresh(boolean refresh);
}
