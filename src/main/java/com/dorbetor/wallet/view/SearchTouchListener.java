/*
 * Gives the search box a pressed look: touch down sets the clicked rounded background on
 * searchLayout, and touch up restores the normal one.
 */
package com.dorbetor.wallet.view;

import android.view.MotionEvent;
import android.view.View;

import com.dorbetor.haloplay.R;

/**
 * 搜索按钮 touch事件，模拟点击效果
 */
final class SearchTouchListener  implements  View.OnTouchListener {
	private IpaySearchView searchView;
    SearchTouchListener(IpaySearchView searchView){
    	this.searchView=searchView;
    }
    @Override
	public boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			searchView.searchLayout.setBackgroundResource(R.drawable.clickedyuanjiao);
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			searchView.searchLayout.setBackgroundResource(R.drawable.yuanjiao);
		}
		// Returning false leaves the event unconsumed, so the button's click listener still fires.
		return false;
	}
}
