/*
 * Reacts to package added, removed and replaced broadcasts by updating the records kept by
 * DownloadRecordManager, then announces the change with a custom install broadcast.
 */
package com.dorbetor.wallet.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorbetor.wallet.manager.DownloadRecordManager;

/**
 * Function: 监听应用安装、卸载、替换广播，更新记录并发送安装广播.
 */
public class PackageManageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getDataString();
        // The data string has the form package:name, so the text after the first colon is the
        // package name; e.g. package:com.example.app gives com.example.app.
        String packageName = data.substring(data.indexOf(":") + 1);
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            DownloadRecordManager.getInstance().markInstalled(packageName);
        }
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            DownloadRecordManager.getInstance().deleteRecord(packageName);
        }
        // A replacement is recorded the same way as a fresh install.
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            DownloadRecordManager.getInstance().markInstalled(packageName);
        }
        // Sent for every received intent, whatever its action, and it carries no package name.
        Intent broadcast = new Intent();
        broadcast.setAction("com.dorbetor.install");
        context.sendBroadcast(broadcast);
    }
}
