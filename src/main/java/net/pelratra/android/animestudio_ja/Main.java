/*
 * Runs the game as the Android activity: the constructor registers this object as the IApplication
 * instance. runMainLoop loads soft-key and text tables from a resource archive, then steps
 * MainLoop scene by scene until its stack is empty and quits. When a Throwable escapes, it logs
 * the scene stack into saved record text, shows a dialog and may run an error scene. playMusic and
 * the main loop share the static currentMusic and bgmCountdown, which control when channel 0
 * volume comes back. Lifecycle overrides show banner and interstitial ads and report pauses and
 * resumes to the analytics agent.
 */
package net.pelratra.android.animestudio_ja;

import gamedata.GameData;

import scene.ErrorScene;
import scene.MainLoop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.kyview.AdViewStream;
import com.kyview.AdViewTargeting;
import com.kyview.interfaces.AdInstlInterface;
import com.kyview.interfaces.AdViewInterface;
import com.kyview.screen.interstitial.AdInstlManager;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import ralrarex.android.res.ResourceFiles;
import ralrarex.android.ui.Colors;
import ralrarex.android.ui.IApplication;
import ralrarex.android.ui.LoopException;
import ralrarex.android.ui.MessageDialog;
import ralrarex.android.ui.Screen;
import ralrarex.android.ui.SoundPlayer;
import ralrarex.android.ui.Sound;
import ralrarex.android.util.Archive;
import ralrarex.android.util.TextTable;
import ralrarex.android.util.TextUtil;

public class Main extends IApplication implements AdInstlInterface, AdViewInterface
{
	//------------------------------
	//
	/**
	 * メインループを返す
	 * 
	 * @see IApplication#getLoop()
	 */
	@Override
	public final ralrarex.android.scene.Loop getLoop()
	{
		// The same singleton that runMainLoop drives and suspendLoop suspends.
		return MainLoop.getInstance();
	}
	
	//------------------------------
	//
	/**
	 * ---------------
	 * コンストラクタ
	 * -----------------
	 */
	public Main()
	{
		// Registering in the constructor lets IApplication.getInstance() return this activity to
		// code such as SoundPlayer and ClockTime, which look it up.
		super();
		// インスタンスを登録する
		this.setInstance( this );
	}
	
	//----------
	//
	// ライフサイクル
	//
	//----------
	
