/*
 * Configures the Fresco image pipeline and loads images into drawee views. configureImagePipeline
 * gives the bitmap memory cache a quarter of the VM's maximum heap. It puts a 40 MB disk cache in
 * a ".imageCache" directory, using the external storage root when there is no external cache
 * directory. loadImage installs a new controller for the URI, built from the view's old one, with
 * tap-to-retry enabled.
 */
package com.dorbetor.framework.ui.image;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public final class FrescoHelper {
	private static final int maxMemory = ((int) Runtime.getRuntime()
			.maxMemory());
	/**
	 * With a 256 MB heap limit, cacheSize is 64 MB.
	 */
	private static final int cacheSize = maxMemory / 4;

	public static ImagePipelineConfig.Builder configureImagePipeline(
			ImagePipelineConfig.Builder builder, Context context) {
		// The arguments are total size, entry count, eviction-queue size, eviction-queue entry
		// count and largest entry size. Only the two byte sizes are bounded, both by cacheSize.
		MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(cacheSize,
				Integer.MAX_VALUE, cacheSize, Integer.MAX_VALUE,
				Integer.MAX_VALUE);

		File baseDir = context.getExternalCacheDir();
		if (baseDir == null) {
			baseDir = Environment.getExternalStorageDirectory();
		}
		builder.setBitmapMemoryCacheParamsSupplier(
				new MemoryCacheSupplier(bitmapCacheParams))
				.setMainDiskCacheConfig(
						DiskCacheConfig.newBuilder(context)
								.setBaseDirectoryPath(baseDir)
								.setBaseDirectoryName(".imageCache")
								// 40 MB
								.setMaxCacheSize(41943040L).build());
		return builder;
	}

	public static void loadImage(Uri uri, SimpleDraweeView draweeView) {
		DraweeController draweeController = Fresco.newDraweeControllerBuilder()
				.setUri(uri).setTapToRetryEnabled(true)
				.setOldController(draweeView.getController()).build();
		draweeView.setController(draweeController);
	}
}
