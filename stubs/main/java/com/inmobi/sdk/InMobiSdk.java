// Stand-in for the InMobi ad SDK, which can't be had here: it only records the account and log
// level it is given.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
	public enum LogLevel {
		NONE, ERROR, DEBUG
	}

	public static String accountId;
	public static LogLevel logLevel = LogLevel.NONE;

	public static void init(Context context, String account) {
		accountId = account;
	}

	public static void setLogLevel(LogLevel level) {
		logLevel = level;
	}
}
