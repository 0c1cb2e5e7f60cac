/*
 * Wraps an Android NumberPicker for whole waist values from 0 to 300, starting at 40 or at the
 * given text. Wheel changes are stored in mNumber and passed to the registered
 * OnNumberChangedListener, if there is one; the start value is never reported.
 */
package com.valredor.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;

import com.valredor.cjmember.R;

public class WaistNumberPicker extends FrameLayout {

    private NumberPicker mNumberPicker;
    /**
     * Stays 0 until the wheel first moves.
     */
    private int mNumber;
    private OnNumberChangedListener mOnWaistNumberChangedListener;

    private OnValueChangeListener mOnNumberChangedListener = new OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mNumber = mNumberPicker.getValue();
            onNumberChanged();
        }
    };

    public WaistNumberPicker(Context context, String waist) {
        super(context);
        inflate(context, R.layout.height_number_picker, this);
        this.mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
        mNumberPicker.setMaxValue(300);
        mNumberPicker.setMinValue(0);
        // Only null and "" fall back to 40; "0" is kept as the minimum. Integer.valueOf accepts
        // only whole numbers, so "80.5" throws NumberFormatException.
        if(null == waist || waist.equals("")){
            mNumberPicker.setValue(40);
        }else{
            mNumberPicker.setValue(Integer.valueOf(waist));
        }
        
        mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener callback) {
        mOnWaistNumberChangedListener = callback;
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(WaistNumberPicker view, int number);
    }

    private void onNumberChanged() {
        if (mOnWaistNumberChangedListener != null) {
            mOnWaistNumberChangedListener.onNumberChanged(this, mNumber);
        }
    }
}
