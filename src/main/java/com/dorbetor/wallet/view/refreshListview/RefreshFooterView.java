/*
 * Footer row for RefreshListView, inflated from a layout with a content area, a progress bar and a
 * hint text. setState shows the hint for the normal and ready states and the progress bar while
 * loading. The content area's bottom margin is how far the footer has been pulled up;
 * RefreshListView sets it while dragging and animates it back to 0. hideContent and showContent
 * collapse or restore the content area.
 */
package com.dorbetor.wallet.view.refreshListview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

public final class RefreshFooterView extends LinearLayout {
	private Context context;
	private View contentView;
	private View progressBar;
	private TextView hintView;

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	public RefreshFooterView(Context context) {
		super(context);
		this.context = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context)
				.inflate(R.layout.refersh_listview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.mylistview_footer_content);
		progressBar = moreView
				.findViewById(R.id.mylistview_footer_progressbar);
		hintView = (TextView) moreView
				.findViewById(R.id.mylistview_footer_hint_textview);
	}

	/**
	 * Both views are hidden first and then exactly one is shown; any value other than READY or
	 * LOADING gets the normal hint.
	 */
	public final void setState(int state) {

		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		hintView.setVisibility(View.INVISIBLE);
		
			if (state == STATE_READY) {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.mylistview_footer_hint_ready);
			} else if(state == STATE_LOADING){
				progressBar.setVisibility(View.VISIBLE);
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.mylistview_footer_hint_normal);
			}
	}

	public final void setBottomMargin(int height) {
		// Negative margins are ignored rather than clamped, so a drag that would compute one
		// leaves the previous margin in place.
		if (height < 0)
			return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public final int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏底部内容
	 */
	public final void hideContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// Height 0 collapses the content while the footer view itself stays in the list.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/*
	 * 显示底部内容
	 */
	public final void showContent() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
}
