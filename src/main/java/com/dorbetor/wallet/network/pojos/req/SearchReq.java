/*
 * Packs a keyword string, a long user id and two int paging values into four name-value pairs,
 * appended in the order Kwords, Userid, Start, Count to the list filterParams receives, which is
 * then returned.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SearchReq extends ParamFilter {

    private String Kwords;
    private long Userid;
    private int Start;
    private int Count;

    public SearchReq(String kwords, long userid, int start, int count) {
        this.Kwords = kwords;
        this.Userid = userid;
        this.Start = start;
        this.Count = count;
    }

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        // Unlike the numeric fields, the keyword is added without concatenation, so a null keyword
        // gives a pair whose value is null rather than the text "null".
        paramsContainer.add(new BasicNameValuePair("Kwords", Kwords));
        paramsContainer.add(new BasicNameValuePair("Userid", "" + Userid));
        paramsContainer.add(new BasicNameValuePair("Start", "" + Start));
        paramsContainer.add(new BasicNameValuePair("Count", "" + Count));

        return paramsContainer;
    }

    @Override
    public String toString() {
        return "SearchReq{" +
                "Kwords='" + Kwords + '\'' +
                ", Userid=" + Userid +
                ", Start=" + Start +
                ", Count=" + Count +
                '}';
    }
}
