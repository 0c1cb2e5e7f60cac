package com.valredor.yundimember.activity.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valredor.yundimember.R;

/**
 * The page header: back on the left, the title in the middle, an optional button on the right.
 * XML attributes hv_mid_text and hv_right_text (the right button shows only with a text). Back
 * acts as the back key until a screen sets its own listener.
 */
public class HeaderView extends RelativeLayout {

    private final View mLeftView;
    private final TextView mMidText;
    private final TextView mRightView;

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_header, this, true);
        mLeftView = findViewById(R.id.hv_left);
        mMidText = (TextView) findViewById(R.id.hv_mid);
        mRightView = (TextView) findViewById(R.id.hv_right);
        // The attributes are read before a.recycle(), and the TypedArray must not be used after
        // it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderView);
        mMidText.setText(a.getString(R.styleable.HeaderView_hv_mid_text));
        String right = a.getString(R.styleable.HeaderView_hv_right_text);
        a.recycle();
        mRightView.setText(right);
        // The right button is hidden only when hv_right_text is absent.
        mRightView.setVisibility(right == null ? GONE : VISIBLE);
        mLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back works only when the context is itself an Activity. Otherwise a tap does
                // nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    /**
     * A screen replaces the default back action by setting its own click listener on this view.
     */
    public View getLeftView() {
        return mLeftView;
    }

    public View getRightView() {
        return mRightView;
    }

    public TextView getMidText() {
        return mMidText;
    }

    public void setMidText(String text) {
        mMidText.setText(text);
    }
}
