/*
 * Static holders for the text and soft-key tables. Both are null until set, and the getters hand
 * back the same arrays that were set.
 */
package ralrarex.android.util;

/**
 * 从数据读入的文本表
 */
public final class TextTable
{
	private static String[][] texts;
	
	private static String[][] softKeys;
	
	/** 设置文本（每行一组字段） */
	public static void setTexts( String[][] table )
	{
		texts = table;
	}
	
	/** 返回文本 */
	public static String[][] getTexts()
	{
		return texts;
	}
	
	/** 设置软键标签 */
	public static void setSoftKeys( String[][] table )
	{
		softKeys = table;
	}
	
	/** 返回软键标签 */
	public static String[][] getSoftKeys()
	{
		return softKeys;
	}
	
	private TextTable()
	{}
}
