/*
 * Scrollable tab strip built from an inflated layout. setTags stores the tag schemas and listener,
 * then buildTabs creates one vertical item per tag, holding a text label and a hidden 2 dp
 * underline, and selects tab 0. A tab is selected by code or by a click on an item or its label.
 * Selecting it colours the chosen label, shows only its underline, scrolls the strip and notifies
 * the listener. Each item and label carries its index as its tag, which the click listener reads
 * back as the position.
 */
package com.dorbetor.framework.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorbetor.haloplay.R;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollView extends RelativeLayout {

	private Context context = null;
	private LayoutInflater inflater = null;
	private Tag_Schema[] tags = null;
	private List<TextView> tagViews = null;
	private List<View> indicatorViews = null;
	private LinearLayout titleGroup = null;
	private View.OnClickListener clickListener = null;
	private OnTabSelectedListener tabListener = null;

	private HorizontalScrollView scrollView;

	private View rootView = null;

	public MyHorizontalScrollView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.ipay_layout_scroll_tab, null);
		addView(rootView, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public final void setTags(Tag_Schema[] tags, OnTabSelectedListener tabListener) {
		// A length is never negative, so an empty array passes this check. buildTabs then adds no
		// tabs, and selectTab(0) highlights nothing but still scrolls to 0 and notifies the
		// listener with position 0.
		if (tags == null || tags.length < 0) {
			throw new IllegalArgumentException("导航栏文字集合不能为空并且长度不能为零");
		}
		this.tags = tags;
		this.tabListener = tabListener;
		// A new click listener replaces any earlier one. buildTabs clears the title group, so
		// calling setTags again rebuilds the strip instead of adding to it.
		clickListener = new TabClickListener();
		buildTabs();
	}

	private void buildTabs() {
		tagViews = new ArrayList<TextView>();
		indicatorViews = new ArrayList<View>();
		titleGroup = (LinearLayout) rootView.findViewById(R.id.la_title_group);
		titleGroup.removeAllViews();
		scrollView = (HorizontalScrollView) rootView
				.findViewById(R.id.sv_actionbar);
		titleGroup.setBackgroundColor(context.getResources().getColor(
				R.color.ipay_color_ffffff));
		int length = tags.length;
		if (tags != null && length > 0) {
			for (int i = 0; i < length; i++) {
				LinearLayout item = new LinearLayout(context);
				item.setLayoutParams(new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				item.setOrientation(LinearLayout.VERTICAL);
				item.setTag(i);
				item.setOnClickListener(clickListener);
				TextView textView = new TextView(context);
				textView.setText(tags[i].getTagName());
				textView.setTextSize(16);
				textView.setId(i);
				textView.setTag(i);
				textView.setGravity(Gravity.CENTER);
				int tagTextLength = tags[i].getTagName().length();
				// The width grows with label length: a 4-character label gets 4 × 15 + 20 = 80 dp.
				// The underline uses the same width, so it spans the whole label.
				int tagViewwidth = dpToPx(context, (tagTextLength * 15 + 20));
				int tagViewHeight = dpToPx(context, 41);
				LayoutParams lParams = new LayoutParams(tagViewwidth,
						tagViewHeight);
				textView.setLayoutParams(lParams);
				textView.setTextColor(getResources().getColor(
						R.color.ipay_color_000000));
				textView.setOnClickListener(clickListener);
				item.addView(textView);
				View indicatorView = new View(context);
				LayoutParams params = new LayoutParams(tagViewwidth,
						dpToPx(context, 2));
				indicatorView.setLayoutParams(params);
				indicatorView.setVisibility(View.GONE);
				indicatorView.setBackgroundColor(context.getResources()
						.getColor(R.color.ipay_color_2cbae7));
				item.addView(indicatorView);
				titleGroup.addView(item);
				tagViews.add(textView);
				indicatorViews.add(indicatorView);
			}
		}
		selectTab(0);
	}

	public final void selectTab(int position) {
		int tagCount = tagViews.size();
		for (int i = 0; i < tagCount; i++) {
			TextView textView = tagViews.get(i);
			if (i == position) {
				textView.setTextColor(context.getResources().getColor(
						R.color.ipay_color_2cbae7));
			} else {
				textView.setTextColor(context.getResources().getColor(
						R.color.ipay_color_000000));
			}
		}
		int indicatorViewCount = indicatorViews.size();
		for (int i = 0; i < indicatorViewCount; i++) {
			indicatorViews.get(i).setVisibility(View.GONE);
			if (i == position) {
				indicatorViews.get(i).setVisibility(View.VISIBLE);
			}

		}
		// The offset assumes 70 dp per tab whatever the real label widths, so position 3 scrolls
		// to 210 dp in pixels. HorizontalScrollView clamps the value to its scroll range.
		scrollView.scrollTo(dpToPx(context, position * 70), 0);
		// The listener also fires for the automatic selection of tab 0 at the end of buildTabs.
		if (tabListener != null) {
			tabListener.onTabSelected(position);
		}
	}

	private static int dpToPx(Context context, int dp) {
		// Rounds to the nearest pixel by adding 0.5 before truncating. 41 dp at density 1.5 is
		// 61.5 + 0.5 = 62 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
	}

	final class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both the item and its label carry the same Integer tag, so a click on either selects
			// the same position.
			int position = (Integer) v.getTag();
			selectTab(position);
		}
	}

	public interface OnTabSelectedListener {
		void onTabSelected(int position);
	}

}
