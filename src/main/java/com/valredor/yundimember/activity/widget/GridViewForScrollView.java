/*
 * Lets a GridView inside a scroll container grow to its full content height, so it does not scroll
 * on its own.
 */
package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 说明 : 放在 ScrollView 里的 GridView，按全部内容的高度显示
 */
public class GridViewForScrollView extends GridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because its top two
        // bits carry the mode. AT_MOST with that size makes the grid measure every row.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
