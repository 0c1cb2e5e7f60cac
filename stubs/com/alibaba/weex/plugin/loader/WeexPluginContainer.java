// Stand-in for the Weex plugin loader (com.alibaba.weex.plugin.loader), which the registry does not
// serve: plugins are declared by annotation processing at build time, and this build declares none.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
