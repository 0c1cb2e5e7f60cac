/*
 * Callbacks that HtmlText.into wires to the tapped image or link spans.
 */
package com.valredor.yundimember.activity.widget.htmltext;

import android.content.Context;

import java.util.List;

/**
 * 说明 : HtmlText 中图片和链接的点击回调
 */
public interface OnTagClickListener {

    void onImageClick(Context context, List<String> imageList, int clickedPosition);

    void onLinkClick(Context context, String url);
}
