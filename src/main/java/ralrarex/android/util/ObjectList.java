/*
 * Growable list with a public backing array whose lookups compare by identity rather than equals;
 * only the first count slots hold elements.
 */
package ralrarex.android.util;

import java.util.Arrays;

/**
 * 可直接访问元素数组的对象列表
 */
public class ObjectList<T>
{
	/** 元素（前 count 个有效） */
	public Object[] items = new Object[ 8 ];
	
	/** 元素个数 */
	public int count;
	
	/** 添加到末尾 */
	public final void add( T item )
	{
		if( count == items.length )
		{
			// Doubles the capacity when full: 8, then 16, 32 and so on.
			items = Arrays.copyOf( items, count * 2 );
		}
		items[ count++ ] = item;
	}
	
	/** 删除第一个相同的元素 */
	public final void remove( Object item )
	{
		for( int i = 0; i < count; i++ )
		{
			if( items[ i ] == item )
			{
				// Shifts later elements down by one and clears the freed last slot so it keeps no
				// stale reference; only the first match is removed.
				System.arraycopy( items, i + 1, items, i, count - i - 1 );
				items[ --count ] = null;
				return;
			}
		}
	}
	
	/** 是否含有该元素 */
	public final boolean contains( Object item )
	{
		for( int i = 0; i < count; i++ )
		{
			if( items[ i ] == item ){ return true; }
		}
		return false;
	}
}
