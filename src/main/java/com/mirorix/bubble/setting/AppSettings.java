/*
 * Keeps game settings in one lazily created shared instance: sound and music volume, an energy
 * countdown made of minute, second and a timestamp, and one-time flags for first install, tips and
 * cartoons, all saved in SharedPreferences. Volumes are read by loadMusicAndSound and written by
 * save; energy fields are read by loadEnergyTime from the file named SETTING_FILE_NAME and written
 * by saveEneryTime into whatever prefs the caller passes. Music changes go through BaseActivity's
 * shared bm player, while effects go through the AndroidAudio singleton, which reads soundVolumn
 * back each time it plays.
 */
package com.mirorix.bubble.setting;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.mirorix.bubble.Tool;
import com.mirorix.bubble.base.BaseActivity;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.sound.AndroidAudio;
import com.mirorix.bubble.sound.BackgroundMusic;
import com.wiyun.engine.nodes.Director;

public class AppSettings {

	/**
	 * Created by getInstance and cleared by disposal; the next getInstance then builds a new
	 * object whose volumes and energy fields start at zero until loaded again.
	 */
	private static AppSettings mInstance;
	
	/**
	 * Because this is true, loadMusicAndSound takes the branch that reads stored volumes.
	 */
	private static final boolean isSoundOpen = true;
	
	/**
	 * Both volumes are on a 0 to 1 scale and stay 0 until loadMusicAndSound or a setter runs.
	 */
	private float soundVolumn = 0,musicVolumn=0;
	public void loadMusicAndSound(SharedPreferences mPrefs){
 
		if(isSoundOpen){
			// Missing keys fall back to 0.5. This only sets the fields; unlike setMusicVolumn it
			// does not pass the music volume to the player.
			musicVolumn = mPrefs.getFloat(music_volumn_str, 0.5f);
			soundVolumn = mPrefs.getFloat(sound_volumn_str, 0.5f);
		}
		else {
			musicVolumn = 0;
			setSoundVolumn(soundVolumn=0);
			setMusicVolumn(0);
		}
	}
	// 0-1
	public void setMusicVolumn(float volumn) {
		musicVolumn = volumn;
		// Builds the shared player from the Director's context on demand, so a volume change works
		// before any music has started.
		if(BaseActivity.bm==null)
			BaseActivity.bm = new BackgroundMusic(Director.getInstance().getContext());
		BaseActivity.bm.setBackgroundVolume(volumn);
		this.musicVolumn = volumn;
	}
	
	public static AppSettings getInstance() {
		if (null == mInstance)
			mInstance = new AppSettings();
		
		return mInstance;
	}
	
	
	private AppSettings() {
	}
	
	/**
	 * 释放单例实例
	 */
	public void disposal() {
		// Only drops the static reference; callers still holding the old object keep using it.
		mInstance = null;
	}
	
	// 体力
	public int minute ;
	public int second;
	//上次体力减少时相对1970.1.1零时的秒钟数
	public long timeSeconds;
	
	/**
	 * loadEnergyTime reads this file, so callers of saveEneryTime must pass prefs opened with this
	 * name for the values to load back.
	 */
	public static final String SETTING_FILE_NAME = "myCustomSharedPrefs";
	
	public static final String strTimeSeconds = "strTimeSeconds";
	public static final String strminute = "minute";
	public static final String strsecond = "second";
	
	
	public static String music_volumn_str = "music_volumn";
	public static String sound_volumn_str = "sound_volumn";
	 

	/**
	 * 第一次运行的标志位
	 */
	private static final String TAG_FIRST_FLAG = "FIRST_FLAG";



	public long loadEnergyTime() {
		
		// Each read opens the same file in private mode; with nothing saved, second becomes 59,
		// minute 19 and timeSeconds 0.
		second = Director.getInstance().getContext().getSharedPreferences(AppSettings.SETTING_FILE_NAME, Activity.MODE_PRIVATE).getInt( AppSettings.strsecond, 59);// 默认59
		minute = Director.getInstance().getContext().getSharedPreferences(AppSettings.SETTING_FILE_NAME, Activity.MODE_PRIVATE).getInt( AppSettings.strminute, 19);// 默认19
		timeSeconds = Director.getInstance().getContext().getSharedPreferences(AppSettings.SETTING_FILE_NAME, Activity.MODE_PRIVATE).getLong( AppSettings.strTimeSeconds, 0);// 默认0
		
		return timeSeconds;

	}
	
	public void save(SharedPreferences mPrefs) {
 
		Editor ed = mPrefs.edit();

		ed.putFloat(sound_volumn_str , soundVolumn);
		ed.putFloat(music_volumn_str, musicVolumn);

		
		// commit writes to storage before returning.
		ed.commit();

	}
	

