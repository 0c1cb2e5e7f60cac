/*
 * Shows WeightNumberPicker in an AlertDialog with confirm and cancel buttons and a weight title.
 * mNumber follows the wheel through the picker's change callback. Only confirm hands it to the
 * OnWNumberSetListener; cancel has no listener and just closes the dialog.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.valredor.cjmember.R;

public class WeightNumberPickerDialog extends AlertDialog implements OnClickListener {

    private WeightNumberPicker mWeightNumberPicker;
    /**
     * Matches the picker's default of 60, which the picker does not report until the wheel moves.
     */
    private int mNumber = 60;
    private OnWNumberSetListener mOnNumberSetListener;

    public WeightNumberPickerDialog(Context context) {
        super(context);

        mWeightNumberPicker = new WeightNumberPicker(context);
        setView(mWeightNumberPicker);
        mWeightNumberPicker.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener() {

            public void onNumberChanged(WeightNumberPicker view, int number) {
                mNumber = number;
            }

        });

        setButton(this.getContext().getResources().getString(R.string.confirm), this);
        setButton2(this.getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
        setTitle(this.getContext().getResources().getString(R.string.choose_weight));
    }
    
    public WeightNumberPickerDialog(Context context,String weight) {
        super(context);
        
        // Uses the same rule as WeightNumberPicker: null, "", "0" or "0.0" leave 60, and "72.9" is
        // truncated to 72 in both. mNumber is not read back from the wheel, so it keeps this
        // parsed number until the wheel first moves.
        if(null == weight || weight.equals("")|| weight.equals("0") || weight.equals("0.0"))
        {
        }
        else
        {
            mNumber = (int) Float.parseFloat(weight);
        }
        mWeightNumberPicker = new WeightNumberPicker(context,weight);
        setView(mWeightNumberPicker);
        mWeightNumberPicker.setOnNumberChangedListener(new WeightNumberPicker.OnNumberChangedListener() {

            public void onNumberChanged(WeightNumberPicker view, int number) {
                mNumber = number;
            }

        });

        setButton(this.getContext().getResources().getString(R.string.confirm), this);
        setButton2(this.getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
        setTitle(this.getContext().getResources().getString(R.string.choose_weight));
    }

    public void setOnNumberSetListener(OnWNumberSetListener callBack) {
        mOnNumberSetListener = callBack;
    }

    public interface OnWNumberSetListener {
        /**
         * Receives this dialog and the chosen weight in whole units.
         */
        void OnNumberSet(AlertDialog dialog, int number);
    }

    /**
     * Only confirm reaches here, because cancel was given a null listener; which is not checked.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mOnNumberSetListener != null) {
            mOnNumberSetListener.OnNumberSet(this, mNumber);
        }
    }
}
