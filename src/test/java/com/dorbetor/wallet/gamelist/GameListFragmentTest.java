package com.dorbetor.wallet.gamelist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.haloplay.R;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.wallet.activities.AppGameListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The list by tag: Home's "more" opens its tag, and pulling up joins the next page. */
@RunWith(RobolectricTestRunner.class)
public class GameListFragmentTest {

	/** The loaded page of the first tag (精选, 15 games), or null while it loads. */
	private static GameListFragment firstTag(AppGameListActivity list) {
		for (Object f : list.getSupportFragmentManager().getFragments()) {
			if (f instanceof GameListFragment && ((GameListFragment) f).games != null && ((GameListFragment) f).games.length == 15) {
				return (GameListFragment) f;
			}
		}
		return null;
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
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		StandIn.waitFor(() -> firstTag(list) != null);
		GameListFragment first = firstTag(list);
		assertEquals("极速酷跑", first.games[0].getGname());
		first.onLoadMore();
		StandIn.waitFor(() -> first.games.length > 15);
		assertEquals(18, first.games.length);
		assertEquals("方块堆叠", first.games[15].getGname());
		assertEquals(18, first.listView.getAdapter().getCount() - 2);
	}
}
