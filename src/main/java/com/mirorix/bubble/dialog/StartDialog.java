/*
 * Builds the dialog shown before a level starts. It disables the underlying layer, shows the level
 * number, the earned stars and a strip of props to buy, and steps through up to four tutorial
 * overlays. Picking a prop charges its gold price at once through userAccountOperate and records
 * it in proMap; tapping the chosen prop again refunds it, and consumeGold tracks the net amount
 * spent. Starting the level passes proMap and the price table to startGameCallBack and zeroes
 * consumeGold before closing, so closing without starting refunds whatever was spent.
 */
package com.mirorix.bubble.dialog;

import android.app.Activity;
import android.util.SparseArray;

import com.mirorix.bubble.GameScene;
import com.mirorix.bubble.PlanetSecne;
import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.callback.StartGameCallBack;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.payactivity;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.widget.BaseDialog;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYSize;

import java.util.HashMap;
import java.util.Map;

public class StartDialog extends BaseDialog {
	private StartGameCallBack startGameCallBack;

	public int planetId;
	public int levelId;
	public UserAccountOperate userAccountOperate;
	/**
	 * Net gold charged for props picked in this dialog; onCloseClick refunds it unless
	 * onStartClick has zeroed it first.
	 */
	int consumeGold=0;

	Button tipBtn;
	

	private boolean m_isStart = false;
	
