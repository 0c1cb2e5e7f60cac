// Stand-in for the Weex engine's WXException (see WXSDKEngine).
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
