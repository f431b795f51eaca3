/*
 * Hosts the game's GL surface view and ties the Android activity lifecycle to the engine Director.
 * onCreate sizes the surface to fit a fixed design resolution, lets the subclass fill in basic
 * info, then loads settings. The home scene starts only once the surface reports dimensions that
 * match the requested orientation. Pause, resume and stop go to the Director and to the layer of
 * the shared static currentScene. Background music is a lazily created static player: initBgMusic
 * sets its path and registers the screen-off and unlock receivers, and onDestroy unregisters both.
 */
package com.mirorix.bubble.base;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.mirorix.bubble.HomeScene;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.sound.BackgroundMusic;
import com.umeng.analytics.MobclickAgent;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.transitions.CrossFadeTransition;
import com.wiyun.engine.transitions.TransitionScene;
import com.wiyun.engine.types.WYSize;

/**
 * 基础页面，这里放置了所有Activity都可以能用到的东西
 * 不要把游戏相关的东西添加到这里。
 *
 */
public abstract class BaseActivity extends Activity implements Director.IDirectorLifecycleListener{


	/**
	 * Platform codes; BaseApplication.PLATFORM defaults to 32, the same value as
	 * PLATFORM_GOOGLE_PLAY.
	 */
	public static final int PLATFORM_GOOGLE_PLAY = 32;
    public static final int PLATFORM_AMAZON = 33;
    public static final int PLATFORM_SAMSUNG = 34;

	protected Class<?> stringArrayClass;
	/**
	 * 当前的包名字符串数组
	 */
	protected String[] showPackageNames;
	/**
	 * 类别名字
	 */
	protected String[] mCategoriesNames;	
	
	public static boolean isIabSetupFinished = false;
	
	static {
		// Loaded in this order when the class is initialised, so the native libraries are in place
		// before onCreate builds the surface view or touches the Director.
		System.loadLibrary("wiskia");
		System.loadLibrary("xml2");
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");
		System.loadLibrary("wisound");
	}
    

    /**
     * One player shared by every activity. playBgMusic and playBgMusicOnce create it with the
     * Director's context; onStop and ScreenOffReceiver stop it.
     */
    public static BackgroundMusic bm;
    
    /**
     * 第一次运行标记
     */
    protected boolean isFirstInstall = false;

    /**
     * 当前主场景
     */
    public static BaseScene currentScene = null;
    
    /**
     * Created and registered by registerScreenOff, which initBgMusic calls.
     */
    ScreenOffReceiver receiverScreenOff;
    
    /**
     * 解锁屏幕时的广播接收器
     */
    LockScreenReceiver receiver;

    /**
     * 启动时运行的首页场景
     */
    protected HomeScene loadingScene;
    
    protected WYGLSurfaceView mSurfaceview;
    protected SharedPreferences mSharedPreferences;
    
    /**
     * 进入指定的场景，基础场景集合。
     * @param tempBaseScene，跳转场景
     */
    public static void changeScene(BaseScene tempBaseScene) {
        // currentScene is updated right after the replace, so later onPause, onResume and onStop
        // calls reach the new scene's layer.
        Director.getInstance().replaceScene(getFadeTransition(tempBaseScene));
        currentScene = tempBaseScene;
    }
    
    /**
     * 弹出执行某个场景。
     * @param tempBaseScene
     */
    public static void popScene(BaseScene tempBaseScene) {
        Director.getInstance().replaceScene(getFadeTransition(tempBaseScene));
        currentScene = tempBaseScene;
    }

    /**
     * 进入指定场景时，场景转自动渐变样式
     * @param s
     * @return 返回转换场景
     */
    public static TransitionScene getFadeTransition(Scene s) {
        return (TransitionScene)CrossFadeTransition.make_2(1, s).autoRelease();
    }
	
    AppSettings mAppSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view must be the content view before programBaseSizeInit runs, because that method
		// sets its layout params and calls requestLayout on its parent.
		mSurfaceview = new WYGLSurfaceView(this, true);
		setContentView(mSurfaceview);
		Director.getInstance().setDisplayFPS(BaseApplication.DEBUG_INFO);
		Director.getInstance().setMaxFrameRate(50);
		// Registering as listener is what delivers onSurfaceChanged, and with it the one-time
		// start of the home scene.
		Director.getInstance().addLifecycleListener(this);
		
		//初始化屏幕适配
		programBaseSizeInit();

