/*
 * Holds an upgrade reply parsed by readFrom. With retcode 0 the "data" field is itself a JSON
 * string, which is parsed a second time; any other retcode only fills errorMessage from errmsg.
 * JSON errors are caught and their message is put in errorMessage, so readFrom does not pass them
 * on despite its signature, and fields read before the failure keep their values. writeTo returns
 * null.
 */
package com.dorbetor.framework.update.http.model;

import android.content.Context;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用来封装版本升级信息的实体类
 *
 */
public final class UpgradeInfo extends BaseSchema {

    /**
     * 0 --- 无需升级<br/>
     * 1 --- 可选升级<br/>
     * 2--- 强制升级<br/>
     * 3 --- 已是最新版本<br/>
     */
    public int updateType;

    /**
     * 最新版本的下载地址
     */
    public String uri;

    /**
     * 包名
     */
    public String packageName;

    /**
     * 版本
     */
    public String version;

    /**
     * 该文件的大小
     */
    public Long size;

    /**
     * apk文件md5值
     */
    public String md5;

    /**
     * apk上线时间
     */
    public long publishTime;

    /**
     * 更新说明
     */
    public String upInfo;

    /**
     * 错误消息
     */
    public String errorMessage;

    public UpgradeInfo(Context context) {
    }

    @Override
    public void readFrom(JSONObject jsonObject) throws JSONException {
        try {
            // A missing retcode throws, is caught below and leaves updateType at 0, which
            // UpdateTask treats as no update.
            if (jsonObject.getInt("retcode") == 0) {
                if (jsonObject.has("data")) {
                    // "data" holds a JSON-encoded string rather than a nested object, hence the
                    // second parse; it is the same string whose signature verifySign checked.
                    String data = jsonObject.getString("data");
                    JSONObject jsonData = new JSONObject(data);

                    updateType = jsonData.getInt("upgrade");
                    // Only types 1 and 2 carry package details; for other types these fields stay
                    // null or 0.
                    if (updateType == 1 || updateType == 2) {
                        uri = jsonData.getString("uri");
                        packageName = jsonData.getString("packname");
                        version = jsonData.getString("ver");
                        size = jsonData.getLong("size");
                        md5 = jsonData.getString("md5");
                        publishTime = jsonData.getLong("publishtime");
                        upInfo = jsonData.getString("upinfo");
                    }
                }
            } else {
                errorMessage = jsonObject.getString("errmsg");
            }
        } catch (JSONException e) {
            errorMessage = e.getMessage();
            e.printStackTrace();
        }

    }

    @Override
    public JSONObject writeTo(JSONObject jsonObject) throws JSONException {
        return null;
    }
}
