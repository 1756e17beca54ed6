package com.dorbetor.framework.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class TianguaViewPager extends ViewPager {
	
	/**
	 * These page fields are static, so every pager instance shares them.
	 */
	static int pendingPage;
	static int lastPage = 0;
	static int currentPage = 0;
	float scrollOffset;
	
	public TianguaViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final void a(int item, boolean smoothScroll) {
		super.a(item, smoothScroll);
	}
	
	public TianguaViewPager(Context context) {
		super(context);
	}
	
	public static interface PageScrollListener{
		public void onPageScrolled(int position);
	}

	/**
	 * Wraps the given listener in a TianguaPageListener that also receives this pager.
	 */
	public void setPageScrollListener(final PageScrollListener listener) {
		super.setOnPageChangeListener$7c5ced3(new TianguaPageListener(this, listener));
	}

}
