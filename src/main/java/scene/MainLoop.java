/*
 * Process-wide scene loop that turns a scene number into a new scene pushed with a null parameter.
 * Only TITLE is mapped; other numbers push nothing.
 */
package scene;

import ralrarex.android.scene.Loop;

/**
 * メインループ
 */
public final class MainLoop extends Loop
{
	/** タイトルシーンの番号 */
	public static final int TITLE = 1;
	
	private static final MainLoop instance = new MainLoop();
	
	/** インスタンスを返す */
	public static MainLoop getInstance()
	{
		return instance;
	}
	
	/** 番号が示すシーンを積む。シーンを示さない番号なら何も積まない */
	public final void setScene( int id )
	{
		switch( id )
		{
			case TITLE:
				push( null, new TitleScene() );
				break;
		}
	}
	
	private MainLoop()
	{}
}
