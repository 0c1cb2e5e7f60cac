package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * A GridView for a list row: it measures to the height of all its cells instead of scrolling, and leaves a touch to
 * the row unless it lands on a cell that has an item click listener.
 */
public class NoScrollTouchInterceptGridView extends GridView {

    public NoScrollTouchInterceptGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same unbounded AT_MOST height as GridViewForScrollView: every cell is laid out and
        // nothing scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false passes the touch to the row when there is no item click listener, or
        // when the touch lands outside any cell.
        if (getOnItemClickListener() == null || pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
