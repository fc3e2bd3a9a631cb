// 代替品（stand-in）：广告服务 SDK 的投放设置。只有本应用使用的设置，代替品不使用它们。
package com.kyview;

import android.content.Context;

/**
 * These setters ignore their arguments; the SDK's setters apply them.
 */
public final class AdViewTargeting
{
	public enum InstlSwitcher { CANCLOSED }
	
	public enum Html5Switcher { SUPPORT }
	
	public enum AdMobSize { BANNER }
	
	public enum BannerSwitcher { CANCLOSED }
	
	public static void setInstlSwitcherMode( InstlSwitcher mode )
	{}
	
	public static void setHtml5Switcher( Context context, Html5Switcher mode )
	{}
	
	public static void setAdMobSize( AdMobSize size )
	{}
	
	public static void setBannerSwitcherMode( BannerSwitcher mode )
	{}
	
	private AdViewTargeting()
	{}
}
