/*
 * Parses a JSON object into the Bname, Picurl and Link strings, each starting as the empty string
 * and overwritten only when its key is present. readFrom does nothing for a null object, and
 * writeTo builds nothing and returns null.
 */
package com.dorbetor.wallet.network.pojos.schemas;

import com.dorbetor.framework.network.pojos.BaseSchema;

import org.json.JSONException;
import org.json.JSONObject;

public class Banner_Schame extends BaseSchema {

    /**
     * A public, non-final static int starting at 0, so any code can reassign it.
     */
    public static int TYPE_NORMAL = 0;
    private static int TYPE_SPLASH;

    private String Bname = "";
    private String Picurl = "";
    private String Link = "";
    /**
     * readFrom never sets this; it starts at 0 and changes only through setType.
     */
    private int type;

    public String getBname() {
        return Bname;
    }

    public void setBname(String bname) {
        Bname = bname;
    }

    public String getPicurl() {
        return Picurl;
    }

    public void setPicurl(String picurl) {
        this.Picurl = picurl;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        this.Link = link;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void readFrom(JSONObject obj) throws JSONException {
        if (obj == null) {
            return;
        }
        // has() guards each key, so a missing key keeps the earlier value instead of making
        // getString throw a JSONException.
        if (obj.has("Bname")) {
            setBname(obj.getString("Bname"));
        }
        if (obj.has("Picurl")) {
            setPicurl(obj.getString("Picurl"));
        }
        if (obj.has("Link")) {
            setLink(obj.getString("Link"));
        }
    }

    @Override
    public JSONObject writeTo(JSONObject obj) throws JSONException {
        return null;
    }
}
