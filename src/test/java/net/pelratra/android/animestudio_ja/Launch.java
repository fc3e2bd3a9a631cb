/*
 * Robolectric harness that boots Main, reads what is on screen and drives it; the other tests
 * share these helpers. start takes the activity through its lifecycle and waits for the Screen to
 * show text, and finish sends one tap and waits for the activity to end. The main loop thread
 * posts its UI work to the main looper, so await idles that looper between checks to let those
 * posts run.
 */
package net.pelratra.android.animestudio_ja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.kyview.AdViewStream;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import ralrarex.android.ui.Screen;
import scene.MainLoop;

/**
 * アプリの起動（README）：Robolectric 上で Main を起動し、ユーザーに見えるものを表示する。
 * テストもここの起動と操作を使う。
 */
@RunWith( RobolectricTestRunner.class )
public class Launch
{
	@Test
	public void launch() throws Exception
	{
		Main main = start().get();
		Screen screen = find( main, Screen.class );
		System.out.println( "Screen:\n" + screen.getText() );
		// Masks off the alpha byte so only the RGB part is printed, e.g. 0xfff4fdff prints as
		// #f4fdff.
		System.out.printf( "background: #%06x%n", ( (ColorDrawable) screen.getBackground() ).getColor() & 0xffffff );
		System.out.println( "banner up: " + find( main, AdViewStream.class ).isShown() );
		System.out.println( "interstitial up: " + ShadowDialog.getLatestDialog().isShowing() );
		finish( main );
		System.out.println( "touched; loop ended: " + ( MainLoop.getInstance().size() == 0 )
				+ ", activity finished: " + main.isFinishing() );
	}
	
	/** 作成・開始・再開して、画面に文字が出るまで待つ */
	public static ActivityController<Main> start() throws InterruptedException
	{
		ActivityController<Main> controller = Robolectric.buildActivity( Main.class ).setup();
		await( () -> find( controller.get(), Screen.class ) != null
				&& find( controller.get(), Screen.class ).getText().length() > 0 );
		return controller;
	}
	
	/** 画面を一度タッチして、アクティビティが終わるまで待つ */
	public static void finish( Main main ) throws InterruptedException
	{
		Screen screen = find( main, Screen.class );
		long now = SystemClock.uptimeMillis();
		// Screen reacts only to the down event; the up event completes the gesture.
		screen.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_DOWN, 10, 10, 0 ) );
		screen.dispatchTouchEvent( MotionEvent.obtain( now, now, MotionEvent.ACTION_UP, 10, 10, 0 ) );
		await( main::isFinishing );
	}
	
	/** メインルーパーを回しながら、条件が成り立つまで（最大 10 秒）待つ */
	public static void await( BooleanSupplier condition ) throws InterruptedException
	{
		// 1000 rounds of about 10 ms bound the wait near 10 seconds. On timeout it returns without
		// failing, and the caller's assertions report the problem.
		for( int i = 0; i < 1000 && condition.getAsBoolean() == false; i++ )
		{
			shadowOf( Looper.getMainLooper() ).idle();
			Thread.sleep( 10 );
		}
	}
	
	/** コンテンツ中の最後のその型のビュー（なければ null） */
	public static <T> T find( Activity activity, Class<T> type )
	{
		ViewGroup content = activity.findViewById( android.R.id.content );
		T found = null;
		for( int i = 0; i < content.getChildCount(); i++ )
		{
			// The loop keeps overwriting found, so the last matching child wins.
			if( type.isInstance( content.getChildAt( i ) ) ){ found = type.cast( content.getChildAt( i ) ); }
		}
		return found;
	}
}
