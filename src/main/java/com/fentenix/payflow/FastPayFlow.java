/*
 * Entry point and shared state for the bank-card payment flow. startCardFlow stores the caller's
 * callback and access token in static fields, parses the page JSON and opens the screen named by
 * its PageID. Those screens then call startOneClickPay, startCardBind or startQueryPayResult,
 * which reuse the stored token and report back through a Handler. showLoading and dismissLoading
 * manage a single static progress dialog, which the callbacks close when each request ends.
 */
package com.fentenix.payflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.text.TextUtils;

import com.fentenix.DeviceInfo;
import com.fentenix.fastpay.callback.FastPayUiCallback;
import com.fentenix.fastpay.ui.InputBankCarMoreInfoActivity;
import com.fentenix.fastpay.ui.InputBankCarNoActivity;
import com.fentenix.fastpay.ui.VerificationCodeActivity;
import com.fentenix.network.protocol.BeanParser;
import com.fentenix.network.protocol.model.Element;
import com.fentenix.network.request.CardBindRequest;
import com.fentenix.network.request.OneClickPayRequest;
import com.fentenix.network.response.PageResponse;
import com.fentenix.ui.widget.CommonDialog;
import com.fentenix.ui.widget.IPayLoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FastPayFlow {

	private static int flowStep = 1;

	/**
	 * Set by showLoading, and cleared by dismissLoading once that dialog has been dismissed.
	 */
	private static ProgressDialog loadingDialog;
	public static FastPayUiCallback fastPayController;

	/**
	 * Access token from startCardFlow, copied into every request built here and in PayResultQuery,
	 * so it must be set before those calls.
	 */
	public static String token;

	/**
	 * 解析card相关页面
	 */
	private static PageResponse parseCardPage(String pageResponse) {
		// Parse failures are swallowed: fields read before the exception stay set. A missing
		// PageID leaves pageId null, which startCardFlow treats as a cancel.
		PageResponse pageResp = new PageResponse();
		try {
			JSONObject js_page = new JSONObject(pageResponse);
			pageResp.pageId = js_page.getString("PageID");
			if (js_page.has("ElementList")) {
				pageResp.elements = BeanParser.parseArray(Element.class, "ElementList", js_page);
			}

			if (js_page.has("ElementNameList")) {

				JSONArray json_array = js_page.getJSONArray("ElementNameList");
				pageResp.elementNames = new ArrayList<String>();
				for (int i = 0; i < json_array.length(); i++) {
					// Each array entry is stored through toString, so non-string names are kept in
					// their JSON text form.
					pageResp.elementNames.add(json_array.get(i).toString());
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return pageResp;
	}

	public static void startCardFlow(Activity context, String accessToken, String pageJson, FastPayUiCallback fastPayCallback) {
		fastPayController = fastPayCallback;
		token = accessToken;
		// The context is stored in DeviceInfo first, because the callbacks later read localized
		// strings through DeviceInfo's context.
		DeviceInfo.getInstance().setContext(context);
		if (TextUtils.isEmpty(pageJson)) {
			fastPayController.onCancel();
		} else if (TextUtils.isEmpty(accessToken)) {
			fastPayController.onCancel();

		} else {
			// 解析pageID等数据到PageResponse
			PageResponse pageResponse = FastPayFlow.parseCardPage(pageJson);
			if (pageResponse.pageId == null) {
				// 页面数据无法解析（缺少PageID），与空页面一样取消
				fastPayController.onCancel();
			} else if (pageResponse.pageId.equals("cardno")) {
				// 进入银行卡输入页面
				Intent intent = new Intent(context, InputBankCarNoActivity.class);
				// Each screen gets the parsed page under its own extra key (cardno, cardinfo or
				// verify), plus rootActivity=true. An unknown pageId opens nothing and calls no
				// callback.
				intent.putExtra("cardno", pageResponse);
				intent.putExtra("rootActivity", true);
				context.startActivity(intent);
			} else if (pageResponse.pageId.equals("cardinfo")) {
				// 进入补全相关信息页面
				Intent intent = new Intent(context, InputBankCarMoreInfoActivity.class);
				intent.putExtra("cardinfo", pageResponse);
				intent.putExtra("rootActivity", true);
				context.startActivity(intent);
			} else if (pageResponse.pageId.equals("verifycode")) {
				// 进入短信验证码页面
				Intent intent = new Intent(context, VerificationCodeActivity.class);
				intent.putExtra("verify", pageResponse);
				intent.putExtra("rootActivity", true);
				context.startActivity(intent);
			}

		}

	}

	/**
	 * 提交信息(银行卡号/验证码)到服务器，并返回支付结果
	 * 
	 * @param context
	 * @param pageId
	 *            当前提交数据所对应的pageId,例如：当前页面为提交银行卡信息时，pageId=cardno
	 * @param elemetns
	 *            需要提交到服务器端的数据
	 */
	public static void startOneClickPay(Activity context, String pageId, Element[] elemetns, Handler notifier) {

		OneClickPayRequest request = new OneClickPayRequest(pageId, elemetns);
		request.setToken(token);
		FastPayFlow.showLoading(context);
		RequestExecutor executor = RequestExecutor.getInstance();
		// The FastPayCallback is keyed by pageId, so its reply message carries the tag for this
		// page.
		RequestExecutor.RequestParams params = new RequestExecutor.RequestParams("oneclickpay", request, new FastPayCallback(pageId, notifier));
		// ExecuteTask is an inner class of the RequestExecutor singleton, hence the executor.new
		// syntax.
		executor.new ExecuteTask(params).execute();
	}

	/**
	 * 请求查询订单支付结果
	 * 
	 * @param context
	 * @param notifier
	 */
	public static void startQueryPayResult(Activity context, Handler notifier) {
		FastPayFlow.showLoading(context);

		// Query outcomes go to BankCardFlowListener, which dismisses the dialog opened above and
		// forwards the results to notifier.
		PayFlowListener listener = new BankCardFlowListener(notifier, context);
		PayResultQuery query = new PayResultQuery(context);
		query.startQuery(listener);
	}

	public static void startCardBind(Activity context, Handler notifier) {

		CardBindRequest request = new CardBindRequest();
		request.setToken(token);
		showLoading(context);
		RequestExecutor executor = RequestExecutor.getInstance();
		RequestExecutor.RequestParams params = new RequestExecutor.RequestParams("oneclickpay", request, new OneClickCallback(notifier));
		executor.new ExecuteTask(params).execute();

	}

	public static void showLoading(final Activity context) {
		Log.i("", "---this is show prograss---");
		loadingDialog = new IPayLoadingDialog(context);
		loadingDialog.show();
	}

	public static void dismissLoading() {
		Log.i("", "---this is dismiss prograss---");
		// Does nothing when no dialog is tracked or it is already hidden, so every callback can
		// call it unconditionally.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showMessage(Activity context, String message) {
		CommonDialog.Builder builder = new CommonDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		builder.show();
		builder.setPositiveButton_bg(context, "fentenix_ui_confirm_disable");
	}

}
