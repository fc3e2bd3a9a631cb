/*
 * Helpers that read archive entries as UTF-8 lines and split and replace text literally, without
 * regular expressions.
 */
package ralrarex.android.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 文本工具
 */
public final class TextUtil
{
	/** 返回压缩包中条目的各行（UTF-8），没有该条目时返回 null */
	public static String[] readLines( Archive archive, String name )
	{
		byte[] data = archive.get( name );
		if( data == null ){ return null; }
		// Lines break at \n, \r or \r\n; empty content gives a zero-length array.
		return new BufferedReader( new InputStreamReader( new ByteArrayInputStream( data ), StandardCharsets.UTF_8 ) )
				.lines().toArray( String[]::new );
	}
	
	/**
	 * 以分隔符（普通文本）分割
	 * 
	 * @param dropEmpty true 时去掉空字段，false 时保留
	 */
	public static String[] split( String text, String separator, boolean dropEmpty )
	{
		ArrayList<String> fields = new ArrayList<>();
		int start = 0;
		// Using <= lets a trailing separator produce a final empty field: "a\t\tb\t" gives a, "",
		// b, "" and stops once start passes the length. An empty text gives one empty field.
		while( start <= text.length() )
		{
			int end = text.indexOf( separator, start );
			if( end < 0 ){ end = text.length(); }
			String field = text.substring( start, end );
			if( dropEmpty == false || field.length() > 0 ){ fields.add( field ); }
			start = end + separator.length();
		}
		return fields.toArray( new String[ 0 ] );
	}
	
	/** 替换所有出现的文本（普通文本，不是正则表达式） */
	public static String replace( String text, String from, String to )
	{
		return text.replace( from, to );
	}
	
	private TextUtil()
	{}
}
