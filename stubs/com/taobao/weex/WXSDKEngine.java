// Stand-in for the Weex engine (com.taobao.weex 0.1x), which the registry does not serve: it keeps
// the options and the module and component registrations; pages get them through WXSDKInstance.
package com.taobao.weex;

import android.app.Application;

import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    static final Map<String, String> sOptions = new HashMap<>();
    static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();
    static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();
    static InitConfig sConfig;

    public static void addCustomOptions(String key, String value) {
        sOptions.put(key, value);
    }

    /**
     * Only stores the config and ignores the application, whereas Weex's initialize uses it to
     * start its engine.
     */
    public static void initialize(Application application, InitConfig config) {
        sConfig = config;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        sModules.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type and class are required");
        }
        sComponents.put(type, clazz);
        return true;
    }
}
