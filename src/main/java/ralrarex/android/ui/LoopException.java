/*
 * Thrown by Loop.step once a suspension ends, telling the caller that no scene ran on that call.
 */
package ralrarex.android.ui;

/**
 * 循环被挂起后恢复时抛出，表示这一次没有执行场景
 */
public class LoopException extends Exception
{
	private static final long serialVersionUID = 1L;
}
