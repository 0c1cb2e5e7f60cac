package com.valredor.yundimember.activity.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The diet and sport lists' RecyclerView, with the callback type their screens declare for a change of its size.
 */
public class MyRecyclerView extends RecyclerView {

    /**
     * This type is only declared here. This class never calls it.
     */
    public interface OnSizeChangedListener {
        void onSizeChanged();
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
