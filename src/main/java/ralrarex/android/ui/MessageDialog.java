/*
 * Shows a titled message with an OK button for a worker thread and blocks that thread until the
 * dialog is dismissed, using a latch that the dismiss listener counts down.
 */
package ralrarex.android.ui;

import android.app.AlertDialog;

import java.util.concurrent.CountDownLatch;

/**
 * 带 OK 按钮的消息对话框
 */
public class MessageDialog
{
	private final String title;
	
	private String message;
	
	/**
	 * 构造器
	 * 
	 * @param type 种类（0：只有 OK 按钮）
	 * @param title 标题
	 */
	public MessageDialog( int type, String title )
	{
		this.title = title;
	}
	
	/** 设置消息 */
	public final void setMessage( String message )
	{
		this.message = message;
	}
	
	/**
	 * 在 UI 线程上显示对话框，关闭之前阻塞调用的线程（主循环线程）
	 */
	public final void show()
	{
		final IApplication app = IApplication.getInstance();
		final CountDownLatch closed = new CountDownLatch( 1 );
		// Calling show on the UI thread would block it forever, because the dismissal that
		// releases the latch needs that thread.
		app.runOnUiThread( () -> new AlertDialog.Builder( app )
				.setTitle( title )
				.setMessage( message )
				.setPositiveButton( android.R.string.ok, null )
				.setOnDismissListener( dialog -> closed.countDown() )
				.show() );
		try
		{
			closed.await();
		}
		catch( InterruptedException err )
		{
			// Restores the interrupt flag and returns without waiting for the dialog to close.
			Thread.currentThread().interrupt();
		}
	}
}
