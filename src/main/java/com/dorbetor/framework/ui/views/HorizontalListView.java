/*
 * Horizontal scroller that lays adapter views side by side in one LinearLayout. Each view has
 * weight 1 against a weight sum of visibleCount, so the views share the width evenly. Views are
 * rebuilt from the adapter when it is set and when a scroll-state callback reports idle. The
 * container is created in init but attached to the scroller only on the first refresh.
 */
package com.dorbetor.framework.ui.views;

import android.content.Context;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class HorizontalListView extends HorizontalScrollView implements
		OnScrollListener {

	private BaseAdapter adapter;
	private LinearLayout container;
	private LruCache<Integer, View> viewCache = new LruCache<Integer, View>(
			10);

	private int currentIndex = 0;
	private int visibleCount = 10;
	private int count = 0;

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		container = new LinearLayout(context);
		LinearLayout.LayoutParams fl = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		fl.gravity = Gravity.CENTER;
		container.setOrientation(LinearLayout.HORIZONTAL);
		container.setLayoutParams(fl);
	}

	
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The count is read once here, so later changes to the adapter's data are not seen until
		// setAdapter is called again.
		count = adapter.getCount();
		refreshViews();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			refreshViews();
		}
	}

	private void refreshViews() {
		container.removeAllViews();
		container.setWeightSum(visibleCount);
		// The bound is inclusive, so up to visibleCount + 1 views are added. With 15 items and
		// visibleCount 10, indexes 0 to 10 give 11 views. With 3 items the loop stops after index
		// 2.
		for (int i = 0; i <= visibleCount; i++) {
			if (i >= count)
				break;
			View view = viewCache.get(i);
			view = adapter.getView(i, view, this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			lp.setMargins(10, 10, 10, 10);
			lp.weight = 1;
			container.addView(view, lp);
		}
		// Later refreshes reuse the same container after removeAllViews, so this adds it only
		// once.
		if (getChildCount() <= 0)
			addView(container);
	}
}
