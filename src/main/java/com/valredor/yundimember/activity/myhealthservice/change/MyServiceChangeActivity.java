/*
 * Appointments screen. It lists the user's appointments, fetched from the server by user id, each
 * row showing service name with status and the appointment time. A tap opens that appointment's
 * page URL in the process screen for a result, and onActivityResult reloads the list when that
 * screen returns 100 or RESULT_OK. Each load replaces the stored list and the adapter together, so
 * row positions index the stored list directly.
 */
package com.valredor.yundimember.activity.myhealthservice.change;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valredor.sdk.api2.ValredorAPIImpl;
import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.model.SCAppointmentModel;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.util.SCLog;
import com.valredor.util.Utils;
import com.valredor.yundimember.activity.TitleActivity;
import com.valredor.yundimember.activity.myhealthservice.ServiceAppointmentProcessAcvitity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说明 : 我的预约: the user's appointments from the server; one opens its page, and the list reloads
 * when the page reports it processed (100) or asks to go back to the list (RESULT_OK).
 */
public class MyServiceChangeActivity extends TitleActivity {

    /**
     * Tags the process-screen request, so onActivityResult reloads only for results coming from
     * that screen.
     */
    private static final int REQUEST_PROCESS = 1;

    private ListView mListView;
    private List<SCAppointmentModel> mAppointments = new ArrayList<>();

    @Override
    protected void setContentView() throws Exception {
        mListView = new ListView(this);
        mListView.setId(android.R.id.list);
        setContentView(mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyServiceChangeActivity.this, ServiceAppointmentProcessAcvitity.class);
                // There is no header here, so the row position is the list index itself. The page
                // URL is passed under website_url.
                intent.putExtra("website_url", mAppointments.get(position).getPageUrl());
                startActivityForResult(intent, REQUEST_PROCESS);
            }
        });
        getAppointments();
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(2);
        mTopTitleTextView.setText("我的预约");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first, before the reload check.
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or any other code leaves the list as it is.
        if (requestCode == REQUEST_PROCESS && (resultCode == 100 || resultCode == RESULT_OK)) {
            getAppointments();
        }
    }

    private void getAppointments() {
        ValredorAPIImpl.getInstance(this).getAppointments(Utils.getUserInfo(this).getUserId(), new SCResultInterface() {
            @Override
            public <T> void onSuccess(T object, SCSuccess scSuccess, SCError scError) {
                // Cast from the generic callback value to the list type this call returns,
                // replacing the previous appointments.
                mAppointments = (List<SCAppointmentModel>) object;
                List<Map<String, String>> rows = new ArrayList<>();
                for (SCAppointmentModel appointment : mAppointments) {
                    Map<String, String> row = new HashMap<>();
                    // Name and status are joined by two spaces, so service A with status B reads
                    // "A  B".
                    row.put("name", appointment.getServiceName() + "  " + appointment.getStatus());
                    row.put("time", appointment.getAppointmentTime());
                    rows.add(row);
                }
                mListView.setAdapter(new SimpleAdapter(MyServiceChangeActivity.this, rows, android.R.layout.simple_list_item_2,
                        new String[]{"name", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                // A failed load is only logged; the list keeps its previous rows and stored
                // appointments.
                SCLog.sysout(scError);
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }
}
