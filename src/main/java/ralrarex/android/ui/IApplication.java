/*
 * Activity base that keeps a static registered instance, which the rest of the code uses for
 * files, assets and the UI thread, and starts the subclass's main loop on its own thread in
 * onCreate. onResume and onPause keep the foreground flag, the scene loop and SoundPlayer in step
 * with the activity lifecycle. getInstance returns null until a subclass calls setInstance, so
 * registration must come before anything else uses it.
 */
package ralrarex.android.ui;

import android.app.Activity;
import android.os.Bundle;

import ralrarex.android.scene.Loop;

/**
 * 应用的基类。
 * 在自己的线程上运行主循环，暂停时挂起循环和声音，恢复时继续。
 */
public abstract class IApplication extends Activity
{
	//--------------------------------
	//
	// 管理单例实例对象
	//
	//--------------------------------
	
	private static IApplication instance;
	
	/** 返回已注册的应用 */
	public static IApplication getInstance()
	{
		return instance;
	}
	
	/** 注册应用 */
	protected static void setInstance( IApplication app )
	{
		instance = app;
	}
	
	/** 是否在前台（onResume 与 onPause 之间） */
	private boolean foreground;
	
	//--------------------------------
	//
	// 子类实现的方法
	//
	//--------------------------------
	
	/** 返回主循环 */
	public abstract Loop getLoop();
	
	/** 主循环（在主循环线程上运行） */
	protected abstract void runMainLoop();
	
	/** 挂起主循环 */
	public abstract void suspendLoop();
	
	//--------------------------------
	//
	// 控制方法
	//
	//--------------------------------
	
	/** 应用是否在前台 */
	public final boolean isForeground()
	{
		return foreground;
	}
	
	/** 在 UI 线程上结束应用 */
	public final void quit()
	{
		// finish must run on the UI thread, so a call from the main loop thread is posted there.
		runOnUiThread( this::finish );
	}
	
	//--------------------------------
	//
	// 生命周期
	//
	//--------------------------------
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// 启动主循环线程
		new Thread( this::runMainLoop, "MainLoop" ).start();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		foreground = true;
		// Wakes a main loop thread blocked in Loop.step; that step then throws LoopException
		// instead of running a scene.
		getLoop().resume();
		SoundPlayer.getInstance().resumeDeferred();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		foreground = false;
		// How the loop is suspended is left to the subclass.
		suspendLoop();
		SoundPlayer.getInstance().suspendAll();
	}
}
