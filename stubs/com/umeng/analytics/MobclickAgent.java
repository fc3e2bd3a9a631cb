// 代替品（stand-in）：统计服务 SDK 的事件上报。只把事件写入日志，不发送到任何地方。
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Only logs here; the SDK uploads session statistics.
 */
public final class MobclickAgent
{
	public static void onResume( Context context )
	{
		report( "onResume", context );
	}
	
	public static void onPause( Context context )
	{
		report( "onPause", context );
	}
	
	private static void report( String event, Context context )
	{
		Log.i( "MobclickAgent", event + " " + context.getClass().getName() + " appkey=" + AnalyticsConfig.appkey
				+ " channel=" + AnalyticsConfig.channel + " encrypt=" + AnalyticsConfig.encrypt );
	}
	
	private MobclickAgent()
	{}
}
