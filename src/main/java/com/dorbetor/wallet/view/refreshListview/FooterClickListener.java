/*
 * Footer click listener: each tap on the list footer starts loading more through
 * RefreshListView.startLoadMore.
 */
package com.dorbetor.wallet.view.refreshListview;

import android.view.View;

final class FooterClickListener  implements View.OnClickListener {
	private RefreshListView listView;
	FooterClickListener(RefreshListView listView){
	   this.listView=listView; 
	}
   @Override
	public void onClick(View v) {
		listView.startLoadMore();
	}
}
