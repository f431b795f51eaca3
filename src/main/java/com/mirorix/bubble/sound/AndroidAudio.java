/*
 * Plays short sound effects through one static SoundPool behind a lazily created singleton.
 * loadSound builds the pool and a map from effect name to sample id, and must run before
 * playSound, which looks up the id and plays it at AppSettings' sound volume. fan.mp3 is loaded
 * only on its first request and played from onLoadComplete. dispose releases the pool.
 */
package com.mirorix.bubble.sound;

import android.app.Activity;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.mirorix.bubble.setting.AppSettings;

import java.io.IOException;
import java.util.HashMap;

public class AndroidAudio implements SoundPool.OnLoadCompleteListener, Audio {

	HashMap<String, Integer> soundPoolMap;

	private static AndroidAudio mInstance;
	public static AndroidAudio getInstance(Activity mActivity){
		if(null == mInstance)
			mInstance = new AndroidAudio(mActivity);
		return mInstance;
	}

	AssetManager assets;
	static SoundPool soundPool;

	private AndroidAudio(Activity mActivity) {
		// Hardware volume keys then adjust the music stream, the same stream the pool plays on.
		mActivity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		assets = mActivity.getAssets();

	}

	@Override
	public void loadSound() {

		try {
			// Allows up to 10 effects to sound at once.
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			soundPoolMap = new HashMap<String, Integer>();
			// Each load returns the sample id stored as the map value; loading runs in the
			// background, so an effect played straight after may not be ready.
			soundPoolMap.put("ready.mp3",
					soundPool.load(assets.openFd("sound/ready.mp3"), 1));
			soundPoolMap.put("go.mp3",
					soundPool.load(assets.openFd("sound/go.mp3"), 1));
			soundPoolMap.put("bomb.mp3",
					soundPool.load(assets.openFd("sound/bomb.mp3"), 1));
			soundPoolMap.put("button.mp3",
					soundPool.load(assets.openFd("sound/button.mp3"), 1));
			soundPoolMap.put("buy.mp3",
					soundPool.load(assets.openFd("sound/buy.mp3"), 1));
			soundPoolMap.put("remove0.mp3",
					soundPool.load(assets.openFd("sound/remove0.mp3"), 1));
			soundPoolMap.put("remove1.mp3",
					soundPool.load(assets.openFd("sound/remove1.mp3"), 1));
			soundPoolMap.put("remove2.mp3",
					soundPool.load(assets.openFd("sound/remove2.mp3"), 1));
			soundPoolMap.put("remove3.mp3",
					soundPool.load(assets.openFd("sound/remove3.mp3"), 1));
			soundPoolMap.put("nomacth.mp3",
					soundPool.load(assets.openFd("sound/nomacth.mp3"), 1));
			soundPoolMap.put("star.mp3",
					soundPool.load(assets.openFd("sound/star.mp3"), 1));
			soundPoolMap.put("powerup.mp3",
					soundPool.load(assets.openFd("sound/powerup.mp3"), 1));
			soundPoolMap.put("bubble_fire.mp3",
					soundPool.load(assets.openFd("sound/bubble_fire.mp3"), 1));			

		} catch (IOException e) {
		}
	}

	@Override
	public void playSound(String soundName) {
		// Names not in the map keep id 0.
		int sound = 0;
		if (soundPoolMap.get(soundName)!=null) {
			sound = soundPoolMap.get(soundName);
		}
 
		// The first fan.mp3 request loads it and registers this object so onLoadComplete plays it;
		// later requests find its id and play directly.
		if (sound == 0 && soundName.equals("fan.mp3")) {
			try {
				soundPoolMap.put("fan.mp3",
						soundPool.load(assets.openFd("sound/fan.mp3"), 1));
				// 加载完成后在回调中播放
				soundPool.setOnLoadCompleteListener(this);

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				float volumn = AppSettings.getInstance().getSoundVolumn();
				// Equal left and right volume, priority 1, no loop, normal rate.
				soundPool.play(sound, volumn,
						volumn, 1, 0, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void dispose() {
		if (soundPool != null) {
			soundPool.release();
			// With the pool gone, loadSound must run again before any effect plays.
			soundPool = null;
		}
	}

	// 音效加载完成后播放
	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		// Plays the sample that just finished loading at the current sound volume.
		soundPool.play(sampleId, AppSettings.getInstance().getSoundVolumn(),
				AppSettings.getInstance().getSoundVolumn(), 1, 0, 1);

	}

}
