package com.veltevio.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceUtil
{
	/**
	 * The app's versionCode, which names the obb file; 0 if the package cannot be read.
	 */
	public static int getVersion(Context context)
	{
		try
		{
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
