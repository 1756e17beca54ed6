/*
 * On message what 2 it re-sends the owner's poll request through executeQuery; it ignores all
 * other messages.
 */
package com.fentenix.payflow;

import android.os.Handler;
import android.os.Message;

final class QueryHandler extends Handler{
	private PayResultQuery owner;
	
	QueryHandler(PayResultQuery p){
		 owner = p;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			owner.executeQuery(owner.request, owner.callback);
			break;

		default:
			break;
		}
		
	}
	
}
