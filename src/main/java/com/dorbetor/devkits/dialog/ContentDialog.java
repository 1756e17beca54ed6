/*
 * Builds and shows a dialog that places a caller-supplied view inside a titled frame and sizes the
 * window to given dimensions. The builder stores a title, the content view and the cancel flag.
 * create(width, height) inflates the frame, hides all three buttons and both splitters, swaps the
 * content in, centres the window, sets its size and then shows it.
 */
package com.dorbetor.devkits.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public final class ContentDialog extends Dialog {
    public ContentDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static final class Builder {

        private CharSequence title;
        private View contentView;
        private View positiveSplitter;
        private View negativeSplitter;
        private Context context;
        private boolean cancelable = true;
        private boolean autoDismiss = false;

        public Builder(Context context) {
            this.context = context;
            // This replaces the initialiser's value, so dialogs are non-cancelable unless
            // setCancelable(true) is called.
            cancelable = false;
        }

        public final Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        public final Builder setTitle(int titleId) {
            this.title = context.getText(titleId);
            return this;
        }

        /**
         * The view is added to the frame in create(); a view that already has a parent makes
         * addView throw there.
         */
        public final Builder setContent(View view) {
            this.contentView = view;
            return this;
        }

        /**
         * width and height go straight into WindowManager.LayoutParams, so they take pixel values
         * or the MATCH_PARENT and WRAP_CONTENT constants.
         */
        public final ContentDialog create(int width, int height) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ContentDialog dialog = new ContentDialog(context);
            View layout = inflater.inflate(R.layout.ipay_layout_common_dialog, null);
            ((TextView) layout.findViewById(R.id.tv_dialog_title)).setText(this.title);


            layout.findViewById(R.id.b_positive_button).setVisibility(View.GONE);

            layout.findViewById(R.id.b_negative_button).setVisibility(View.GONE);
            this.negativeSplitter = layout.findViewById(R.id.btn_splitor_between_neg_and_neu);
            this.negativeSplitter.setVisibility(View.GONE);

            layout.findViewById(R.id.b_neutral_button).setVisibility(View.GONE);
            this.positiveSplitter = layout.findViewById(R.id.btn_splitor_between_neu_and_pos);
            this.positiveSplitter.setVisibility(View.GONE);

            if (this.contentView != null) {
                RelativeLayout contentLayout = (RelativeLayout) layout.findViewById(R.id.ra_content);
                // Clears whatever the layout placed in ra_content so that only the supplied view
                // remains; with no content view, the layout's default content stays.
                contentLayout.removeAllViews();
                contentLayout.addView(this.contentView);
            }

            dialog.setContentView(layout);
            // The size and centring are applied through the window's attributes, and setAttributes
            // is needed for the edited lp to take effect.
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            lp.height = height;
            lp.width = width;
            window.setAttributes(lp);

            dialog.setCancelable(this.cancelable);
            dialog.show();
            return dialog;
        }

    }
}
