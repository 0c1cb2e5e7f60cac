/*
 * Holds the share data in plain fields set before showing. When the dialog is created it turns
 * them into an AlertDialog. The positive button sends them through the system chooser as a
 * text/plain ACTION_SEND intent.
 */
package com.valredor.yundimember.activity.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;

/**
 * Share sheet for a post: shows its title and description at the bottom of the screen and hands the title, text
 * and link to the apps that can share text.
 */
public class ShareBottomDialog extends DialogFragment {

    private String shareTitle;
    private String shareDes;
    /**
     * Optional: it is added to the shared text only when it is not null.
     */
    private String shareImageUrl;
    private String shareUrl;

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareDes(String shareDes) {
        this.shareDes = shareDes;
    }

    public void setShareImageUrl(String shareImageUrl) {
        this.shareImageUrl = shareImageUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * The fields are read only when onCreateDialog runs, so every setter must be called before
     * this.
     */
    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "ShareBottomDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(shareTitle)
                .setMessage(shareDes)
                .setPositiveButton("分享", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The text is the description, a newline, then the link, plus the image
                        // link on a third line when one was set. The title also fills the subject
                        // and names the chooser.
                        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                                .putExtra(Intent.EXTRA_SUBJECT, shareTitle)
                                .putExtra(Intent.EXTRA_TEXT, shareDes + "\n" + shareUrl + (shareImageUrl == null ? "" : "\n" + shareImageUrl));
                        startActivity(Intent.createChooser(send, shareTitle));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // The window is moved to the bottom of the screen after create(), once it exists; the
        // dialog keeps its usual width and look.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        return dialog;
    }
}
