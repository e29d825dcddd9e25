/*
 * Stand-in for the Bugly crash-report SDK, whose real SDK sends reports to servers outside this
 * machine. It holds only the call BaseApplication makes, and sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}
}
