// 代替品（stand-in）：广告服务 SDK 的横幅。不连接广告服务器，只显示写着“广告”的色条和关闭按钮。
package com.kyview;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyview.interfaces.AdViewInterface;

/**
 * This stub shows a fixed bar and close button; the SDK banner loads real ads.
 */
public class AdViewStream extends LinearLayout
{
	private AdViewInterface listener;
	
	public AdViewStream( Activity activity, String key )
	{
		super( activity );
		setBackgroundColor( Color.rgb( 0xe0, 0x60, 0x00 ) );
		TextView label = new TextView( activity );
		label.setText( "广告" );
		label.setTextColor( Color.WHITE );
		TextView close = new TextView( activity );
		close.setText( "  ×" );
		close.setTextColor( Color.WHITE );
		// 关闭按钮通知监听器
		close.setOnClickListener( view -> listener.onClosedAd() );
		addView( label );
		addView( close );
	}
	
	public void setAdViewInterface( AdViewInterface listener )
	{
		this.listener = listener;
	}
	
	/** 关闭时隐藏横幅 */
	public void setClosed( boolean closed )
	{
		setVisibility( closed ? View.GONE : View.VISIBLE );
	}
}
