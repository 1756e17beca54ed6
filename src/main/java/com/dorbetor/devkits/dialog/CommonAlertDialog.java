/*
 * Builds and shows a modal alert from a fixed layout with a title, an optional scrolling message,
 * up to two buttons and an optional check box. The setters on Builder only store values. create()
 * inflates the layout, hides each button that has no text, makes the check box visible when it has
 * text, wires click handlers and shows the dialog before returning it. The button and check-box
 * handlers are separate classes that hold the builder and read its package-visible listener and
 * checkBox fields when clicked, so those fields are state shared between the builder and them.
 * Message text passes through a full-width to half-width conversion when it is set.
 */
package com.dorbetor.devkits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public final class CommonAlertDialog extends Dialog {
    public CommonAlertDialog(Context context) {
        // Every instance, including those made by Builder.create(), uses the app's dialog style.
        super(context, R.style.dialog);
    }

    public static final class Builder {

        private CharSequence title;
        private CharSequence message;
        private CharSequence checkboxText;
        /**
         * Package-visible so PositiveButtonListener can read it when the button is clicked; a
         * later setPositiveButton call therefore changes what an already created dialog's button
         * does.
         */
        DialogInterface.OnClickListener positiveListener;
        private CharSequence positiveText;
        DialogInterface.OnClickListener negativeListener;
        private CharSequence negativeText;
        private Button positiveButton;
        private Button negativeButton;
        /**
         * Set by create() only when the check box text is non-empty, so until then getCheckBox()
         * returns null; package-visible for CheckBoxToggleListener.
         */
        CheckedTextView checkBox;
        private View positiveSplitter;
        private View negativeSplitter;
        private Context context;
        private boolean cancelable = true;
        private boolean centerMessage = false;

        public Builder(Context context) {
            this.context = context;
            // This overrides the field initialiser, so a new builder makes a non-cancelable dialog
            // unless setCancelable(true) is called.
            cancelable = false;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public final Builder setMessage(CharSequence message) {
            // A null message throws here from toString(). An empty one becomes "" and is still set
            // on the view by create(), which skips only null.
            this.message = toHalfWidth(message.toString());
            return this;
        }

        public final Builder setCenterMessage(boolean center) {
            this.centerMessage = true;
            return this;
        }

        public final Builder setLogoutMessage(int str) {
            // Loads the string resource; the next line converts it to half-width, as setMessage
            // does.
            this.message = context.getText(str);
            this.message = toHalfWidth(this.message.toString());
            return this;
        }

        public final Builder setCheckboxText(int textId) {
            // An empty resource string leaves the check box untouched, because create() tests the
            // text with TextUtils.isEmpty.
            this.checkboxText = context.getText(textId);
            return this;
        }

        public final Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        public final Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public final Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        public final Builder setPositiveButton(String msg, DialogInterface.OnClickListener listener) {
            this.positiveText = msg;
            this.positiveListener = listener;
            return this;
        }

        public final Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        public final Builder setNegativeButton(String msg, DialogInterface.OnClickListener listener) {
            this.negativeText = msg;
            this.negativeListener = listener;
            return this;
        }

        public final CheckedTextView getCheckBox() {
            return this.checkBox;
        }

        public final CommonAlertDialog create() {
            // Each call inflates a fresh layout and a new dialog and overwrites the builder's view
            // fields, so handlers of an older dialog from the same builder read the newest values.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonAlertDialog dialog = new CommonAlertDialog(context);
            View layout = inflater.inflate(R.layout.ipay_layout_common_alert_dialog, null);
            ((TextView) layout.findViewById(R.id.tv_title)).setText(this.title);

            // Without positive text the button is hidden and no click handler is attached to it.
            if (this.positiveText != null) {
                this.positiveButton = (Button) layout.findViewById(R.id.b_positive_button);
                this.positiveButton.setText(this.positiveText);
                this.positiveButton.setOnClickListener(new PositiveButtonListener(this, dialog));
            } else {
                layout.findViewById(R.id.b_positive_button).setVisibility(View.GONE);
            }

            // The splitter between negative and neutral is hidden in both branches, since the
            // neutral button is never shown.
            if (this.negativeText != null) {
                this.negativeButton = (Button) layout.findViewById(R.id.b_negative_button);
                this.negativeButton.setText(this.negativeText);
                this.negativeButton.setOnClickListener(new NegativeButtonListener(this, dialog));
                this.negativeSplitter = layout.findViewById(R.id.btn_splitor_between_neg_and_neu);
                this.negativeSplitter.setVisibility(View.GONE);
            } else {
                layout.findViewById(R.id.b_negative_button).setVisibility(View.GONE);
                this.negativeSplitter = layout.findViewById(R.id.btn_splitor_between_neg_and_neu);
                this.negativeSplitter.setVisibility(View.GONE);
            }

            // The neutral button and its splitter are hidden unconditionally; Builder has no
            // setter for them.
            layout.findViewById(R.id.b_neutral_button).setVisibility(View.GONE);
            this.positiveSplitter = layout.findViewById(R.id.btn_splitor_between_neu_and_pos);
            this.positiveSplitter.setVisibility(View.GONE);

            // With no message, tv_message keeps whatever the inflated layout gives it; a set
            // message scrolls inside the view when it is longer than the view.
            if (this.message != null) {
                TextView messageView = (TextView) layout.findViewById(R.id.tv_message);
                messageView.setText(this.message);
                if (centerMessage)
                    messageView.setGravity(Gravity.CENTER_HORIZONTAL);
                messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }

            if (!TextUtils.isEmpty(this.checkboxText)) {
                this.checkBox = (CheckedTextView) layout.findViewById(R.id.ctv_checkbox);
                this.checkBox.setText(this.checkboxText);
                this.checkBox.setVisibility(View.VISIBLE);
                this.checkBox.setOnClickListener(new CheckBoxToggleListener(this));
            }

            // The dialog is shown here, so callers receive a dialog that is already visible.
            dialog.setContentView(layout);
            dialog.setCancelable(this.cancelable);
            dialog.show();
            return dialog;
        }

        // Converts full-width characters (ideographic space and U+FF01..U+FF5E) to their half-width forms
        private static String toHalfWidth(String str) {
            // Null or empty input yields an empty string, never null.
            if (TextUtils.isEmpty(str))
                return "";

            char[] c = str.toCharArray();
            for (int i = 0; i < c.length; i++) {
                if (c[i] == 12288) {
                    c[i] = (char) 32;
                } else if (c[i] > 65280 && c[i] < 65375) {
                    // Shifts the character down by 65248 into the ASCII range: 65281 becomes 33
                    // and 65374 becomes 126, while 65280 and 65375 fall outside the strict bounds
                    // and stay as they are.
                    c[i] = (char) (c[i] - 65248);

                }
            }

            return new String(c);
        }
    }
}
