package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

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
		Iterator<OnScriptRunningStateListener> it = callback.wrapper.scriptRunningStateListeners
				.iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onScriptStart(entry);
		}
	}
}
