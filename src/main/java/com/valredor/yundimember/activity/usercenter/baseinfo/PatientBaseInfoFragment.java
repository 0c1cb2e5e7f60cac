/*
 * Lets the user edit three numbers in the user model (weight, waist and highest systolic
 * pressure). The host hands the model in before the view is built. Tapping a row opens a picker
 * seeded with the current value. A pick writes the number into the shared model, redraws the three
 * rows and sends the model to the server. A successful save is broadcast with the returned model,
 * and a failure shows a toast.
 */
package com.valredor.yundimember.activity.usercenter.baseinfo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.HisMaxSystolicPickerDialog;
import com.valredor.util.WaistNumberPickerDialog;
import com.valredor.util.WeightNumberPickerDialog;
import com.valredor.yundimember.R;

/**
 * Basic info tab of the patient info screen: weight, waist and highest systolic pressure of the
 * user; tapping a row edits its value with the matching number picker dialog, and a picked value
 * is saved on the server and told to the screens showing the user.
 */
public class PatientBaseInfoFragment extends Fragment implements View.OnClickListener {

    /**
     * The one model the rows read and the pickers write; it is shared with the host by reference
     * and replaced by a blank one when none was set before the view is created.
     */
    private SCUserModel mScUserModel;
    private TextView mWeightTv;
    private TextView mWaistTv;
    private TextView mSystolicTv;

    /**
     * The flag is false from the one caller and changes nothing here.
     */
    public void setScUserModel(SCUserModel scUserModel, boolean flag) {
        mScUserModel = scUserModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_base_info, container, false);
        mWeightTv = (TextView) view.findViewById(R.id.tv_patient_base_info_weight);
        mWaistTv = (TextView) view.findViewById(R.id.tv_patient_base_info_waist);
        mSystolicTv = (TextView) view.findViewById(R.id.tv_patient_base_info_systolic);
        view.findViewById(R.id.ll_patient_base_info_weight).setOnClickListener(this);
        view.findViewById(R.id.ll_patient_base_info_waist).setOnClickListener(this);
        view.findViewById(R.id.ll_patient_base_info_systolic).setOnClickListener(this);
        // Without a model the rows would have nothing to read, so a blank model is used and every
        // row shows "未填写".
        if (mScUserModel == null) {
            mScUserModel = new SCUserModel();
        }
        showValues();
        return view;
    }

    private void showValues() {
        // Each row formats through withUnit, so an empty value reads "未填写" and a value of "65"
        // reads "65 kg".
        mWeightTv.setText(withUnit(mScUserModel.getWeight(), "kg"));
        mWaistTv.setText(withUnit(mScUserModel.getWaist(), "cm"));
        mSystolicTv.setText(withUnit(mScUserModel.getHisMaxSystolic(), "mmHg"));
    }

    /** Saves the picked value; the kept user is refreshed by the SDK and the change broadcast. */
    private void save() {
        // The rows are redrawn from the already updated model before the request goes out, so the
        // picked value shows at once and stays shown even if the save fails.
        showValues();
        // The application context outlives this fragment, so the callbacks below can still toast
        // or broadcast after the screen has closed.
        final Context context = getActivity().getApplicationContext();
        SCSDKOpenAPI.getInstance(context).updateUserInfo(mScUserModel, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T t, SCSuccess scSuccess, SCError scError) {
                // Other screens listen for this action and read the saved model from the
                // "user_info_name" extra; the result is cast to SCUserModel.
                context.sendBroadcast(new Intent("com.valredor.broadcast.modifyuserinfo").putExtra("user_info_name", (SCUserModel) t));
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // On failure the model is not rolled back, so the row keeps showing the picked
                // number while the server still holds the old one.
                Toast.makeText(context, "保存失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private static String withUnit(String value, String unit) {
        // TextUtils.isEmpty treats both null and "" as not filled in.
        return TextUtils.isEmpty(value) ? "未填写" : value + " " + unit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_patient_base_info_weight:
                // The picker is seeded with the current weight string. The chosen int is stored
                // back as a string, so 72 becomes "72" and then shows as "72 kg".
                WeightNumberPickerDialog weightDialog = new WeightNumberPickerDialog(getActivity(), mScUserModel.getWeight());
                weightDialog.setOnNumberSetListener(new WeightNumberPickerDialog.OnWNumberSetListener() {
                    @Override
                    public void OnNumberSet(AlertDialog dialog, int number) {
                        mScUserModel.setWeight(String.valueOf(number));
                        save();
                    }
                });
                weightDialog.show();
                break;
            case R.id.ll_patient_base_info_waist:
                WaistNumberPickerDialog waistDialog = new WaistNumberPickerDialog(getActivity(), mScUserModel.getWaist());
                waistDialog.setOnNumberSetListener(new WaistNumberPickerDialog.OnNumberSetListener() {
                    @Override
                    public void OnNumberSet(AlertDialog dialog, int number) {
                        mScUserModel.setWaist(String.valueOf(number));
                        save();
                    }
                });
                waistDialog.show();
                break;
            case R.id.ll_patient_base_info_systolic:
                HisMaxSystolicPickerDialog systolicDialog = new HisMaxSystolicPickerDialog(getActivity(), mScUserModel.getHisMaxSystolic());
                systolicDialog.setOnNumberSetListener(new HisMaxSystolicPickerDialog.OnNumberSetListener() {
                    @Override
                    public void OnNumberSet(AlertDialog dialog, int number) {
                        // The same flow is used for the highest systolic pressure: store the
                        // number as a string, then save() redraws the rows and uploads the model.
                        mScUserModel.setHisMaxSystolic(String.valueOf(number));
                        save();
                    }
                });
                systolicDialog.show();
                break;
            default:
                break;
        }
    }
}
