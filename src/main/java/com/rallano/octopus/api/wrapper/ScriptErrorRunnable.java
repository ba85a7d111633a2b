package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.Iterator;

/**
 * Main-thread delivery of onScriptError. The entry and message reach every script-state listener
 * unchanged.
 */
class ScriptErrorRunnable implements Runnable {
	final ScriptRunningCallback callback;
	final ScriptEntry entry;
	final String message;

	ScriptErrorRunnable(ScriptRunningCallback callback, ScriptEntry entry, String message) {
		this.callback = callback;
		this.entry = entry;
		this.message = message;
	}

	@Override
	public void run() {
		OnScriptRunningStateListener l;
		Iterator<OnScriptRunningStateListener> it = callback.wrapper.scriptRunningStateListeners
				.iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onScriptError(entry, message);
		}
	}
}
