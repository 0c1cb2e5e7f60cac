package com.valredor.yundimember.activity.usercenter.baseinfo;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;
import com.valredor.util.HisMaxSystolicPickerDialog;
import com.valredor.util.WaistNumberPickerDialog;
import com.valredor.util.WeightNumberPickerDialog;
import com.valredor.yundimember.R;

/**
 * Basic info tab of the patient info screen: weight, waist and highest systolic pressure of the
 * user; tapping a row edits its value with the matching number picker dialog.
 */
public class PatientBaseInfoFragment extends Fragment implements View.OnClickListener {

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
        if (mScUserModel == null) {
            mScUserModel = new SCUserModel();
        }
        showValues();
        return view;
    }

    private void showValues() {
        mWeightTv.setText(withUnit(mScUserModel.getWeight(), "kg"));
        mWaistTv.setText(withUnit(mScUserModel.getWaist(), "cm"));
        mSystolicTv.setText(withUnit(mScUserModel.getHisMaxSystolic(), "mmHg"));
    }

    private static String withUnit(String value, String unit) {
        return TextUtils.isEmpty(value) ? "未填写" : value + " " + unit;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_patient_base_info_weight:
                WeightNumberPickerDialog weightDialog = new WeightNumberPickerDialog(getActivity(), mScUserModel.getWeight());
                weightDialog.setOnNumberSetListener(new WeightNumberPickerDialog.OnWNumberSetListener() {
                    @Override
                    public void OnNumberSet(AlertDialog dialog, int number) {
                        mScUserModel.setWeight(String.valueOf(number));
                        showValues();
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
                        showValues();
                    }
                });
                waistDialog.show();
                break;
            case R.id.ll_patient_base_info_systolic:
                HisMaxSystolicPickerDialog systolicDialog = new HisMaxSystolicPickerDialog(getActivity(), mScUserModel.getHisMaxSystolic());
                systolicDialog.setOnNumberSetListener(new HisMaxSystolicPickerDialog.OnNumberSetListener() {
                    @Override
                    public void OnNumberSet(AlertDialog dialog, int number) {
                        mScUserModel.setHisMaxSystolic(String.valueOf(number));
                        showValues();
                    }
                });
                systolicDialog.show();
                break;
            default:
                break;
        }
    }
}