	//------------------------------
	//
	/**
	 * メインループ
	 */
	@Override
	protected final void runMainLoop()
	{
		MainLoop loop;
		GameData data;
		int result;
		Throwable error;
		String message;
		Archive textArchive;
		String[] txtDataLines;
		String[][] txtData;
		int i;
		// エラー時にエラー画面を表示するかどうか
		int showError = 1;
		//
		data = GameData.getInstance();
		// 画面を取得する
		Screen stage = Screen.getInstance();
		// バックグラウンド設定をします。
		stage.setBackgroundColor( Colors.rgb( 0xf4, 0xfd, 0xff ) );
		// ループを取得する
		loop = MainLoop.getInstance(); 
		// アクティビティを設定する
		stage.setActivity(this);
		// 最初のシーンを設定する
		loop.setScene(data.startScene);
		// Starts as null so the finally block closes the archive only if it opened.
		textArchive = null;
		try
		{
			// Any exception while reading either table is swallowed by the empty catch, so a
			// missing or malformed file leaves that table unset and the game still starts.
			textArchive = new Archive( ResourceFiles.open( 1, 0 ) );
			
			// A null result skips the soft-key table; each line becomes one row of tab-separated
			// cells.
			String[] softKeyDataLines = TextUtil.readLines( textArchive, "softkey.txt" );
			String[][] softKeyData;
			if( softKeyDataLines != null )
			{ // ソフトキー関連データ
				softKeyData = new String[ softKeyDataLines.length ][];
				for( i = 0; i < softKeyData.length; i++ )
				{
					System.out.println( i );
					softKeyData[ i ] = TextUtil.split( softKeyDataLines[ i ], "\t", false );
				}
				TextTable.setSoftKeys( softKeyData );
			}
			
			txtDataLines = TextUtil.readLines( textArchive, "text.txt" );
			if( txtDataLines != null ){
				txtData = new String[ txtDataLines.length ][];
				for( i = 0; i < txtData.length; i++ )
				{
					// Turns the two-character sequence backslash-n into a real newline before
					// splitting, so the line "A\nB<tab>C" becomes the row ["A" newline "B", "C"].
					txtDataLines[ i ] = TextUtil.replace( txtDataLines[ i ], "\\n", "\n" );
					txtData[ i ] = TextUtil.split( txtDataLines[ i ], "\t", false );
				}
				TextTable.setTexts( txtData );
				// These prints need at least two rows and two cells in row 0; otherwise the index
				// exception is caught below, after setTexts has already run.
				System.out.println( txtData[ 0 ][ 0 ] );
				System.out.println( txtData[ 1 ][ 0 ] );
				System.out.println( txtData[ 0 ][ 1 ] );
			}
		}
		catch( Exception err )
		{}
		finally
		{
			if( textArchive != null )
				textArchive.close();
		}
		try
		{
			// Each pass runs the current scene, pops it and pushes the scene id it returned. A
			// LoopException skips the pop and push for that pass, but the music countdown below
			// still runs.
			while( loop.size() > 0 )
			{
				try
				{
					// ループアクションを実行します。
					result = loop.step();
					// 現在のシーンを取り除く
					loop.pop();
					// 次のシーンを設定する
					loop.setScene(result);
				}
				catch( LoopException ex )
				{}
				
				// bgmCountdown is post-decremented only while the music is in state 3 or 0.
				// Starting from 20, the values 20 down to 1 fail the test and 0 passes, so volume
				// comes back on the 21st such pass.
				if( currentMusic != null )
				{
					if( currentMusic.getState() == 3
							|| currentMusic.getState() == 0 )
					{
						if( bgmCountdown-- <= 0 )
						{
							Main.playMusic( null );
						}
					}
				}
			}
		}
		catch( Throwable ex )
		{
			// Catches any Throwable from the whole loop, including Errors and exceptions thrown
			// outside the inner try.
			error = ex;
			System.out.println( "发生了错误。 Main.main() \n " + data.session + "\n" );
			if( data.session == null )
			{
				MessageDialog dialog = new MessageDialog( 0, "错误1" );
				dialog.setMessage( "发生了错误。" );
				dialog.show();
				// The error scene runs only when bit 0x800 of the screen flags is set.
				if( ( stage.getFlags() & 0x800 ) == 0 )
				{
					showError = 0;
				}
			}
			else
			{
				message = "";
				// Builds one line per scene still on the loop stack, so the saved log shows where
				// the failure happened.
				for( int m = 0; m < loop.size(); m++ )
				{
					message += loop.get( m ) + "\n";
				}
				// The log in texts[10] is appended to, then cut to its last 1024 characters; a
				// length of 1100 keeps substring(76).
				data.record.texts[ 10 ] += error.toString() + ":" + message;
				if( data.record.texts[ 10 ].length() > 1024 ){
					// 末尾の 1024 文字に制限する
					data.record.texts[ 10 ] = data.record.texts[ 10 ].substring( data.record.texts[ 10 ].length() - 1024 );
				}
				try
				{
					// A failed save is ignored so the dialog is still shown.
					data.save();
				}
				catch( Exception e )
				{}
				MessageDialog dialog = new MessageDialog( 0, "错误2" );
				dialog.setMessage( "发生了错误。" );
				dialog.show();
				if( ( stage.getFlags() & 0x800 ) == 0 )
				{
					showError = 0;
				}
			}
			if( showError != 0 )
			{
				// Resets the loop, pushes the error scene and pops until the stack is empty.
				// Exceptions from pop are ignored so this loop always ends.
				loop.reset();
				loop.push( null, new ErrorScene( error ) );
				while( loop.size() > 0 )
				{
					try
					{
						// 現在のシーンを取り除く
						loop.pop();
					}
					catch( Exception e )
					{
						// ここでエラーを無視する
					}
				}
			}
		}
		// Reached after both a normal end and the error path.
		quit();
	}
	
	//------------------------------
	//
	// サスペンドイベントハンドラ
	//
	//------------------------------
	/** アプリサスペンド */
	@Override
	public final void suspendLoop()
	{
		MainLoop loop;
		// ループを取得する
		loop = MainLoop.getInstance(); 
		loop.suspend();
	}
	
	//----------
	//
	// バナー広告表示
	//
	//----------
	
