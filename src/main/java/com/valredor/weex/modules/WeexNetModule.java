package com.valredor.weex.modules;

import com.taobao.weex.common.WXModule;

/**
 * Weex module registered as "netInfo". The studio pages call none of its methods.
 */
public class WeexNetModule extends WXModule {
}
