/*
 * Only a container for Callback; the result arrives as Object, and the receiver must cast it.
 */
package com.fentenix.interfaces;

/**
 * Holds the callback type through which an order task hands its result (an OrderMsgResponse) to
 * the channel's handler.
 */
public abstract class AbstractAsyncTask {

	public interface Callback {
		void onCallback(Object result);
	}
}
