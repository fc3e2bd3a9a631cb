/*
 * A stack of scenes driven by one thread that calls step, while other threads hold it back with
 * suspend and release it with resume. push starts a scene before it becomes the top, and step runs
 * only the top scene. Suspension is checked only at the start of each step, so a scene that is
 * already running finishes first.
 */
package ralrarex.android.scene;

import java.util.ArrayList;

import ralrarex.android.ui.LoopException;

/**
 * 场景的栈
 */
public class Loop
{
	private final ArrayList<Scene> scenes = new ArrayList<>();
	
	/** 是否被挂起 */
	private boolean suspended;
	
	/** 以参数开始场景，并放到栈顶 */
	public final void push( Object param, Scene scene )
	{
		scene.start( param );
		scenes.add( scene );
	}
	
	/** 取下栈顶的场景 */
	public final void pop()
	{
		scenes.remove( scenes.size() - 1 );
	}
	
	/** 返回第 i 个场景（0 为栈底） */
	public final Scene get( int i )
	{
		return scenes.get( i );
	}
	
	/** 场景的个数 */
	public final int size()
	{
		return scenes.size();
	}
	
	/** 清空 */
	public final void reset()
	{
		scenes.clear();
	}
	
	/**
	 * 执行栈顶的场景一次，返回下一个场景的编号。
	 * 挂起中则等到恢复，然后抛出 LoopException（不执行场景）。
	 */
	public final int step() throws Exception
	{
		// The lock covers only the suspension check and is released before the scene runs, so
		// suspend and resume never wait on a running scene.
		synchronized( this )
		{
			if( suspended )
			{
				while( suspended )
				{
					wait();
				}
				throw new LoopException();
			}
		}
		// On an empty stack this index is -1 and ArrayList throws.
		return scenes.get( scenes.size() - 1 ).step();
	}
	
	/** 挂起 */
	public final synchronized void suspend()
	{
		suspended = true;
	}
	
	/** 恢复 */
	public final synchronized void resume()
	{
		suspended = false;
		notifyAll();
	}
}
