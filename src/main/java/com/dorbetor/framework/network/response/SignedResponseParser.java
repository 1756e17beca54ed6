/*
 * Decrypts a response with HybridEncryptor, checks its MD5 digest prefix against the rest, and
 * returns the JSON. A failed check yields a RetCode 1002 object instead. A Body carrying the key
 * pair makes it store both values in PreferenceStore and return null.
 */
package com.dorbetor.framework.network.response;

import android.annotation.SuppressLint;

import com.dorbetor.devkits.prefs.PreferenceStore;
import com.dorbetor.framework.crypto.HybridEncryptor;
import com.dorbetor.framework.crypto.KeyManager;
import com.fentenix.pay.channel.baidupay.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedResponseParser implements ResponseParser {
	
	private static final String TAG = SignedResponseParser.class.getSimpleName();

	@SuppressLint("NewApi")
	@Override
	public final JSONObject parseResponse(String str) throws JSONException {
		JSONObject jObj = null;
		
		//对收到的串进行解密
		String decryptedStr = new HybridEncryptor().decrypt(str);
		//把解密后的串分割成校验串和数据
		int splitPosition = decryptedStr.indexOf('#', 0);
		String paramsStr = decryptedStr.substring(splitPosition + 1);
		//计算返回数据的摘要
		String digest = MD5.md5Hex(paramsStr.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		//验证摘要与解密出来的校验串
		if (!(decryptedStr.substring(0, splitPosition).equalsIgnoreCase(digest))) {
			jObj = new JSONObject();
			jObj.put("RetCode", 1002);
			jObj.put("ErrMsg", "消息签名验证错误");
		} else {
			jObj = new JSONObject(paramsStr);
		}
		
		//返回中带有密钥时保存到本地，并返回null
		if (jObj.has("Body")) {
			JSONObject inner = jObj.getJSONObject("Body");
			// KEY_SECOND is read with get, so a Body holding only KEY_FIRST throws JSONException.
			if (inner.has(KeyManager.KEY_FIRST)) {
				String first = (String) inner.get(KeyManager.KEY_FIRST);
				String second = (String) inner.get(KeyManager.KEY_SECOND);
				
				PreferenceStore pfs = PreferenceStore.getInstance();
				pfs.open(KeyManager.PREFS_NAME, null);
				pfs.putString(KeyManager.KEY_FIRST, first);
				pfs.putString(KeyManager.KEY_SECOND, second);
				
				jObj = null;
			}
		}
		
		
		return jObj;
	}

	
}
