/*
 * One-shot layout listener that stores the header content's height in RefreshListView.headerHeight
 * once layout has run.
 */
package com.dorbetor.wallet.view.refreshListview;

import android.view.ViewTreeObserver;

/**
 * Function: 在布局绘制完成后监听回调获取headerView的高度<br/>
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private RefreshListView listView;

	HeaderLayoutListener(RefreshListView listView) {
	   this.listView = listView;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		// Removed after its first call, so the height is read once and later layout passes don't
		// run it again.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
