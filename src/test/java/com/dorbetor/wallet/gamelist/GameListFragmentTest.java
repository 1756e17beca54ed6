/*
 * Covers the tag list: MyHorizontalScrollView giving one tab per tag even when tags are set twice,
 * RefreshListView firing a single refresh for repeated pulls, and AppGameListActivity opening on a
 * chosen tag whose first page grows when the next page is loaded. Only the last test needs StandIn
 * and ApkDownService; the other two build their views directly. firstTag searches the fragment
 * manager because the pager, not the test, creates the fragments.
 */
package com.dorbetor.wallet.gamelist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.ui.views.MyHorizontalScrollView;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.wallet.activities.AppGameListActivity;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;
import com.dorbetor.wallet.view.refreshListview.RefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;


/** The list by tag: Home's "more" opens its tag, and pulling up joins the next page. */
@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {

	/** The loaded page of the first tag (精选, 15 games), or null while it loads. */
	private static GameListFragment firstTag(AppGameListActivity list) {
		// A fragment counts only once its games array holds exactly 15 entries, the first page of
		// that tag. Other tabs' fragments and one still loading are skipped, and null tells
		// waitFor to keep polling.
		for (Object f : list.getSupportFragmentManager().getFragments()) {
			if (f instanceof GameListFragment && ((GameListFragment) f).games != null && ((GameListFragment) f).games.length == 15) {
				return (GameListFragment) f;
			}
		}
		return null;
	}

	/** Tags set again, as a reload does, give one tab each. */
	@Test
	public void tagsSetAgainGiveOneTabEach() {
		MyHorizontalScrollView tabs = new MyHorizontalScrollView(RuntimeEnvironment.getApplication());
		Tag_Schema[] tags = { new Tag_Schema(), new Tag_Schema() };
		tags[0].setTagName("精选");
		tags[1].setTagName("休闲");
		tabs.setTags(tags, null);
		// setTags is called a second time with the same two tags; the title group must end up with
		// 2 children, not 4.
		tabs.setTags(tags, null);
		assertEquals(2, ((ViewGroup) tabs.findViewById(R.id.la_title_group)).getChildCount());
	}

	/** The header pulled down and released again while a refresh runs asks for no second refresh. */
	@Test
	public void pullWhileRefreshingRefreshesOnce() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RefreshListView list = new RefreshListView(host);
		host.setContentView(list);
		list.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1, new String[] { "a", "b" }));
		final int[] refreshes = new int[1];
		list.setRefreshListener(new RefreshListView.RefreshListener() {
			public void onRefresh() {
				refreshes[0]++;
			}

			public void onLoadMore() {
			}
		});
		// Gives the list 100 ms of looper time to finish layout before any touch event reaches it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Each pull is DOWN at y 100, MOVE to 300, 500 and 700, then UP at 700, a 600-pixel drag
		// at a fixed x of 50. The listener never reports the refresh as done, so the second pull
		// lands while the first refresh still runs, and the count must stay at 1.
		for (int pull = 0; pull < 2; pull++) {
			int[] ys = { 100, 300, 500, 700, 700 };
			for (int i = 0; i < ys.length; i++) {
				int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
				list.onTouchEvent(MotionEvent.obtain(0, i, action, 50, ys[i], 0));
				// Lets the messages posted by each event run before the next event arrives.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}
		assertEquals(1, refreshes[0]);
	}

	@Test
	public void tagSecondPageJoinsTheFirst() throws Exception {
		StandIn.start();
		Robolectric.setupService(ApkDownService.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppGameListActivity.class)
				.putExtra("gameType", 1).putExtra("selectedTagId", 2);
		final AppGameListActivity list = Robolectric.buildActivity(AppGameListActivity.class, intent).setup().get();
		final ViewPager pager = (ViewPager) list.findViewById(R.id.vp_gamelist);
		StandIn.waitFor(() -> pager.getAdapter() != null);
		// There are four tabs, and selectedTagId 2 must open the pager at index 1, so the tag id
		// and the page index differ.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		StandIn.waitFor(() -> firstTag(list) != null);
		GameListFragment first = firstTag(list);
		assertEquals("极速酷跑", first.games[0].getGname());
		// onLoadMore is called directly instead of by scrolling. The second page adds 3 games,
		// from 15 to 18, and index 15 is the first game of the new page.
		first.onLoadMore();
		StandIn.waitFor(() -> first.games.length > 15);
		assertEquals(18, first.games.length);
		assertEquals("方块堆叠", first.games[15].getGname());
		// The list's adapter reports two more rows than there are games.
		assertEquals(18, first.listView.getAdapter().getCount() - 2);
	}
}
