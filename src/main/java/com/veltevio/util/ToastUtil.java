/*
 * Shows short toasts from any thread by posting to the UI thread of the Activity stored by init;
 * init must run before makeMessage.
 */
package com.veltevio.util;

import android.app.Activity;
import android.widget.Toast;

public class ToastUtil {

	private static Activity mContext;
	public static void init(Activity context)
	{
		
		mContext = context;
	}
	
	public static void makeMessage(final String content)
	{
		mContext.runOnUiThread(new Runnable(){

			@Override
			public void run() {
				Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	
}