	/**
	 * Reads one tutorial flag from the "myCustomSharedPrefs" preferences; createStartDialog and
	 * onTipClick show the matching overlay while this returns false.
	 */
	public boolean isShowTipBuypaopao() {

		return AppSettings.getInstance().isShowTip(
				Director.getInstance().getContext()
						.getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE), "tip_buypaopao");

	}

	public boolean isShowTipHelp() {

		return AppSettings.getInstance().isShowTip(
				Director.getInstance().getContext()
						.getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE), "tip_help");

	}

	public boolean isShowTipProHelp() {

		return AppSettings.getInstance().isShowTip(
				Director.getInstance().getContext()
						.getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE), "tip_prohelp");

	}

	public boolean isShowTipDouble() {

		return AppSettings.getInstance().isShowTip(
				Director.getInstance().getContext()
						.getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE), "tip_double");

	}

	public StartDialog(int planetId, int levelId, BaseLayer baseLayer,
			UserAccountOperate userAccountOperate, StartGameCallBack startGameCallBack) {
		this.baseLayer=baseLayer;
		// Disables the layer beneath while this dialog is open.
		this.baseLayer.setEnabled(false);
		this.planetId = planetId;
		this.levelId = levelId;
		autoRelease();

		this.userAccountOperate = userAccountOperate;

		this.startGameCallBack = startGameCallBack;
		createStartDialog();
	}

	private void createStartDialog() {
		WYSize s = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_start_hd);
		spriteBg.setPosition(s.width / 2, s.height / 2);

		spriteBg.addChild(new StartLayer());
		spriteBg.autoRelease();

		generateCloseButton();
		setBackground(spriteBg);

		// Shows the overlay for the first flag still false, in the order buy, double, help,
		// prohelp; if all four are true no overlay is made and tipBtn stays null.
		if (!isShowTipBuypaopao()) {
			tipBtn = generateButton(R.drawable.tutorial8_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipDouble()) {
			tipBtn = generateButton(R.drawable.tutorial9_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipHelp()) {
			tipBtn = generateButton(R.drawable.tutorial10_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipProHelp()) {
			tipBtn = generateButton(R.drawable.tutorial11_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		}
	}

	public void onTipClick() {
		WYSize s = Director.getInstance().getWindowSize();
		// Removes the tapped overlay and then checks the same four flags in the same order. The
		// flags are only read here, so which overlay appears next depends on their stored values
		// at this moment.
		removeChild(tipBtn,true);
		if (!isShowTipBuypaopao()) {
			tipBtn = generateButton(R.drawable.tutorial8_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipDouble()) {
			tipBtn = generateButton(R.drawable.tutorial9_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipHelp()) {
			tipBtn = generateButton(R.drawable.tutorial10_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		} else if (!isShowTipProHelp()) {
			tipBtn = generateButton(R.drawable.tutorial11_hd,
					0, s.width / 2, s.height / 2,
					this, "onTipClick");
		}
	}

	@Override
	public void onCloseClick() {
		super.onCloseClick();
		if(consumeGold!=0){
			userAccountOperate.userAccountOperate(consumeGold, 0, 0);
		}
	}
	
	@Override
	protected boolean onBackButton() {
		// The back key closes the dialog with the same refund, and returning true reports the key
		// as handled.
		onCloseClick();
		return true;
	}

	/**
	 * Content layer on the dialog background; proMap maps a prop id to its count, and userProArray
	 * maps a prop id to its chosen-prop button.
	 */
	public class StartLayer extends BaseLayer {
		public String basePath = "images/level/";

		public String star0 = basePath + "star-results-fill-1-hd.png";
		public String star1 = basePath + "star-results-fill-2-hd.png";
		public String star2 = basePath + "star-results-fill-3-hd.png";
		public String proPathPrefix = basePath + "select-prop";

		int[] starX = { 116, 212, 307 };
		int starY = 440;
		public Map<Integer, String> mapPro = new HashMap<Integer, String>();
		ScrollableLayer layer;
		SparseArray<Integer> priceProMap = new SparseArray<Integer>();

		Map<Integer, Integer> proMap;
		public SparseArray<Button> userProArray;
		private GameScene gameScene;

		private Button m_startBtn;

		Level level;

		public StartLayer() {
			autoRelease(true);

			generateBaseSprite(basePath + "level_selectUp-hd.png", this,
					s.width / 2 - 67, 511);
			// Shows the level number across planets at eight per planet, so planet 2, level 3
			// gives (2-1)*8+3+1 = 12.
			loadRawFont(R.raw.showcard_gothic_hd, (planetId - 1) * 8 + levelId
					+ 1 + "", this, 0.8f, 52 + s.width / 2, 506, 99);
			m_startBtn = generateButton(R.drawable.btn_start_hd, 0, s.width / 2 - 17, 73, this,
					"onStartClick");
			generateButton(R.drawable.btn_info_hd, 0, 365, 437, this,
					"onStarInfo");
			generateButton(R.drawable.btn_info_hd, 0, 386, 127, this,
					"onProInfo");

			DataHelper helper = new DataHelper(context);

			helper.updatePlayerInfo(0, 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
			level = helper.getLevelInfo(planetId, levelId);
			// Each challenge flag equal to 1 draws one filled star at its fixed x position;
			// tapping a star opens the star info.
			if (level.getChallengeTimeSuc() == 1) {
				generateButton(star0, starX[0], starY, this, "onStarInfo");
			}
			if (level.getChallengeBallSuc() == 1) {
				generateButton(star1, starX[1], starY, this, "onStarInfo");
			}
			if (level.getChallengeScoreSuc() == 1) {
				generateButton(star2, starX[2], starY, this, "onStarInfo");
			}

			initPro(level.getPropsType());
		}

		@Override
		public void resume() {
			super.resume();
		}

		@Override
		public void stop() {

		}

		public void onStarInfo() {
			new StarInfoDialog(StartDialog.this, level).show(true);
		}

		public void onProInfo() {
			new HelpDialog(StartDialog.this).show(true);
		}

		public void initPro(int protype) {
			// Gold price per prop id; only ids 7, 1 and 6 get buttons below, but the whole table
			// is passed to startGameCallBack.
			priceProMap.put(3, 400);
			priceProMap.put(4, 500);
			priceProMap.put(2, 600);
			priceProMap.put(7, 400); 
			priceProMap.put(1, 800);
			priceProMap.put(6, 500);
			priceProMap.put(5, 100);

			layer = ScrollableLayer.make();
			layer.setContentSize(301, 115);
			layer.setAnchor(0, 0);
			layer.setPosition(65, 118);
			layer.setHorizontal(true);
			layer.autoRelease();
			addChild(layer);
			// Props sit at x 0, 102 and 204 inside the 301-wide strip, which scrolls horizontally.
			generatePro(7, 0);
			generatePro(1, 102);
			generatePro(6, 204);

		}

		public void generatePro(int pro, int x) {
			Button btn = generateButtonWithParameter(proPathPrefix + pro + "-hd.png", this, "onProClick(int)", pro, x, 1);
			btn.setAnchor(0, 0);
			btn.autoRelease();
			layer.addScrollableChild(btn);
			// The price label is read from priceProMap, so each id given to generatePro needs an
			// entry there.
			loadRawFont(R.raw.xprice, String.valueOf(priceProMap.get(pro)), btn, 0.5f, 10+btn.getWidth()/2, 20, 99);
		}

		public void onStartClick() {
			UserAccount user = new DataHelper(Director.getInstance()
					.getContext()).getUserAccout();
			// With no energy left, NoMoreEnergyDialog opens and this dialog stays open, with any
			// props already picked still charged.
			if (user.getEnergy() <= 0) {
				new NoMoreEnergyDialog(getParent(), userAccountOperate, this).show(true);
			} else {
				// Disables both this dialog and the layer so no further taps act while the level
				// is being started.
				StartDialog.this.setEnabled(false);
				setEnabled(false);
				PlanetSecne.m_isStartClick=true;
				// proMap is still null when no prop was picked, so an empty map is passed instead.
				if(proMap==null){
					proMap=new HashMap<Integer, Integer>();
				}
				// Zeroing consumeGold before closing keeps onCloseClick from refunding the props
				// being taken into the level.
				consumeGold=0;
				startGameCallBack.onStartClick(planetId, levelId,
						proMap, priceProMap);
				StartDialog.this.onCloseClick();
				
			}
		}

		public void onProClick(int proId) {
			if (proMap == null) {
				proMap = new HashMap<Integer, Integer>();
			}
			if (userProArray == null) {
				userProArray = new SparseArray<Button>();
			}

			UserAccount user = new DataHelper(Director.getInstance()
					.getContext()).getUserAccout();
			// When gold is below the prop's price, the payment flow opens and nothing is bought;
			// payactivity receives userAccountOperate.
			if (user.getGold() < priceProMap.get(proId)) {
				payactivity.userAccountOperate = userAccountOperate;
				payactivity.pay((Activity)(Director
						.getInstance().getContext()), "sms", "YOUR_PAY_KEY",
						"YOUR_MERCHANT_ID", "YOUR_APP_ID", "6", Tools
								.getVersionName(Director
										.getInstance()
										.getContext()),"1000","300021","1_zhiyifu_",
								"1","0","开心跳跳兔");
			} else {
				// At most three different props can be chosen; a tap on a new id once three are
				// held is ignored.
				if (userProArray.size() >= 3 && proMap.get(proId) == null) {
					return;
				} else {
					playButtonSound();
					// A tap on a prop already chosen only plays the sound; each prop is stored
					// once, with count 1.
					if (!proMap.containsKey(proId)) {
						// Charges the price at once: for prop 1 the account gets -800 and
						// consumeGold grows by 800.
						userAccountOperate.userAccountOperate(-priceProMap.get(proId),
								0, 0);
						consumeGold+=priceProMap.get(proId);
						playSoundFromPath("buy.mp3");
						proMap.put(proId, 1);
						// The chosen-prop slot moves right with each pick: x is 112 for the first,
						// 210 for the second and 308 for the third.
						int x = proMap.size() * 98 + 14;

						String path = basePath + "choose_prop" + proId
								+ "_hd.png";
						Button chosenButton = generateButtonWithParameter(path, this,
								"onUserProClick(int)", proId, x, 308);
						addChild(chosenButton,60);

						userProArray.put(proId, chosenButton);
					}

				}

			}

		}

		/**
		 * Unchooses a prop and refunds its price to both the account and consumeGold; ids outside
		 * 1 to 7 do nothing.
		 */
		public void onUserProClick(int proId) {
			playButtonSound();
			switch (proId) {
			case 1:

				userProArray.get(proId).setVisible(false);
				userProArray.get(proId).autoRelease();
				userProArray.remove(proId);
				proMap.remove(proId);
				consumeGold-=priceProMap.get(proId);
				userAccountOperate.userAccountOperate(priceProMap.get(proId),
						0, 0);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:

				int count = proMap.get(proId);
				// A count above 1 is lowered and the button kept with its children cleared; since
				// onProClick stores only 1, the removal branch is the one taken.
				if (count > 1) {
					--count;
					userProArray.get(proId).removeAllChildren(false);
					proMap.put(proId, count);
				} else {
					userProArray.get(proId).setVisible(false);
					userProArray.get(proId).autoRelease();
					userProArray.remove(proId);
					proMap.remove(proId);
				}
				consumeGold-=priceProMap.get(proId);
				userAccountOperate.userAccountOperate(priceProMap.get(proId),
						0, 0);
				break;

			}
		}

	}

}
