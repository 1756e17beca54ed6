/*
 * ViewPager with static helpers for page metrics and a simpler page-scroll callback.
 * setPageScrollListener wraps the listener in TianguaPageListener and installs that as the pager's
 * page-change listener.
 */
package com.dorbetor.framework.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TianguaViewPager extends ViewPager {
	
	/**
	 * These three fields are static, so every instance of the pager shares them.
	 */
	static int scrollState;
	static int lastPage = 0;
	static int currentPage = 0;
	float scrollOffset;
	
	public TianguaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}
	
	public TianguaViewPager(Context context) {
		super(context);
	}

	/** The distance the pager scrolls from one page to the next. */
	static int getScrollRange(TianguaViewPager pager) {
		// A pager 1080 px wide with a 20 px margin moves 1100 px per page.
		return pager.getWidth() + pager.getPageMargin();
	}

	static int getPageWidth(TianguaViewPager pager) {
		return pager.getWidth();
	}
	
	public static interface PageScrollListener{
		public void onPageScrolled(int position);
	}

	public void setPageScrollListener(final PageScrollListener listener) {
		super.setOnPageChangeListener(new TianguaPageListener(this, listener));
	}

}
