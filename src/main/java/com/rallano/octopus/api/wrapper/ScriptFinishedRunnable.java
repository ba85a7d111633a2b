package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.Iterator;

/**
 * Main-thread delivery of onScriptFinished. The exit code reaches every script-state listener
 * unchanged.
 */
class ScriptFinishedRunnable implements Runnable {
	final ScriptRunningCallback callback;
	final ScriptEntry entry;
	final int exitCode;

	ScriptFinishedRunnable(ScriptRunningCallback callback, ScriptEntry entry, int exitCode) {
		this.callback = callback;
		this.entry = entry;
		this.exitCode = exitCode;
	}

	@Override
	public void run() {
		OnScriptRunningStateListener l;
		Iterator<OnScriptRunningStateListener> it = callback.wrapper.scriptRunningStateListeners
				.iterator();
		while (it.hasNext()) {
			l = it.next();
			l.onScriptFinished(entry, exitCode);
		}
	}
}
