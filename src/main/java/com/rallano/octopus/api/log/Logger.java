/*
 * Formats SDK log messages and routes each one to logcat (a printed stack trace for exceptions)
 * and to dispatch, with LogFilter gating each route by level: 2 for debug, 8 for warn, 16 for
 * errors and exceptions. In debug, warn and error, the message is formatted and the caller tag is
 * built only when at least one route is open.
 */
package com.rallano.octopus.api.log;

import android.annotation.TargetApi;
import android.util.Log;
import android.webkit.ConsoleMessage;

/**
 * 用于SDK的Log记录
 */
@TargetApi(8)
public class Logger {

	private static final int LEVEL_DEBUG = ConsoleMessage.MessageLevel.DEBUG.ordinal();
	private static final int LEVEL_LOG = ConsoleMessage.MessageLevel.LOG.ordinal();
	private static final int LEVEL_TIP = ConsoleMessage.MessageLevel.TIP.ordinal();
	private static final int LEVEL_WARNING = ConsoleMessage.MessageLevel.WARNING.ordinal();
	private static final int LEVEL_ERROR = ConsoleMessage.MessageLevel.ERROR.ordinal();

	public static void debug(String format, Object... data) {
		boolean sysEnabled = LogFilter.isLogcatEnabled(2);
		boolean userEnabled = LogFilter.isEnabled(2);
		if (sysEnabled || userEnabled) {
			String message = formatMessage(format, data);
			if (sysEnabled)
				Log.d(callerTag(), message);
			if (userEnabled)
				dispatch(2, callerTag(), message);
		}
	}

	public static void warn(String format, Object... data) {
		boolean sysEnabled = LogFilter.isLogcatEnabled(8);
		boolean userEnabled = LogFilter.isEnabled(8);
		if (sysEnabled || userEnabled) {
			String message = formatMessage(format, data);
			if (sysEnabled)
				Log.w(callerTag(), message);
			if (userEnabled)
				dispatch(8, callerTag(), message);
		}
	}

	public static void error(String format, Object... data) {
		boolean sysEnabled = LogFilter.isLogcatEnabled(16);
		boolean userEnabled = LogFilter.isEnabled(16);
		if (sysEnabled || userEnabled) {
			String message = formatMessage(format, data);
			if (sysEnabled)
				Log.e(callerTag(), message);
			if (userEnabled)
				dispatch(16, callerTag(), message);
		}
	}
	
	public static void logException(Throwable t) {
		if (LogFilter.isLogcatEnabled(16)) {
			t.printStackTrace();
		}
		if (LogFilter.isEnabled(16)) {
			dispatch(16, callerTag(), t.toString());
		}
	}

	/**
	 * Returns "" for a null format, and the format unchanged when there are no arguments, so a
	 * lone '%' is not parsed. If String.format throws, for example on "x=%d" with argument "a",
	 * the raw format is returned.
	 */
	private static String formatMessage(String format, Object... data) {
		String message;
		if (format == null) {
			message = "";
		} else {
			if (data != null && data.length > 0) {
				try {
					message = String.format(format, data);
				} catch (Exception e) {
					e.printStackTrace();
					message = format;
				}
			} else {
				message = format;
			}
		}
		return message;
	}

	private static String callerTag() {
		StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
		String clazzName = caller.getClassName();
		StringBuffer tag = new StringBuffer();
		tag.append("octopus#")
				.append(clazzName.substring(clazzName.lastIndexOf('.') + 1))
				.append(".").append(caller.getMethodName())
				.append("#").append(caller.getLineNumber());
		return tag.toString();
	}

	private static void dispatch(int level, String tag, String message) {
	}
}
