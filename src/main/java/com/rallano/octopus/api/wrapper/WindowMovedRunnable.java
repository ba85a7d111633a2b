package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;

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
		Iterator<OnScriptRunningStateListener> it = callback.wrapper.scriptRunningStateListeners
				.iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onWindowMoved(x, y);
		}
	}
}
