package com.dorbetor.wallet.network;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorbetor.haloplay.StandIn;
import com.dorbetor.wallet.manager.BannerManager;
import com.dorbetor.wallet.manager.DownloadRecordManager;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.dorbetor.wallet.network.pojos.schemas.Tag_Schema;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScratchNetTest {
	@Test
	public void run() throws Exception {
		StandIn.start();
		final List<Object> got = new ArrayList<Object>();
		ResultCallback cb = new ResultCallback() {
			public void onSuccess(Object r) { got.add(r); }
			public void onFailure(int c, String m) { got.add("FAIL " + c + " " + m); }
		};
		for (int k = 0; k < 2; k++) {
		GameApiClient.getTags(3, 3, 1, cb);
		GameApiClient.getBanners(cb);
		GameApiClient.getHotKeyword(cb);
		GameApiClient.getSplashBanner();
		GameApiClient.getGameList(1, 15, 15, cb);
		GameApiClient.getGameDetail(99, cb);
		GameApiClient.getRelatedGames(0, 1, cb);
		GameApiClient.search("酷跑", 0, 0, 15, cb);
		for (int i = 0; i < 100 && got.size() < 7 * (k + 1); i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(30); }
		}
		for (Object o : got) System.out.println("GOT " + (o instanceof Object[] ? java.util.Arrays.toString((Object[]) o).substring(0, Math.min(200, java.util.Arrays.toString((Object[]) o).length())) : String.valueOf(o).substring(0, Math.min(200, String.valueOf(o).length()))));
		System.out.println("GAMES tag1 " + DownloadRecordManager.getGamesByTag(1).size() + " banners " + BannerManager.getBanners().size());
		for (Object g : DownloadRecordManager.getGamesByTag(2)) System.out.println("T2 " + ((Game_Schema) g).getGname() + " " + ((Game_Schema) g).getGsize());
	}
}
