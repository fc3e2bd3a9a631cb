/*
 * Checks that a step started while the loop is suspended blocks until resume, then throws
 * LoopException without running or removing the scene.
 */
package ralrarex.android.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import ralrarex.android.ui.LoopException;

public class LoopTest
{
	/** 挂起中的 step 等到恢复后抛出 LoopException，不执行也不取下场景 */
	@Test
	public void suspendedStepThrowsAfterResumeAndKeepsScene() throws Exception
	{
		Loop loop = new Loop();
		int[] steps = { 0 };
		loop.push( null, new Scene()
		{
			@Override
			protected int step()
			{
				return ++steps[ 0 ];
			}
		} );
		loop.suspend();
		Throwable[] thrown = { null };
		Thread thread = new Thread( () -> {
			try
			{
				loop.step();
			}
			catch( Exception err )
			{
				thrown[ 0 ] = err;
			}
		} );
		thread.start();
		// The 100 ms pause gives the thread time to block in wait before resume is called.
		Thread.sleep( 100 );
		assertTrue( thread.isAlive() );
		loop.resume();
		thread.join( 5000 );
		assertTrue( thrown[ 0 ] instanceof LoopException );
		assertEquals( 0, steps[ 0 ] );
		assertEquals( 1, loop.size() );
		// The same scene runs on the next step and returns its first count, 1.
		assertEquals( 1, loop.step() );
	}
}