	/**
	 * Stores the three energy fields as they are now, so set them through the setters before
	 * calling.
	 */
	public void saveEneryTime(SharedPreferences mMyCustomSharePreferences) {
		Editor editor = mMyCustomSharePreferences.edit();
		editor.putLong(strTimeSeconds, getTimeSeconds());
		editor.putInt(strminute, getMinute());
		editor.putInt(strsecond, getSecond());
		editor.commit();
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public int getSecond() {
		return second;
	}

	public void setSecond(int second) {
		this.second = second;
	}

	public long getTimeSeconds() {
		return timeSeconds;
	}

	public void setTimeSeconds(long timeSeconds) {
		this.timeSeconds = timeSeconds;
	}
	
	public float getSoundVolumn() {
		return soundVolumn;
	}
	public void setSoundVolumn(float soundVolumn) {
		this.soundVolumn = soundVolumn;
		Tool.log(soundVolumn);
		Log.e("dev_tag", "soundVolumn");
	}
	public float getMusicVolumn() {
		
		return musicVolumn;
	}

	/**
	 * 切换背景音乐
	 * @param type 0-游戏进行时的音乐,1-背景音乐，2-win音乐，3-lose音乐
	 */
	public void swichBgMusic(int type) {
		// Each case stops the current music if a player exists, sets the shared musicPath and
		// starts it; 0 and 1 use playBgMusic, 2 and 3 playBgMusicOnce. For example, type 2
		// switches to sound/win.mp3. Any other type changes nothing.
		switch (type) {
		case 0:
			if(BaseActivity.bm!=null)
				BaseActivity.bm.stopBackgroundMusic();
			BaseApplication.musicPath = "sound/ingamebgm.m4a";
			BaseActivity.playBgMusic();
			break;
		case 1:
			if(BaseActivity.bm!=null)
				BaseActivity.bm.stopBackgroundMusic();
			BaseApplication.musicPath = "sound/menubgm.m4a";
			BaseActivity.playBgMusic();
			break;
		case 2:
			if(BaseActivity.bm!=null)
				BaseActivity.bm.stopBackgroundMusic();
			BaseApplication.musicPath = "sound/win.mp3";
			BaseActivity.playBgMusicOnce();
			break;
		case 3:
			if(BaseActivity.bm!=null)
				BaseActivity.bm.stopBackgroundMusic();
			BaseApplication.musicPath = "sound/lose.mp3";
			BaseActivity.playBgMusicOnce();
			break;
		default:
			break;
		}
	}

	/**
	 * 获得第一次安装标志位
	 * @param mPrefs
	 *            SP
	 * @return  isFirstInstall 是否第一次安装
	 */
	public boolean getFirstInstallFlag(SharedPreferences mPrefs) {
		// Defaults to true, so a fresh install reports first run until changeFirstInstallFlag
		// writes false.
		return mPrefs.getBoolean(TAG_FIRST_FLAG, true);
	}
	
	// 改变是否第一次安装为否
	public void changeFirstInstallFlag(SharedPreferences mPrefs) {
		Editor ed = mPrefs.edit();
		ed.putBoolean(TAG_FIRST_FLAG, false);
		ed.commit();
	}
	
	
	// 温馨提示
	public static final String TIP_HELP = "tip_help";  
	// 角色提示
	public static final String TIP_PROHELP = "tip_prohelp";  
	//障碍随机出现时
	public static final String TIP_SWICH = "tip_swich";
	//跑跑出现时
	public static final String TIP_BUYPAOPAO = "tip_buypaopao";
	//爆炸出现时
	public static final String TIP_BOMB = "tip_bomb";
	//拆除出现时
	public static final String TIP_CHAIQU = "tip_chaiqu";
	//钥匙出现时
	public static final String TIP_KEY = "tip_key";
	//粉闪出现时
	public static final String TIP_FENSHAN = "tip_fenshan";
	//黑洞出现时
	public static final String TIP_HEIDONG = "tip_heidong";
	//双泡出现时
	public static final String TIP_DOUBLE = "tip_double";
	//折线出现时
	public static final String TIP_ZHEXIAN = "tip_zhexian";
	
	/**
	 * 提示是否已显示过，首次调用时记录标志并返回false
	 */
	public boolean isShowTip(SharedPreferences mPrefs,String TIP_TYPE) {
		// The first call with, say, TIP_KEY finds no key, writes true and returns false; each
		// later call returns true.
		boolean isShowTip = false;
		if(!mPrefs.getBoolean(TIP_TYPE, false)){
			changeFlag(mPrefs, TIP_TYPE);
		} else {
			isShowTip = true;
		}
		return isShowTip;
	}
	
	/**
	 * Shared by the tip and cartoon checks, which is why their key strings must differ from each
	 * other.
	 */
	public void changeFlag(SharedPreferences mPrefs,String TIP_TYPE) {
		Editor ed = mPrefs.edit();
		ed.putBoolean(TIP_TYPE, true);
		ed.commit();
	}
	
	public void initdata(SharedPreferences mPrefs) {
		Editor ed = mPrefs.edit();

		ed.commit();
	}
	
	
	//卡通类型
	public static final String CARTOON_1 = "cartoon_1";
	public static final String CARTOON_2 = "cartoon_2";
	public static final String CARTOON_3 = "cartoon_3";
	public static final String CARTOON_4 = "cartoon_4";
	
	/**
	 * 卡通是否已观看，首次调用时记录标志并返回false
	 */
	public boolean isShowAnimation(SharedPreferences mPrefs,String CARTOON_TYPE) {
		// Same first-call rule as isShowTip: false once, then true.
		boolean isShowCartoon = false;
		if(!mPrefs.getBoolean(CARTOON_TYPE, false)){
			changeFlag(mPrefs, CARTOON_TYPE);
		} else {
			isShowCartoon = true;
		}
		return isShowCartoon;
	}
	/**
	 * 音效
	 * @param soundName
	 */
	public void playSound(String soundName) {
		// The Director's context must be an Activity, since the cast runs on each call and the
		// first call builds the AndroidAudio singleton from it; loadSound must already have run
		// there.
		AndroidAudio.getInstance((Activity) Director.getInstance().getContext()).playSound(soundName);
	}
	
	
}
