/*
 * Runs APK downloads inside an Android Service, each on a worker thread from a cached pool. A game
 * download first saves its record in state 1. It resumes from a stored DownProgress_Schema when
 * possible. On success it saves state 2 and opens the installer. An update download keeps no
 * record and tells only its own listener. Records live in a static map that is written to the
 * database through saveRecord and deleteRecord. Pause and cancel set a volatile flag that the
 * worker checks before each read.
 */
package com.dorbetor.framework.download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.download.db.DownProgressDao;
import com.dorbetor.framework.download.db.DownProgress_Schema;
import com.dorbetor.framework.download.db.DownRecord_Schema;
import com.dorbetor.framework.download.listener.DownloadListener;
import com.dorbetor.framework.download.listener.DownloadStatusListener;
import com.fentenix.network.host.HostSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads game APKs (startDown) and the app's update (startBySingleThread) over HTTP, each on a
 * worker thread, through the host setting as HttpRequest does. It keeps one DownRecord_Schema per
 * game in the database, with the states the screens show: 0 none, 1 downloading, 2 downloaded,
 * 3 installed, 4 failed or cancelled, 5 paused. A stopped game download keeps its partial file
 * and a DownProgress_Schema, and goes on from there when it starts again.
 */
public class ApkDownService extends Service {

	private static final String TAG = "ApkDownService";

	/** The running service, null when it is not running. */
	public static ApkDownService apkDownService;

	/** Told of every game download; the screens add themselves while they show. */
	public static final List<DownloadListener> currentDownListeners = new CopyOnWriteArrayList<DownloadListener>();

	/** The records by package, read from the database on first use. */
	private static Map<String, DownRecord_Schema> records;

	/**
	 * Running tasks by name: the package, or the file name for an update. start adds a task and
	 * run removes it before the final report, so startDown refuses a package only while its worker
	 * is still running.
	 */
	private final Map<String, DownTask> tasks = new ConcurrentHashMap<String, DownTask>();

	/**
	 * A cached pool gives each download its own thread, so there is no fixed limit on parallel
	 * downloads.
	 */
	private ExecutorService executor;

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newCachedThreadPool();
		apkDownService = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/** The system stopping the service cancels what still runs; finish() pauses it first. */
	@Override
	public void onDestroy() {
		// Cancel deletes partial game files and stores state 4. finish() has already flagged
		// PAUSE, and stop() keeps the first flag, so a finish followed by destroy still pauses.
		stopAll(DownTask.CANCEL);
		// shutdown does not interrupt running workers. Each one sees its stop flag before its next
		// read and ends on its own.
		executor.shutdown();
		// Skips the reset if a newer instance has already taken the field.
		if (apkDownService == this) {
			apkDownService = null;
		}
		super.onDestroy();
	}

	public static void addDownListener(DownloadListener listener) {
		// The contains check keeps a screen from being told twice. Because the list is a
		// CopyOnWriteArrayList, report can copy it while screens add or remove themselves.
		if (listener != null && !currentDownListeners.contains(listener)) {
			currentDownListeners.add(listener);
		}
	}

	public static void unRegistListener(DownloadListener listener) {
		currentDownListeners.remove(listener);
	}

	/** Every game's record by package (the live map). A download the process lost counts as paused. */
	public static synchronized Map<String, DownRecord_Schema> getAllDownedApk() {
		// The first call loads every row. Later calls return the same map, so changes to it are
		// seen by all callers without reading the database again.
		if (records == null) {
			records = new ConcurrentHashMap<String, DownRecord_Schema>();
			for (Object o : DbManager.queryAll(DownRecord_Schema.class)) {
				DownRecord_Schema record = (DownRecord_Schema) o;
				// A stored 1 has no running task in this process, so it is shown as paused. The
				// change reaches the database only when the record is next saved.
				if (record.getDownState() == 1) {
					record.setDownState(5);
				}
				records.put(record.getApk_pkg(), record);
			}
		}
		return records;
	}

	public static DownRecord_Schema getDownApk(String pkg) {
		// A null package returns null instead of reaching ConcurrentHashMap, which rejects null
		// keys.
		return pkg == null ? null : getAllDownedApk().get(pkg);
	}

	/** Stores the record as the only row of its package. */
	public static void saveRecord(DownRecord_Schema record) {
		// The map changes first, so screens see the new state even when the database write below
		// fails; that failure is only logged.
		getAllDownedApk().put(record.getApk_pkg(), record);
		try {
			// Delete followed by insert keeps a single row per package.
			DbManager.delete(DownRecord_Schema.class, "apk_pkg=?", new String[] { record.getApk_pkg() });
			DbManager.insert(record);
		} catch (RuntimeException e) {
			Log.e(TAG, "save " + record.getApk_pkg(), e);
		}
	}

	public static void deleteRecord(String pkg) {
		getAllDownedApk().remove(pkg);
		// Unlike saveRecord, a database failure here propagates to the caller.
		DbManager.delete(DownRecord_Schema.class, "apk_pkg=?", new String[] { pkg });
	}

