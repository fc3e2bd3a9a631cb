// 代替品（stand-in）：广告服务 SDK 的插屏广告。不连接广告服务器，只显示一个写着“广告”的对话框。
package com.kyview.screen.interstitial;

import android.app.Activity;
import android.app.AlertDialog;

import com.kyview.interfaces.AdInstlInterface;

public class AdInstlManager
{
	private final Activity activity;
	
	private AdInstlInterface listener;
	
	public AdInstlManager( Activity activity, String key )
	{
		this.activity = activity;
	}
	
	public void setAdViewInterface( AdInstlInterface listener )
	{
		this.listener = listener;
	}
	
	/** 显示插屏广告，关闭时通知监听器 */
	public void requestAndshow()
	{
		new AlertDialog.Builder( activity )
				.setMessage( "广告" )
				.setPositiveButton( "×", null )
				.setOnDismissListener( dialog -> listener.onAdDismiss() )
				.show();
		// onDisplayAd fires right after show returns, with no loading step and before the user can
		// dismiss the dialog.
		listener.onDisplayAd();
	}
}
