/*
 * ListView that measures itself tall enough for all its rows, so inside a ScrollView it doesn't
 * shrink to a single row.
 */
package com.dorbetor.wallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Function：与ScrollView配合使用, 解决Listview 只有一个item的高度<br/>
 */
public class ListViewForScrolloView extends ListView {

	public ListViewForScrolloView(Context context) {
		super(context);
	}

	public ListViewForScrolloView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ListViewForScrolloView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Integer.MAX_VALUE >> 2 fits the 30 size bits of a MeasureSpec; with AT_MOST, ListView
	    // adds up the heights of all rows up to that bound.
	    int expandSpec = MeasureSpec.makeMeasureSpec(
		     Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
