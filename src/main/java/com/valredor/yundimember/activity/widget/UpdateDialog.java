/*
 * Builds the update prompt from the texts passed to the constructor and switches between the
 * optional and forced layouts with one flag. The dialog reports button presses and check box
 * changes to a single listener. It does not dismiss itself, so the listener decides what each
 * press does.
 */
package com.valredor.yundimember.activity.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valredor.yundimember.R;

/**
 * Dialog offering a new app version: title and release notes, then either update now, later and
 * "ignore this version" (a check box), or, when the update is a must, the one update button.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    /**
     * Set after construction; until then, button presses and check box changes are ignored.
     */
    private ClickListenerInterface mClickListener;

    public UpdateDialog(Context context, String title, String content, String okText, String cancelText,
                        String forceOkText, String ignoreText, Boolean isMustUpdate, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_dialog_update_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_update_content)).setText(content);
        Button okBtn = (Button) findViewById(R.id.btn_dialog_update_ok);
        Button cancelBtn = (Button) findViewById(R.id.btn_dialog_update_cancel);
        CheckBox ignoreCb = (CheckBox) findViewById(R.id.cb_dialog_update_ignore);
        // A null flag counts as not forced.
        boolean mustUpdate = isMustUpdate != null && isMustUpdate;
        // A forced update labels the only remaining button with forceOkText; otherwise okText is
        // used.
        okBtn.setText(mustUpdate ? forceOkText : okText);
        cancelBtn.setText(cancelText);
        ignoreCb.setText(ignoreText);
        // A forced update leaves no way around it.
        cancelBtn.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        ignoreCb.setVisibility(mustUpdate ? View.GONE : View.VISIBLE);
        okBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // Every toggle is reported, so checking and then unchecking the box sends doIgnore(true)
        // and then doIgnore(false).
        ignoreCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mClickListener != null) {
                    mClickListener.doIgnore(isChecked);
                }
            }
        });
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (mClickListener == null) {
            return;
        }
        // Any click other than the update button is the later button, the only other view with
        // this listener, and it is reported as doCancel.
        if (v.getId() == R.id.btn_dialog_update_ok) {
            mClickListener.doConfirm();
        } else {
            mClickListener.doCancel();
        }
    }

    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();

        void doIgnore(Boolean isIgnore);
    }

    /**
     * Declared here but not used by this dialog; ignore changes go through
     * ClickListenerInterface.doIgnore.
     */
    public interface CheckChangeListenerInterface {
        void doIgnore();
    }
}
