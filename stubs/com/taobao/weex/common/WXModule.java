// Stand-in for the Weex engine's module base (see WXSDKEngine): the instance is set before JS calls in.
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

/**
 * Weex's module base also has activity lifecycle callbacks, which this stub leaves out.
 */
public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
