/*
 * Turns the message codes from Configuration into calls on the AppActivity singleton. Code on
 * other threads posts a Message here to request login, logout, registration, an order check, a
 * payment or the offer wall. A payment reads its parameter string from a Bundle in msg.obj, and
 * the offer wall builds its argument from arg1 and arg2. Login state is read from the FacebookUtil
 * singleton.
 */
package com.veltevio.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.chaos.ldt.AppActivity;
import com.chaos.ldt.FacebookUtil;

import java.util.HashMap;
import java.util.Map;

public class MessageHandler extends Handler implements Configuration
{
	/**
	*付费调用的类
	*/
	
	private Context iContext = null;
	private SharedPreferences    sharedPreferences;
	
	private Dialog purchaseDialog;
	
	private String ext1;
	private String ext2;
	private String ext3;
	private String param;
	
	private String userID;
	private String token;
	private String productID;
	private String order;
	private String productName;
	
	private int    price;
	
	//-----------------------------------------------------------------------------------------------------------------------
	
	public MessageHandler(Context context)
	{
	    // The no-argument Handler constructor binds to the calling thread's Looper, so messages
	    // are handled on whichever thread creates this object, and that thread must have a Looper.
	    super();
		iContext          = context;
		// Preferences are stored in a file named after the package, private to the app.
		sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// A code with no matching case is ignored, e.g. what == 3 has no branch.
		switch(msg.what)
		{
		case FLAG_LOGIN:
			Login();
			
			break;
		case FLAG_SHOW_USER:
			break;
		case FLAG_PAY:
			// The sender must put a Bundle holding a "param" string in obj; any other object type
			// makes this cast throw.
			Bundle b = (Bundle) msg.obj;
			param = b.getString("param");
			AppActivity.getInstance().pay(param);
			break;
		case FLAG_LOGOUT:
			Logout();
			break;
			
		case FLAG_REGIST:
			AppActivity.getInstance().sendRegistration();
			break;
			
		case FLAG_CHECK_ORDER:
			AppActivity.getInstance().checkOrder();
			break;
		case FLAG_OFFER_WALL:
			int types = msg.arg1;
			int index = msg.arg2;
			// arg1 and arg2 are joined with an underscore, e.g. arg1=2 and arg2=7 give "2_7".
			String msg2C = types + "_"+ index;
			AppActivity.getInstance().showOfferWall(msg2C);
			break;
		}
	}
	//-----------------------------------------------------------------------------------------------------------------------
	public static boolean isLogin() {
		// Static, so login state can be checked without a handler instance.
		return FacebookUtil.getInstance().facebookIsLogin();
	}
	public static void shutDown()
	{
	}
	
	//-----------------------------------------------------------------------------------------------------------------------
	public void Login () {
		AppActivity.getInstance().Login();
	}
	public void Logout () {
		AppActivity.getInstance().Logout();
	}
	
	public void sendFlurryMessage(String event, String param)
	{
		Log.i("ljk", "event:" + event +"&param:" + param);
		//event  事件名称 ex:充值
		//param  事件参数 ex:100，500
		Map<String,String> paramMap = new HashMap<String,String>();	
		paramMap.put(event, param);
	}
	
	
	
	//-----------------------------------------------------------------------------------------------------------------------
	
	private void payByOther(String productID, String order)
	{
		Log.e("ljk", "productName:" + productID);
	}
}
