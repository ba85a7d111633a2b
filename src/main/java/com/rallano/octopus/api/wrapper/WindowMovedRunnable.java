package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Main-thread delivery of onWindowMoved with the x and y received from the binder call.
 */
class WindowMovedRunnable implements Runnable {
	final ScriptRunningCallback callback;
	final int x;
	final int y;

	WindowMovedRunnable(ScriptRunningCallback callback, int x, int y) {
		this.callback = callback;
		this.x = x;
		this.y = y;
	}

	@Override
	public void run() {
		OnScriptRunningStateListener l;
		// A copy taken under the list's lock, so a listener may add or clear listeners meanwhile.
		Iterator<OnScriptRunningStateListener> it = new ArrayList<OnScriptRunningStateListener>(
				callback.wrapper.scriptRunningStateListeners).iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onWindowMoved(x, y);
		}
	}
}
