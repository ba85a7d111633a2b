/*
 * Binder stub for script events: start, finish, error and window moves each become a runnable
 * posted to the wrapper's main-thread handler, and all four notify the same
 * scriptRunningStateListeners list. Runnables posted from one thread run in post order, so a start
 * posted before a finish is delivered first.
 */
package com.rallano.octopus.api.wrapper;

import android.os.RemoteException;

import com.rallano.octopus.api.IOnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

class ScriptRunningCallback extends IOnScriptRunningStateListener.Stub {
	final SdkWrapperBase wrapper;

	ScriptRunningCallback(SdkWrapperBase wrapper) {
		super();
		this.wrapper = wrapper;
	}

	@Override
	public void onScriptStart(ScriptEntry entry) throws RemoteException {
		wrapper.postToMain(new ScriptStartedRunnable(this, entry));
	}

	@Override
	public void onScriptFinished(ScriptEntry entry, int exitCode) throws RemoteException {
		wrapper.postToMain(new ScriptFinishedRunnable(this, entry, exitCode));
	}

	@Override
	public void onScriptError(ScriptEntry entry, String message) throws RemoteException {
		wrapper.postToMain(new ScriptErrorRunnable(this, entry, message));
	}

	@Override
	public void onWindowMoved(int x, int y) throws RemoteException {
		wrapper.postToMain(new WindowMovedRunnable(this, x, y));
	}
}
