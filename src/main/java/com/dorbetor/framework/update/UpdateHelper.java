/*
 * Holds two static checks. fileMd5 streams a file through a MessageDigest in 8 KB chunks and
 * hex-encodes the digest, so a large file never sits whole in memory. isWifi asks
 * ConnectivityManager about the active network. Both turn failures into a plain value, an empty
 * string or false, instead of throwing.
 */
package com.dorbetor.framework.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fentenix.pay.channel.baidupay.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The checks the update makes on the device: the downloaded file's MD5 and whether the network is
 * wifi (only there does an automatic check download on its own).
 */
final class UpdateHelper {

    private UpdateHelper() {
    }

    /** Lower-case hex MD5 of the file's bytes; "" when it can't be read. */
    static String fileMd5(File file) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, and the loop stops on any count that
                // is not above zero.
                for (int n; (n = in.read(buf)) > 0; ) {
                    md.update(buf, 0, n);
                }
            } finally {
                // Closing in finally releases the file even when read throws; that IOException
                // then reaches the catch below.
                in.close();
            }
            return MD5.bytesToHexString(md.digest());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** True when the active network is connected wifi. */
    static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and having no active network both end in false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
