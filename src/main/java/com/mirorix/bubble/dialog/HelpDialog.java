package com.mirorix.bubble.dialog;

import com.mirorix.bubble.R;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

/**
 * Power-ups help in two pages. The node under it may be null (the home screen passes none), then
 * nothing is disabled here and BaseDialog re-enables nothing on close.
 */
public class HelpDialog extends BaseDialog {

	private Sprite page2;

	/**
	 * Only ever goes from false to true; each new dialog starts on page 1.
	 */
	private boolean isPage2 = false;

	public HelpDialog(Node node) {
		this.baseLayer = node;
		// A null node is allowed; there is then nothing to disable.
		if (baseLayer != null) {
			baseLayer.setEnabled(false);
		}
		playButtonSound();
		init();
	}

	private void init() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_power_ups1_hd);
		spriteBg.setPosition(s.width / 2, s.height / 2);
		this.setBackground(spriteBg);

		// The second page lies over the first, hidden until the ok button flips to it.
		page2 = Sprite.make(R.drawable.dialog_power_ups2_hd);
		// Centred in the background's own coordinates, so it lies over the first page.
		page2.setPosition(spriteBg.getWidth() / 2, spriteBg.getHeight() / 2);
		page2.setVisible(false);
		spriteBg.addChild(page2);

		// Added after the page so both buttons stay above it.
		generateCloseButton(spriteBg.getWidth() - 20, spriteBg.getHeight() - 20);
		// The ok button sits at a fixed 60 px from the bottom of the background on both pages.
		spriteBg.addChild(generateButton(R.drawable.btnok, 0,
				spriteBg.getWidth() / 2, 60, "onNextClick"));
	}

	/**
	 * Ok on the first page shows the second; ok on the second closes.
	 */
	public void onNextClick() {
		if (!isPage2) {
			isPage2 = true;
			page2.setVisible(true);
			// The sound plays only on the flip; the close path goes through onCloseClick instead.
			playButtonSound();
		} else {
			onCloseClick();
		}
	}

	@Override
	public void onCloseClick() {
		super.onCloseClick();
	}
}
