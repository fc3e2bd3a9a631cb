/*
 * Robolectric tests of Sound and SoundPlayer against shadowed MediaPlayers. They cover per-channel
 * volume and mute, stopping on pause and replaying on resume, muting the BGM while Main.playMusic
 * plays a voice, and the four-slot limit. setUp registers a 60 s and a 1 s fake source and records
 * each newly created player's shadow, which sound() pairs with the Sound just built. tearDown
 * stops every sound and ends the activity.
 */
package ralrarex.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;

import net.pelratra.android.animestudio_ja.Launch;
import net.pelratra.android.animestudio_ja.Main;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import ralrarex.android.scene.Scene;
import scene.MainLoop;

@RunWith( RobolectricTestRunner.class )
public class SoundTest
{
	/** 各サウンドの MediaPlayer */
	private final HashMap<Sound, ShadowMediaPlayer> players = new HashMap<>();
	
	private ShadowMediaPlayer created;
	
	private ActivityController<Main> controller;
	
	@Before
	public void setUp()
	{
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( "long.ogg" ), new MediaInfo( 60000, 0 ) );
		ShadowMediaPlayer.addMediaInfo( DataSource.toDataSource( "short.ogg" ), new MediaInfo( 1000, 0 ) );
		// Sound builds its MediaPlayer in a field initializer, so the shadow captured here belongs
		// to the Sound being constructed.
		ShadowMediaPlayer.setCreateListener( ( player, shadow ) -> created = shadow );
	}
	
	@After
	public void tearDown() throws Exception
	{
		for( Sound sound : players.keySet() ){ sound.stop(); }
		Launch.finish( controller.get() );
	}
	
	private Sound sound( int id, int channel, String source ) throws IOException
	{
		Sound sound = new Sound( id, channel, source );
		players.put( sound, created );
		return sound;
	}
	
	private float volume( Sound sound )
	{
		// Sound.update always sets left and right equal, so the left volume stands for both.
		return players.get( sound ).getLeftVolume();
	}
	
	/** 通道の音量と静音はその通道の再生中の声音だけに届く */
	@Test
	public void channelVolumeAndMuteReachOnlyThatChannel() throws Exception
	{
		controller = Launch.start();
		SoundPlayer player = SoundPlayer.getInstance();
		Sound bgm = sound( 1, 0, "long.ogg" );
		Sound se = sound( 2, 1, "long.ogg" );
		player.applyState( bgm );
		player.applyState( se );
		// 51 on channel 0 gives 51/255 = 0.2 for the BGM, while the sound on channel 1 is back at
		// 127/255 once unmuted.
		player.setVolume( 0, 51 );
		player.setMuted( 1, true );
		assertEquals( 0.2f, volume( bgm ), 0.001f );
		assertEquals( 0f, volume( se ), 0.001f );
		player.setMuted( 1, false );
		assertEquals( 127 / 255f, volume( se ), 0.001f );
	}
	
	/** 暂停时停止声音，恢复时重新播放 */
	@Test
	public void pauseStopsAndResumePlaysAgain() throws Exception
	{
		controller = Launch.start();
		Sound bgm = sound( 1, 0, "long.ogg" );
		SoundPlayer.getInstance().applyState( bgm );
		controller.pause();
		assertEquals( 0, bgm.getState() );
		assertEquals( ShadowMediaPlayer.State.STOPPED, players.get( bgm ).getState() );
		controller.resume();
		assertEquals( 1, bgm.getState() );
		assertEquals( ShadowMediaPlayer.State.STARTED, players.get( bgm ).getState() );
	}
	
	/** playMusic は BGM を消音し、声音が終わってからループが 21 回回ると戻す */
	@Test
	public void playMusicMutesBgmUntilLoopPassesAfterItEnds() throws Exception
	{
		// タイトルの下に、すぐ終わるシーンを 25 個積んでおく
		for( int i = 0; i < 25; i++ ){ MainLoop.getInstance().push( null, new Scene() {} ); }
		// The 25 scenes under the title give the loop enough steps after the touch to pass the 21
		// rounds the test counts.
		controller = Launch.start();
		Sound bgm = sound( 1, 0, "long.ogg" );
		Sound voice = sound( 2, 1, "short.ogg" );
		SoundPlayer.getInstance().applyState( bgm );
		SoundPlayer.getInstance().applyState( voice );
		Main.playMusic( voice );
		assertEquals( 0f, volume( bgm ), 0f );
		// Two seconds covers the 1 s voice, so it ends at state 3.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofSeconds( 2 ) );
		assertEquals( 3, voice.getState() );
		Launch.finish( controller.get() );
		// Once the loop has run through, the current music is cleared and the BGM is back at full
		// volume.
		assertNull( Main.currentMusic );
		assertEquals( 1f, volume( bgm ), 0.001f );
	}
	
	/** 4 つの槽位が埋まっていると 5 つ目は再生されず、1 つ空くと再生される */
	@Test
	public void fifthSoundFindsNoFreeSlot() throws Exception
	{
		controller = Launch.start();
		Sound[] sounds = new Sound[ 5 ];
		for( int i = 0; i < 5; i++ )
		{
			sounds[ i ] = sound( i, 1, "long.ogg" );
			SoundPlayer.getInstance().applyState( sounds[ i ] );
		}
		assertEquals( 1, sounds[ 3 ].getState() );
		// Only four slots exist, so the fifth sound stays at state 0 until one is freed.
		assertEquals( 0, sounds[ 4 ].getState() );
		sounds[ 0 ].stop();
		SoundPlayer.getInstance().applyState( sounds[ 4 ] );
		assertEquals( 1, sounds[ 4 ].getState() );
	}
}
