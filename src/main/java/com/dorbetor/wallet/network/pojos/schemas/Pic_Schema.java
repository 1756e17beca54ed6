/*
 * Reads optional "Picurl" and "Size" strings from a JSON object; unlike the string fields in the
 * banner and game schemas, both start as null, so an absent key leaves null rather than an empty
 * string. writeTo returns null.
 */
package com.dorbetor.wallet.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Pic_Schema extends BaseSchema {

    private String Picurl;
    private String Size;

    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        // A null object leaves both fields as they were.
        if (obj == null) {
            return;
        }
        if (obj.has("Picurl")) {
            setPicurl(obj.getString("Picurl"));
        }
        if (obj.has("Size")) {
            setSize(obj.getString("Size"));
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String picurl) {
        Picurl = picurl;
    }

    public String getSize() {
        return Size;
    }

    public void setSize(String size) {
        Size = size;
    }
}
