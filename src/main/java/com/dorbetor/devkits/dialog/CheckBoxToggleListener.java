/*
 * Click handler that flips the checked state of the builder's check box; it reads builder.checkBox
 * at click time, so it acts on whatever view the latest create() stored there.
 */
package com.dorbetor.devkits.dialog;

import android.view.View;

final class CheckBoxToggleListener implements View.OnClickListener {

    private CommonAlertDialog.Builder builder;

    CheckBoxToggleListener(CommonAlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View v) {
        this.builder.checkBox.toggle();
    }

}
