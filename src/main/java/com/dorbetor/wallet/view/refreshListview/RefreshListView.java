/*
 * ListView with pull-to-refresh and pull-to-load-more. It adds a RefreshHeaderView as a list
 * header, and a RefreshFooterView as a footer on the first setAdapter. onTouchEvent tracks
 * vertical finger movement: at the top it stretches the header, at the last item it raises the
 * footer margin, and on release it may call RefreshListener.onRefresh or onLoadMore. The caller
 * then ends that busy state with stopHeaderRefresh or stopFooterRefresh. One Scroller animates the
 * header height or the footer margin back, chosen by scrollMode and applied in computeScroll. The
 * list is its own scroll listener, so it learns totalItemCount and forwards events to the caller's
 * listener.
 */
package com.dorbetor.wallet.view.refreshListview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.dorbetor.haloplay.R;

/**
 * Function: 
 * 自定义listview，监听手指拖动事件，更新RefreshHeaderView和RefreshFooterView显示状态。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * -1 means no finger position is tracked; onTouchEvent sets it back on any action other than
	 * DOWN or MOVE.
	 */
	private float lastY = -1;
	/** 下拉刷新是否可用 */
	private boolean pullRefreshEnabled = true; 
	private boolean pullLoadEnabled;
	private int scrollMode;   //0  刷新  1 加载更多
	/** 是否正在刷新中 */
	private boolean headerRefreshing = false;
	private boolean footerLoading;  // 加载更多
	/**
	 * Item count including header and footer, as last reported to onScroll; the footer branches
	 * compare the last visible position with it.
	 */
	private int totalItemCount;
	private AbsListView.OnScrollListener externalScrollListener;
	private RefreshListener refreshListener;
	private Scroller scroller;
	/** Header相关变量 */
	private RefreshHeaderView headerView;
	private TextView headerTime;
	/**
	 * Read by HeaderLayoutListener to measure headerHeight.
	 */
	RelativeLayout headerContent;
	/** headerView内容的高度 */
	int headerHeight;
	/** Footer相关变量 */
	private RefreshFooterView footerView;
	/** 该标识决定是否添加Footer(添加后若数据条数长度小于ListView显示内容高度就会一直显示)  */
	private boolean footerAdded = false;
	
	public interface RefreshListener {
		public void onRefresh();
		public void onLoadMore();
	}
	
	public void setMinLoade(int size){
		
	}
	
	/**
	 * Takes a View visibility constant, such as View.GONE, for the footer.
	 */
	public void setFooterView(int i ){
		footerView.setVisibility(i);
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only on the first call, so setting a new adapter doesn't add a second footer.
		if(!footerAdded) {
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	private void initView(Context context) {
		// 初始化Scroller
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Calls super directly, because this class's setOnScrollListener only stores an external
		// listener.
		super.setOnScrollListener(this);
		// init header view
		headerView = new RefreshHeaderView(context);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.mylistview_header_content);
		headerTime = (TextView) headerView.findViewById(R.id.mylistview_header_time);
		// Added in the constructor, so always before any setAdapter call.
		addHeaderView(headerView);
		// init footer view
		footerView = new RefreshFooterView(context);
		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this));
	}

	/**
	 * 设置是否可以下拉刷新,默认可以
	 * */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			// INVISIBLE keeps the content's space, so the header can still be dragged open;
			// onTouchEvent only skips state changes and refresh when this is off.
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置是否可以上拉加载更多，默认不可以
	 * */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.hideContent();
			footerView.setOnClickListener(null);
		} else {
			// Enabling clears footerLoading, so a load still running is treated as finished.
			footerLoading = false;
			footerView.showContent();
			footerView.setState(RefreshFooterView.STATE_NORMAL);
			footerView.setOnClickListener(new FooterClickListener(this));
		}
	}

	/**
	 * 停止刷新
	 * */
	public final void stopHeaderRefresh() {
		// Only acts while refreshing; with the flag cleared first, resetHeaderHeight animates the
		// header to 0.
		if (headerRefreshing) {
			headerRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载
	 * */
	public final void stopFooterRefresh() {
		if (footerLoading) {
			footerLoading = false;
			footerView.setState(RefreshFooterView.STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * 重置头部大小
	 * */
	private void resetHeaderHeight() {
		// 上移，使其不显示
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			// headerView 不显示
			return;
		}
		// refreshing and header 显示完整
		if (headerRefreshing && height <= headerHeight) {
			return;
		}
		// The target is 0, or headerHeight while refreshing so the spinner stays in view; e.g.
		// height 300, headerHeight 120 and refreshing give a scroll from 300 by -180 to 120.
		int finalHeight = 0;
		if (headerRefreshing && height > headerHeight) {
			// headerView显示完整
			finalHeight = headerHeight;
		}
		scrollMode = 0;// 头部回弹
		// The scroller moves y from height by finalHeight - height over 400 ms, and computeScroll
		// applies getCurrY as the header height.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// 触发computeScroll()
		invalidate();
	}
	
	/**
	 * 开始加载更多，更新底部View状态
	 */
	final void startLoadMore() {
		// Set before onLoadMore is called, so a stopFooterRefresh made inside the callback still
		// resets the footer.
		footerLoading = true;
		footerView.setState(RefreshFooterView.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	/**
	 * 处理用户滑动事件
	 */
	@SuppressLint({ "Recycle", "ClickableViewAccessibility" })
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// With no tracked position, the current event becomes the reference, so this move has a
		// zero delta.
		if (lastY == -1) {
			// 屏幕最后一个点
			lastY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down.
			float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// The drag is damped by 1.8; e.g. a 90 px finger move changes the header height by
				// (int)(90 / 1.8) = 50 px.
				float ratio = 1.8f;
				// 手指移动时按正比缩放
				headerView.setVisiableHeight((int) (deltaY / ratio)
						+ headerView.getVisiableHeight());
				//更新头部部分的状态
				if (pullRefreshEnabled && !headerRefreshing) {
					// Pulling past the full content height arms the refresh; falling back below it
					// disarms it.
					if (headerView.getVisiableHeight() > headerHeight) {
						headerView.setState(RefreshHeaderView.STATE_READY);
					} else {
						headerView.setState(RefreshHeaderView.STATE_NORMAL);
					}
				}
				// scroll to top
				setSelection(0); 
			}
			//加载下一页
			else if (getLastVisiblePosition() == totalItemCount - 1 
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// An upward move raises the margin by the same damping; e.g. deltaY -90 adds 50
				// px.
				float ratio = 1.8f;
				// 按比例缩放
				int margin = (int) (-deltaY / ratio)
						+ footerView.getBottomMargin();
				//更新底部部分状态
				if (pullLoadEnabled && !footerLoading) {
					// 50 px of margin arms loading, the same threshold that release checks.
					if (margin > 50) { 
						footerView.setState(RefreshFooterView.STATE_READY);
					} else {
						footerView.setState(RefreshFooterView.STATE_NORMAL);
					}
				}
				// Set even when loading is disabled, so the footer still stretches;
				// setBottomMargin ignores negative values.
				footerView.setBottomMargin(margin);
			}
			break;
		default:
			// Any other action, including UP and CANCEL, ends the drag.
			lastY = -1; 
			// 手指离开屏幕，执行特定的show或者hide动画
			if (getFirstVisiblePosition() == 0) {
				// 松手
				if (pullRefreshEnabled && !headerRefreshing && headerView.getVisiableHeight() > headerHeight) {
					// A refresh starts only when released beyond headerHeight and none is already
					// running. The reset below then settles at headerHeight instead of 0.
					headerRefreshing = true;
					headerView.setState(RefreshHeaderView.STATE_REFRESHING);
					// refreshing
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// Release with more than 50 px of margin starts a load unless one is already
				// running; the margin springs back either way.
				if (pullLoadEnabled && footerView.getBottomMargin() > 50 && !footerLoading) {
					// 加载下一页
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}

	/**
	 * 重置底部边距，执行回弹动画
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			// scrollMode 1 makes computeScroll drive the footer margin from bottomMargin down to 0
			// over 400 ms.
			scrollMode = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * 设置刷新动画
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollMode == 0) {
				// header refresh
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				// footer refresh
				footerView.setBottomMargin(scroller.getCurrY());
			}
			// Keeps requesting frames until the scroller finishes, each applying the next
			// getCurrY.
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * 设置外部的滑动监听
	 */
	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Stores the caller's listener instead of registering it, since the list is already
		// registered in initView and forwards both callbacks.
		externalScrollListener = listener;
	}

	/**
	 * 监听滑动状态
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * 记录条目总数并转发滑动事件
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for the last-item checks in onTouchEvent.
		this.totalItemCount = totalItemCount;
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void setRefreshListener(RefreshListener l) {
		refreshListener = l;
	}

	/**
	 * All three constructors run initView, so the header, footer and scroller exist right after
	 * construction.
	 */
	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
}
