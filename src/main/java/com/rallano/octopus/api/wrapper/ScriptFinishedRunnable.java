/*
 * Main-thread task posted by ScriptRunningCallback.onScriptFinished. It hands the entry and exit
 * code to each script-running listener registered when it runs, not when it was posted.
 */
package com.rallano.octopus.api.wrapper;

import com.rallano.octopus.api.pub.listener.OnScriptRunningStateListener;
import com.rallano.octopus.api.pub.pojo.ScriptEntry;

import java.util.ArrayList;
import java.util.Iterator;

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
		// A copy taken under the list's lock, so a listener may add or clear listeners meanwhile.
		Iterator<OnScriptRunningStateListener> it = new ArrayList<OnScriptRunningStateListener>(
				callback.wrapper.scriptRunningStateListeners).iterator();
		// exitCode is forwarded as the Binder call delivered it, with no mapping or check.
		while (it.hasNext()) {
			l = it.next();
			l.onScriptFinished(entry, exitCode);
		}
	}
}
