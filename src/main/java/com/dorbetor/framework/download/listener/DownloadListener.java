/*
 * Callbacks for one download. onDownloading is called each time the whole percentage changes.
 * Exactly one of finish, failed, cancel or pause then ends the download.
 */
package com.dorbetor.framework.download.listener;

/**
 * What ApkDownService reports about one download. The first argument names the download: the
 * game's package for startDown, the file name for startBySingleThread. Calls come on the
 * download's worker thread.
 */
public interface DownloadListener {

	void onDownStart(String pkg);

	/**
	 * percent is 0-100. For startDown, downSize and totalSize are bytes; startBySingleThread passes
	 * the bytes so far and the speed in KB/s.
	 */
	void onDownloading(String pkg, long downSize, long totalSize, long percent);

	/**
	 * path is the absolute path of the downloaded file.
	 */
	void onDownloadFinish(String pkg, String path);

	/**
	 * error is the exception's message, or "null" when it had none.
	 */
	void onDownFailed(String pkg, String error);

	void onDownCancel(String pkg);

	void onDownPause(String pkg);
}
