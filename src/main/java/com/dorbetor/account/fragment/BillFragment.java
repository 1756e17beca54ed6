/*
 * Shows a paged list of one type of bill and keeps a short copy of it in the database. On view
 * creation it loads the stored rows for billType, copies them into BillCache (type 0 receivable,
 * type 1 consume), shows them, and then asks AccountClient for the first page. Pull-to-refresh
 * resets offset to 0 and requests again. Load-more sends the current row count as offset and the
 * last row's order id. Replies go to BillRequestListener, which changes the shared bills list,
 * offset and listView. On destroy, at most 15 rows replace the stored rows of this type.
 */
package com.dorbetor.account.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorbetor.account.fragment.adapter.BillAdapter;
import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.data.BillCache;
import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;
import com.dorbetor.haloplay.R;
import com.dorbetor.openid.AccountClient;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:充值记录、消费列表界面
 */
@SuppressLint("ValidFragment")
public class BillFragment extends Fragment implements RefreshListView.RefreshListener{
	//账单条数据偏移量
	int offset = 0;
	/**
	 * 每次分页条数
	 */
	private int pageSize = 15;

	/**
	 * BillRequestListener reads this directly to stop the header and footer refresh indicators.
	 */
	RefreshListView listView;

	private BillAdapter adapter;

	/**
	 * Picks the stored rows, the BillCache arrays and the adapter labels; only 0 and 1 are
	 * handled.
	 */
	int billType;

	/**
	 * This same list object is handed to each new BillAdapter and filled by BillRequestListener,
	 * so every element must be a Bill_Schema for the casts elsewhere.
	 */
	List<Object> bills = new ArrayList<Object>();


	/**
	 * Leaves billType at 0.
	 */
	public BillFragment(){

	}

	public BillFragment(int billType){
		this.billType = billType;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = null;
		try {
			contentView = View.inflate(getActivity(), R.layout.fragment_bill, null);
			
			listView = (RefreshListView) contentView.findViewById(R.id.rlv_bill);
			listView.setPullRefreshEnable(true);
			listView.setPullLoadEnable(true);
			listView.setRefreshListener(this);

			try {
				DbManager.getInstance();
				// Replaces the initial empty list with the rows stored for this type.
				bills = DbManager.query(Bill_Schema.class, "billType=?", new String[]{String.valueOf(billType)});
				if(bills != null && bills.size() > 0) {// 有数据
					// The local array shadows the field; this.bills is still the list.
					Bill_Schema[] bills = toSchemaArray(this.bills);
					switch (billType){
						case 0:
							BillCache.getInstance().setReceivableBills(bills);
							break;
						case 1:
							BillCache.getInstance().setConsumeBills(bills);
							break;
					}
					refreshAdapter();
				}
				// The cached rows show first; then the first page is requested with an empty lastId.
				requestBills("", offset, pageSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contentView;
	}
	
	/**
	 * 向服务器请求数据。
	 * @param lastId  最后一条数据的orderId
	 * @param offset 偏移量
	 * @param pageSize 每页数目
	 */
	private void requestBills(String lastId, int offset, int pageSize){
		// The reply arrives at a new BillRequestListener that holds this fragment.
		AccountClient.queryBills(getActivity(), billType, lastId, offset, pageSize, new BillRequestListener(this));
	}
	
	@Override
	public final void onRefresh() {
		// 下拉刷新，重新请求第一页(offset 0: the reply replaces the rows)
		offset = 0;
		requestBills("", 0, pageSize);
	}
	
	@Override
	public final void onLoadMore() {
		// With 30 rows loaded, offset becomes 30 and the last id comes from row 29.
		if(bills != null && bills.size() > 0) {
			offset = bills.size();
			Bill_Schema lastBill = (Bill_Schema) bills.get(offset - 1);
			requestBills(lastBill.getOrderId(), offset, pageSize);// 加载更多
		} else {
			// The offset field is not reset here, so it keeps its last value.
			requestBills("", 0, pageSize);//没有数据，请求最新一页
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// 将数据存入数据库
		List<Object> list = new ArrayList<Object>();
		// Keeps at most 15 rows, the same as pageSize: 40 rows give 15, 7 rows give 7.
		if(bills != null && bills.size() > 0){// 存入前十五条
			int size = bills.size();
			int anSize = size <= 15 ? size : 15;
			for(int index = 0; index < anSize; index ++){
				list.add(bills.get(index));
			}

			if(list.size() > 0){
				DbManager.getInstance();
				// Deleting first makes the insert replace this type's stored rows instead of
				// adding to them.
				DbManager.delete(Bill_Schema.class, "billType=?", new String[]{String.valueOf(billType)});
				DbManager.insertAll(list);
			}
		}

	}

	/**
	 * toSchemaArray(将集合转为Bill_Schema[])
	 * 
	 * @param list
	 * @return Bill_Schema[] 返回类型 Bill_Schema[]
	 */
	private static Bill_Schema[] toSchemaArray(List<Object> list) {
		// A null list throws inside the try, so the method returns null. A non-Bill_Schema element
		// stops the copy and leaves the rest of the array null.
		Bill_Schema[] bills = null;
		try {
			int size = list.size();
			bills = new Bill_Schema[size];
			for (int i = 0; i < size; i++) {
				bills[i] = (Bill_Schema) list.get(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bills;
	}

	/**
	 * refreshAdapter(刷新数据层)
	 */
	final void refreshAdapter() {
		// A new adapter each time resets selectedPosition to 0.
		adapter = new BillAdapter(getActivity(), bills, billType);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}


}
