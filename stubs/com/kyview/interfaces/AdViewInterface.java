// 代替品（stand-in）：广告服务 SDK 的横幅回调接口，只含本应用实现的回调。
package com.kyview.interfaces;

import android.view.View;

public interface AdViewInterface
{
	void onClickAd();
	
	/** 用户关闭了横幅 */
	void onClosedAd();
	
	void onReceivedAd( int type, View view );
	
	void onReceivedAdFailed( String reason );
}
