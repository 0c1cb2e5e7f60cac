/*
 * Checks both fields locally, then signs in through the SDK with server-only data, showing a
 * progress dialog while the call runs. Every callback except onFinish dismisses the dialog.
 * Success replaces this screen with MainActivity; failure toasts either the server's reason or a
 * generic message. onCreate skips the form when a login is already stored, but the form is still
 * built first, because TitleActivity's hooks run inside super.onCreate.
 */
package com.valredor.yundimember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valredor.sdk.constants.SCError;
import com.valredor.sdk.constants.SCSuccess;
import com.valredor.sdk.openapi.SCEnum;
import com.valredor.sdk.openapi.SCResultInterface;
import com.valredor.sdk.openapi.SCSDKOpenAPI;
import com.valredor.util.Utils;
import com.valredor.yundimember.R;

/**
 * Sign-in by phone and password (the phone may come in the extra user_info_name). Signed in, or
 * already signed in, it opens MainActivity.
 */
public class LoginActivity extends TitleActivity {

    private EditText mPhoneEt;
    private EditText mPasswordEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the layout and title are already set up; finish()
        // then closes the screen before it is shown.
        if (Utils.isLogin(this)) {
            openMainActivity();
        }
    }

    @Override
    protected void setContentView() throws Exception {
        setContentView(R.layout.activity_login);
        mPhoneEt = (EditText) findViewById(R.id.et_activity_login_phone);
        mPasswordEt = (EditText) findViewById(R.id.et_activity_login_password);
        findViewById(R.id.btn_activity_login).setOnClickListener(this);
    }

    @Override
    protected void setChangeTitleText() throws Exception {
        displayTitleLayout(1);
        mTopTitleTextView.setText(R.string.login_title);
        // mBundle is null when the intent carries no extras.
        if (mBundle != null && mBundle.getString("user_info_name") != null) {
            mPhoneEt.setText(mBundle.getString("user_info_name"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_activity_login) {
            login();
        }
    }

    private void login() {
        // Only the phone is trimmed; the password is sent exactly as typed, spaces included.
        String phone = mPhoneEt.getText().toString().trim();
        String password = mPasswordEt.getText().toString();
        // Each empty field stops the login here with its own toast; the phone is checked first.
        if (Utils.isEmpty(phone)) {
            toastPrintShort(this, getString(R.string.login_phone_empty));
            return;
        }
        if (Utils.isEmpty(password)) {
            toastPrintShort(this, getString(R.string.login_password_empty));
            return;
        }
        // The keyboard is hidden first so the dialog is not shown over it.
        hiddenKeyboart();
        showProgressDialog(getString(R.string.login_progress));
        SCSDKOpenAPI.getInstance(this).userLogin(phone, password, new SCResultInterface() {
            @Override
            public <T> void onSuccess(T data, SCSuccess scSuccess, SCError scError) {
                dismissProgressDialog();
                openMainActivity();
            }

            @Override
            public void onFailure(SCSuccess scSuccess, SCError scError, Throwable throwable) {
                dismissProgressDialog();
                // Code 0: the server was not reached; otherwise the server says why.
                boolean answered = scError != null && scError.getErrorCode() != 0 && !Utils.isEmpty(scError.getStrErrorReason());
                // A null error, code 0 or an empty reason each fall back to the login_failed
                // string; otherwise the server's own reason is shown.
                toastPrintShort(LoginActivity.this, answered ? scError.getStrErrorReason() : getString(R.string.login_failed));
            }

            @Override
            public void onCancle(SCSuccess scSuccess, SCError scError) {
                // A cancelled call only closes the dialog and shows no message.
                dismissProgressDialog();
            }

            @Override
            public void onFinish(SCSuccess scSuccess, SCError scError) {
            }
        }, SCEnum.STYLE_GETDATA.SERVERONLY);
    }

    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // finish() removes login from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }
}
