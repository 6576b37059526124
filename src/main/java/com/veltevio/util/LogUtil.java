/*
 * Writes debug log lines only when Configuration's ISDEBUG constant is true.
 */
package com.veltevio.util;

import android.util.Log;

public class LogUtil implements Configuration
{
	public static void log(String tag, String msg)
	{
		if(ISDEBUG)
		{
			Log.d(tag, msg);
		}
	}
}
