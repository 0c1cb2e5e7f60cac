/*
 * Wraps an Android NumberPicker for whole weights from 0 to 400 with a "KG" label, starting at 60
 * or at a value parsed from text. Wheel changes are stored in mNumber and passed to the registered
 * OnNumberChangedListener, if there is one. The listener is attached after the start value is set,
 * so the start value is never reported.
 */
package com.valredor.util;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;

import com.valredor.cjmember.R;

public class WeightNumberPicker extends FrameLayout {

    private NumberPicker mNumberPicker;
    private TextView mTextView;
    /**
     * Stays 0 until the wheel first moves.
     */
    private int mNumber;
    private OnNumberChangedListener mOnWeightNumberChangedListener;

    private OnValueChangeListener mOnNumberChangedListener = new OnValueChangeListener() {
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            mNumber = mNumberPicker.getValue();
            onNumberChanged();
        }
    };

    public WeightNumberPicker(Context context) {
        super(context);
        inflate(context, R.layout.height_number_picker, this);
        this.mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
        this.mTextView = (TextView) findViewById(R.id.number_textview);
        // The layout is shared with WaistNumberPicker, so the unit label is set here.
        mTextView.setText("KG");
        mNumberPicker.setMaxValue(400);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setValue(60);
        mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
    }
    
    public WeightNumberPicker(Context context,String weight) {
        super(context);
        inflate(context, R.layout.height_number_picker, this);
        this.mNumberPicker = (NumberPicker) findViewById(R.id.height_number_picker);
        this.mTextView = (TextView) findViewById(R.id.number_textview);
        mTextView.setText("KG");
        mNumberPicker.setMaxValue(400);
        mNumberPicker.setMinValue(0);
        // null, "", "0" and "0.0" give 60, even though 0 is within the wheel's range. Other text
        // is parsed as a float and truncated, so "72.9" gives 72, and non-numeric text throws
        // NumberFormatException.
        if(null == weight || weight.equals("")|| weight.equals("0") || weight.equals("0.0"))
        {
            mNumberPicker.setValue(60);
        }
        else
        {
            mNumberPicker.setValue((int) Float.parseFloat(weight));
        }
        
        mNumberPicker.setOnValueChangedListener(mOnNumberChangedListener);
    }

    public void setOnNumberChangedListener(OnNumberChangedListener callback) {
        mOnWeightNumberChangedListener = callback;
    }

    public interface OnNumberChangedListener {
        void onNumberChanged(WeightNumberPicker view, int number);
    }

    private void onNumberChanged() {
        if (mOnWeightNumberChangedListener != null) {
            mOnWeightNumberChangedListener.onNumberChanged(this, mNumber);
        }
    }
}
