/*
 * Receives WeChat SDK callbacks. It builds the API object, passes the launching intent to it with
 * itself as handler, and in onResp logs the response code and message before closing.
 */
package com.dorbetor.haloplay.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    	Log.d(WXEntryActivity.class.getSimpleName(), "resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);
    	// Closes after a single response, whatever its error code.
    	finish();
    }

}
