/*
 * Holds three integers fixed by the constructor, and filterParams appends them as "TagId", "Start"
 * and "Count" pairs, in that order, to the caller's list before returning it.
 */
package com.dorbetor.wallet.network.pojos.req;

import com.dorbetor.framework.network.pojos.ParamFilter;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameListReq extends ParamFilter {

    private int TagId;
    private int Start;
    private int Count;

    public GameListReq(int tagId, int start, int count) {
        this.TagId = tagId;
        this.Start = start;
        this.Count = count;
    }

    @Override
    protected final List<NameValuePair> filterParams(List<NameValuePair> paramsContainer) {
        // Each value is sent as decimal text, so new GameListReq(3, 20, 10) yields TagId=3,
        // Start=20, Count=10.
        paramsContainer.add(new BasicNameValuePair("TagId", "" + TagId));
        paramsContainer.add(new BasicNameValuePair("Start", "" + Start));
        paramsContainer.add(new BasicNameValuePair("Count", "" + Count));
        return paramsContainer;
    }

    @Override
    public String toString() {
        return "GameListReq{" +
                "TagId=" + TagId +
                ", Start=" + Start +
                ", Count=" + Count +
                '}';
    }
}
