/*
 * Keeps InputCallback objects in a static map keyed by action name, so one screen can register a
 * callback and another can fetch it. Both methods lock the class. Registering again replaces the
 * earlier callback, and an unknown name yields null.
 */
package com.dorbetor.openid.callbacks;

import com.dorbetor.openid.listener.InputCallback;

import java.util.HashMap;
import java.util.Map;

public final class CallbackRegistry {
    private static Map<String, InputCallback> callbacks = new HashMap<>();
    
    public static synchronized void register(String action, InputCallback callback) {
        callbacks.put(action, callback);
    }
    
    public static synchronized InputCallback lookup(String action) {
        return callbacks.get(action);
    }
}
