package com.mirorix.bubble.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.mirorix.bubble.setting.AppSettings;

/**
 * Plays one background track from the assets with a MediaPlayer. It starts at the music volume
 * held in AppSettings.
 */
public class BackgroundMusic {

	private Context mContext;
	private MediaPlayer mBackgroundMediaPlayer;
	private float mVolume;

	public BackgroundMusic(Context context) {
		this.mContext = context;
		// The volume is read once here; later changes arrive only through setBackgroundVolume.
		this.mVolume = AppSettings.getInstance().getMusicVolumn();
	}

	/**
	 * Stops any current track, then plays the asset at path, looping or once. A track that cannot
	 * be opened is only logged.
	 */
	public void playBackgroundMusic(String path, boolean isLoop) {
		// The old track is stopped before the try, so after a failed open no track plays.
		stopBackgroundMusic();
		try {
			AssetFileDescriptor afd = mContext.getAssets().openFd(path);
			MediaPlayer player = new MediaPlayer();
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// Closing right after setDataSource is allowed; the player no longer needs this
			// descriptor.
			afd.close();
			player.setLooping(isLoop);
			player.setVolume(mVolume, mVolume);
			player.prepare();
			player.start();
			// Stored only after start, so a failure leaves the field null and
			// isBackgroundMusicPlaying false.
			mBackgroundMediaPlayer = player;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops and releases the player; a later play makes a new one.
	 */
	public void stopBackgroundMusic() {
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.stop();
			mBackgroundMediaPlayer.release();
			mBackgroundMediaPlayer = null;
		}
	}

	public boolean isBackgroundMusicPlaying() {
		return mBackgroundMediaPlayer != null && mBackgroundMediaPlayer.isPlaying();
	}

	/**
	 * 0-1; applies at once to a playing track and to later ones.
	 */
	public void setBackgroundVolume(float volume) {
		// Kept even with no player, so the next track starts at this volume.
		this.mVolume = volume;
		if (mBackgroundMediaPlayer != null) {
			mBackgroundMediaPlayer.setVolume(volume, volume);
		}
	}
}
