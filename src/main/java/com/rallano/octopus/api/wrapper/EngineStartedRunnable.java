package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnEngineStartListener;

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
		Iterator<OnEngineStartListener> it = callback.wrapper.engineStartListeners.iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onEngineStarted(state);
		}
	}
}
