/*
 * Maps a JSON object onto an integer tag id and two strings, each set only when its key exists,
 * and also carries a Type of APP or H5 that readFrom never touches and only setType changes.
 * writeTo returns null.
 */
package com.dorbetor.wallet.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag_Schema extends BaseSchema {

    private int Tagid;
    private String TagName;
    private String TagPic;
    /**
     * Null until setType is called, so a switch on getType() throws NullPointerException for a
     * freshly parsed object.
     */
    private Type type;


    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        if (obj == null) {
            return;
        }
        if (obj.has("Tagid")) {
            setTagid(obj.getInt("Tagid"));
        }
        // The key read is "Tagname" with a lower-case n; has() is case-sensitive, so input spelled
        // "TagName" leaves the field null.
        if (obj.has("Tagname")) {
            setTagName(obj.getString("Tagname"));
        }
        if (obj.has("TagPic")) {
            setTagPic(obj.getString("TagPic"));
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }

    public enum Type {
        APP, H5
    }

    public int getTagid() {
        return Tagid;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public void setTagid(int tagid) {
        Tagid = tagid;
    }

    public String getTagPic() {
        return TagPic;
    }

    public void setTagPic(String tagPic) {
        TagPic = tagPic;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }
}
