/*
 * Wraps AlertDialog.Builder in a builder whose setters chain. show builds and shows the dialog and
 * keeps it, so the positive button can be restyled afterwards.
 */
package com.fentenix.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/** The SDK's message dialog: a title, a message and up to two buttons (positive and neutral). */
public final class CommonDialog {

	private CommonDialog() {
	}

	public static final class Builder {
		private final AlertDialog.Builder builder;
		/**
		 * Null until show, so setPositiveButton_bg does nothing if called before it.
		 */
		private AlertDialog dialog;

		public Builder(Context context) {
			builder = new AlertDialog.Builder(context);
		}

		public Builder setTitle(String title) {
			builder.setTitle(title);
			return this;
		}

		public Builder setMessage(String message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
			builder.setNeutralButton(text, listener);
			return this;
		}

		public AlertDialog show() {
			dialog = builder.show();
			return dialog;
		}

		/** Gives the shown dialog's positive button the drawable of that name, if there is one. */
		public void setPositiveButton_bg(Context context, String drawableName) {
			// getIdentifier gives 0 when the app has no drawable of that name, and then the button
			// is left as it is.
			int id = context.getResources().getIdentifier(drawableName, "drawable",
					context.getPackageName());
			// The button exists only once the dialog is shown and a positive button was set.
			Button button = dialog == null ? null : dialog.getButton(DialogInterface.BUTTON_POSITIVE);
			if (id != 0 && button != null) {
				button.setBackgroundResource(id);
			}
		}
	}
}
