/*
 * Builds a WebView that places itself inside an inflated screen layout, wrapped in a FrameLayout
 * that callers obtain through getLayout() and add to their own view tree. The context must be an
 * Activity, because it is cast for inflation, title updates and window progress. HtmlChromeClient
 * swaps the page for full-screen custom views in customContent. It records the shown view in the
 * outer customView and customViewCallback fields, which isCustomViewShown, hideCustomView and
 * onKeyDown also read. Page navigation, progress, titles and geolocation prompts are all handled
 * here or passed on to the hosting Activity.
 */
package com.dorbetor.framework.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dorbetor.haloplay.R;

public final class Html5WebView extends WebView {
	private HtmlChromeClient chromeClient;
	private Context context;
	private ProgressBar progressBar;

	private FrameLayout customContent;
	private FrameLayout mainContent;
	private FrameLayout wrapper;
	private FrameLayout screenLayout;
	/**
	 * Shared by every instance; both axes are MATCH_PARENT, so screenLayout fills the wrapper.
	 */
	private static final FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	public Html5WebView(final Context context) {
		super(context);

		this.context = context;

		// This cast throws ClassCastException when the context is not an Activity, for example an
		// application context; the chrome client repeats the same cast.
		Activity activity = (Activity) this.context;
		wrapper = new FrameLayout(context);
		wrapper.setBackgroundColor(this.context.getResources().getColor(R.color.ipay_color_000000));

		// Inflated with a null parent, so the layout gets its params only when it is added to
		// wrapper with matchParams below.
		screenLayout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.custom_screen, null);
		progressBar = (ProgressBar) screenLayout.findViewById(R.id.ipay_wallet_h5_pb);
		mainContent = (FrameLayout) screenLayout.findViewById(R.id.main_content);
		customContent = (FrameLayout) screenLayout.findViewById(R.id.fullscreen_custom_content);

		wrapper.addView(screenLayout, matchParams);

		// Kept in a field so that hideCustomView calls back into the same client that tracks the
		// custom view.
		chromeClient = new HtmlChromeClient();
		setWebChromeClient(chromeClient);

		setWebViewClient(new HtmlWebViewClient());

		WebSettings settings = getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);

		settings.setPluginState(WebSettings.PluginState.ON);

		// enable navigator.geolocation
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

		// enable Web Storage: localStorage, sessionStorage
		settings.setDomStorageEnabled(true);

		// The view adds itself to its own layout, so hosts must attach getLayout() rather than
		// this view, which already has a parent.
		mainContent.addView(this);
	}

	final class HtmlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i("HTML5WebView", "shouldOverrideUrlLoading: " + url);
			view.loadUrl(url);
			return true;
		}
	}

	final class HtmlChromeClient extends WebChromeClient {
		private Bitmap defaultVideoPoster;
		private View loadingProgressView;

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			Html5WebView.this.setVisibility(View.GONE);

			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}

			customContent.addView(view);
			customView = view;
			customViewCallback = callback;
			customContent.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			if (customView == null)
				return;

			customView.setVisibility(View.GONE);
			customContent.removeView(customView);
			customView = null;
			customContent.setVisibility(View.GONE);
			customViewCallback.onCustomViewHidden();
			Html5WebView.this.setVisibility(View.VISIBLE);
		}

		@Override
		public Bitmap getDefaultVideoPoster() {
			if (defaultVideoPoster == null) {
				defaultVideoPoster = BitmapFactory.decodeResource(Html5WebView.this.getResources(), R.drawable.default_video_poster);
			}
			return defaultVideoPoster;
		}

		@Override
		public View getVideoLoadingProgressView() {
			if (loadingProgressView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				loadingProgressView = inflater.inflate(R.layout.video_loading_progress, null);
			}
			return loadingProgressView;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			((Activity) Html5WebView.this.context).setTitle(title);
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			((Activity) Html5WebView.this.context).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, progress * 100);
			progressBar.setProgress(progress);
			if (progress == 100)
				progressBar.setVisibility(View.GONE);
			else {
				if (progressBar.getVisibility() == View.GONE)
					progressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			new AlertDialog.Builder(Html5WebView.this.context)
					.setMessage(origin + " 请求获取您的位置信息")
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, true, false);
						}
					})
					.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callback.invoke(origin, false, false);
						}
					})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							callback.invoke(origin, false, false);
						}
					})
					.show();
		}
	}

	public final boolean isCustomViewShown() {
		return customView != null;
	}

	public final void hideCustomView() {
		chromeClient.onHideCustomView();
	}

	/**
	 * Set and cleared only by HtmlChromeClient; it is non-null exactly while a full-screen view
	 * sits in customContent.
	 */
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null && canGoBack()) {
			goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the outer container that the host must attach to the screen.
	 */
	public final FrameLayout getLayout() {
		return wrapper;
	}
}
