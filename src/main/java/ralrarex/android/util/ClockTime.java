/*
 * Adds up elapsed wall-clock milliseconds in a lazily created singleton. Each updateElapsed call
 * adds the gap since the previous call and lowers a positive countdown by the same gap.
 * ClockReceiver zeroes the countdown when an alarm broadcast arrives and then updates the total.
 * cancelScheduled cancels the alarm that targets ClockReceiver, along with the timer, but only
 * when the scheduled flag is set.
 */
package ralrarex.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Timer;

import ralrarex.android.ui.IApplication;

/**
 * 计时器类
 * <p>
 * 只累加不超过上限（45 秒与 maxStepMillis 中较大者）的时间间隔，
 * 间隔为负或超过上限时（例如休眠后）不计入经过时间。
 * </p>
 */
public final class ClockTime
{
	//--------------------------------
	//
	//管理单例实例对象
	//
	//--------------------------------
	
	/**
	 * 单例实例
	 */
	private static ClockTime instance;
	
	/**
	 * 单例对象
	 */
	protected static ClockTime getInstance()
	{
		if( instance == null )
		{
			instance = new ClockTime();
		}
		return instance;
	}
	
	//----------------------------------
	//
	/**
	 * 取消已设定的闹钟和计时器
	 */
	public static void cancelScheduled()
	{
		ClockTime ct = getInstance();
		// If anything throws before the last step, scheduled stays true and a later call tries
		// again.
		if( ct.scheduled )
		{
			try
			{
				IApplication app = IApplication.getInstance();
				AlarmManager am = (AlarmManager) app.getSystemService( Context.ALARM_SERVICE );
				Intent intent = new Intent( app, ClockReceiver.class );
				// Request code 0 with an intent aimed at ClockReceiver, so the alarm that matches
				// this PendingIntent is the one cancelled.
				PendingIntent sender = PendingIntent.getBroadcast( app, 0, intent, 0 );
				am.cancel( sender );
				
				ct.timer.cancel();
				ct.scheduled = false;
			}
			catch( Exception ex )
			{}
		}
	}
	
	//----------------------------------
	//
	//单步时间上限
	//
	//----------------------------------
	
	/**
	 * 单步间隔的上限（毫秒）
	 */
	private long maxStepMillis;
	
	//----------------------------------
	//
	//经过时间
	//
	//----------------------------------
	
	/**
	 * 上次更新的时刻
	 * （毫秒）
	 */
	private long lastTickMillis;
	
	/**
	 * 累计的经过时间
	 * （毫秒）
	 */
	private long elapsedMillis = -1;
	
	/**
	 * 倒计时的剩余时间（毫秒）
	 */
	private int countdownMillis;
	
	/**
	 * 定时器
	 */
	private Timer timer;
	
	/**
	 * 正在更新中
	 */
	private boolean updating;
	
	/**
	 * 是否已设定闹钟和计时器
	 */
	private boolean scheduled;
	
	/**
	 * 接收时钟闹钟
	 */
	public static class ClockReceiver extends BroadcastReceiver
	{
		
		/** 构造器 */
		public ClockReceiver()
		{
			super();
		}
		
		/**
		 * 收到闹钟时清零倒计时并更新经过时间
		 */
		@Override
		public void onReceive( Context arg0, Intent arg1 )
		{
			ClockTime ct = getInstance();
			// The countdown is zeroed first, so the update below skips the countdown subtraction,
			// which runs only while it is positive.
			ct.countdownMillis = 0;
			ct.updateElapsed();
		}
	}
	
	/**
	 * 累加自上次更新以来经过的时间。
	 * <br>间隔为负或不小于上限时不累加，只更新上次更新的时刻。
	 */
	private synchronized void updateElapsed()
	{
		// Returns at once when an update is already running.
		if( this.updating == false )
		{
			this.updating = true;
			
			long currMillis = System.currentTimeMillis();
			long etime = currMillis - this.lastTickMillis;
			
			// The cap is the larger of 45000 and maxStepMillis. With maxStepMillis 0, a 30000 ms
			// gap is added but a 50000 ms gap is dropped.
			long safeMillis = 45000L;
			if( safeMillis < this.maxStepMillis )
			{
				safeMillis = this.maxStepMillis;
			}
			if( 0L <= etime && etime < safeMillis )
			{
				this.elapsedMillis += etime;
				
				if( this.countdownMillis > 0 )
				{
					// Can go below zero; a countdown of 500 after an 800 ms gap becomes -300.
					this.countdownMillis -= etime;
				}
			}
			// Always moves to now, so a dropped gap is never counted later. The first call finds
			// lastTickMillis still 0, so its gap exceeds the cap and nothing is added.
			this.lastTickMillis = currMillis;
			
			this.updating = false;
		}
	}
	
	/**
	 * 构造器（在同一包内部）
	 */
	protected ClockTime()
	{}
}
