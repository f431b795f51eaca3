/*
 * Settings dialog with two sliders, for sound and music volume, each ranging from 0 to 1. Each
 * slider writes its value to the AppSettings singleton on every change. The values are written to
 * SharedPreferences only in onCloseClick. The button also routes through onCloseClick, so both
 * exits save.
 */
package com.mirorix.bubble.dialog;

import android.content.Context;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Slider;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

/**
 * 设置界面
 */
public class SettingDialog extends BaseDialog {
	/**
	 * Asset path loaded through TextureManagerUtil, unlike the resource-id backgrounds of the
	 * other dialogs.
	 */
	public String bgPath = "images/setting/dialog-settings-hd.png";
	public SettingDialog(BaseLayer baseLayer) {
		this.baseLayer = baseLayer;
		baseLayer.setEnabled(false);
		playButtonSound();
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(TextureManagerUtil.getInstance()
				.createTextureFromPNG(bgPath, null));
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);
		generateCloseButton(spriteBg.getWidth() - 40, spriteBg.getHeight() - 30);
		// Centred on this dialog's own width rather than spriteBg's.
		spriteBg.addChild(generateButton(R.drawable.btn_exit_hd, 0,
				getWidth() / 2, 100, "getMore"));

		Sprite bg1 = Sprite.make(R.drawable.settings_line_hd);
		Sprite bar1 = Sprite.make(R.drawable.settings_line1_hd);
		Sprite thumb1 = Sprite.make(R.drawable.btn_music_hd);
		Slider sliderSound = ((Slider) Slider.make(bg1, bar1, thumb1)
				.autoRelease(true));
		// Max 1 keeps slider values as volume fractions, so a thumb at the halfway point gives
		// 0.5.
		sliderSound.setMax(1);
		// Starts from the stored setting, so reopening shows the last chosen volume.
		sliderSound.setValue(AppSettings.getInstance().getSoundVolumn());
		sliderSound.setCallback(new Slider.ISliderCallback() {
			public void onSliderValueChanged(int tag, float value) {
				// The new value is only in memory until onCloseClick saves it.
				AppSettings.getInstance().setSoundVolumn(value);
			}
		});
		
		// Position within the background: sound at y 314 sits above music at y 200.
		sliderSound.setPosition(250,314); 
		spriteBg.addChild(sliderSound);
		
		
		Sprite bg2 = Sprite.make(R.drawable.settings_line_hd);
		Sprite bar2 = Sprite.make(R.drawable.settings_line1_hd);
		Sprite thumb2 = Sprite.make(R.drawable.btn_music_hd);
		Slider sliderMusic = ((Slider) Slider.make(bg2, bar2, thumb2)
				.autoRelease(true));
		sliderMusic.setMax(1);
		sliderMusic.setValue(AppSettings.getInstance().getMusicVolumn());
		sliderMusic.setCallback(new Slider.ISliderCallback() {
			public void onSliderValueChanged(int tag, float value) {
				AppSettings.getInstance().setMusicVolumn(value);
			}
		});
		
		sliderMusic.setPosition(250,200); 
		spriteBg.addChild(sliderMusic);
	}

	@Override
	public void onCloseClick() {
		// Saves to the private preferences file "myCustomSharedPrefs". A close that skips this
		// override would drop unsaved slider changes.
		super.onCloseClick();
		//保存设置
		AppSettings.getInstance().save(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs", Context.MODE_PRIVATE));
	}
	
	public void getMore() {
		// Closes through this class's onCloseClick, so slider changes are saved.
		onCloseClick();
	}
}
