package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.LogListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Runs on the main thread and passes the message to every log listener in registration order.
 */
class LogRunnable implements Runnable {
	final LogCallback callback;
	final String message;

	LogRunnable(LogCallback callback, String message) {
		this.callback = callback;
		this.message = message;
	}

	@Override
	public void run() {
		LogListener l;
		// A copy taken under the list's lock, so a listener may add or clear listeners meanwhile.
		Iterator<LogListener> it = new ArrayList<LogListener>(
				callback.wrapper.logListeners).iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onLog(message);
		}
	}
}
