/*
 * Progress dialog that neither back press nor an outside touch can cancel. It shows a custom
 * layout with the app name as the title and a message. setMessage only stores the text; show()
 * displays the dialog, then replaces its content with the layout and fills both text views,
 * falling back to a loading string when no message was set.
 */
package com.dorbetor.devkits.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public class LoadingDialog extends ProgressDialog {

    private String message;

    public LoadingDialog(Context context) {
        // Theme 0 makes the platform pick its default dialog theme.
        super(context, 0);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public final void setMessage(CharSequence message) {
        // The text is not passed to ProgressDialog, so it only appears on the next show(); a null
        // argument throws here.
        this.message = message.toString();
    }

    @Override
    public final void dismiss() {
        // Any exception from the platform dismiss is printed and swallowed, so callers never see
        // it.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This still runs when super.show() threw, because the catch does not return.
        this.setContentView(R.layout.ipay_loading_dialog);
        ((TextView) this.findViewById(R.id.dialog_msg)).setText(TextUtils.isEmpty(this.message) ? this.getContext().getResources().getString(R.string.ipay_wallet_loading) : this.message);
        ((TextView) this.findViewById(R.id.dialog_msg_title)).setText(this.getContext().getResources().getString(R.string.app_name));
    }
}
