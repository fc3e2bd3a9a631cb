/*
 * A scene that, when pushed, shows the error text on the Screen and logs it with its stack trace;
 * its step keeps the base behaviour of returning 0.
 */
package scene;

import android.util.Log;

import ralrarex.android.scene.Scene;
import ralrarex.android.ui.Screen;

/**
 * エラーシーン
 */
public class ErrorScene extends Scene
{
	private final Throwable error;
	
	public ErrorScene( Throwable error )
	{
		this.error = error;
	}
	
	/** エラーを画面に表示し、スタックトレースをログに出す */
	@Override
	protected void start( Object param )
	{
		Screen.getInstance().showText( error.toString() );
		Log.e( "ErrorScene", error.toString(), error );
	}
}
