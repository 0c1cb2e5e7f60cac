/*
 * Wraps an Android NumberPicker for whole systolic readings from 30 to 300 inside an inflated
 * layout. The wheel starts at 120 or at a value parsed from text. Each wheel change is stored in
 * mNumber and then reported to the one registered OnNumberChangedListener, if there is one. The
 * listener is attached after the start value is set, so the start value itself is never reported.
 */
package com.valredor.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.valredor.cjmember.R;

public class HisMaxSystolicPicker extends FrameLayout {

    private NumberPicker mNumberPicker;
    /**
     * Starts at 0 and is set only when the wheel moves, so it does not hold the start value.
     */
    private int mNumber;
    private OnNumberChangedListener mOnSystolicNumberChangedListener;

    private OnValueChangeListener mOnNumberChangedListener = new OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            // Reads the wheel rather than using newVal; both give the same number here.
            mNumber = mNumberPicker.getValue();
            onNumberChanged();
        }
    };

    public HisMaxSystolicPicker(Context context) {
        super(context);
        inflate(context, R.layout.his_max_diastolict_number_picker, this);
        this.mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
        mNumberPicker.setMaxValue(300);
        mNumberPicker.setMinValue(30);
        mNumberPicker.setValue(120);
        mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
    }

    public HisMaxSystolicPicker(Context context, String systolic) {
        super(context);
        inflate(context, R.layout.his_max_diastolict_number_picker, this);
        this.mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
        mNumberPicker.setMaxValue(300);
        mNumberPicker.setMinValue(30);
        // null, "", "0" and "0.0" fall back to 120. Other text is parsed as a float and truncated,
        // so "135.7" gives 135, and non-numeric text throws NumberFormatException.
        if(null == systolic || systolic.equals("")|| systolic.equals("0") || systolic.equals("0.0"))
        {
            mNumberPicker.setValue(120);
        }
        else
        {
            mNumberPicker.setValue((int) Float.parseFloat(systolic));
        }
        
        mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener callback) {
        mOnSystolicNumberChangedListener = callback;
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(HisMaxSystolicPicker view, int number);
    }

    private void onNumberChanged() {
        if (mOnSystolicNumberChangedListener != null) {
            mOnSystolicNumberChangedListener.onNumberChanged(this, mNumber);
        }
    }
}
