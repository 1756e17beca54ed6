/*
 * Turns a login or account reply into an ApiResult for a DialogResultHandler. JsonCallback's
 * success and error paths both run parseResponse. That method records the result code, then stores
 * what Body carries: the temp token and user in SessionManager, and the balance and card binding
 * in AccountManager. A result code of 0 goes to the handler's onSuccess, and any other code goes
 * to onFailure. onStart only closes the handler's dialog.
 */
package com.dorbetor.openid.response;

import android.text.TextUtils;
import android.util.Log;

import com.dorbetor.devkits.http.JsonCallback;
import com.dorbetor.devkits.third.db.DbManager;
import com.dorbetor.framework.account.AccountManager;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.network.pojos.ApiResult;
import com.dorbetor.framework.network.pojos.BaseSchema;
import com.dorbetor.framework.network.pojos.DialogResultHandler;
import com.dorbetor.framework.network.pojos.schemas.Account_Schema;
import com.dorbetor.framework.network.pojos.schemas.Order_Schema;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;
import com.dorbetor.framework.network.pojos.schemas.View_Schema;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginResponseHandler extends JsonCallback {
    private DialogResultHandler callback;
    private ApiResult response;
    private User_Schema user;
    private Account_Schema account;
    private String tempToken;
    /**
     * When the reply carries Wait, the value is also put into the ApiResult's data field for the
     * caller.
     */
    private int waitSeconds;
    
    public LoginResponseHandler(DialogResultHandler callback) {
        this.callback = callback;
    }
    
    @Override
    public final void onArraySuccess(JSONArray body) {
    }
    
    @Override
    public final void onSuccess(JSONObject response) {
        parseResponse(response);
    }

    @Override
    public final void onError(JSONObject response) {
        parseResponse(response);
    }
    
    /**
     * Once ApiResult is built, an exception stops parsing partway through, but the handler is
     * still called with that ApiResult.
     */
    private void parseResponse(JSONObject response) {
        JSONObject body;
        
        try {
            // Only the result is logged: the reply's body carries the voucher and the temp token.
            Log.d(LoginResponseHandler.class.getSimpleName(), response.optInt("RetCode") + " " + response.optString("ErrMsg"));
            this.response = new ApiResult();    
            this.response.parseFrom(response);
        
            if(response.has("Body")) {
                body = response.getJSONObject("Body");
                if(body.has("TempToken")) {
                    // TempToken is read before User so it can be attached to the decoded user
                    // below. The order of keys in Body does not matter, since each one is checked
                    // with has().
                    tempToken = body.getString("TempToken");
                }
                if(body.has("Wait")) {
                    waitSeconds = body.getInt("Wait");
                    this.response.data = waitSeconds;
                }
                if(body.has("User")) { 
                    user = BaseSchema.decodeSchema(User_Schema.class, body.getJSONObject("User"));
                    
                    if (user == null) {
                        // A User that decodes to null ends parsing here and returns without
                        // calling the handler.
                        return;
                    }
                    
                    user.setTempToken(tempToken);
                    DbManager.getInstance();
                    // The stored row with the same userID is fetched before saving, so its voucher
                    // can be carried over below.
                    List<Object> resultList = DbManager.query(User_Schema.class, "userID=?", 
                            new String[] {user.getUserID()});
                    User_Schema oldUser = null;
                    if(resultList != null && resultList.size() > 0) {
                        oldUser = (User_Schema) resultList.get(0);
                    }
                    // The user is saved only when the reply gives a login name.
                    if(!TextUtils.isEmpty(user.getLoginName())) {
                        SessionManager.getInstance().saveUser(user);
                    }
                    // If the reply lacks a voucher but the stored user had one, the old voucher is
                    // copied and the user is saved again. For example, a reply with no Voucher
                    // over a stored "v1" keeps "v1".
                    if(TextUtils.isEmpty(user.getVoucher()) && oldUser != null && !TextUtils.isEmpty(oldUser.getVoucher())) {
                        user.setVoucher(oldUser.getVoucher());
                        SessionManager.getInstance().saveUser(user);
                    }
                }
                if(body.has("AccountInfo")) {
                    account = BaseSchema.decodeSchema(Account_Schema.class, body.getJSONObject("AccountInfo"));
                    AccountManager mgr = AccountManager.getInstance();
                    AccountManager.AccountType.valueOf(account.accountType);
                    // The balance and card binding are stored on the shared AccountManager
                    // instance.
                    mgr.setBalance(account.balance);
                    int accountStatus = account.accountStatus;
                    long balanceA = account.balanceA;
                    long noPwdLimit = account.noPwdLimit;
                    mgr.setCardBindInfo(account.cardBindInfo);
                    String tips = account.tips;
                    String zmAccountId = account.accountId;
                }
                if(body.has("OrderInfo")) {
                    @SuppressWarnings("unused")
                    Order_Schema order = BaseSchema.decodeSchema(Order_Schema.class, body.getJSONObject("OrderInfo"));
                }
                if(body.has("View")) {
                    @SuppressWarnings("unused")
                    View_Schema view = BaseSchema.decodeSchema(View_Schema.class, body.getJSONObject("View"));
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // Code 0 means success. Any other code, including one from an error reply, goes to
        // onFailure.
        if(this.response.getRetCode() == 0) {
            callback.onSuccess(this.response);
        } else {
            callback.onFailure(this.response);
        }
    }

    @Override
    public final void onStart() {
        // Does nothing when no handler was given.
        if(callback != null) {
            callback.dismissDialog();
        }
    }
}
