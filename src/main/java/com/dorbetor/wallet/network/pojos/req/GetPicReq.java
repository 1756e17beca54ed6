/*
 * Supplies no name-value pairs; filterParams passes the incoming list straight back, and toString
 * prints just the class name and braces.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;

public class GetPicReq extends ParamFilter {

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GetPicReq{" +
                '}';
    }
}
