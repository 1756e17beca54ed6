/*
 * Process-wide singleton over the "updateSharePrefer" preferences that starts background update
 * checks and decides whether a server version deserves a prompt. checkUpdate starts an UpdateTask
 * thread. That task calls verifySign on the reply and shouldShowUpdate on the offered version,
 * then writes the apk_* keys, isToday and today back through this object. shouldShowUpdate
 * compares the cached apk_vn, which defaults to the installed version name, with the server's
 * version and keeps the outcome in remindEnabled for getRemindEnabled.
 */
package com.dorbetor.framework.update.check;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dorbetor.devkits.device.DeviceInfo;
import com.dorbetor.devkits.prefs.SharedPrefs;
import com.dorbetor.framework.update.UpdateManager.UpdateCallback;
import com.fentenix.pay.channel.alipay.Rsa;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 版本更新检查类
 *
 */
public class UpdateChecker extends SharedPrefs {
    /**
     * 日志tag
     */
    static final String TAG = UpdateChecker.class.getCanonicalName();
    private static String sharePreferName = "updateSharePrefer";

    /**
     * 安装包下载路径：SD卡根目录下downloads文件夹
     */
    public static String apkDownloadDir = Environment.getExternalStorageDirectory()
            + "/downloads/";

    /**
     *单例对象
     */
    private static UpdateChecker instance = null;
    /**
     * Holds the last result of shouldShowUpdate; it is written on the update thread and read by
     * getRemindEnabled.
     */
    private boolean remindEnabled = false;
    /**
     * Day of month (1–31), not a full date, so the same value comes back every month. It is set
     * here and by UpdateTask.
     */
    int today;


    private UpdateChecker(Context context, String prefName) {
        super(context, prefName);
    }

    /**
     * 获取单例对象
     */
    public static UpdateChecker getInstance(Context context) {
        // The first caller's context is the one kept; contexts passed in later calls are ignored.
        if (instance == null) {
            synchronized (UpdateChecker.class) {
                if (instance == null) {
                    instance = new UpdateChecker(context, sharePreferName);
                }
            }
        }
        return instance;
    }
    /**
     * 在新线程中检查系统更新
     */
    public final void checkUpdate(Context context, String packName, String version, boolean remind,
                                  UpdateCallback listener) {
        String cacheMd5 = getString("apk_md5", "");

        // Sent as the keyver query parameter.
        String keyVersion = "001";

        Log.d(TAG, "cacheMd5:" + cacheMd5);


        // Returns at once; all listener callbacks happen on the new thread, not on the caller's
        // thread.
        new Thread(new UpdateTask(this,packName, version, keyVersion, context, listener,remind)).start();

    }

    /**
     * 判断，版本更新提示框是否需要显示
     */
    public final boolean shouldShowUpdate(Context context, String serverVn, boolean remind) {
        boolean showUpdate = false;
        try {
            String nowVn = DeviceInfo.getVersionName(context);
            String curVn = getString("apk_vn", nowVn)
                    .trim().replace(".", "_");
            String[] curVnArray = curVn.split("_");
            serverVn = serverVn.trim().replace(".", "_");
            // Result 0 means the server offers the cached version, -1 means the server is newer,
            // and 1 means the cache is newer, which falls to default and returns false.
            int resultCode = compareVersion(curVnArray, serverVn.split("_"));
            switch (resultCode) {
                case 0:
                    // A prompt is shown only when the installed version is older than the cached
                    // one, that is, downloaded but not installed. For example, installed 1.2 with
                    // cache and server both at 1.3 gives -1 and shows it; with remind set, the
                    // isRemind preference decides.
                    int resultCode2 = compareVersion(nowVn.trim().replace(".", "_").split("_"), curVnArray);
                    if (resultCode2 != 0 && resultCode2 != 1) {
                        showUpdate = true;
                        if (remind) {
                            showUpdate = getBoolean("isRemind", true);
                        }
                        remindEnabled = showUpdate;
                    }
                    // 已缓存的版本不高于当前版本时不记录提醒状态
                    return showUpdate;
                // A newer server version is always shown, unless it is the same day of month as
                // the last prompt, remind is set and isRemind is false. For example, isToday 12,
                // today 12 and isRemind false with remind true gives false.
                case -1:
                    showUpdate = true;
                    today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    int isToday = getInt("isToday",0);
                    if (today == isToday) {
                        Log.d(TAG,"今天第二次发布新版本，不提示");
                        if (!getBoolean("isRemind", true) && remind) {
                            showUpdate = false;
                        }
                    }
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        remindEnabled = showUpdate;
        return showUpdate;
    }
    /**
     * 获取免提醒设置
     */
    public final boolean getRemindEnabled() {
        return remindEnabled;
    }

    /**
     * 比较两个版本号大小
     *
     * @return 1 >, 0 ==, -1 <
     */
    private static int compareVersion(String[] curVnArray, String[] serverVn) {
        // Components are compared as integers, not as text: 1_2_10 against 1_2_9 differs at the
        // third place, where 10 > 9, so the result is 1.
        if (curVnArray.length == 0) {
            return -1;
        } else if (serverVn.length == 0) {
            return 1;
        }
        int n = 0;
        if (curVnArray.length > serverVn.length) {
            n = curVnArray.length;
        } else {
            n = serverVn.length;
        }

        // A missing component counts as 0, so 1.0 equals 1.0.0 and is older than 1.0.1.
        for (int i = 0; i < n; i++) {
            int curVn = i < curVnArray.length ? Integer.parseInt(curVnArray[i]) : 0;
            int serverVsn = i < serverVn.length ? Integer.parseInt(serverVn[i]) : 0;
            Log.d(TAG,"cacheVersion:" + curVn);
            Log.d(TAG,"nowVersion:" + serverVsn);
            if (curVn > serverVsn) {
                return 1;
            } else if (curVn < serverVsn) {
                return -1;
            }
        }
        return 0;
    }

    /**
     * True only when data parses as JSON, has string fields "sign" and "data", and Rsa.doCheck
     * accepts the signature of the data string under the embedded key. Any exception, including
     * null input, yields false.
     */
    static boolean verifySign(String data) {
        boolean result = false;
        try {
            JSONObject jsonData = new JSONObject(data);
            String sign = jsonData.getString("sign");
            String subData = jsonData.getString("data");
            String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCQYY01nW8yXjkXw4y7Q5IqCrzcWKm6S+dp+2NiGpVk7znlIc84pZqq9w0EkUiPb3tuISCsa7Y+o1SExHy3f2YawbqKRk53K9msbUDz0+3v7OuZkZbc5vj7Z6UdGlz+ulKeB50VpMTYy6SXk5TQ4D5yEnXLymOXTjrNNSHiKS9jVwIDAQAB";
            result = Rsa.doCheck(subData, sign, publicKey);//验签
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
