/*
 * Runs once per process before any activity, giving shared singletons the application context and
 * setting up the database and the image pipeline. The screens rely on these being ready.
 */
package com.dorbetor.haloplay;

import android.app.Application;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.devkits.third.db.config.DbConfig;
import com.dorbetor.framework.download.db.DownProgress_Schema;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.network.pojos.schemas.Bill_Schema;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.wallet.network.pojos.schemas.Banner_Schame;
import com.dorbetor.wallet.network.pojos.schemas.Game_Schema;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.fentenix.DeviceInfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sets up at start what the screens expect ready: the image pipeline, the preference store, the
 * database and the app-wide context holders.
 */
public class HaloPlayApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DeviceInfo.getInstance().setContext(this);
		// The preference store and the device info get the application context rather than an
		// activity's, so holding it keeps no screen alive.
		PreferenceStore.getInstance().init(this);
		// The list tells DbManager which schema classes it stores. These include User_Schema,
		// which SessionManager reads; Banner_Schame, which BannerManager reads; and Game_Schema,
		// which DownloadRecordManager reads.
		DbManager.init(this, DbConfig.getInstance(), new ArrayList<Object>(Arrays.asList(
				User_Schema.class, Bill_Schema.class, Game_Schema.class, Banner_Schame.class,
				DownRecord_Schema.class, DownProgress_Schema.class)));
		// Fresco is set up last, with the pipeline config that FrescoHelper fills in from a fresh
		// builder.
		Fresco.initialize(this, FrescoHelper.configureImagePipeline(
				ImagePipelineConfig.newBuilder(this), this).build(), null, false);
	}
}
