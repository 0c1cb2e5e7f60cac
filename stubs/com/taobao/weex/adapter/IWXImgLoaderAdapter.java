// Stand-in for the Weex engine's image loader adapter (see WXSDKEngine); this engine loads no images.
package com.taobao.weex.adapter;

public interface IWXImgLoaderAdapter {
}
