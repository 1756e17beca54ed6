/*
 * Worker-thread runnable that queries the upgrade endpoint, checks the signed reply and routes the
 * result to the caller's listener, caching the offered package's details in the owner's
 * preferences. Only a reply that passes UpdateChecker.verifySign is parsed into UpgradeInfo. Types
 * 0 and 3 report the latest version; types 1 and 2 go through owner.shouldShowUpdate. An exception
 * ends in listener.onLatestVersion, but a failed signature check ends with no callback at all.
 * Listener callbacks run on this thread; only the toast is posted to the main looper.
 */
package com.dorbetor.framework.update.check;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.framework.update.UpdateManager.UpdateCallback;
import com.dorbetor.framework.update.http.HttpClientUtil;
import com.dorbetor.framework.update.http.model.UpgradeInfo;
import com.fentenix.network.host.HostSource;

import java.util.Calendar;

import org.json.JSONObject;

final class UpdateTask implements Runnable {

    /**
     * Package-private so that ToastRunnable can read it.
     */
    final Context context;
    private UpdateChecker owner;
    private String packName;
    private String version;
    private String keyVersion;
    // 版本升级监听器接口
    private UpdateCallback listener;
    private boolean remind;

    UpdateTask(UpdateChecker owner, String packName, String version, String keyVersion,Context context,
               UpdateCallback listener,boolean remind) {
        this.owner = owner;
        this.packName = packName;
        this.version = version;
        this.keyVersion = keyVersion;
        this.context = context;
        this.listener = listener;
        this.remind = remind;
    }

    @Override
    public final void run() {
        try {
            String url = HostSource.rewrite("http://update.example:18081/wallet/upgrade/query");
            Log.d(UpdateChecker.TAG, "update Url:" + url);

            HttpClientUtil http = new HttpClientUtil();

            StringBuilder params = new StringBuilder();
            params.append("packname=").append(packName).append("&ver=").append(version)
                    .append("&keyver=").append(keyVersion);
            // Each line of the reply arrives prefixed with "\n", which JSONObject skips as
            // whitespace. A failed request returns "", which fails verifySign and so produces no
            // callback.
            String updateInfo = http.httpGet(url, params.toString());

            Log.d(UpdateChecker.TAG, "nowVn:" +DeviceInfo.getVersionName(context));
            Log.d(UpdateChecker.TAG, "updateInfo:" + updateInfo);
            if (UpdateChecker.verifySign(updateInfo)) {
                JSONObject jsonObject = new JSONObject(updateInfo);

                UpgradeInfo upgradeInfo = new UpgradeInfo(context);
                upgradeInfo.readFrom(jsonObject);
                // Any other updateType value matches no case, so the listener is not called.
                switch (upgradeInfo.updateType) {
                    case 0:
                    case 3:
                        listener.onLatestVersion(remind);
                        // errorMessage is still null when retcode was 0, and it is stored as it
                        // is.
                        owner.putString("check_update_error", upgradeInfo.errorMessage);
                        break;
                    case 1:
                    case 2:
                        String serverVn = upgradeInfo.version;
                        boolean isShow = owner.shouldShowUpdate(context, serverVn, remind);
                        Log.d(UpdateChecker.TAG, "serverVn:" + serverVn);
                        Log.d(UpdateChecker.TAG, "nowVn:" +DeviceInfo.getVersionName(context));
                        // The listener is called before these writes, so a listener reading the
                        // apk_* keys at once sees the previous values. The apk_vn written here
                        // becomes the cached version that shouldShowUpdate compares against next
                        // time.
                        if (isShow) {
                            listener.onUpdateResult(upgradeInfo,remind);
                            owner.putString("apk_url", upgradeInfo.uri);
                            owner.putString("apk_pkg", upgradeInfo.packageName);
                            owner.putInt("apk_update_type", upgradeInfo.updateType);
                            owner.putLong("apk_size", upgradeInfo.size);
                            owner.putString("apk_vn", upgradeInfo.version);
                            Log.d(UpdateChecker.TAG, "cacheVN:"+upgradeInfo.version + ",nowVn:" +DeviceInfo.getVersionName(context));
                            owner.putString("apk_update_info", upgradeInfo.upInfo);
                            owner.putLong("apk_publish_time", upgradeInfo.publishTime);
                            // 将更新日期存储到SharedPreferences中
                            // 方便下次比较
                            Calendar calendar = Calendar.getInstance();
                            owner.today = calendar.get(Calendar.DAY_OF_MONTH);
                            owner.putInt("isToday", owner.today);

                        } else {
                            // A check with remind off that is not shown ends with the "latest
                            // version" toast; with remind on it ends silently.
                            if(remind == false){
                                Handler handler = new Handler(context.getMainLooper());
                                handler.post(new ToastRunnable(this));
                            }
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A null listener also makes the earlier calls throw and land here, where this check
            // stops a second failure.
            if(listener!=null){
                listener.onLatestVersion(remind);
            }
        }
    }
}