		// Read only after programBaseSizeInit has given the Director its base size and scale mode.
		WYSize size = Director.getInstance().getWindowSize();
		BaseApplication.SCREEN_WIDTH = size.width;
		BaseApplication.SCREEN_HEIGHT = size.height;
		
		//初始化基础信息
		initNecessaryInfo();
		//获取设置单例
		mAppSettings = AppSettings.getInstance();
		//初始化所有的设定信息
		mSharedPreferences = this.getSharedPreferences("myCustomSharedPrefs",  
				Activity.MODE_PRIVATE); 
		// The private "myCustomSharedPrefs" file is also reloaded by initBgMusic.
		mAppSettings.initdata(mSharedPreferences);
		AppSettings.getInstance().loadMusicAndSound(mSharedPreferences);
	}

    public void IabSetupFinished(){
    }

    /**
     * 游戏屏幕适配判定
     */
    public void programBaseSizeInit() {
    	DisplayMetrics dm = getResources().getDisplayMetrics();

    	// Landscape replaces the default 480x800 base with 960x640. For a 1080x1920 portrait
    	// screen, scaleWidth is 2.25 and scaleHeight is 2.4, so BEST_SCALE is 2.25 and
    	// BEST_WIDTH/BEST_HEIGHT come out at 1080x1800, centred on the screen.
    	BaseApplication.isLandSpace = ((Activity) Director.getInstance().getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    	if (BaseApplication.isLandSpace) {
    		BaseApplication.BASE_WIDTH = 960;
    		BaseApplication.BASE_HEIGHT = 640;
    	}
    	// Landscape example: a 1920x1080 screen gives 2.0 and 1.6875, so BEST_SCALE is 1.6875 and
    	// the view is 1620x1080, centred.
    	float scaleWidth = (float) dm.widthPixels / BaseApplication.BASE_WIDTH;
		float scaleHeight = (float) dm.heightPixels / BaseApplication.BASE_HEIGHT;
		BaseApplication.BEST_SCALE = Math.min(scaleWidth, scaleHeight);
		// Both axes use BEST_SCALE, so the view keeps the base aspect ratio.
		BaseApplication.BEST_WIDTH = (int) (BaseApplication.BASE_WIDTH * BaseApplication.BEST_SCALE);
		BaseApplication.BEST_HEIGHT = (int) (BaseApplication.BASE_HEIGHT * BaseApplication.BEST_SCALE);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(BaseApplication.BEST_WIDTH, BaseApplication.BEST_HEIGHT);
        lp.gravity = Gravity.CENTER;
        mSurfaceview.setLayoutParams(lp);
        mSurfaceview.getParent().requestLayout();
        // Hands the Director the design size, 480x800 or 960x640, to map onto the sized view.
        Director.getInstance().setScaleMode(1);
        Director.getInstance().setBaseSize((int)BaseApplication.BASE_WIDTH, (int)BaseApplication.BASE_HEIGHT);
    }

    /**
     * 初始化GCM推送消息，默认为空实现
     * @param context
     * @param senderId
     * @param homeActivity
     */
	protected void initGCM(Context context, String senderId, Class<?> homeActivity) {
	}

	/**
	 * 初始化推送消息，默认为空实现
	 */
    protected void initNewsBlast() {
    }
    
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		Director.getInstance().pause();
		// Null until onSurfaceChanged runs the first scene, so an early pause skips the layer
		// step.
		if (BaseActivity.currentScene != null) {
			// 只暂停当前场景的layer里的update
			BaseActivity.currentScene.getCurrentLayer().pause();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
		// While the keyguard is showing, the engine, music and layer stay paused;
		// LockScreenReceiver calls onResume again after unlock, and that call gets through this
		// check.
		KeyguardManager keyguardManager = (KeyguardManager)getSystemService(Activity.KEYGUARD_SERVICE);
		boolean isLocked = keyguardManager.inKeyguardRestrictedInputMode();
		if (!isLocked) {
			Director.getInstance().resume();
			playBgMusic();
			if (BaseActivity.currentScene != null) {
				// 只恢复当前场景的layer里的update
				BaseActivity.currentScene.getCurrentLayer().resume();
	        }
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Receivers are unregistered after the Director is ended; both are registered by
		// initBgMusic.
		Director.getInstance().end();
		unReigisterMyReceiver();
	}

	@Override
	public void onDirectorEnded() {
		// Frees every cached texture once the Director has ended.
		Log.d("onDirectorEnded", "removeAllTextures");
		/**
		 * 释放掉
		 */
	   TextureManager.getInstance().removeAllTextures();
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Music stops whenever the activity leaves the screen; playBgMusic in onResume starts it
		// again.
		if (bm != null) {
			bm.stopBackgroundMusic();
		}
		if (BaseActivity.currentScene != null) {
			// 只停止当前场景的layer
			BaseActivity.currentScene.getCurrentLayer().stop();
        }
	}
	
	@Override
	public void onDirectorResumed() {
	}

	@Override
	public void onDirectorScreenCaptured(String filePath) {
		// Drops the texture cached under the screenshot's file path.
		TextureManager.getInstance().removeTexture(filePath);
		
	}
	
	@Override
	public void onSurfaceChanged(int width, int height) {
		// Starts only once, and only on a size that matches the requested orientation: with
		// landscape requested, a 1080x1920 callback is ignored and a later 1920x1080 one starts
		// the game. createHomeScene must assign loadingScene before runWithScene uses it.
		boolean landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		if (!mStarted && ((landscape && width >= height) || (!landscape && height >= width))) {
			mStarted = true;
			createHomeScene();
			Director.getInstance().runWithScene(loadingScene);
        	BaseActivity.currentScene = loadingScene;
		}
	}

	@Override
	public void onSurfaceCreated() {
	}

	@Override
	public void onSurfaceDestroyed() {
	}

	/**
	 * LockScreenReceiver returns early when this is false; here it is always true.
	 */
	public boolean isMyApp() {
        return true;
    }

    /**
     * 注册屏幕关闭时消息广播
     */
    public void registerScreenOff(){
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);  
		receiverScreenOff = new ScreenOffReceiver();
		this.registerReceiver(receiverScreenOff, filter);   
    }

    /**
     * 解除注册广播
     */
    public void unReigisterMyReceiver(){
		// Pairs with initBgMusic, which registers both receivers.
		this.unregisterReceiver(receiverScreenOff);
		this.unregisterReceiver(receiver);
    }

	/**
	 * 设置背景音乐路径、注册关闭广播
	 * @param path
	 */
    public void initBgMusic(String path){
		// Stores the path that playBgMusic reads, then registers the screen-off and unlock
		// receivers.
		AppSettings.getInstance().loadMusicAndSound(this.getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE));
		BaseApplication.musicPath = path;
		registerScreenOff();
		initLockScreenReceiver();
    }  
    
	class ScreenOffReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// The action is checked even though the filter holds only ACTION_SCREEN_OFF.
			if(Intent.ACTION_SCREEN_OFF.equals(action) ){
				if (bm != null) {
					bm.stopBackgroundMusic();
				}
			}
		}
	}

    protected void initLockScreenReceiver() {
        receiver = new LockScreenReceiver();
        // ACTION_USER_PRESENT is broadcast once the user dismisses the keyguard.
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        registerReceiver(receiver, filter);
    }


	class LockScreenReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isMyApp()) {
                return;
            }
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                // A direct call, so the engine and music resume that onResume skipped while the
                // screen was locked now happens.
                onResume();
            }
        }
    }

	/**
	 * 初始化基础信息，由子类实现
	 */
    public abstract void initNecessaryInfo();

    /**
     * Set by the first matching onSurfaceChanged, so the home scene is created once per activity
     * instance.
     */
    private boolean mStarted = false;
    /**
     * 创建首页场景，赋值给loadingScene
     */
	public abstract  void createHomeScene();

	/**
	 * 播放背景音乐，循环播放
	 */
    public static void playBgMusic() {
		if (bm == null) {
			bm = new BackgroundMusic(Director.getInstance().getContext());
		}
		// The playing check keeps a repeated onResume from restarting the track from the
		// beginning.
		if (!bm.isBackgroundMusicPlaying()) {
			bm.playBackgroundMusic(BaseApplication.musicPath, true);
		}
	}

	/**
	 * 播放一次背景音乐，不循环
	 */
	public static void playBgMusicOnce() {
		if (bm == null) {
			bm = new BackgroundMusic(Director.getInstance().getContext());
		}
		if (!bm.isBackgroundMusicPlaying()) {
			// Same as playBgMusic, but the track is not looped.
			bm.playBackgroundMusic(BaseApplication.musicPath, false);
		}
	}

	/**
	 * 恢复操作，由子类实现
	 */
	public abstract void doRestore();

}
