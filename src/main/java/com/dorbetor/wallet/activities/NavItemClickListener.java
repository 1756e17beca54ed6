/*
 * Keeps the game list pager in step with the tab strip: selecting a tab moves the view pager to
 * the page at the same position.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.framework.ui.views.MyHorizontalScrollView;

final class NavItemClickListener implements MyHorizontalScrollView.OnTabSelectedListener {
	private AppGameListActivity activity;

	NavItemClickListener(AppGameListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTabSelected(int position) {
		activity.viewPager.setCurrentItem(position);
	}
}
