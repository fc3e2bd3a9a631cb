/*
 * Checks literal splitting with and without empty fields, literal replacement in which \\n and .*
 * are not patterns, and reading lines from the bundled 1_0.dat archive.
 */
package ralrarex.android.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.FileInputStream;

import org.junit.Test;

public class TextUtilTest
{
	@Test
	public void splitKeepsOrDropsEmptyFields()
	{
		assertArrayEquals( new String[] { "a", "", "b", "" }, TextUtil.split( "a\t\tb\t", "\t", false ) );
		assertArrayEquals( new String[] { "a", "b" }, TextUtil.split( "a\t\tb\t", "\t", true ) );
		// The separator may be several characters long, and the dot in a.b stays literal.
		assertArrayEquals( new String[] { "a.b", "c" }, TextUtil.split( "a.b::c", "::", false ) );
	}
	
	@Test
	public void replaceReplacesEveryPlainOccurrence()
	{
		assertEquals( "a\nb\nc.*", TextUtil.replace( "a\\nb\\nc.*", "\\n", "\n" ) );
	}
	
	@Test
	public void readLinesAnswersNullForMissingEntry() throws Exception
	{
		Archive archive = new Archive( new FileInputStream( "src/main/assets/1_0.dat" ) );
		assertNull( TextUtil.readLines( archive, "missing.txt" ) );
		// A missing entry gives null; the soft-key entry holds one tab-separated line.
		assertArrayEquals( new String[] { "決定\t戻る" }, TextUtil.readLines( archive, "softkey.txt" ) );
		archive.close();
	}
}
