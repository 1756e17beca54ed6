/*
 * Fills the home screen's banner flipper once the banner request succeeds. One image view is
 * created per banner, each loads its picture URL through Fresco, and flipping then starts. A
 * failure is ignored and leaves the flipper as it was.
 */
package com.dorbetor.wallet.activities;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorbetor.framework.ui.image.FrescoHelper;
import com.dorbetor.wallet.manager.BannerManager;
import com.dorbetor.wallet.network.ResultCallback;

final class BannerCallback extends ResultCallback {
	private HomeActivity activity;

	BannerCallback(HomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onSuccess(Object result) {
		BannerManager.getInstance();
		activity.banners = BannerManager.getBanners();
		if (activity.banners != null && activity.banners.size() > 0) {
			for (int i = 0; i < activity.banners.size(); i++) {
				activity.bannerViews.add(new SimpleDraweeView(activity));
			}
			// Existing children are removed before the new views are added, so a repeated success
			// does not stack a second set of banners.
			activity.bannerFlipper.removeAllViews();
			for (int i = 0; i < activity.banners.size(); i++) {
				activity.bannerFlipper.addView(activity.bannerViews.get(i));
				FrescoHelper.loadImage(Uri.parse(activity.banners.get(i)
						.getPicurl()), activity.bannerViews.get(i));
			}

			activity.bannerFlipper.startFlipping();
		}
	}

	@Override
	public final void onFailure(int code, String errorMessage) {
	}

}
