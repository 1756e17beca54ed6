package com.dorbetor.account.info.request;

import com.dorbetor.framework.network.pojos.EncryptedRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改设置信息(提醒)设置
 */
public final class NotifySettingRequest extends EncryptedRequest {

	/**
	 * 提醒开关状态，每个开关占一位
	 */
	private String status;

	/**
	 * 先写入 recharge 的状态位，再写入 payment 的状态位
	 * */
	public NotifySettingRequest(boolean payment, boolean recharge) {
		super();
		// One char per switch, recharge first, so payment=true, recharge=false gives "01" and
		// payment=false, recharge=true gives "10".
		StringBuffer _status = new StringBuffer();
		status = recharge ? _status.append("1").toString() : _status.append("0")
				.toString();
		status = payment ? _status.append("1").toString() : _status.append("0")
				.toString();
	}

	@Override
	protected final JSONObject buildBody(JSONObject body) throws JSONException {
		// A null body is returned unchanged.
		if (body != null) {
			JSONObject bodyInfo = new JSONObject();
			bodyInfo.put("Status", status);
			body.put(bodyKey, bodyInfo);
		}
		return body;
	}

}
