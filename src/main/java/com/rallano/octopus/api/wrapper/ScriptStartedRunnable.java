package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Main-thread delivery of onScriptStart to every script-state listener, with the entry object
 * received from the binder call.
 */
class ScriptStartedRunnable implements Runnable {
	final ScriptRunningCallback callback;
	final ScriptEntry entry;

	ScriptStartedRunnable(ScriptRunningCallback callback, ScriptEntry entry) {
		this.callback = callback;
		this.entry = entry;
	}

	@Override
	public void run() {
		OnScriptRunningStateListener l;
		// A copy taken under the list's lock, so a listener may add or clear listeners meanwhile.
		Iterator<OnScriptRunningStateListener> it = new ArrayList<OnScriptRunningStateListener>(
				callback.wrapper.scriptRunningStateListeners).iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onScriptStart(entry);
		}
	}
}
