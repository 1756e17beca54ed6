/*
 * Keeps the tab strip in step with the pager and logs which section was reached. Each scroll to a
 * page selects the matching tab and then checks that page's tag name. Game type 1 logs a separate
 * event for each of three sections, while any other type shares one event between two of them.
 */
package com.dorbetor.wallet.activities;

import com.dorbetor.framework.ui.views.TianguaViewPager;
import com.umeng.analytics.MobclickAgent;

class TabPageChangeListener implements TianguaViewPager.PageScrollListener {
	private AppGameListActivity activity;

	TabPageChangeListener(AppGameListActivity activity) {
		this.activity = activity;
		
	}

	@Override
	public final void onPageScrolled(int position) {
		activity.tagScrollView.selectTab(position);
		// Tags are indexed by page position, so tags must have an entry for every page or this
		// throws.
		if (activity.gameType == 1){
			if (activity.tags[position].getTagName().equals("精选")){
				MobclickAgent.onEvent(activity, "Applist_JX_nav");
			}
			if (activity.tags[position].getTagName().equals("热门")){
				MobclickAgent.onEvent(activity, "Applist_BD_nav");
			}
			if (activity.tags[position].getTagName().equals("必玩")){
				MobclickAgent.onEvent(activity, "Applist_BW_nav");
			}
		}else{
			if (activity.tags[position].getTagName().equals("精选") || activity.tags[position].getTagName().equals("必玩")){
				MobclickAgent.onEvent(activity, "H5list_BWJX_nav");
			}
			if (activity.tags[position].getTagName().equals("热门")){
				MobclickAgent.onEvent(activity, "H5list_YXBD_nav");
			}
		}
	}

}
