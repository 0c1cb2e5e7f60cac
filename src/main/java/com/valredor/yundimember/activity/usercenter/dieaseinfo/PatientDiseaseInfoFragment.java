/*
 * Shows, as plain padded text, the name of the user model handed in by the host; the text is empty
 * when no model was set before the view was created.
 */
package com.valredor.yundimember.activity.usercenter.dieaseinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valredor.sdk.model.SCUserModel;

/**
 * Disease info tab of the patient info screen, only hosted: it shows whose profile it is.
 */
public class PatientDiseaseInfoFragment extends Fragment {

    private SCUserModel mScUserModel;

    public void setScUserModel(SCUserModel scUserModel, boolean flag) {
        mScUserModel = scUserModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(getActivity());
        // The padding is in raw pixels, not dp, so it looks smaller on denser screens.
        view.setPadding(32, 32, 32, 32);
        view.setText(mScUserModel == null ? null : mScUserModel.getName());
        return view;
    }
}
