/*
 * Looks up the title bar's views once in a given root and keeps references so callers can set the
 * title, the click listeners and the right button. The root must contain every looked-up id. A
 * missing back layout fails in the constructor, when the default listener is attached.
 */
package com.dorbetor.framework.ui.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public class TitleBarHolder {

    private TextView titleText;
    private ImageView leftButton;
    private ImageView rightButton;

    private RelativeLayout backLayout;
    private LinearLayout opLayout;

	/**
	 * Attaching the no-op listener makes the back layout clickable from the start, so its clicks
	 * are consumed even before setBackClickListener is called.
	 */
	public TitleBarHolder(View root) {
		this.titleText = (TextView) root.findViewById(R.id.tv_left_title_master);
		root.findViewById(R.id.tv_left_title_sub);
		this.leftButton = (ImageView) root.findViewById(R.id.iv_left_button_back);
		this.rightButton = (ImageView) root.findViewById(R.id.iv_right_button_aipay);

		this.backLayout = (RelativeLayout) root.findViewById(R.id.title_bar_layout_back);
		this.opLayout = (LinearLayout) root.findViewById(R.id.title_bar_layout_op);

		// Set a no-op listener by default
		this.backLayout.setOnClickListener(new NoOpClickListener(this));
	}

    /**
     * null value will be ignored.
     *
     * @param listener
     */
    public void setBackClickListener(View.OnClickListener listener) {
        // Passing null keeps the current listener, so the no-op default stays in place until a
        // real listener is given.
        if (listener != null) {
            this.backLayout.setOnClickListener(listener);
        }
    }

    /**
     * null value will be ignored.
     *
     * @param listener
     */
    public void setLeftClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.leftButton.setOnClickListener(listener);
        }
    }

    /**
     * null value will be ignored.
     *
     * @param listener
     */
    public void setOpClickListener(View.OnClickListener listener) {
        if (listener != null) {
            this.opLayout.setOnClickListener(listener);
        }
    }

    public void setTitle(int resId) {
        this.titleText.setText(resId);
    }

    public void setTitle(String title) {
    	titleText.setText(title);
    }

    /**
     * Shows the right button and gives it the share drawable as its background.
     */
    public void showRightButton(int imageBgId, int src) {
        this.rightButton.setVisibility(View.VISIBLE);
        this.rightButton
                .setBackgroundResource(R.drawable.ipay_wallet_share);
    }
}
