package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnEngineStartListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the main thread and passes the state to every engine-start listener in registration
 * order.
 */
class EngineStartedRunnable implements Runnable {
	final EngineStartCallback callback;
	final int state;

	EngineStartedRunnable(EngineStartCallback callback, int state) {
		this.callback = callback;
		this.state = state;
	}

	@Override
	public void run() {
		OnEngineStartListener l;
		// A copy taken under the list's lock, so a listener may add or clear listeners meanwhile.
		Iterator<OnEngineStartListener> it = new ArrayList<OnEngineStartListener>(
				callback.wrapper.engineStartListeners).iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onEngineStarted(state);
		}
	}
}
