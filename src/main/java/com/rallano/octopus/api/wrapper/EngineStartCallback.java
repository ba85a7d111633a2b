/*
 * Binder stub for engine-start events: each state goes into an EngineStartedRunnable posted on the
 * wrapper's main-thread handler, which notifies every registered engine-start listener.
 */
package com.rallano.octopus.api.wrapper;

import android.os.RemoteException;

import com.rallano.octopus.api.IOnEngineStartListener;

class EngineStartCallback extends IOnEngineStartListener.Stub {
	final SdkWrapperBase wrapper;

	EngineStartCallback(SdkWrapperBase wrapper) {
		super();
		this.wrapper = wrapper;
	}

	@Override
	public void onEngineStarted(int state) throws RemoteException {
		wrapper.postToMain(new EngineStartedRunnable(this, state));
	}

}
