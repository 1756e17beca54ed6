/*
 * Exercises the splash, home and search screens, plus HttpRequest.post and ApiResponseHandler,
 * against StandIn or a local JDK HttpServer. Screen tests build activities with Robolectric and
 * poll fields the activities expose (adapters, the banner flipper, the search view, the result
 * count) until served data lands. The server-down test points HostSource.SETTING at a closed port,
 * then calls StandIn.start again before retrying. The splash test steps the paused main looper by
 * hand to bound when Home opens. The post test runs its own server to capture exactly what reaches
 * the wire.
 */
package com.dorbetor.wallet.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.dorbetor.devkits.http.HttpRequest;
import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.haloplay.R;
import com.dorbetor.framework.network.pojos.BaseSchema;
import com.dorbetor.haloplay.StandIn;
import com.dorbetor.wallet.network.ApiResponseHandler;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.fentenix.network.host.HostSource;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Hashtable;

/** Splash, Home and search against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void setUp() throws Exception {
		// StandIn is started before every test; homeWithServerDownOffersRetry then sets the host
		// setting itself and starts StandIn again before its retry.
		StandIn.start();
		Robolectric.setupService(ApkDownService.class);
	}

	@Test
	public void splashShowsItsPictureThenOpensHome() {
		// The splash picture must be visible with a background at once. After 2900 ms of
		// main-looper time no activity has started, and 200 ms more (3100 ms in total) starts
		// HomeActivity, so the delay lies between those two bounds.
		SplashAcivity splash = Robolectric.buildActivity(SplashAcivity.class).setup().get();
		assertEquals(View.VISIBLE, splash.findViewById(R.id.iv_splash).getVisibility());
		assertNotNull(splash.findViewById(R.id.iv_splash).getBackground());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Sections, banners and keyword come from the stand-in; a second start must not repeat cached rows; "more" opens its tag. */
	@Test
	public void homeShowsServedSectionsBannersAndKeyword() throws Exception {
		// Two passes each build a fresh HomeActivity. The second pass must still show exactly 3
		// rows per section, so rows kept from the first start must not be added on top of the
		// newly served ones.
		for (int start = 0; start < 2; start++) {
			final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			// Waits on the third adapter, the flipper and the keyword together, so every assertion
			// below reads loaded data.
			StandIn.waitFor(() -> home.thirdAdapter != null && home.bannerFlipper.getChildCount() > 0
					&& home.searchView.getKeyword().length() > 0);
			assertEquals(3, home.firstAdapter.getCount());
			assertEquals(3, home.secondAdapter.getCount());
			assertEquals(3, home.thirdAdapter.getCount());
			assertEquals("极速酷跑", ((Game_Schema) home.firstAdapter.getItem(0)).getGname());
			assertEquals("欢乐斗地主", ((Game_Schema) home.secondAdapter.getItem(0)).getGname());
			assertEquals("神殿探险", ((Game_Schema) home.thirdAdapter.getItem(0)).getGname());
			assertEquals(3, home.bannerFlipper.getChildCount());
			assertEquals("酷跑", home.searchView.getKeyword());
		}
		// A third instance is built for the "more" button: its first such button must open
		// AppGameListActivity with selectedTagId 2.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		StandIn.waitFor(() -> home.secondAdapter != null);
		home.findViewById(R.id.ipay_wallet_list_more_btn).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AppGameListActivity.class.getName(), more.getComponent().getClassName());
		assertEquals(2, more.getIntExtra("selectedTagId", 0));
	}

	@Test
	public void homeWithServerDownOffersRetry() throws Exception {
		int closed;
		// Port 0 makes the OS pick a free port, and the socket is closed right away, so the port
		// most likely has no listener when HomeActivity connects, and every request fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		System.setProperty(HostSource.SETTING, "127.0.0.1:" + closed);
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		final String reload = home.getString(R.string.ipay_game_reloading);
		// The failure is expected to put the reloading string into loadingHintText and to hide the
		// header progress bar.
		StandIn.waitFor(() -> reload.equals(home.loadingHintText.getText().toString()));
		assertEquals(View.GONE, home.headerProgressBar.getVisibility());
		// download callbacks that come before the lists have loaded change nothing
		String pkg = "com.haloplay.sample.kupao";
		home.onDownloading(pkg, 100, 37, 37);
		home.onDownloadFinish(pkg, "kupao.apk");
		home.onDownFailed(pkg, "HTTP 404");
		home.onDownCancel(pkg);
		// firstAdapter stays null, which shows that none of the four callbacks built a list.
		assertNull(home.firstAdapter);

		// StandIn is started again, and the click on headerContent acts as the retry; firstAdapter
		// must then fill with 3 rows.
		StandIn.start();
		home.headerContent.performClick();
		StandIn.waitFor(() -> home.firstAdapter != null);
		assertEquals(3, home.firstAdapter.getCount());
	}

	/** On the setting's host a post keeps the URL's query, names the URL's host in x-online-host and sends the caller's headers. */
	@Test
	public void postOnTheSettingsHostKeepsQueryHostAndHeaders() throws Exception {
		// seen holds the request URI, x-online-host and X-Sign exactly as the handler received
		// them. The handler answers with the two-byte body "{}", so the length given to
		// sendResponseHeaders matches what is written.
		final String[] seen = new String[3];
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", x -> {
			seen[0] = x.getRequestURI().toString();
			seen[1] = x.getRequestHeaders().getFirst("x-online-host");
			seen[2] = x.getRequestHeaders().getFirst("X-Sign");
			x.sendResponseHeaders(200, 2);
			x.getResponseBody().write("{}".getBytes("UTF-8"));
			x.close();
		});
		server.start();
		Hashtable<String, String> headers = new Hashtable<String, String>();
		headers.put("X-Sign", "abc");
		try {
			// The URL's host is never contacted: the HostConfig routes the request to the local
			// server. That server must see the path and query unchanged, the URL's host in
			// x-online-host and the caller's X-Sign header.
			assertEquals("{}", new HttpRequest().post("http://api.gamecenter.example/gamecenter/game?id=6", "", headers,
					new HostSource.HostConfig("127.0.0.1:" + server.getAddress().getPort())));
		} finally {
			// stop(0) sits in finally so the server closes even when the post or the assertion
			// throws.
			server.stop(0);
		}
		assertEquals("/gamecenter/game?id=6", seen[0]);
		assertEquals("api.gamecenter.example", seen[1]);
		assertEquals("abc", seen[2]);
	}

	/** An empty splash reply keeps the saved splash; a game without ApkPkg has an empty package. */
	@Test
	public void emptySplashAndMissingPackage() throws Exception {
		// A splash reply with one banner is stored first. The empty reply that follows must leave
		// it in place, so Picurl read from the ".splash" store is still the first banner's.
		new ApiResponseHandler(ApiResponseHandler.RequestType.SPLASH_BANNER, null)
				.onArraySuccess(new JSONArray("[{\"Bname\":\"夏日游戏节\",\"Picurl\":\"/img/1.png\",\"Link\":\"/page\"}]"));
		new ApiResponseHandler(ApiResponseHandler.RequestType.SPLASH_BANNER, null).onArraySuccess(new JSONArray());
		PreferenceStore store = PreferenceStore.getInstance();
		store.open(".splash", null);
		assertEquals("/img/1.png", store.getString("Picurl"));
		// JSON without an ApkPkg field must decode to an empty string, not null.
		Game_Schema h5 = BaseSchema.decodeSchema(Game_Schema.class, new JSONObject("{\"Gid\":101,\"Gtype\":2}"));
		assertEquals("", h5.getApkPkg());
	}

	/** A hit, a miss, and a second page of a long result list. */
	@Test
	public void searchShowsHitsMissesAndMore() throws Exception {
		// The search starts from the "key" extra. The result-count line is the wait signal, so
		// each later search clears it first; otherwise the wait would see the previous result.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchGamelistActivity.class).putExtra("key", "酷跑");
		final SearchGamelistActivity search = Robolectric.buildActivity(SearchGamelistActivity.class, intent).setup().get();
		StandIn.waitFor(() -> search.resultCountView.getText().length() > 0);
		assertEquals("共找到1款游戏", search.resultCountView.getText().toString());
		assertEquals("极速酷跑", search.gameList.get(0).getGname());

		search.searchView.setText("没有这款");
		search.resultCountView.setText("");
		search.findViewById(R.id.ipay_searchview_button).performClick();
		StandIn.waitFor(() -> search.resultCountView.getText().length() > 0);
		assertEquals("共找到0款游戏", search.resultCountView.getText().toString());
		assertEquals(0, search.gameList.size());

		search.searchView.setText("关卡");
		search.resultCountView.setText("");
		search.findViewById(R.id.ipay_searchview_button).performClick();
		StandIn.waitFor(() -> search.resultCountView.getText().length() > 0);
		// The third search finds 24 games but the first page holds 15. The adapter's last view is
		// the footer, and clicking it loads the remaining 9 (24 - 15), after which the footer's
		// progress bar is back to invisible.
		assertEquals(15, search.gameList.size());
		ListAdapter rows = search.gameListView.getAdapter();
		View footer = rows.getView(rows.getCount() - 1, null, search.gameListView);
		footer.performClick();
		StandIn.waitFor(() -> search.gameList.size() > 15);
		assertEquals("共找到24款游戏", search.resultCountView.getText().toString());
		assertEquals(View.INVISIBLE, footer.findViewById(R.id.mylistview_footer_progressbar).getVisibility());
	}
}
