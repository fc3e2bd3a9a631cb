/*
 * Opens a bundled asset through the registered IApplication's asset manager; the caller owns the
 * returned stream and must close it.
 */
package ralrarex.android.res;

import java.io.IOException;
import java.io.InputStream;

import ralrarex.android.ui.IApplication;

/**
 * 资源文件
 */
public final class ResourceFiles
{
	/** 打开种类和编号所指的资源（assets 中的 "种类_编号.dat"，例：1, 0 → "1_0.dat"） */
	public static InputStream open( int kind, int index ) throws IOException
	{
		return IApplication.getInstance().getAssets().open( kind + "_" + index + ".dat" );
	}
	
	private ResourceFiles()
	{}
}
