/*
 * Shows WaistNumberPicker in an AlertDialog with confirm and cancel buttons and a waist title.
 * mNumber follows the wheel through the picker's change callback, and confirm hands it to the
 * OnNumberSetListener; cancel has no listener.
 */
package com.valredor.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.valredor.cjmember.R;

public class WaistNumberPickerDialog extends AlertDialog implements OnClickListener {

    private WaistNumberPicker mWaistNumberPicker;
    private int mNumber = 40;
    private OnNumberSetListener mOnNumberSetListener;

    public WaistNumberPickerDialog(Context context, String waist) {
        super(context);
        
        // Uses the same parse as WaistNumberPicker, so "80" gives 80 in both, and null or ""
        // leaves 40, the picker's default. mNumber is not read back from the wheel, so it keeps
        // the parsed number until the wheel moves.
        if(null == waist || waist.equals("")){
        }else{
            mNumber = Integer.valueOf(waist);
        }
        mWaistNumberPicker = new WaistNumberPicker(context, waist);
        setView(mWaistNumberPicker);
        mWaistNumberPicker.setOnNumberChangedListener(new WaistNumberPicker.OnNumberChangedListener() {

            public void onNumberChanged(WaistNumberPicker view, int number) {
                mNumber = number;
            }

        });

        setButton(this.getContext().getResources().getString(R.string.confirm), this);
        setButton2(this.getContext().getResources().getString(R.string.cancle), (OnClickListener) null);
        setTitle(this.getContext().getResources().getString(R.string.choose_waist));
    }

    public void setOnNumberSetListener(OnNumberSetListener callBack) {
        mOnNumberSetListener = callBack;
    }

    public interface OnNumberSetListener {
        void OnNumberSet(AlertDialog dialog, int number);
    }

    /**
     * Only confirm reaches here; which is not checked.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (mOnNumberSetListener != null) {
            mOnNumberSetListener.OnNumberSet(this, mNumber);
        }
    }
}
