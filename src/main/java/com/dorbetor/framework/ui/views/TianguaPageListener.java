/*
 * Tracks ViewPager paging through static fields of TianguaViewPager and a scroll offset stored on
 * the pager instance. onPageSelected records the chosen page as lastPage and forwards it to the
 * PageScrollListener. onPageScrollStateChanged then stores the new state, copies lastPage into
 * currentPage and recomputes scrollOffset from it. onPageScrolled branches on the stored state and
 * on whether the scrolled position matches the recorded page.
 */
package com.dorbetor.framework.ui.views;

final class TianguaPageListener extends android.support.v4.view.ViewPager.SimpleOnPageChangeListener {
	private TianguaViewPager pager;
	private TianguaViewPager.PageScrollListener listener;

	TianguaPageListener(TianguaViewPager pager, TianguaViewPager.PageScrollListener listener) {
		this.pager = pager;
		this.listener = listener;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
		// The offset is the page index times the per-page scroll range; for example, page 2 with a
		// range of 300 gives 600.
		this.pager.scrollOffset = TianguaViewPager.lastPage * TianguaViewPager.getScrollRange(this.pager);
		TianguaViewPager.scrollState = state;
		TianguaViewPager.currentPage = TianguaViewPager.lastPage;
	}

	@Override
	public final void onPageSelected(int position) {
		TianguaViewPager.lastPage = position;
		listener.onPageScrolled(TianguaViewPager.lastPage);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Returns early at a resting position, or while the pager still has a zero width or range.
		if (positionOffsetPixels == 0 || TianguaViewPager.getPageWidth(pager) == 0 || TianguaViewPager.getScrollRange(pager) == 0) {
			return;
		}

		// The offsets are only read here; nothing is applied yet.
		if (TianguaViewPager.scrollState == TianguaViewPager.SCROLL_STATE_DRAGGING) {
			if (TianguaViewPager.lastPage == position) {
				float diff = pager.scrollOffset;
				TianguaViewPager.getPageWidth(pager);
			} else {
				float diff = pager.scrollOffset;
				TianguaViewPager.getScrollRange(pager);
				TianguaViewPager.getPageWidth(pager);
			}
		} else if (TianguaViewPager.scrollState == TianguaViewPager.SCROLL_STATE_SETTLING) {
			if (TianguaViewPager.currentPage == position) {
				float diff = pager.scrollOffset;
				TianguaViewPager.getPageWidth(pager);
			} else {
				float diff = pager.scrollOffset;
				TianguaViewPager.getScrollRange(pager);
				TianguaViewPager.getPageWidth(pager);
			}
		}
	}
}
