/*
 * Reads a JSON object into a flat set of fields, copying each value only when its key is present,
 * with the "Gpics" value turned into a Pic_Schema array by the decodeSchemaArray helper. String
 * fields start as empty strings and numbers at zero, so absent keys leave those defaults. readFrom
 * returns at once on null, writeTo returns null without building anything, and toString lists the
 * fields, using Arrays.toString for the picture array.
 */
package com.dorbetor.wallet.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class Game_Schema extends BaseSchema {

    private int Gid;          //游戏ID

    private String apkPkg = "";

    private int deleteTag;

    private String Gname = ""; //游戏名称
    private String Glogo = ""; //游戏LOGO

    private long Dlcount; //游戏下载数
    private String Gdesc = ""; //游戏描述
    private long Gsize;   //游戏大小（Byte）

    private String Dlurl = ""; //游戏下载地址
    /**
     * Stays null until a "Gpics" key is seen, unlike the string fields, which default to "".
     */
    private Pic_Schema[] Gpics; //游戏图片,截图地址

    private String Gsdesc = "";  //游戏简介
    private int Gtype; //游戏类型
    private long Uptime; //上架时间
    private String Md5 = ""; //md5
    private String Gversion = ""; //版本号

    /**
     * readFrom never fills this; a parsed object reports 0 until a caller uses setTagId.
     */
    private int TagId; //标签ID

    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        if (obj == null) {
            return;
        }
        // A key is read only after has() confirms it, so a partial object parses without errors
        // for missing keys, but a present key of the wrong type, such as "Gid":"abc", still throws
        // JSONException.
        if (obj.has("Gid")) {
            setGid(obj.getInt("Gid"));
        }
        if (obj.has("Gname")) {
            setGname(obj.getString("Gname"));
        }
        if (obj.has("Glogo")) {
            setGlogo(obj.getString("Glogo"));
        }
        if (obj.has("Dlcount")) {
            // Dlcount, Gsize and Uptime use getLong, so values above Integer.MAX_VALUE
            // (2147483647), such as a 3000000000-byte size, are kept intact.
            setDlcount(obj.getLong("Dlcount"));
        }
        if (obj.has("Gdesc")) {
            setGdesc(obj.getString("Gdesc"));
        }
        if (obj.has("Gsize")) {
            setGsize(obj.getLong("Gsize"));
        }
        if (obj.has("Dlurl")) {
            setDlurl(obj.getString("Dlurl"));
        }
        if (obj.has("Gpics")) {
            // Hands the "Gpics" value to decodeSchemaArray with Pic_Schema as the element type;
            // the result replaces any earlier array.
            setGpics(decodeSchemaArray(Pic_Schema.class, "Gpics", obj));
        }
        if (obj.has("Gsdesc")) {
            setGsdesc(obj.getString("Gsdesc"));
        }
        if (obj.has("Uptime")) {
            setUptime(obj.getLong("Uptime"));
        }
        if (obj.has("Md5")) {
            setMd5(obj.getString("Md5"));
        }
        if (obj.has("Gversion")) {
            setGversion(obj.getString("Gversion"));
        }
        // The JSON key is "ApkPkg" while the field is apkPkg; has() is case-sensitive, so both
        // spellings must stay as they are for the value to be picked up.
        if (obj.has("ApkPkg")) {
            setApkPkg(obj.getString("ApkPkg"));
        }
        if (obj.has("Gtype")) {
            setGtype(obj.getInt("Gtype"));
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }

    public int getGid() {
        return Gid;
    }

    public void setGid(int gid) {
        Gid = gid;
    }

    public String getGname() {
        return Gname;
    }

    public void setGname(String gname) {
        Gname = gname;
    }

    public String getGlogo() {
        // Only this getter maps null to "", since setGlogo can store null; the other string
        // getters return whatever was set.
        return Glogo == null ? "" : Glogo;
    }

    public void setGlogo(String glogo) {
        Glogo = glogo;
    }

    public long getDlcount() {
        return Dlcount;
    }

    public void setDlcount(long dlcount) {
        Dlcount = dlcount;
    }

    public String getGdesc() {
        return Gdesc;
    }

    public void setGdesc(String gdesc) {
        Gdesc = gdesc;
    }

    public long getGsize() {
        return Gsize;
    }

    public void setGsize(long gsize) {
        Gsize = gsize;
    }

    public String getDlurl() {
        return Dlurl;
    }

    public void setDlurl(String dlurl) {
        Dlurl = dlurl;
    }

    public Pic_Schema[] getGpics() {
        return Gpics;
    }

    public void setGpics(Pic_Schema[] gpics) {
        Gpics = gpics;
    }

    public String getGsdesc() {
        return Gsdesc;
    }

    public void setGsdesc(String gsdesc) {
        Gsdesc = gsdesc;
    }

    public int getGtype() {
        return Gtype;
    }

    public void setGtype(int gtype) {
        Gtype = gtype;
    }

    public long getUptime() {
        return Uptime;
    }

    public void setUptime(long uptime) {
        Uptime = uptime;
    }

    public String getMd5() {
        return Md5;
    }

    public void setMd5(String md5) {
        Md5 = md5;
    }

    public String getGversion() {
        return Gversion;
    }

    public void setGversion(String gversion) {
        Gversion = gversion;
    }

    public int getTagId() {
        return TagId;
    }

    public void setTagId(int tagId) {
        TagId = tagId;
    }

    public String getApkPkg() {
        return apkPkg;
    }

    public void setApkPkg(String apkPkg) {
        this.apkPkg = apkPkg;
    }

    @Override
    public String toString() {
        // Arrays.toString prints "null" when no pictures were parsed, otherwise each element's own
        // toString inside brackets.
        return "Game_Schema{" +
                ", Gid=" + Gid +
                ", apkPkg='" + apkPkg + '\'' +
                ", Gname='" + Gname + '\'' +
                ", Glogo='" + Glogo + '\'' +
                ", Dlcount=" + Dlcount +
                ", Gdesc='" + Gdesc + '\'' +
                ", Gsize=" + Gsize +
                ", Dlurl='" + Dlurl + '\'' +
                ", Gpics=" + Arrays.toString(Gpics) +
                ", Gsdesc='" + Gsdesc + '\'' +
                ", Gtype=" + Gtype +
                ", Uptime=" + Uptime +
                ", Md5='" + Md5 + '\'' +
                ", Gversion='" + Gversion + '\'' +
                ", TagId=" + TagId +
                '}';
    }
}
