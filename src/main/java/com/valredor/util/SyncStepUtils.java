/*
 * Reads the current step count from the step service and uploads it as today's steps, with the
 * calories SportStepJsonUtils derives from it. If reading the count throws RemoteException, the
 * stack trace is printed and nothing is sent; the upload's answer is ignored, because every
 * callback is empty.
 */
package com.valredor.util;

import android.content.Context;
import android.os.RemoteException;

import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.SportStepJsonUtils;
import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;

/**
 * Sends today's step count from the step service to the server, where it is the user's step record of today.
 */
public class SyncStepUtils {

    public static void syncCurrentTimeStep(Context context, String userId, ISportStepInterface iSportStepInterface) {
        int steps;
        try {
            // A call across to the step service, which throws RemoteException when that call
            // fails.
            steps = iSportStepInterface.getCurrentTimeSportStep();
        } catch (RemoteException e) {
            e.printStackTrace();
            return;
        }
        // The date is taken from the device clock at the moment of the call, so a sync just after
        // midnight is filed under the new day; the steps go as text, e.g. 5230 becomes "5230".
        ValredorAPIImpl.getInstance(context).uploadSportStep(userId, Utils.getCurrentTime("yyyy-MM-dd"), String.valueOf(steps),
                SportStepJsonUtils.getCalorieByStep(steps), new SCResultInterface() {
                    @Override
                    public <T> void onSuccess(T t, SCSuccess scInformation, SCError scError) {
                    }

                    @Override
                    public void onFailure(SCSuccess scInformation, SCError scError, Throwable throwable) {
                    }

                    @Override
                    public void onCancle(SCSuccess scInformation, SCError scError) {
                    }

                    @Override
                    public void onFinish(SCSuccess scInformation, SCError scError) {
                    }
                }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
