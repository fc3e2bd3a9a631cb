/*
 * Keeps one shared GameData whose Record is loaded by Java serialization from a private app file
 * on first use and written back by save. Both the load and the save open the file through the
 * registered IApplication, so that must exist first. Any read failure, such as no file yet or a
 * Record that no longer deserializes, leaves the default Record in place.
 */
package gamedata;

import android.content.Context;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import ralrarex.android.ui.IApplication;
import scene.MainLoop;

/**
 * ゲームデータ
 */
public final class GameData
{
	/** 記録を保存するファイル */
	private static final String FILE = "record.dat";
	
	private static GameData instance;
	
	/** インスタンスを返す。保存された記録があれば読み込む */
	public static synchronized GameData getInstance()
	{
		if( instance == null )
		{
			// Assigned before the read, so a failed load still returns an object holding the
			// default Record.
			instance = new GameData();
			try( ObjectInputStream in = new ObjectInputStream( IApplication.getInstance().openFileInput( FILE ) ) )
			{
				instance.record = (Record) in.readObject();
			}
			catch( Exception err )
			{
				// 記録がなければ新しい記録のまま
			}
		}
		return instance;
	}
	
	/** 最初のシーン */
	public int startScene = MainLoop.TITLE;
	
	/** プレイ中のセッション（開かれるまで null） */
	public Object session;
	
	/** 保存される記録 */
	public Record record = new Record();
	
	/** 記録を保存する */
	public final void save() throws IOException
	{
		try( ObjectOutputStream out = new ObjectOutputStream( IApplication.getInstance().openFileOutput( FILE, Context.MODE_PRIVATE ) ) )
		{
			out.writeObject( record );
		}
	}
	
	/**
	 * 保存される記録
	 */
	public static final class Record implements Serializable
	{
		/**
		 * Changing this value makes earlier saved files fail to deserialize, and getInstance then
		 * quietly starts from a default Record.
		 */
		private static final long serialVersionUID = 1L;
		
		/** テキスト（10: エラーの記録） */
		public String[] texts = { "", "", "", "", "", "", "", "", "", "", "" };
		
		/** 設定（2: BGM の音量 0 ～ 5） */
		public int[] settings = { 0, 0, 5 };
	}
	
	private GameData()
	{}
}
