// Stand-in for a Weex page instance (see WXSDKEngine). It has no JavaScript engine: rendering a
// page gives an empty root view and runs no bundle. What the page's script would do goes through
// callModuleMethod (a registered module's JSMethod, run on the caller's thread), createComponent
// (a registered component added to the root with its attributes) and addGlobalEventListener.
package com.taobao.weex;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {
    private final Context mContext;
    private IWXRenderListener mRenderListener;
    private FrameLayout mRoot;
    private String mBundleUrl;
    private final Map<String, WXModule> mModules = new HashMap<>();
    private final Map<String, List<JSCallback>> mGlobalEventListeners = new HashMap<>();

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    /**
     * Ignores options, jsonInitData and flag, and fires both callbacks before returning, with
     * MATCH_PARENT constants as width and height; Weex downloads and runs the bundle
     * asynchronously and reports the rendered size.
     */
    public void renderByUrl(String pageName, String url, Map<String, Object> options, String jsonInitData, WXRenderStrategy flag) {
        if (TextUtils.isEmpty(url)) {
            if (mRenderListener != null) {
                mRenderListener.onException(this, "wx_render_err", "no bundle url for " + pageName);
            }
            return;
        }
        mBundleUrl = url;
        mRoot = new FrameLayout(mContext);
        if (mRenderListener != null) {
            mRenderListener.onViewCreated(this, mRoot);
            mRenderListener.onRenderSuccess(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public Object callModuleMethod(String moduleName, String methodName, Object... args) throws Exception {
        WXModule module = mModules.get(moduleName);
        if (module == null) {
            Class<? extends WXModule> clazz = WXSDKEngine.sModules.get(moduleName);
            if (clazz == null) {
                throw new IllegalArgumentException("no module " + moduleName);
            }
            module = clazz.newInstance();
            module.mWXSDKInstance = this;
            mModules.put(moduleName, module);
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterTypes().length == args.length) {
                return method.invoke(module, args);
            }
        }
        throw new IllegalArgumentException("no method " + moduleName + "." + methodName);
    }

    public WXComponent createComponent(String type, Map<String, Object> attrs) throws Exception {
        Class<? extends WXComponent> clazz = WXSDKEngine.sComponents.get(type);
        if (clazz == null || mRoot == null) {
            throw new IllegalStateException("no component " + type + " or page not rendered");
        }
        WXDomObject dom = new WXDomObject(type, attrs);
        WXComponent component = clazz.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(this, dom, null);
        component.createView();
        mRoot.addView(component.getHostView());
        component.updateProperties(dom.getAttrs());
        return component;
    }

    public void addGlobalEventListener(String eventName, JSCallback callback) {
        List<JSCallback> list = mGlobalEventListeners.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            mGlobalEventListeners.put(eventName, list);
        }
        list.add(callback);
    }

    public void fireGlobalEventCallback(String eventName, Map<String, Object> params) {
        List<JSCallback> list = mGlobalEventListeners.get(eventName);
        if (list != null) {
            for (JSCallback callback : list) {
                callback.invoke(params);
            }
        }
    }

    /**
     * Only drops this instance's modules, listeners and root view; unlike Weex, no module is told
     * the activity was destroyed.
     */
    public void onActivityDestroy() {
        mModules.clear();
        mGlobalEventListeners.clear();
        mRoot = null;
    }
}
