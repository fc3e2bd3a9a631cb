/*
 * Wraps one MediaPlayer per sound and ties its playback to SoundPlayer's slots and registered
 * list. play stops the sound first, then needs a free slot and a successful prepare before it
 * takes the slot, registers and starts. stop undoes all of that from any state. Every constructed
 * Sound is added to the static registry.
 */
package ralrarex.android.ui;

import android.media.MediaPlayer;

import java.io.IOException;

import ralrarex.android.util.ObjectList;

/**
 * 通过 MediaPlayer 播放的声音。
 * 播放时向 SoundPlayer 注册并占用一个槽位，停止或播放结束时注销并归还槽位。
 */
public class Sound
{
	/** 创建过的所有声音 */
	public static final ObjectList<Sound> registry = new ObjectList<>();
	
	/** 编号 */
	public final int id;
	
	/** 所属通道（0：BGM，1：音效） */
	public final int channel;
	
	private final MediaPlayer player = new MediaPlayer();
	
	/** 状态（0：停止，1：播放中，3：播放到结尾） */
	private int state = 0;
	
	/**
	 * 构造器
	 * 
	 * @param id 编号
	 * @param channel 所属通道
	 * @param source 音频的路径或 URI
	 */
	public Sound( int id, int channel, String source ) throws IOException
	{
		this.id = id;
		this.channel = channel;
		player.setDataSource( source );
		// stop resets the state to 0, so 3 is set afterwards; this lets callers tell a natural end
		// from an explicit stop.
		player.setOnCompletionListener( mp -> {
			stop();
			state = 3;
		} );
		registry.add( this );
	}
	
	/** 以指定的音量（0 到 255）和静音状态从头播放。没有空闲槽位时不播放 */
	public final void play( int volume, boolean muted )
	{
		SoundPlayer soundPlayer = SoundPlayer.getInstance();
		stop();
		int free = soundPlayer.findFreeSlot( id );
		// With no free slot, or when prepare fails below, the sound stays at state 0 and holds no
		// slot.
		if( free < 0 ){ return; }
		try
		{
			player.prepare();
		}
		catch( IOException err )
		{
			// 无法准备时不播放
			return;
		}
		soundPlayer.setSlot( free, this );
		soundPlayer.register( this );
		update( volume, muted );
		player.start();
		state = 1;
	}
	
	/** 应用音量和静音状态 */
	public final void update( int volume, boolean muted )
	{
		// Maps 0–255 onto 0.0–1.0, e.g. 51 gives 0.2 and 255 gives 1.0; muting sends 0 to both
		// sides.
		float level = muted ? 0f : volume / 255f;
		player.setVolume( level, level );
	}
	
	/** 停止，注销并归还槽位 */
	public final void stop()
	{
		// MediaPlayer.stop is called only on a player that was started.
		if( state == 1 ){ player.stop(); }
		state = 0;
		SoundPlayer soundPlayer = SoundPlayer.getInstance();
		soundPlayer.unregister( this );
		soundPlayer.releaseSlots( this );
	}
	
	/** 返回状态（0：停止，3：播放到结尾，其他：播放中） */
	public final int getState()
	{
		return state;
	}
}
