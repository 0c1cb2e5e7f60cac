/*
 * Shows HisMaxSystolicPicker in an AlertDialog with confirm and cancel buttons and a systolic
 * title. The picker's change callback keeps mNumber in step with the wheel. Only the confirm
 * button passes mNumber to the OnNumberSetListener; cancel has no listener and just closes the
 * dialog.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.NumberPicker;

import com.valredor.cjmember.R;

public class HisMaxSystolicPickerDialog extends AlertDialog implements OnClickListener {

    private HisMaxSystolicPicker mHisMaxSystolicPicker;
    /**
     * Matches the picker's default of 120, because the no-argument picker reports nothing until
     * the wheel moves.
     */
    private int mNumber = 120;
    private OnNumberSetListener mOnNumberSetListener;

    public HisMaxSystolicPickerDialog(Context context) {
        super(context);

        mHisMaxSystolicPicker = new HisMaxSystolicPicker(context);
        setView(mHisMaxSystolicPicker);
        mHisMaxSystolicPicker.setOnNumberChangedListener(new HisMaxSystolicPicker.OnNumberChangedListener() {

            public void onNumberChanged(HisMaxSystolicPicker view, int number) {
                mNumber = number;
            }

        });

        setButton(this.getContext().getResources().getString(R.string.confirm), this);
        setButton2(this.getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
        setTitle(this.getContext().getResources().getString(R.string.choose_systolic));
    }

    public HisMaxSystolicPickerDialog(Context context, String systolic) {
        super(context);
        // Uses the same empty and zero rule and the same truncation as the picker constructor; a
        // value off the wheel's 30-300 is replaced below by the one the wheel shows.
        if(null == systolic || systolic.equals("")|| systolic.equals("0") || systolic.equals("0.0"))
        {
            
        }
        else
        {
            mNumber = (int) Float.parseFloat(systolic);
            
        }
        mHisMaxSystolicPicker = new HisMaxSystolicPicker(context,systolic);
        // For "135.7" this gives 135; with empty or zero text it gives 120, the picker's default.
        mNumber = ((NumberPicker) mHisMaxSystolicPicker.findViewById(R.id.height_number_picker)).getValue();
        setView(mHisMaxSystolicPicker);
        mHisMaxSystolicPicker.setOnNumberChangedListener(new HisMaxSystolicPicker.OnNumberChangedListener() {

            public void onNumberChanged(HisMaxSystolicPicker view, int number) {
                mNumber = number;
            }

        });

        // Same button and title setup as the no-argument constructor, so both forms behave alike
        // once built.
        setButton(this.getContext().getResources().getString(R.string.confirm), this);
        setButton2(this.getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
        setTitle(this.getContext().getResources().getString(R.string.choose_systolic));
    }

    public void setOnNumberSetListener(OnNumberSetListener callBack) {
        mOnNumberSetListener = callBack;
    }

    public interface OnNumberSetListener {
        /**
         * Receives this dialog and the chosen whole number.
         */
        void OnNumberSet(AlertDialog dialog, int number);
    }

    /**
     * Called only for the confirm button, because cancel was given a null listener; which is not
     * checked. Reports the last wheel value even if the user never moved the wheel.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mOnNumberSetListener != null) {
            mOnNumberSetListener.OnNumberSet(this, mNumber);
        }
    }
}
