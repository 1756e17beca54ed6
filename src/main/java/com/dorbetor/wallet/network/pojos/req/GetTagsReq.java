/*
 * Stores three integers from the constructor and writes them in filterParams as the pairs "Tc",
 * "Gc" and "GType", appending to and returning the given list.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GetTagsReq extends ParamFilter {

    private int tc;
    private int gc;
    private int gtype;

    public GetTagsReq(int tc, int gc, int gtype) {
        this.tc = tc;
        this.gc = gc;
        this.gtype = gtype;
    }

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        // The keys are capitalised where the field names are not, so tc=5 is sent as Tc=5 and
        // gtype=1 as GType=1.
        paramsContainer.add(new BasicNameValuePair("Tc", "" + tc));
        paramsContainer.add(new BasicNameValuePair("Gc", "" + gc));
        paramsContainer.add(new BasicNameValuePair("GType", "" + gtype));
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GetTagsReq{" +
                "tc=" + tc +
                ", gc=" + gc +
                ", gtype=" + gtype +
                '}';
    }
}
