package com.valredor.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;

/**
 * Image loader handed to the Weex engine at start-up; the studio pages load their images with
 * Fresco, which YunDiApplication initialises.
 */
public class FrescoImageAdapter implements IWXImgLoaderAdapter {
}
