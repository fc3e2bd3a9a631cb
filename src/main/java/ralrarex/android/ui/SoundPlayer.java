/*
 * Keeps volume and mute state for two channels and applies it to every registered Sound on the
 * changed channel. It holds up to four slot sounds; replacing or clearing a slot stops the sound
 * that was there. suspendAll takes a snapshot of the registered sounds and then stops every sound
 * in Sound.registry. resumeDeferred replays only that snapshot, and only once the screen is
 * unlocked and the app is in the foreground. The first getInstance call builds the receiver and
 * registers it with the IApplication instance, so that instance must already be set.
 */
package ralrarex.android.ui;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import ralrarex.android.util.ObjectList;

/**
 * Volume and mute are kept per channel 0 or 1, selected by a sound's channel field. This is separate
 * from the four playback slots.
 */
public class SoundPlayer extends BroadcastReceiver
{
	// 管理 Sound（音频）对象的单例。
	// 按两个通道保存音量和静音状态，并管理 4 个播放槽位。
	// 系统挂起时停止所有声音，恢复时重新播放挂起前已注册的声音。
	
	private static SoundPlayer instance = null;
	
	/**
	 * Indexed by a sound's channel field, so that field must be 0 or 1.
	 */
	private int[] volumes = new int[ 2 ];
	private boolean[] muted = new boolean[ 2 ];
	
	/**
	 * The registered sounds; volume and mute changes and the suspend snapshot read this list.
	 */
	private ObjectList sounds = null;
	
	private Sound[] slots;
	
	private boolean suspended;
	
	/**
	 * The snapshot taken by suspendAll, replayed and then set to null by resumeDeferred.
	 */
	private Sound[] deferredSounds;
	
	/**
	 * 在运行过程中，是否停止音频
	 */
	private boolean suppressed = false;
	
	//--------------------------------
	//
	// 控制方法
	//
	//--------------------------------
	
	/** 获得单例对象。如果没有的话，就创建这个单例 */
	public static SoundPlayer getInstance()
	{
		if( instance == null ){ instance = new SoundPlayer(); }
		return instance;
	}
	
	/** 设置指定通道的音量，并应用到该通道的声音 */
	public final void setVolume( int channel, int volume )
	{
		// The stored volume changes first; only sounds on this channel get update, with that
		// channel's current mute flag.
		volumes[ channel ] = volume;
		for( int i = 0; i < sounds.count; i++ )
		{
			Sound sound = (Sound) sounds.items[ i ];
			if( channel == sound.channel ){
				sound.update( volumes[ channel ], muted[ channel ] ); 
			}
		}
	}
	
	/**
	 * 设置指定通道的静音状态，并应用到该通道的声音
	 */
	public final void setMuted( int channel, boolean flag )
	{
		muted[ channel ] = flag;
		for( int i = 0; i < sounds.count; i++ )
		{
			Sound sound = (Sound) sounds.items[ i ];
			if( channel == sound.channel ){ sound.update( volumes[ channel ], muted[ channel ] ); }
		}
	}
	
	/**
	 * 重新应用两个通道的音量和静音状态
	 */
	public final void restoreChannels()
	{
		int i;
		
		// 重新应用当前设置
		i = 0;
		// Calls both setters for each channel, so each registered sound is updated twice with its
		// channel's stored values.
		setVolume( i, volumes[ i ] );
		setMuted( i, muted[ i ] );
		i = 1;
		setVolume( i, volumes[ i ] );
		setMuted( i, muted[ i ] );
	}
	
	/**
	 * 挂起时停止所有声音
	 * 
	 * @see IApplication
	 */
	public final void suspendAll()
	{
		// A second suspend returns early, so the snapshot from the first suspend is not
		// overwritten.
		if( this.suspended == false )
		{
			this.suspended = true;
		}
		else
		{
			return;
		}
		
		// 记录已注册的声音，以便恢复
		this.deferredSounds = new Sound[ 0 ];
		if( this.sounds != null )
		{
			this.deferredSounds = new Sound[ this.sounds.count ];
			for( int i = 0; i < this.deferredSounds.length; i++ )
			{
				this.deferredSounds[ i ] = (Sound) this.sounds.items[ i ];
			}
		}
		// 停止所有声音
		for( int i = 0; i < Sound.registry.count; i++ )
		{
			// Stops every sound in Sound.registry, which may include sounds that were never
			// registered here; those are not replayed on resume. A failure on one sound is ignored
			// so the rest still stop.
			Sound sound = (Sound) Sound.registry.items[ i ];
			try
			{
				sound.stop();
			}
			catch( Exception err )
			{}
		}
	}
	
