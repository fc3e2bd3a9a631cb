/*
 * Reads a whole zip stream into memory when constructed, keyed by entry name, so later lookups
 * need no I/O. get returns the stored array itself, so callers share it.
 */
package ralrarex.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 由命名条目组成的压缩包（zip）
 */
public final class Archive
{
	private final InputStream in;
	
	/** 条目名称和内容 */
	private final HashMap<String, byte[]> entries = new HashMap<>();
	
	/** 读入压缩包的所有条目 */
	public Archive( InputStream in ) throws IOException
	{
		this.in = in;
		ZipInputStream zip = new ZipInputStream( in );
		ZipEntry entry;
		while( ( entry = zip.getNextEntry() ) != null )
		{
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			zip.transferTo( data );
			// A repeated entry name replaces the earlier content.
			entries.put( entry.getName(), data.toByteArray() );
		}
	}
	
	/** 返回条目的内容，没有该条目时返回 null */
	public final byte[] get( String name )
	{
		return entries.get( name );
	}
	
	/** 关闭 */
	public final void close()
	{
		try
		{
			// Closes the stream that was passed in; an I/O error on close is ignored.
			in.close();
		}
		catch( IOException err )
		{}
	}
}
