/*
 * Base for scenes: by default start does nothing and step returns 0.
 */
package ralrarex.android.scene;

/**
 * 场景的基类
 */
public abstract class Scene
{
	/** 以参数开始场景（压入循环时调用） */
	protected void start( Object param )
	{}
	
	/** 执行场景，返回下一个场景的编号 */
	protected int step() throws Exception
	{
		return 0;
	}
}
