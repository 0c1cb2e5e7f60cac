// Stand-in for the Weex engine's component base (see WXSDKEngine): builds the host view and applies
// the node's attributes through the setters marked with WXComponentProp.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private final WXVContainer mParent;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
        mParent = parent;
    }

    protected abstract T initComponentHostView(Context context);

    public T getHostView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
    }

    public void updateProperties(Map<String, Object> attrs) {
        for (Method method : getClass().getMethods()) {
            WXComponentProp prop = method.getAnnotation(WXComponentProp.class);
            if (prop == null || !attrs.containsKey(prop.name()) || method.getParameterTypes().length != 1) {
                continue;
            }
            Object value = attrs.get(prop.name());
            // Only String setters get a converted value; any other setter receives the raw
            // attribute object, whereas Weex converts values to the setter's parameter type.
            if (method.getParameterTypes()[0] == String.class && value != null) {
                value = String.valueOf(value);
            }
            try {
                method.invoke(this, value);
            } catch (Exception e) {
                throw new IllegalStateException("prop " + prop.name() + " failed", e);
            }
        }
    }
}
