// Stand-in for the Weex engine's JSCallback (see WXSDKEngine): hands a result back to the page.
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);
}
