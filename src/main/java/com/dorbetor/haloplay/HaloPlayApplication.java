package com.dorbetor.haloplay;

import android.app.Application;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.fentenix.DeviceInfo;

/**
 * Sets up at start what the screens expect ready: the image pipeline, the preference store, the
 * database and the app-wide context holders.
 */
public class HaloPlayApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DeviceInfo.getInstance().setContext(this);
		PreferenceStore.getInstance().init(this);
		Fresco.initialize(this, FrescoHelper.configureImagePipeline(
				ImagePipelineConfig.newBuilder(this), this).build(), null, false);
	}
}