	/** The folder the game APKs go to. */
	public static String getSavePath(Context context) {
		// App-specific external storage is used when it is available. When getExternalFilesDir
		// returns null, a folder under internal storage is used instead.
		File dir = context.getExternalFilesDir("apk");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "apk");
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getLocalApkPath(Context context, String pkg) {
		// Uses the same pkg + ".apk" naming as startDown. checkGameIsDown relies on this when
		// startDown was given getSavePath as dir.
		return new File(getSavePath(context), pkg + ".apk").getAbsolutePath();
	}

	/** The system installer for the APK file. */
	private static Intent getInstallIntent(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because the installer activity is started from a Service context, not an
		// Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	/**
	 * Downloads the record's APK to dir/pkg.apk, telling currentDownListeners and listener (may be
	 * null). A package already downloading is left alone.
	 */
	public void startDown(String dir, DownRecord_Schema record, DownloadListener listener) {
		String pkg = record.getApk_pkg();
		// A second start for a running package is ignored, so two workers never write the same
		// game file.
		if (pkg == null || tasks.containsKey(pkg)) {
			return;
		}
		// State 1 is saved before the worker starts, so screens show the download at once.
		record.setDownState(1);
		saveRecord(record);
		start(new DownTask(pkg, record.getApk_url(), new File(dir, pkg + ".apk"), record.getApkSize(), record, listener));
	}

	/** Downloads url to the file saveAs, telling only listener; no record is kept. */
	public void startBySingleThread(Context context, String url, String saveAs, Long size, DownloadStatusListener listener) {
		File file = new File(saveAs);
		// A null record makes the task skip the progress lookup, the record updates and the
		// installer, and report only to listener. A null size starts the total at 0.
		start(new DownTask(file.getName(), url, file, size == null ? 0 : size.longValue(), null, listener));
	}

	private void start(DownTask task) {
		// The task is registered before it runs, so a stop or a duplicate check finds it at once.
		tasks.put(task.name, task);
		executor.execute(task);
	}

	/** Whether the package's APK is downloaded or installed; a downloaded one whose file is gone goes back to 0. */
	public boolean checkGameIsDown(String pkg) {
		DownRecord_Schema record = getDownApk(pkg);
		// Example: the state is 2 but the APK file was deleted. The state goes back to 0, is
		// saved, and the method returns false.
		if (record != null && record.getDownState() == 2 && !new File(getLocalApkPath(this, pkg)).exists()) {
			record.setDownState(0);
			saveRecord(record);
		}
		return record != null && (record.getDownState() == 2 || record.getDownState() == 3);
	}

	/** Pauses the running downloads and stops the service. */
	public void finish() {
		// Pausing keeps each partial file and writes its progress row, so the next startDown
		// resumes from there.
		stopAll(DownTask.PAUSE);
		stopSelf();
	}

	/**
	 * Only sets flags; it does not wait for the workers to end.
	 */
	private void stopAll(int how) {
		for (DownTask task : tasks.values()) {
			task.stop(how);
		}
	}

	/** One download on a worker thread. */
	final class DownTask implements Runnable {
		/**
		 * Values of stopAs; 0 means keep running.
		 */
		static final int PAUSE = 1;
		static final int CANCEL = 2;

		final String name;
		private final String url;
		private final File file;
		private final long size;
		private final DownRecord_Schema record;
		private final DownloadListener listener;
		/**
		 * volatile because stop() is called on another thread while run() polls the flag on the
		 * worker.
		 */
		private volatile int stopAs;

		DownTask(String name, String url, File file, long size, DownRecord_Schema record, DownloadListener listener) {
			this.name = name;
			this.url = url;
			this.file = file;
			this.size = size;
			this.record = record;
			this.listener = listener;
		}

		void stop(int how) {
			// The first stop wins, so a later cancel does not override a pause.
			if (stopAs == 0) {
				stopAs = how;
			}
		}

