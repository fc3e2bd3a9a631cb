/*
 * A full-size text view that the main loop thread uses to show text and wait for a touch, while
 * the UI thread draws it and delivers touches. showText clears the touched flag and posts the
 * text; waitTouch then blocks on the view's monitor until onTouchEvent sees a press and calls
 * notifyAll. A touch that arrives before showText is discarded by that reset, so showText must
 * come before waitTouch.
 */
package ralrarex.android.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 场景显示内容的画面
 */
public class Screen extends TextView
{
	//--------------------------------
	//
	// 管理单例实例对象
	//
	//--------------------------------
	
	private static Screen instance;
	
	/** 返回当前应用的画面。应用重新创建时也重新创建画面 */
	public static synchronized Screen getInstance()
	{
		IApplication app = IApplication.getInstance();
		// Comparing the context replaces the view when the activity is recreated, so a view tied
		// to a destroyed activity is not reused.
		if( instance == null || instance.getContext() != app )
		{
			instance = new Screen( app );
		}
		return instance;
	}
	
	/**
	 * 画面标志（0x800：出错时显示错误场景）。
	 * 代码中没有设置它的地方，所以保持 0x800。
	 */
	private int flags = 0x800;
	
	/** 显示文字后是否被触摸过 */
	private boolean touched;
	
	/** 返回画面标志 */
	public final int getFlags()
	{
		return flags;
	}
	
	/** 把画面放进活动中，放在已有的内容（广告条）下面 */
	public final void setActivity( final Activity activity )
	{
		// Index 0 puts it first among the content children, so anything added earlier is drawn
		// over it.
		activity.runOnUiThread( () -> ( (ViewGroup) activity.findViewById( android.R.id.content ) ).addView( this, 0,
				new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) ) );
	}
	
	/** 显示文字（多行以换行分隔），并等待新的触摸 */
	public final synchronized void showText( final String text )
	{
		touched = false;
		IApplication.getInstance().runOnUiThread( () -> setText( text ) );
	}
	
	/** 等到显示文字后画面被触摸 */
	public final synchronized void waitTouch() throws InterruptedException
	{
		while( touched == false )
		{
			wait();
		}
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event )
	{
		if( event.getAction() == MotionEvent.ACTION_DOWN )
		{
			synchronized( this )
			{
				touched = true;
				notifyAll();
			}
		}
		// Returning true consumes every event, so the view keeps receiving the rest of each
		// gesture.
		return true;
	}
	
	private Screen( Activity activity )
	{
		super( activity );
		// 在浅色背景上也能看清文字
		setTextColor( Color.BLACK );
	}
}
