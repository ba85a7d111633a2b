/*
 * Decides with bit masks whether a log level goes to logcat or to the callback path. One lazily
 * created instance holds the masks, and nothing shown here changes them.
 */
package com.rallano.octopus.api.log;

/**
 * Log过滤器，用于控制SDK开关log
 */
class LogFilter {

	private static LogFilter instance;
	private int logcatMask = 0;
	private int callbackMask = 48;

	private static synchronized LogFilter getInstance() {
		if (instance == null)
			instance = new LogFilter();
		return instance;
	}

	static boolean isLogcatEnabled(int level) {
		return (getInstance().logcatMask & level) > 0;
	}

	static boolean isCallbackEnabled(int level) {
		return (getInstance().callbackMask & level) > 0;
	}

	/**
	 * Example: level 2 misses the fixed mask and also callbackMask 48 (16|32), so isEnabled(2) is
	 * false, while level 8 passes at once.
	 */
	static boolean isEnabled(int level) {
		// levels 4, 8, 16 and 32 are always passed on
		boolean enabled = (level & 0x3c) > 0;
		if (!enabled) {
			enabled = LogFilter.isCallbackEnabled(level);
		}
		return enabled;
	}
}
