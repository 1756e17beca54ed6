/*
 * Handles the reply to one bill query for a BillFragment. Either outcome first stops both refresh
 * indicators. On success it reads the cached array for the fragment's type and adds it to the
 * fragment's list, clearing the list first when offset is 0. On failure it shows a centred long
 * toast with the error message and return code.
 */
package com.dorbetor.account.fragment;

import android.view.Gravity;
import android.widget.Toast;

import com.dorbetor.framework.data.BillCache;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;
import com.dorbetor.haloplay.R;

/**
 * 账单列表请求监听器
 */
final class BillRequestListener extends DialogResultHandler {

	/**
	 * Its package-private listView, billType, offset and bills are read and changed here.
	 */
	private BillFragment fragment;

	BillRequestListener(BillFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(ApiResult apiResult) {

		// 关闭加载更多刷新控件
		fragment.listView.stopHeaderRefresh();
		fragment.listView.stopFooterRefresh();

		// 加载更多数据
		Bill_Schema[] bills = null;
		// Any other type leaves bills null, so neither branch below runs.
		switch (fragment.billType){
			case 0:
				bills = BillCache.getInstance().getReceivableBills();
				break;
			case 1:
				bills = BillCache.getInstance().getConsumeBills();
				break;
		}

		// Offset is 0 on the first load and after pull-to-refresh. After load-more it equals the
		// row count, so new rows are appended.
		if(bills != null && fragment.offset == 0) {// 刷新: the first page replaces the rows
			fragment.bills.clear();
			fragment.refreshAdapter();
		}
		// Otherwise a null or empty cache leaves the list and adapter unchanged.
		if(bills != null && bills.length > 0) {
			for(Bill_Schema bill : bills) {
				fragment.bills.add(bill);
			}
			fragment.refreshAdapter();
		}
	}

	@Override
	public final void onFailure(ApiResult apiResult) {
		// 关闭加载更多刷新控件
		fragment.listView.stopHeaderRefresh();
		fragment.listView.stopFooterRefresh();

		String msg = apiResult.getErrMsg();
		int retCode = apiResult.getRetCode();
		// The return code is turned into a string because the format string takes it as text.
		String message = String.format(fragment.getString(R.string.ipay_account_recodeList_loade), msg, retCode+"");
		Toast toast = Toast.makeText(fragment.getActivity(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
}
