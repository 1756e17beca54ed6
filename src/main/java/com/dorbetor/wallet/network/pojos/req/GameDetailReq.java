/*
 * Carries one integer id set in the constructor; filterParams appends it as a "Gid" name-value
 * pair to the list it receives and returns that same list.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameDetailReq extends ParamFilter {

    private int Gid;

    public GameDetailReq(int gid) {
        this.Gid = gid;
    }

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        // The int becomes decimal text by string concatenation, so an id of 42 is sent as "42".
        paramsContainer.add(new BasicNameValuePair("Gid", "" + Gid));
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GameDetailReq{" +
                "Gid=" + Gid +
                '}';
    }
}
