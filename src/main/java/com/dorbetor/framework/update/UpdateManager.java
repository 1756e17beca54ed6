/*
 * Drives the update flow: checkUpdate asks UpdateChecker for upgrade info and gets the answer in
 * UpdateCallbackImpl. That callback either posts the install notice for an APK already on disk,
 * downloads silently on Wi-Fi, or posts the update dialog. Downloads run through ApkDownService
 * and report to DownloadListener, which shows a progress notification, checks the MD5 and then
 * opens the installer or the notice. Shared state lives in the singleton: remindEnabled from the
 * latest checkUpdate call, and one notification used by every listener.
 */
package com.dorbetor.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.dorbetor.devkits.notification.NotificationHelper;
import com.dorbetor.framework.download.listener.DownloadStatusListener;
import com.dorbetor.framework.download.service.ApkDownService;
import com.dorbetor.framework.update.check.UpdateChecker;
import com.dorbetor.framework.update.http.model.UpgradeInfo;
import com.dorbetor.haloplay.R;
import com.fentenix.log.util.StorageInfo;

import java.io.File;

public class UpdateManager {

    private static UpdateManager instance = new UpdateManager();
    private static NotificationManager notificationManager = null;
    private Notification notification = null;
    /**
     * This is set on every checkUpdate and read later by the dialogs and StorageCheckListener, so
     * a newer check changes how an earlier dialog behaves.
     */
    boolean remindEnabled = true;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null)
            synchronized (UpdateManager.class) {
                instance = new UpdateManager();
            }
        return instance;
    }

    public final void checkUpdate(Context context, boolean remind, String packName, String version) {
        this.remindEnabled = remind;
        UpdateChecker updateChecker = UpdateChecker.getInstance(context);
        updateChecker.checkUpdate(context, packName, version, remind, new UpdateCallbackImpl(context));
    }

    /**
     * Hashes the APK at the fixed download path and compares case-insensitively, e.g. "AB12"
     * matches "ab12". A missing file gives false. Any exception, including the
     * NullPointerException from a null expectedMd5, is caught and also gives false.
     */
    private static boolean isApkValid(Context context, String expectedMd5) {
        try {
            File file = new File(UpdateChecker.apkDownloadDir + context.getPackageName() + ".apk");
            if (file.exists() && file.isFile()) {
                String fileMd5 = UpdateHelper.fileMd5(file);
                if (fileMd5.toLowerCase().equals(expectedMd5.toLowerCase()))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the download directory if needed so StorageInfo can measure it, then requires
     * strictly more free bytes than fileSize: 10 MB needed with exactly 10 MB free returns false.
     */
    static boolean hasEnoughSpace(long fileSize) {
        File dir = new File(UpdateChecker.apkDownloadDir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        if (fileSize < new StorageInfo(dir).getAvailableBytes()) {
            return true;
        }
        return false;
    }

    private void showUpdateDialog(Context mContext, UpgradeInfo info) {
        // Posting to the main looper makes the dialog get built on the main thread, whatever
        // thread delivers the callback.
        new Handler(mContext.getMainLooper()).post(new UpdateDialogTask(this, info, mContext));
    }

    final void startDownload(Context mContext, UpgradeInfo info, boolean remind) {
        // 初始化路径
        File file = new File(UpdateChecker.apkDownloadDir);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }

        // The file is named after the app's package, the same name that isApkValid and
        // InstallConfirmListener look for.
        String apk = mContext.getPackageName() + ".apk";
        String saveAs = file.getAbsolutePath() + "/" + apk;

        // When the service instance is null, the call does nothing: no listener is made and no
        // dialog or toast reports it.
        if (ApkDownService.apkDownService != null) {
            ApkDownService.apkDownService.startBySingleThread(mContext, info.uri, saveAs, info.size, new DownloadListener(mContext, remind, info));
        }
    }
    public interface UpdateCallback {
        void onUpdateResult(UpgradeInfo info, boolean remind);

        void onLatestVersion(boolean remind);
    }

    final class UpdateCallbackImpl implements UpdateCallback {

        Context context;
        private UpdateManager manager = UpdateManager.this;

        public UpdateCallbackImpl(Context mContext) {
            context = mContext;
        }

        @Override
        public final void onUpdateResult(UpgradeInfo info, boolean remind) {
            // An APK on disk whose MD5 matches skips the download and goes straight to the install
            // notice.
            if (isApkValid(context, info.md5)) {
                new Handler(context.getMainLooper()).post(new UpdateNoticeTask(manager, info, context));
            } else {
                // A silent download needs both Wi-Fi and remind; any other case, or too little
                // space, asks the user through the update dialog.
                if (UpdateHelper.isWifi(context) && remind) {
                    // 判断磁盘空间, 空间不足弹出更新提示
                    if (hasEnoughSpace(info.size.longValue())) {
                        manager.startDownload(context, info, remind);
                    } else {
                        manager.showUpdateDialog(context, info);
                    }
                } else {
                    manager.showUpdateDialog(context, info);
                }
            }
        }

        @Override
        public final void onLatestVersion(boolean remind) {
            new Handler(context.getMainLooper()).post(new LatestVersionToast(this, remind));
        }
    }

    /**
     * One listener serves one download; remind and the Wi-Fi state are fixed at construction, so a
     * network change during the download does not turn the notification on or off.
     */
    final class DownloadListener implements DownloadStatusListener {
        private boolean remind;
        private Context context;
        private boolean networkConnected;
        private UpgradeInfo updateInfo;
        private String expectedMd5;
        private UpdateManager manager = UpdateManager.this;

        public DownloadListener(Context mContext, boolean remind, UpgradeInfo info) {
            this.context = mContext;
            this.remind = remind;
            this.updateInfo = info;
            this.expectedMd5 = info.md5;
            this.networkConnected = UpdateHelper.isWifi(mContext);
        }

        @Override
        public final void onDownStart(String fileName) {
            // A notification is shown whenever remind is false or Wi-Fi was off at construction; a
            // Wi-Fi download with remind true shows none.
            if (!(remind) || !networkConnected) {
                notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notification = new NotificationCompat.Builder(context, NotificationHelper.channel(context)).build();
                manager.notification.icon = R.drawable.ic_launcher;
                manager.notification.when = System.currentTimeMillis();
                manager.notification.tickerText = "示例应用";
                manager.notification.flags = Notification.FLAG_AUTO_CANCEL;
                manager.notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_download);
                manager.notification.contentView.setTextViewText(R.id.tv_down_title, "示例应用 0%");
                manager.notification.contentView.setProgressBar(R.id.pb_progress, 100, 0, true);
                manager.notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                // onDownloading reuses id 0, so each progress update replaces this notification
                // instead of adding one.
                notificationManager.notify(0, manager.notification);

            }
        }

        @Override
        public final void onDownloading(String fileName, long totalSize, long totalSpeed, long percent) {
            Log.d("UpdateManager", "当前下载了:" + totalSize + ",下载速度" + totalSpeed + "kb/s, 已下载:" + percent + "%");
            if (!(remind) || !networkConnected) {
                // The progress update is skipped while no notification has been built.
                if (manager.notification != null) {
                    manager.notification.contentView.setTextViewText(R.id.tv_down_title, "示例应用已下载 " + percent + "%");
                    // percent is narrowed to int against the bar's maximum of 100, e.g. 42 fills
                    // 42 of 100.
                    manager.notification.contentView.setProgressBar(R.id.pb_progress, 100, new Long(percent).intValue(), true);
                    manager.notification.contentIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_CANCEL_CURRENT);
                    notificationManager.notify(0, manager.notification);
                }
            }
        }

        @Override
        public final void onDownloadFinish(String fileName, String fileSavePath) {
            Log.d("UpdateManager", "下载成功,文件:" + fileSavePath);
            if (!(remind) || !networkConnected) {
                // cancelAll removes every notification this app has posted, not only the id 0
                // progress one.
                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
            }
            File file = new File(fileSavePath);
            if (file.exists()) {
                String actualMd5 = UpdateHelper.fileMd5(file);
                Log.d("UpdateManager", "服务器传回md5:" + expectedMd5);
                Log.d("UpdateManager", "下载的apkmd5:" + actualMd5);
                // Only the computed hash is trimmed, and letter case must match exactly; on a
                // mismatch the flow stops after the log line and nothing is installed.
                if (actualMd5.trim().equals(expectedMd5)) {
                    Log.d("UpdateManager", "md5校验成功");
                    // Wi-Fi is checked again here: on Wi-Fi with remind true, the user confirms
                    // through the install notice; otherwise the installer opens at once.
                    if (UpdateHelper.isWifi(context) && remind) {
                        new Handler(context.getMainLooper()).post(new UpdateNoticeTask(manager, updateInfo, context));
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancelAll();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    }
                } else {
                    Log.d("UpdateManager", "md5校验失败");
                }
            }
        }

        @Override
        public final void onDownFailed(String fileName, String errorMsg) {
            // Failure and cancel only clear notifications; they start no dialog and no retry.
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }

        @Override
        public final void onDownCancel(String fileName) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }

        /**
         * A pause leaves the notification showing its last progress.
         */
        @Override
        public final void onDownPause(String fileName) {
        }
    }



    // 始终写入 false, 参数未使用
    public static void disableRemind(Context context, boolean isEdit) {
        // Writing false makes later checks with remind true skip both dialogs, unless updateType
        // is 2.
        UpdateChecker.getInstance(context).putBoolean("isRemind", false);
    }
}
