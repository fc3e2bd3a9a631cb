/*
 * Packs 0–255 components into an opaque ARGB int, e.g. rgb(0xf4, 0xfd, 0xff) gives 0xfff4fdff.
 */
package ralrarex.android.ui;

/**
 * 颜色工具
 */
public final class Colors
{
	/** 返回不透明的颜色值 */
	public static int rgb( int r, int g, int b )
	{
		return 0xff000000 | ( r << 16 ) | ( g << 8 ) | b;
	}
	
	private Colors()
	{}
}
