/*
 * Checks that the DB check screen logs how many user records it reads. The first launch of
 * DbFastTest points the shared DbConfig at the screen's database, so the two records inserted
 * through DbManager land there. A second launch then logs the counts under the tag DbFastTest.
 * Afterwards, the DbConfig singleton's name is reset so later tests in the process see the default
 * again.
 */
package com.dorbetor.devkits.third.db;

import static org.junit.Assert.assertEquals;

import com.dorbetor.devkits.third.db.entity.UserRecord;
import com.dorbetor.devkits.third.db.config.DbConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The DB check screen opens Con_Rec.db and counts the user records, those of uid 100 and all. */
@RunWith(RobolectricTestRunner.class)
public class DbFastTestTest {

	@Test
	public void screenCountsUserRecords() {
		// Launched once before inserting so that DbManager writes into the screen's database
		// rather than the app's default one.
		Robolectric.buildActivity(DbFastTest.class).setup();
		for (String uid : new String[] {"100", "7"}) {
			UserRecord r = new UserRecord();
			r.uid = uid;
			DbManager.insert(r);
		}
		// Clears the log so only the second launch's lines are compared; otherwise the first
		// launch's lines would come first in the list.
		ShadowLog.clear();
		Robolectric.buildActivity(DbFastTest.class).setup();
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("DbFastTest")) {
			logged.add(item.msg);
		}
		// Only one of the two inserted uids is 100, which gives count 1 out of allsize 2.
		assertEquals("[count = 1, allsize = 2]", logged.toString());
	}

	/** The screen renamed the shared DbConfig; the app's own database is the next tests' again. */
	@After
	public void appDatabaseAgain() {
		// A fresh DbConfig carries the default name; copying it onto the singleton undoes the
		// screen's rename.
		DbConfig.getInstance().dbName = new DbConfig().dbName;
	}
}
