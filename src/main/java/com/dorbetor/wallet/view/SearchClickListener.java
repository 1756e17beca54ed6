/*
 * Click listener for the search button: each click runs doSearch on the IpaySearchView given at
 * construction.
 */
package com.dorbetor.wallet.view;

import android.view.View;

/**
 * 搜索按钮点击事件. <br/>
 */
final class SearchClickListener implements View.OnClickListener {
    private IpaySearchView searchView;
    SearchClickListener(IpaySearchView searchView) {
        this.searchView = searchView;
    }
    @Override
    public void onClick(View v) {
        searchView.doSearch();
    }

}
