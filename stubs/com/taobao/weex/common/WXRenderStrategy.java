// Stand-in for the Weex engine's render strategy (see WXSDKEngine).
package com.taobao.weex.common;

public enum WXRenderStrategy {
    /**
     * Weex also has APPEND_ONCE, which this stub leaves out.
     */
    APPEND_ASYNC
}
