/*
 * Ignores every click; TitleBarHolder installs it on the back layout until a caller supplies a
 * real listener.
 */
package com.dorbetor.framework.ui.views;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(TitleBarHolder holder) {
    }

    @Override
    public void onClick(View v) {
        // Do nothing
    }
}