		@Override
		public void run() {
			long done = 0;
			long total = size;
			String error = null;
			HttpURLConnection conn = null;
			try {
				if (record != null) {
					// Resumes only if the URL matches and the file still holds exactly
					// completeSize bytes. Example: both are 1,048,576, so the request asks for
					// bytes=1048576- . Otherwise done stays 0 and the file is rewritten.
					List<DownProgress_Schema> saved = DownProgressDao.queryByPackage(name);
					if (!saved.isEmpty() && url.equals(saved.get(0).getApk_url()) && file.length() == saved.get(0).getCompleteSize()) {
						done = file.length();
					}
				}
				report(0, 0, 0, null);
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(HostSource.rewrite(url)).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(20000);
				if (done > 0) {
					conn.setRequestProperty("Range", "bytes=" + done + "-");
				}
				int code = conn.getResponseCode();
				// 200 means the server ignored Range and is sending the whole file. done is reset
				// and the stream below truncates the file instead of appending. Any code other
				// than 200 or 206 fails the download.
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					throw new IOException("HTTP " + code);
				}
				// For 206 the length counts only the remaining bytes, so done is added. Example:
				// done 1,000,000 plus length 4,000,000 gives total 5,000,000. An unknown length
				// (-1) keeps the starting size.
				if (conn.getContentLength() >= 0) {
					total = done + conn.getContentLength();
				}
				long began = System.currentTimeMillis();
				long shown = -1;
				InputStream in = conn.getInputStream();
				// Appends only when resuming; otherwise the file is truncated.
				OutputStream out = new FileOutputStream(file, done > 0);
				try {
					byte[] buf = new byte[8192];
					// The flag is checked before each read, so a stop takes effect within one 8 KB
					// buffer. End of stream ends the loop as a completed download.
					for (int n; stopAs == 0 && (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
						done += n;
						// Example: 2,500,000 of 5,000,000 gives 50. Progress is reported only when
						// the whole percent changes. A total of 0 always gives 0.
						long percent = total > 0 ? done * 100 / total : 0;
						if (percent != shown) {
							shown = percent;
							// The update's listener takes the speed in KB/s (bytes per ms) in place of the total.
							long totalOrSpeed = record == null ? done / Math.max(1, System.currentTimeMillis() - began) : total;
							// Example for an update: 512,000 bytes after 1,000 ms gives 512.
							// max(1, …) avoids dividing by zero in the first millisecond.
							report(1, done, totalOrSpeed, percent);
						}
					}
				} finally {
					// Both streams are closed even if the loop throws; the connection is closed in
					// the outer finally.
					out.close();
					in.close();
				}
			} catch (Exception e) {
				Log.e(TAG, "download " + url, e);
				// String.valueOf turns a null message into "null". Without it, error would stay
				// null and the task would be treated as finished.
				error = String.valueOf(e.getMessage());
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Removed before the final reports, so a listener can start the same package again
			// from its callback.
			tasks.remove(name);
			if (stopAs == 0 && error == null) {
				finished();
			} else {
				// The record stores 5 for pause and 4 for both cancel and failure. Listeners are
				// told 3 for cancel, 4 for failure and 5 for pause.
				stopped(done, total, stopAs == PAUSE ? 5 : 4);
				report(stopAs == PAUSE ? 5 : stopAs == CANCEL ? 3 : 4, 0, 0, error);
			}
		}

		private void finished() {
			if (record != null) {
				// The record is saved as 2 and the progress row is dropped before listeners hear
				// of the finish, so a callback that reads the record already sees 2.
				record.setDownState(2);
				saveRecord(record);
				DownProgressDao.deleteByPackage(name);
			}
			report(2, 0, 0, file.getAbsolutePath());
			if (record != null) {
				try {
					// Only game downloads open the installer. If it fails to start, the failure is
					// logged and the record stays at 2.
					startActivity(getInstallIntent(file));
				} catch (RuntimeException e) {
					Log.e(TAG, "install " + name, e);
				}
			}
		}

		/** Sets the record to state (5 paused or 4) and keeps the progress; a cancel drops the file. */
		private void stopped(long done, long total, int state) {
			if (record != null) {
				record.setDownState(state);
				saveRecord(record);
				// Any earlier progress row is removed first, so at most one row exists per
				// package.
				DownProgressDao.deleteByPackage(name);
				if (stopAs == CANCEL) {
					// Cancel deletes the partial file, so the next start begins from zero.
					file.delete();
				} else {
					// Pause and failure both keep the file and store done and total. run checks
					// these against the file length on the next start.
					DownProgress_Schema progress = new DownProgress_Schema();
					progress.setApk_pkg(name);
					progress.setApk_url(url);
					progress.setCompleteSize(done);
					progress.setTotalSize(total);
					DownProgressDao.insertAll(Collections.singletonList(progress));
				}
			}
		}

		/** what: 0 start, 1 progress, 2 finish, 3 cancel, 4 failure, 5 pause. */
		private void report(int what, long downSize, long totalSize, Object arg) {
			// Recipients: the shared screen listeners only for game downloads, plus the task's own
			// listener unless it is already among them, so no listener hears an event twice.
			List<DownloadListener> to = new ArrayList<DownloadListener>();
			if (record != null) {
				to.addAll(currentDownListeners);
			}
			if (listener != null && !to.contains(listener)) {
				to.add(listener);
			}
			for (DownloadListener l : to) {
				// A listener that throws is logged and skipped, so it cannot stop the download or
				// the other listeners.
				try {
					switch (what) {
					case 0: l.onDownStart(name); break;
					// arg carries the percent, boxed from long.
					case 1: l.onDownloading(name, downSize, totalSize, ((Long) arg).longValue()); break;
					case 2: l.onDownloadFinish(name, (String) arg); break;
					case 3: l.onDownCancel(name); break;
					case 4: l.onDownFailed(name, (String) arg); break;
					// Covers 5, pause.
					default: l.onDownPause(name);
					}
				} catch (RuntimeException e) {
					Log.e(TAG, "listener " + l, e);
				}
			}
		}
	}
}
