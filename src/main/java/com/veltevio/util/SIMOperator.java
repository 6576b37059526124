/*
 * Maps the SIM's operator code from TelephonyManager.getSimOperator, a mobile country code
 * followed by a network code, to a PAYMENT_ constant: -1 for no SIM, 1, 2 or 3 for the three
 * listed carriers, and -2 for any other code.
 */
package com.veltevio.util;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
*判断运营商类
*/

public class SIMOperator
{
	
	// 无SIM卡
	final static int  PAYMENT_NO_SIM					  = -1;
	
	// 未定义
	final static int  PAYMENT_UNDEFINED					  = -2;
	
	// 移动
	final static int  PAYMENT_CMCC						  =  1;
	// 电信
	final static int  PAYMENT_CHINANET                    =  2;
	// 联通
	final static int  PAYMENT_UNICOM					  =  3;
	
	//-----------------------------------------------------------------------------------------------------------------------------
	//运营商，判断是移动、联通、电信
	
	private final static String OPERATOR_CMCC1              = "46000";
	private final static String OPERATOR_CMCC2              = "46002";
	private final static String OPERATOR_CHINANET           = "46003";
	private final static String OPERATOR_UNICOM             = "46001";
	
	public static int getSIMOperator(Context context)
    {
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean noSim = false;
        String simOperator = manager.getSimOperator();
        if((simOperator == null) || simOperator.equals("") )
        {
        	noSim = true;
        }
        // A null or empty code is checked first; otherwise codes must match exactly, so "46002"
        // gives PAYMENT_CMCC and an unlisted code such as "46011" gives PAYMENT_UNDEFINED.
        return noSim ? PAYMENT_NO_SIM : simOperator.equals(OPERATOR_UNICOM) ? PAYMENT_UNICOM : 
        		(simOperator.equals(OPERATOR_CMCC1) || simOperator.equals(OPERATOR_CMCC2)) ? PAYMENT_CMCC : simOperator.equals(OPERATOR_CHINANET) ? PAYMENT_CHINANET : PAYMENT_UNDEFINED;
    }
	
		
}
