/*
 * Shared screen helpers. Each activity gets at most one ProgressDialog, created lazily and reused,
 * so repeated show calls update its message instead of stacking dialogs. openActivity builds an
 * explicit intent and attaches extras only when a bundle is given.
 */
package com.valredor.yundimember.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of every screen: progress dialog, toasts, opening screens, and the post-layout hook for
 * the transparent status bar.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Called after StatusBarUtil.transparencyBar and setContentView: keeps the layout clear of
     * the status bar it now lies under.
     */
    protected void process() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        // The first child of android.R.id.content is the layout's root; if no layout is set yet,
        // nothing happens.
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(true);
        }
    }

    protected void openActivity(Class<?> pClass) {
        openActivity(pClass, null);
    }

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        Intent intent = new Intent(this, pClass);
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
    }

    protected void showProgressDialog(String msg) {
        // The same dialog is reused across calls; setTitle(null) clears any earlier title, and the
        // user can cancel it with back.
        mProgressDialog = mProgressDialog == null ? new ProgressDialog(this) : mProgressDialog;
        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    protected void showProgressDialog() {
        showProgressDialog("请稍等...");
    }

    protected void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void toastPrintShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
