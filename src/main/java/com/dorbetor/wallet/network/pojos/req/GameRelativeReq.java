/*
 * Carries two long values from the constructor and adds them as "Userid" then "Gid" pairs to the
 * list passed to filterParams, returning that list.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameRelativeReq extends ParamFilter {

    private long Userid;
    private long Gid;

    public GameRelativeReq(long userid, long gid) {
        this.Userid = userid;
        this.Gid = gid;
    }

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        // Longs are concatenated to decimal strings, so a value past int range such as 5000000000
        // is sent unchanged.
        paramsContainer.add(new BasicNameValuePair("Userid", "" + Userid));
        paramsContainer.add(new BasicNameValuePair("Gid", "" + Gid));
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GameRelativeReq{" +
                "Userid=" + Userid +
                ", Gid=" + Gid +
                '}';
    }
}
