/*
 * Title scene whose single step shows text and then blocks the main loop thread until the screen
 * is touched. Both TextTable tables must be set before step runs.
 */
package scene;

import ralrarex.android.scene.Scene;
import ralrarex.android.ui.Screen;
import ralrarex.android.util.TextTable;

/**
 * タイトルシーン
 */
public class TitleScene extends Scene
{
	/** テキストの 1 行目とソフトキーを表示し、タッチされたら終わる */
	@Override
	protected int step() throws InterruptedException
	{
		Screen screen = Screen.getInstance();
		// Text rows go one per line and the soft keys follow on one line, separated by two spaces,
		// e.g. "ようこそ\nスタジオへ\n画面をタッチしてください\n決定  戻る".
		screen.showText( String.join( "\n", TextTable.getTexts()[ 0 ] ) + "\n"
				+ String.join( "  ", TextTable.getSoftKeys()[ 0 ] ) );
		screen.waitTouch();
		// 次のシーンはない
		return 0;
	}
}
