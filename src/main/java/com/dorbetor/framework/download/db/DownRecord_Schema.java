/*
 * Carries one game's download record: name, package, URL, version name, expected size and state,
 * converted to and from JSON. ApkDownService keys its records by apk_pkg, so that field must be
 * set before a record is saved. A stored state 1 is shown as 5 when loaded, because no download
 * task outlives the process.
 */
package com.dorbetor.framework.download.db;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game's download record, stored by ApkDownService (a row per package). downState: 0 none,
 * 1 downloading, 2 downloaded, 3 installed, 4 failed or cancelled, 5 paused.
 */
public class DownRecord_Schema extends BaseSchema {

    private String apk_name;
    private String apk_pkg;
    private String apk_url;
    private String apk_vn;
    private long apkSize;
    private int downState;

    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        // A null object leaves the record unchanged.
        if (obj == null) {
            return;
        }
        // Missing keys fall back to the current values, so readFrom can merge new data into an
        // existing record.
        apk_name = obj.optString("apk_name", apk_name);
        apk_pkg = obj.optString("apk_pkg", apk_pkg);
        apk_url = obj.optString("apk_url", apk_url);
        apk_vn = obj.optString("apk_vn", apk_vn);
        apkSize = obj.optLong("apkSize", apkSize);
        downState = obj.optInt("downState", downState);
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        obj.put("apk_name", apk_name);
        obj.put("apk_pkg", apk_pkg);
        obj.put("apk_url", apk_url);
        obj.put("apk_vn", apk_vn);
        obj.put("apkSize", apkSize);
        obj.put("downState", downState);
        // Returns the object it was given, after adding the keys to it.
        return obj;
    }

    public void setApk_name(String apk_name) {
        this.apk_name = apk_name;
    }

    public String getApk_pkg() {
        return apk_pkg;
    }

    public void setApk_pkg(String apk_pkg) {
        this.apk_pkg = apk_pkg;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public void setApk_vn(String apk_vn) {
        this.apk_vn = apk_vn;
    }

    public long getApkSize() {
        return apkSize;
    }

    public void setApkSize(long apkSize) {
        this.apkSize = apkSize;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }
}
