/*
 * Robolectric tests of the running app: the title text and background, error handling with and
 * without a session, the bottom banner's return after five minutes, when the interstitial dialog
 * reappears, and pause and resume reporting. Most tests start through Launch and end with
 * Launch.finish. The error tests push a failing scene onto MainLoop before start, so it sits under
 * the title and runs once the title is touched.
 */
package net.pelratra.android.animestudio_ja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.kyview.AdViewStream;

import gamedata.GameData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ralrarex.android.scene.Scene;
import ralrarex.android.ui.Colors;
import ralrarex.android.ui.Screen;
import scene.MainLoop;

@RunWith( RobolectricTestRunner.class )
public class MainTest
{
	/** 起動するとアーカイブのテキストでタイトルを表示し、一度のタッチでループが終わりアクティビティが終わる */
	@Test
	public void startShowsTitleAndTouchQuits() throws Exception
	{
		Main main = Launch.start().get();
		Screen screen = Launch.find( main, Screen.class );
		// The archive's first text row is joined by newlines and its soft keys by two spaces, the
		// way TitleScene builds it.
		assertEquals( "ようこそ\nスタジオへ\n画面をタッチしてください\n決定  戻る", screen.getText().toString() );
		assertEquals( Colors.rgb( 0xf4, 0xfd, 0xff ), ( (ColorDrawable) screen.getBackground() ).getColor() );
		Launch.finish( main );
		// After one touch, nothing is left on the scene stack.
		assertEquals( 0, MainLoop.getInstance().size() );
	}
	
	/** テストが起こす失敗 */
	private static final class Fault extends Scene
	{
		@Override
		protected int step()
		{
			throw new IllegalStateException( "fault" );
		}
	}
	
	/** 失敗するシーンの上のタイトルをタッチして、エラーのダイアログを待つ */
	private static AlertDialog fail( Main main ) throws InterruptedException
	{
		// Remembers the dialog already showing, so the wait below ends only when a different
		// dialog appears.
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		Launch.finish( main );
		Launch.await( () -> ShadowAlertDialog.getLatestAlertDialog() != ad );
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The error dialog keeps the activity alive until it is dismissed.
		assertFalse( main.isFinishing() );
		assertEquals( "发生了错误。", shadowOf( dialog ).getMessage().toString() );
		return dialog;
	}
	
	/** セッションがなければ「错误1」を出し、閉じるとエラーシーンを表示して終わる */
	@Test
	public void faultWithoutSessionShowsDialogThenQuits() throws Exception
	{
		MainLoop.getInstance().push( null, new Fault() );
		Main main = Launch.start().get();
		AlertDialog dialog = fail( main );
		// Without a session the first error title is used; after OK the activity ends and the
		// exception text is left on the Screen.
		assertEquals( "错误1", shadowOf( dialog ).getTitle().toString() );
		dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		Launch.await( main::isFinishing );
		assertTrue( main.isFinishing() );
		assertEquals( "java.lang.IllegalStateException: fault", Launch.find( main, Screen.class ).getText().toString() );
	}
	
	/** セッションがあればエラーを記録の末尾 1024 文字に残して保存し、「错误2」を出す */
	@Test
	public void faultWithSessionKeepsLast1024CharactersSaved() throws Exception
	{
		MainLoop.getInstance().push( null, new Fault() );
		Main main = Launch.start().get();
		GameData data = GameData.getInstance();
		data.session = new Object();
		// 1100 characters plus the error line are more than 1024, so only the last 1024 characters
		// should survive, ending with that error line.
		data.record.texts[ 10 ] = "x".repeat( 1100 );
		AlertDialog dialog = fail( main );
		assertEquals( "错误2", shadowOf( dialog ).getTitle().toString() );
		String text = data.record.texts[ 10 ];
		assertEquals( 1024, text.length() );
		// The recorded line is the exception, a colon, the scene at index 0 and a newline.
		assertTrue( text.endsWith( "java.lang.IllegalStateException: fault:" + MainLoop.getInstance().get( 0 ) + "\n" ) );
		dialog.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		Launch.await( main::isFinishing );
		// 保存したファイルから読み直す
		java.lang.reflect.Field instance = GameData.class.getDeclaredField( "instance" );
		// Clearing the private static instance forces getInstance to read the record back from the
		// saved file.
		instance.setAccessible( true );
		instance.set( null, null );
		assertEquals( text, GameData.getInstance().record.texts[ 10 ] );
	}
	
	/** バナーは下の中央に出て、閉じると隠れ、5 分後に新しいバナーが出る */
	@Test
	public void bannerClosesAndReturnsAfterFiveMinutes() throws Exception
	{
		Main main = Launch.start().get();
		AdViewStream banner = Launch.find( main, AdViewStream.class );
		assertTrue( banner.isShown() );
		assertEquals( Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ( (FrameLayout.LayoutParams) banner.getLayoutParams() ).gravity );
		assertTrue( ( (FrameLayout) banner.getParent() ).getChildAt( 0 ) instanceof Screen );
		// The banner's second child acts as its close control.
		banner.getChildAt( 1 ).performClick();
		assertFalse( banner.isShown() );
		// 299 s is just short of five minutes, so the same banner is still present; one more
		// second reaches 300 s and replaces it.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 299000 ) );
		assertSame( banner, Launch.find( main, AdViewStream.class ) );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMillis( 1000 ) );
		assertNotSame( banner, Launch.find( main, AdViewStream.class ) );
		assertTrue( Launch.find( main, AdViewStream.class ).isShown() );
		Launch.finish( main );
	}
	
	/** インタースティシャルは最初の再開で出て、閉じられるまで次の再開では出ない */
	@Test
	public void interstitialShownAgainOnlyAfterDismissed() throws Exception
	{
		ActivityController<Main> controller = Launch.start();
		AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue( ad.isShowing() );
		// While the first interstitial is showing, a pause and resume creates no new dialog.
		controller.pause().resume();
		assertSame( ad, ShadowAlertDialog.getLatestAlertDialog() );
		// Once it is dismissed and the looper has run, the next resume shows a fresh one.
		ad.getButton( DialogInterface.BUTTON_POSITIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		controller.pause().resume();
		assertNotSame( ad, ShadowAlertDialog.getLatestAlertDialog() );
		assertTrue( ShadowAlertDialog.getLatestAlertDialog().isShowing() );
		Launch.finish( controller.get() );
	}
	
	/** 一時停止は毎回報告し、再開は最初の一時停止の後だけ報告する */
	@Test
	public void analyticsReportsResumeOnlyAfterFirstPause() throws Exception
	{
		ActivityController<Main> controller = Launch.start();
		// Nothing is logged under the analytics tag at start; the first pause logs onPause, and
		// the resume after it logs onResume.
		assertTrue( ShadowLog.getLogsForTag( "MobclickAgent" ).isEmpty() );
		controller.pause().resume();
		assertEquals( "onPause", ShadowLog.getLogsForTag( "MobclickAgent" ).get( 0 ).msg.split( " " )[ 0 ] );
		assertEquals( "onResume", ShadowLog.getLogsForTag( "MobclickAgent" ).get( 1 ).msg.split( " " )[ 0 ] );
		Launch.finish( controller.get() );
	}
}
