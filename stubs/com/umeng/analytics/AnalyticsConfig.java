// 代替品（stand-in）：统计服务 SDK 的设置。只保存设置，不发送任何数据。
package com.umeng.analytics;

/**
 * Only stores values; the SDK uses them.
 */
public final class AnalyticsConfig
{
	static String appkey;
	
	static String channel;
	
	static boolean encrypt;
	
	public static void setAppkey( String key )
	{
		appkey = key;
	}
	
	public static void setChannel( String name )
	{
		channel = name;
	}
	
	public static void enableEncrypt( boolean flag )
	{
		encrypt = flag;
	}
	
	private AnalyticsConfig()
	{}
}