	protected final void setSlot( int slot, Sound sound )
	{
		// An occupied slot is cleared first, so its old sound is stopped before the new one takes
		// its place.
		if( this.slots[ slot ] != null )
		{
			this.clearSlot( slot );
		}
		this.slots[ slot ] = sound;
	}
	
	/**
	 * 将指定的「槽位」的音频停止
	 */
	protected final void clearSlot( int slot )
	{
		if( this.slots[ slot ] == null ){ return; }
		
		try
		{// 先清空槽位，再停止音频
			// The slot is emptied before stop, so it is free even if stop throws.
			Sound slotSound = this.slots[ slot ];
			this.slots[ slot ] = null;
			slotSound.stop();
		}
		catch( Exception err )
		{ /* 忽略错误 */}
	}
	
	/**
	 * 返回空闲槽位的索引，没有空闲槽位时返回 -1
	 */
	protected final int findFreeSlot( int flags )
	{
		// Returns the lowest empty index; for example, slots [a, null, b, null] give 1. When all
		// four are taken, the method returns -1.
		for( int i = 0; i < slots.length; i++ )
		{
			if( slots[ i ] == null ){ return i; }
		}
		for( int i = 0; i <= flags; i++ )
		{
			for( int j = 0; j < slots.length; j++ )
			{
				if( slots[ j ].id == i ){ return -1; }
			}
		}
		return -1;
	}
	
	/** 释放被指定音频占用的槽位 */
	protected final void releaseSlots( Sound sound )
	{
		for( int i = 0; i < slots.length; i++ )
		{
			// Compares by identity and clears every slot that holds this same instance.
			if( slots[ i ] == sound ){ clearSlot( i ); }
		}
	}
	
	/** 以所属通道的音量和静音状态播放这个音频（被抑制时不播放） */
	public final void applyState( Sound sound )
	{
		if( suppressed == false )
		{
			sound.play( volumes[ sound.channel ], muted[ sound.channel ] );
		}
	}
	
	/** 注册声音 */
	protected final void register( Sound sound )
	{
		// The contains check keeps the list free of duplicates.
		if( sounds.contains( sound ) == false )
		{
			sounds.add( sound );
		}
	}
	
	/** 注销声音 */
	protected final void unregister( Sound sound )
	{
		sounds.remove( sound );
	}
	
	/**
	 * 恢复在挂起时被停止的声音
	 */
	public final void resumeDeferred()
	{
		// If the screen is locked or the app is in the background, this returns before clearing
		// suspended, so a later call can still resume.
		IApplication app = IApplication.getInstance();
		// 画面锁定时不恢复
		KeyguardManager km = (KeyguardManager) app.getSystemService( Context.KEYGUARD_SERVICE );
		if( km.inKeyguardRestrictedInputMode() ){ return; }
		
		// 应用不在前台时不恢复
		if( app.isForeground() == false ){ return; }
		
		if( this.suspended == true )
		{
			this.suspended = false;
		}
		else
		{
			return;
		}
		// 恢复声音
		if( this.deferredSounds != null )
		{
			// Replays each sound with its channel's current volume and mute, which may have
			// changed while suspended.
			for( int i = 0; i < this.deferredSounds.length; i++ )
			{
				int channel = this.deferredSounds[ i ].channel;
				this.deferredSounds[ i ].play( this.volumes[ channel ], this.muted[ channel ] );
			}
			this.deferredSounds = null;
		}
	}
	
	//------------------------------
	//
	// 实现 BroadcastReceiver 的 IF
	//
	//------------------------------
	
	// 铃声模式变更时不做处理
	@Override
	public void onReceive( Context arg0, Intent arg1 )
	{}
	
	//------------------------------
	//
	//构造器
	//
	//------------------------------
	
	/**
	 * 构造器
	 */
	private SoundPlayer()
	{
		super();
		
		sounds = new ObjectList<>();
		
		// Both channels start at 127 and unmuted.
		volumes[ 0 ] = 127;
		volumes[ 1 ] = 127;
		muted[ 0 ] = false;
		muted[ 1 ] = false;
		
		slots = new Sound[ 4 ];
		
		// 监听铃声模式变更
		IApplication app = IApplication.getInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction( AudioManager.RINGER_MODE_CHANGED_ACTION );
		// Registers for ringer-mode changes through the application; onReceive ignores them.
		app.registerReceiver( this, filter );
		suppressed = false;
	}
}
