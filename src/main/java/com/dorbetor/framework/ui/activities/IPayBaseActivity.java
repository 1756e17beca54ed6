/*
 * Base activity for the payment screens. On create it registers two push notification types, gives
 * the device-info singleton the application context, adds itself to ActivityStack and installs the
 * crash handler. While resumed it runs a home-key watcher that calls back into onHomePressed and
 * onHomeLongPressed, which do nothing here. Subclasses supply initUI, initData and refreshUI.
 * Helpers show or hide the soft keyboard and show centered toasts.
 */
package com.dorbetor.framework.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.fentenix.core.hub.PayHubManager;
import com.fentenix.DeviceInfo;
import com.fentenix.device.HomeKeyEvents;
import com.dorbetor.devkits.HomeKeyWatcher;
import com.dorbetor.devkits.notification.NotificationHelper;
import com.dorbetor.devkits.prefs.SharedPrefs;
import com.dorbetor.getui.notification.PushNotification;

import java.util.Timer;

public abstract class IPayBaseActivity extends FragmentActivity implements
		HomeKeyEvents.HomeKeyListener {

	private HomeKeyWatcher homeKeyWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		NotificationHelper.Factory.register(
        		"1000", 
        		PushNotification.class);
		NotificationHelper.Factory.register(
        		"1100", 
        		PushNotification.class);
		DeviceInfo.getInstance().setContext(getApplicationContext());

		new SharedPrefs(this);
		ActivityStack.getInstance();
		ActivityStack.add(this);
		// Every activity creation sets the default handler again. CrashHandler is a singleton that
		// captured the previous default handler when it was first built, so later calls install
		// the same object.
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
	}

	@Override
	protected void onResume() {
		// A new watcher is created on each resume and stopped on pause, so each resume-pause pair
		// uses its own watcher.
		homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setListener(this);
        homeKeyWatcher.start();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		homeKeyWatcher.stop();
	}
	
	@Override
    public void onHomePressed() {
    }
    
    @Override
    public void onHomeLongPressed() {
    }

	@Override
    protected void onDestroy() {
    	if (ActivityStack.activities != null) { 
    		ActivityStack.activities.remove(this);  
        }
        super.onDestroy();  
	}

	/**
	 * Releases the pay hub, then finishes every tracked activity, which closes the whole flow and
	 * not just this screen.
	 */
	public void finishFullPyaHub() {
		PayHubManager.release();
		ActivityStack.getInstance();
		ActivityStack.finishAll();
		System.gc();
	}

	protected abstract void initUI();

	protected abstract void initData();

	protected abstract void refreshUI();
	public void showSoftKeyBoard(EditText inputEt) {
		inputEt.setFocusable(true);
		inputEt.setFocusableInTouchMode(true);
		inputEt.requestFocus();
		Timer timer = new Timer();
		// Focus is requested first. The keyboard request runs 200 ms later on a Timer thread
		// through SoftKeyboardTask.
		timer.schedule(new SoftKeyboardTask(this, inputEt), 200);
	}

	public void closedSoftKeyBoard() {
		View view = this.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	public void showToastAtCenter(String message) {
		Toast toast = Toast
				.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	public void showToastAtCenter(int message) {
		Toast toast = Toast
				.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

}
