/*
 * Carries a stopped download's package, URL, bytes written and expected total, converted to and
 * from JSON by readFrom and writeTo. ApkDownService resumes only when the stored URL matches and
 * the partial file's length equals completeSize; otherwise it starts from zero.
 */
package com.dorbetor.framework.download.db;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How far a stopped download of a package got (bytes kept in its partial file, of totalSize), so
 * ApkDownService can go on from there. Stored through DownProgressDao.
 */
public class DownProgress_Schema extends BaseSchema {

    private String apk_pkg;
    private String apk_url;
    private long completeSize;
    private long totalSize;

    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        // A null object leaves every field as it was.
        if (obj == null) {
            return;
        }
        // Each opt call falls back to the field's current value, so a key missing from the JSON
        // keeps what the object already held.
        apk_pkg = obj.optString("apk_pkg", apk_pkg);
        apk_url = obj.optString("apk_url", apk_url);
        completeSize = obj.optLong("completeSize", completeSize);
        totalSize = obj.optLong("totalSize", totalSize);
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        // JSONObject.put with a null String removes the key instead of writing null. readFrom then
        // keeps the field's current value for that key.
        obj.put("apk_pkg", apk_pkg);
        obj.put("apk_url", apk_url);
        obj.put("completeSize", completeSize);
        obj.put("totalSize", totalSize);
        return obj;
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

    public long getCompleteSize() {
        return completeSize;
    }

    public void setCompleteSize(long completeSize) {
        this.completeSize = completeSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
