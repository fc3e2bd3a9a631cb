/*
 * Drives ClockTime through its broadcast receiver, reading and writing its private fields by
 * reflection. Each send broadcasts to ClockReceiver and idles the main looper, so the receiver has
 * run before the next check.
 */
package ralrarex.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class ClockTimeTest
{
	private static Field field( String name ) throws Exception
	{
		Field field = ClockTime.class.getDeclaredField( name );
		field.setAccessible( true );
		return field;
	}
	
	private static void send()
	{
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast( new Intent( app, ClockTime.ClockReceiver.class ) );
		shadowOf( Looper.getMainLooper() ).idle();
	}
	
	/** 闹钟清零倒计时并累加上限以内的间隔，超过上限的间隔不累加 */
	@Test
	public void alarmZeroesCountdownAndCountsGapsUnderCap() throws Exception
	{
		ClockTime ct = ClockTime.getInstance();
		// A broadcast should zero a pending countdown.
		field( "countdownMillis" ).setInt( ct, 5000 );
		send();
		assertEquals( 0, field( "countdownMillis" ).getInt( ct ) );
		long elapsed = field( "elapsedMillis" ).getLong( ct );
		Thread.sleep( 50 );
		send();
		long gap = field( "elapsedMillis" ).getLong( ct ) - elapsed;
		// The roughly 50 ms between sends is added to the elapsed total, well under the 5000 ms
		// bound.
		assertTrue( 50 <= gap && gap < 5000 );
		// 上一次更新在 46 秒前
		field( "lastTickMillis" ).setLong( ct, System.currentTimeMillis() - 46000 );
		// A last tick 46 s back is over the limit, so that gap adds nothing.
		send();
		assertEquals( elapsed + gap, field( "elapsedMillis" ).getLong( ct ) );
	}
}
