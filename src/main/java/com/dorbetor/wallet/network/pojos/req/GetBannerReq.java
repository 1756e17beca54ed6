/*
 * Adds no parameters: filterParams hands back the caller's list untouched, and toString prints
 * only the class name with empty braces.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetBannerReq extends ParamFilter {

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GetBannerReq{" +
                '}';
    }
}
