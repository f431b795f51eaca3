/*
 * Entry activity. Before the base setup runs, it sizes the recommendation tools to the screen;
 * afterwards it starts the menu background music, starts the connect sender and initialises two
 * payment SDKs. createHomeScene loads the sound effects and hands the base class a HomeScene as
 * its loading scene. The GCM, restore and necessary-info hooks are empty.
 */
package com.mirorix.bubble;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.mirorix.bubble.base.BaseActivity;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.sound.AndroidAudio;
import com.mirorix.connect.Connect;
import com.mirorix.recommend.Tools;
import com.aspire.demo.MyMMDemo;
import com.example.kxttt.KXTTT;
import com.wiyun.engine.nodes.Director;

public class MainActivity extends BaseActivity {
	Resources resources;

	public MainActivity() {
		
		// Runs before onCreate, so resources is always null when printed here.
		System.out.println("1111 = " + resources);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 根据设备屏幕大小，计算推荐的参数
		Tools.initScreenSize(MainActivity.this);

		resources = getResources();
		super.onCreate(savedInstanceState);
		// initGCM is overridden below with an empty body, so only the string lookup has any
		// effect.
		initGCM(this, getResources().getString(R.string.gcm_id), MainActivity.class);
		initBgMusic("sound/menubgm.m4a");
		playBgMusic();
		Connect.startSend(this);
		
		// KXTTT
		mPayHandler = new payhandle();
		KXTTT.init(MainActivity.this);
		// MM
		MyMMDemo.MMpayinitforPPL(MainActivity.this);

	}

	/**
	 * Static, so it is shared by all instances and replaced on each onCreate.
	 */
	public static payhandle mPayHandler = null;

	/**
	 * Writes the customer id into the global PLATFORM setting.
	 */
	protected void initNewsBlast(int customerId) {
		BaseApplication.PLATFORM = customerId;
	}

	@Override
	public void initNecessaryInfo() {
	}

	@Override
	public void doRestore() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void createHomeScene() {
		AndroidAudio audio = AndroidAudio.getInstance((Activity) Director.getInstance().getContext());
		audio.loadSound();
		// Stores a HomeScene, not a LoadingScene, in the base class's loadingScene field, after
		// loading sounds on the calling thread.
		loadingScene = new HomeScene();
	}

	@Override
	public void onDestroy() {
		// removeGCM is empty, so this only forwards to the base teardown.
		removeGCM();
		super.onDestroy();
	}

	protected void removeGCM() {

	}

	@Override
	protected void initGCM(Context context, String gcmId, Class<?> cls) {

	}
}
