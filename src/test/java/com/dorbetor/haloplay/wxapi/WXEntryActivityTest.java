/*
 * Creates WXEntryActivity with a response's error code and text in its intent extras. It then
 * checks the first line the screen logs under its simple class name, and that create alone has
 * already finished the screen.
 */
package com.dorbetor.haloplay.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** WeChat's answer reaches the entry screen's handler, which then closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void responseReachesHandlerAndFinishes() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)
				.putExtra("wx_errcode", -2).putExtra("wx_errstr", "用户取消");
		// Only create is run, so the handling and the finish both happen during onCreate.
		WXEntryActivity screen = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
		assertEquals("resp.errCode:-2,resp.errStr:用户取消",
				ShadowLog.getLogsForTag(WXEntryActivity.class.getSimpleName()).get(0).msg);
		assertTrue(screen.isFinishing());
	}
}
