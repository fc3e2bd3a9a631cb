// 代替品（stand-in）：广告服务 SDK 的插屏广告回调接口，只含本应用实现的回调。
package com.kyview.interfaces;

public interface AdInstlInterface
{
	/** 插屏广告已显示 */
	void onDisplayAd();
	
	/** 用户关闭了插屏广告 */
	void onAdDismiss();
}