	private AdViewStream adStream;
	/**
	 * Created in onCreate and used in onResume, so onCreate must run first.
	 */
	private AdInstlManager adInstlManager;
	/** インタースティシャル広告を表示したかどうか */
	private boolean isInstl = false;
	/** バナーが出てるかどうか */
	private boolean isBanner = false;
	/** 一度 onPause されたかどうか */
	private boolean iskairosoft = false;
	/**
	 * BGM を消音している間に再生中のサウンド
	 */
	public static Sound currentMusic;
	/**
	 * BGM の音量を戻すまでのカウント
	 */
	public static int bgmCountdown;
	
	/**
	 * サウンドを設定する。null なら BGM の音量を戻し、それ以外なら BGM を消音する
	 */
	public static void playMusic(Sound music)
	{
		GameData data;
		SoundPlayer player;
		data = GameData.getInstance();
		player = SoundPlayer.getInstance();
		// BGMにカウントダウン追加
		Main.currentMusic = music;
		// Every call, including a null one, restarts the 20-pass countdown that runMainLoop reads.
		Main.bgmCountdown = 20;
		// Null restores channel 0 to settings[2] * 0x33 (a setting of 3 gives 153); any other
		// sound sets channel 0 volume to 0 rather than using the mute flag.
		if( Main.currentMusic == null )
		{
			// BGM の音量を戻す
			player.setVolume( 0, data.record.settings[ 2 ] * 0x33 );
		}
		else
		{
			player.setVolume( 0, 0 );
		}
	}
	
	/** バナー表示 */
	private void showBanner()
	{
		// The guard keeps a second banner view from being added; onClosedAd clears isBanner so a
		// banner can be shown again.
		if( isBanner == false )
		{
			adStream = new AdViewStream(this, "YOUR_ADVIEW_SDK_KEY");	
			adStream.setAdViewInterface(this);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,  
		            FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
			addContentView(adStream, params);
			isBanner = true;
		}
	}

	@Override
	public void onClickAd() {
	}

	@Override
	public void onDisplayAd() {
	}

	@Override
	public void onClosedAd() {
		// Marks the banner closed and schedules showBanner for 300000 ms later; the one-second
		// ticks do nothing.
		adStream.setClosed(true);
		isBanner = false;
		// 由于关闭后广告条就不能再显示了，所以要等五分钟后再显示广告
		final CountDownTimer timer = new CountDownTimer(300000, 1000) {
			
			@Override
			public void onTick(long millisUntilFinished) {
			}
			
			@Override
			public void onFinish() {
				showBanner();
			}
		};
		timer.start();
	}

	@Override
	public void onAdDismiss() {
		// Lets the next onResume request another interstitial.
		isInstl=false;
		
	}

	@Override
	public void onReceivedAd(int arg0, View arg1) {
	}

	@Override
	public void onReceivedAdFailed(String arg0) {
	}
	
	/**
	 * Sets analytics and ad options and creates the interstitial manager before super.onCreate, so
	 * the manager exists when onResume runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// AppKey
		AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
		// 设置Channel
		AnalyticsConfig.setChannel(getPackageName());
		// 请手动设置保证数据传输的安全性，所有数据一律加密传输
		AnalyticsConfig.enableEncrypt(true);
		AdViewTargeting.setInstlSwitcherMode(AdViewTargeting.InstlSwitcher.CANCLOSED);
		
		adInstlManager = new AdInstlManager(this,
				"YOUR_ADVIEW_SDK_KEY");
		// 监听广告接口
		adInstlManager.setAdViewInterface(this);
		
		AdViewTargeting.setHtml5Switcher(this, AdViewTargeting.Html5Switcher.SUPPORT);
		// 可以选择不同的adview可加载规格
		AdViewTargeting.setAdMobSize(AdViewTargeting.AdMobSize.BANNER);
		AdViewTargeting.setBannerSwitcherMode(AdViewTargeting.BannerSwitcher.CANCLOSED);

		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requests at most one interstitial until onAdDismiss clears isInstl.
		if (isInstl == false) {
			adInstlManager.requestAndshow();
			isInstl = true;
		}
		if( isBanner == false ){
			showBanner();
		}
		// The first resume is not reported; onPause always reports and sets the flag, so each
		// later resume is paired with a pause.
		if(iskairosoft == true){
			MobclickAgent.onResume(this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		iskairosoft = true;
	}
}
