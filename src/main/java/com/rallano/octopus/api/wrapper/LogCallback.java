/*
 * Binder stub that moves each SDK log message onto the main thread, where a LogRunnable passes it
 * to every registered log listener.
 */
package com.rallano.octopus.api.wrapper;

import android.os.RemoteException;

import com.rallano.octopus.api.ILogListener;

class LogCallback extends ILogListener.Stub {
	
	final SdkWrapperBase wrapper;
	
	LogCallback(SdkWrapperBase wrapper) {
		super();
		this.wrapper = wrapper;
	}
	
	
	@Override
	public void onLog(String message) throws RemoteException {
		wrapper.postToMain(new LogRunnable(this, message));
	}

}
