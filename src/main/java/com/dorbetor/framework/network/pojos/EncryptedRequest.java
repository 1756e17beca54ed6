/*
 * Base for outgoing requests that turns a subclass body into an encrypted JSON payload string.
 * buildPayload writes the common header into a fresh object, hands it to buildBody, and attaches
 * an Auth block built from the current session user. It then serializes the result and encrypts it
 * with a HybridEncryptor. Any exception or error is printed and swallowed, so callers receive null
 * instead of a throw.
 */
package com.dorbetor.framework.network.pojos;

import android.text.TextUtils;

import com.dorbetor.framework.crypto.Encryptor;
import com.dorbetor.framework.crypto.HybridEncryptor;
import com.dorbetor.framework.crypto.KeyManager;
import com.dorbetor.framework.session.SessionManager;
import com.dorbetor.framework.network.pojos.schemas.User_Schema;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EncryptedRequest {
    
    private CommonParams commonParams = null;
    
    private Encryptor encryptor = null;
    
    protected String bodyKey = "Body";

	public EncryptedRequest() {
		this.commonParams = new CommonParams();
		this.encryptor = new HybridEncryptor();
	}
	
	public final String buildPayload() {
	    String payload = null;
	    
	    try {
	    	JSONObject jObj = new JSONObject();	
		    
		    this.commonParams.writeTo(jObj);
	        
	        //Body, need subclasses override -->
	        JSONObject body = this.buildBody(jObj);
	        // Only the object buildBody returns is sent, so header fields are sent only if
	        // buildBody puts them into that object. A null body leaves no payload, and the method
	        // returns null.
	        if (body == null) {
	            jObj = null;
	        } else {
	            User_Schema user = SessionManager.getInstance().getUser();
	            String voucher = user == null ? "" : user.getVoucher();
	            String token = user == null ? "" : user.getToken();
	            
	            //authentication
	            JSONObject auth = new JSONObject();
	            
                // Without a voucher the Auth block carries only LoginType 100. With a voucher it
                // adds the login name and the voucher as LoginType 2.
                if (TextUtils.isEmpty(voucher)) {
                    auth.put("LoginType", 100);
                } else {
                    auth.put("LoginType", 2);
                    auth.put("LoginName", user.getLoginName());
                    auth.put("PassWord", user.getVoucher());
                }
	            
	            body.put("Auth", auth);
	            
	            jObj = body;
	        }
			//<--
	        
	        //Pack into a string
	        String dataToEncrypt = jObj.toString();
	        
	        //Encrypt
	        if (jObj == null || jObj.length() <= 0 || dataToEncrypt == null || dataToEncrypt.length() <= 0) {
	            return null;
	        }
	        if (this.encryptor != null) {
	            Map<String, String> payMap = this.encryptor.encrypt(dataToEncrypt);
	            JSONObject jObjPay = new JSONObject();
	            jObjPay.put("data", payMap.get("AES_DATA"));
	            // encryptkey is the public key, then five random characters from randomString,
	            // then the RSA_DATA part. data holds the AES_DATA part.
	            jObjPay.put("encryptkey", KeyManager.getInstance().getPublicKey() + KeyManager.getInstance().randomString(5) + payMap.get("RSA_DATA"));
		
	            payload = jObjPay.toString();
	            
	        } else {
	            JSONObject jObjPay = new JSONObject();
	            jObjPay.put("data", dataToEncrypt);
	            
	            payload = jObjPay.toString();
	        }
	        
	    } catch (JSONException e) {
	    	e.printStackTrace();
	    } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
	    
	    
	    return payload;
	}
	
	protected abstract JSONObject buildBody(JSONObject jObj) throws JSONException;
   
}
