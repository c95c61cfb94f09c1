// Stand-in for the InMobi ad SDK, which can't be had here: the banner stand-in needs no account or
// logging, so these calls have nothing to set up.
package com.inmobi.sdk;

import android.content.Context;

public class InMobiSdk {
	public enum LogLevel {
		NONE, ERROR, DEBUG
	}

	public static void init(Context context, String account) {
	}

	public static void setLogLevel(LogLevel level) {
	}
}
