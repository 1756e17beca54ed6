/*
 * Page response, tagged with command id 8801, that fills pageId, the parsed Element array and the
 * list of element names from the Body object, each only when its key is present.
 */
package com.fentenix.network.response;

import java.io.Serializable;
import java.util.ArrayList;

import com.fentenix.network.protocol.BeanParser;
import com.fentenix.network.protocol.model.Element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面包
 */
public class PageResponse extends ResponseBase implements Serializable, Cloneable {
    public String pageId;
    public Element[] elements = null;
    public ArrayList<String> elementNames = null;

    public PageResponse() {
        info.commandId = 8801;
    }

    @Override
    public final void parseJson(JSONObject jsonObject) {

        if (jsonObject != null && jsonObject.has("Body")) {
            try {
                JSONObject body = jsonObject.getJSONObject("Body");
                if (body != null) {

                    if (body.has("PageID")) {
                        pageId = body.getString("PageID");
                    }

                    if (body.has("ElementList")) {
                        // BeanParser.parseArray builds Element objects from the ElementList array
                        // in body.
                        elements = BeanParser.parseArray(Element.class, "ElementList", body);
                    }

                    if (body.has("ElementNameList")) {
                        JSONArray array = body.getJSONArray("ElementNameList");
                        // A new list is made on each parse. Entries go through toString, so
                        // numbers and nested objects are kept as their JSON text.
                        elementNames = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            elementNames.add(array.get(i).toString());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
