/*
 * Runs one level of a bubble shooter. The constructor stores the planet, level and item maps, then
 * adds a GameLevel layer whose init, run on the Director's thread, builds the background, the TMX
 * bubble layout inside a SpriteFrame, the monster sprites, the labels and the bubble allowance.
 * startGame waits one second, then either starts the SpriteFrame's move or goes straight to
 * beginGame. beginGame plays a ready-go animation; when it ends, the item bar is built, the
 * waiting and launch bubbles are created and touch is enabled. Touch handlers aim, preview the
 * path with drawLine and, on release, walk the launch bubble along the recorded points before
 * SpriteFrame.logic takes over. Results come back through bubbleRouteEnd, operate(tag) from
 * dialogs and updateLevelInfo, which saves rewards, records and unlocks through DataHelper.
 */
package com.mirorix.bubble;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.mirorix.bubble.base.BaseActivity;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.base.BaseScene;
import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.callback.BubbleRoute;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.dialog.GameOverFailDialog;
import com.mirorix.bubble.dialog.GameOverSucDialog;
import com.mirorix.bubble.dialog.GamePauseDialog;
import com.mirorix.bubble.dialog.LoseKeyDialog;
import com.mirorix.bubble.dialog.NoMoreBubbleDialog;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.UserAccount;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RotateTo;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.tmx.TMXObject;
import com.wiyun.engine.tmx.TMXObjectGroup;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameScene extends BaseScene {

	/**
	 * The fields are assigned before GameLevel is created because its init, run later on the
	 * Director's thread, reads planetId and levelId to pick the background, map and level data.
	 */
	public GameScene(int planetid, int levelId, Map<Integer, Integer> proMap,
			SparseArray<Integer> priceProMap) {
		super();
		planetId = planetid;
		this.levelId = levelId;
		this.proMap = proMap;
		this.priceProMap = priceProMap;

		currentLayer = gameLevel = new GameLevel();
		this.addChild(currentLayer);

	}

	/**
	 * Static, so each new GameScene overwrites the value every other instance sees.
	 */
	public static int planetId;// 当前世界的Id
	public int levelId;// 当前的关卡id

	/**
	 * The bubble waiting beside the shooter at x 340. It slides to the centre and becomes
	 * launchBubble after each shot. Static, and reset to null by goLevel.
	 */
	public static BubbleSprite prepareBubble;
	/**
	 * The bubble sitting on the shooter that the next release fires. It gets its angle in
	 * wyTouchesEnded and is moved along bubbleListLines by shootBubble.
	 */
	public static BubbleSprite launchBubble;
	public GameLevel gameLevel;

	public boolean isBeginGame = false;

	TargetSelector mTimeSelector;
	/**
	 * Set true by wyTouchesEnded when a shot is fired. While it is true, aiming, the path preview
	 * and item use are ignored. In this file it is cleared only by goLevel, gameOver and the
	 * victory animation's end.
	 */
	public static boolean isShoot = false;

	/**
	 * Set in generatePros when item 6 is in proMap, and cleared by goLevel.
	 */
	public static boolean m_isSelectDouble = false;

	/**
	 * Once true, time() stops counting and startMonsterDance(float) does nothing.
	 */
	public boolean gameOver = false;

	/**
	 * True once item 1 is owned or used. It lets the preview dots follow wall bounces in drawLine
	 * and stops onGameProClick from using item 1 again.
	 */
	private boolean m_isSelectZX = false;

	public void goLevel() {

		// Clears shared static state so the next scene doesn't inherit a launch in progress, a
		// collision flag, double score or bubble sprites from this one.
		SpriteFrame.deleyY = 0f;
		m_isSelectDouble = false;

		BubbleSprite.isCollsion = false;
		GameScene.isShoot = false;
		launchBubble = null;
		prepareBubble = null;
	}

	/**
	 * Item id to the count available in this game; generatePros fills the missing ids 1..5 from
	 * the account. priceProMap maps an item id to its gold price, and userGameProArray maps it to
	 * its button in the item bar.
	 */
	public Map<Integer, Integer> proMap;
	public SparseArray<Integer> priceProMap;
	public SparseArray<Button> userGameProArray;

	/**
	 * The play layer. It receives route-end events from bubbles, result tags from the dialogs, and
	 * Action callbacks whose onStop starts the ready-go sequence.
	 */
	public class GameLevel extends BaseLayer implements BubbleRoute,
			GameDialogCallBack, Action.Callback {

		public String gamePath = "images/game/";

		/**
		 * 地图解析部分
		 * */

		String mapRowPropertyName = "row";
		String mapColPropertyName = "col";
		String mapTypePropertyName = "type";
		String mapSpecialProertyName = "special";
		private String m_special = "";

		/** 射击相关 **/
		private float angel = -1;// 发射角度

		/**
		 * Equal to PI/180.
		 */
		public double zhongjainshu = 0.017453292519943295;// PI/180
		private Sprite shooter;// 发射器
		private Sprite shooterPoint;// 角度指示

		/**
		 * Equal to the shooter's y plus 10, set in init. Touches at or below this line neither aim
		 * nor fire.
		 */
		private float shooterLineY;// 发射的Y阈值，在阈值上，才可发射

		private boolean m_isNeedDrawLine = false;

		private SpriteFrame sf;

		/**
		 * The number of preview dots drawLine creates: 5 until generatePros raises it to 18. The
		 * new count applies once clearDrawLine has nulled listline.
		 */
		public int linePoint = 5;

		Sprite spriteBG;
		public Button pauseButton;
		Sprite spriteTip;

		/**
		 * The wall-bounce points and the final contact point found by drawLine's probe.
		 * shootBubble replays them in order.
		 */
		public List<WYPoint> bubbleListLines;
		// 泡泡预测的布局
		public List<BubbleSprite> listline;

		public String plistFenshan = "plistFenshan";
		public String plistDance = "monsterDance";
		public String plistMonsterAnimation = "monsterAnimation";
		public String plistMonsterLoading = "monster";

		Texture2D texMonsterAnimation;

		/** 预加载动画部分处理 **/
		Sprite spriteReady;

		public Level levelInfo;

		Sprite monsterSpriteAnimation;
		Sprite monsterSpriteDance;

		BitmapFontLabel labelScore;
		/**
		 * Decimal text of the real count plus ram. Read it only through getBulletNumber.
		 */
		public String bulletNumber;// 总共拥有的泡泡数
		BitmapFontLabel timeLabel;

		/**
		 * Equal to 180/PI; it turns the radians from Math.atan2 into degrees for setRotation.
		 */
		public float degreesPerRadian = 57.29578f;

		Random m_random = new Random();

		/**
		 * init is handed to the Director's thread rather than run in the constructor's caller.
		 */
		public GameLevel() {
			super();
			Director.getInstance().runThread(new Runnable() {

				@Override
				public void run() {
					init();

				}
			});

		}

		/**
		 * Waits 1000 ms on the Director's handler. If the SpriteFrame is flagged to move, it moves
		 * first with this layer passed in, whose onStop later calls beginGame. The monster's
		 * entrance and background track 0 start in both cases.
		 */
		public void startGame() {

			Director.getInstance().getHandler()
					.postDelayed(new Runnable() {

						@Override
						public void run() {

							if (sf.isMove)
								sf.move(GameLevel.this);
							else
								beginGame();

							startMonsterAnimation(0);
							AppSettings.getInstance().swichBgMusic(0);
						}
					}, 1000);
		}

		/**
		 * Seconds of play, advanced by time(float) once a second and checked against the level's
		 * time challenge.
		 */
		int time = 0;
		boolean isOutOfBubbles = false;// 泡泡用完时置为true

		private BitmapFontLabel bulletNumberSprite;

		/**
		 * ram varable:随机偏移量，用来隐藏bullet的真实数值
		 * 在获得bullet数时，减去ram得到真实数值
		 */
		int ram;

		/** Bubbles gained during the game (item 7, the dialogs), on top of the level's allowance. */
		int gainedBulletNumber;

		/**
		 * 设置bullet数量
		 * */
		private void setBulletNumber(int n) {
			// Example: with ram 57, setBulletNumber(30) stores "87" and getBulletNumber returns
			// 30. ram must already be set, which init does just before this call.
			int num = n + ram;
			bulletNumber = String.valueOf(num);
		}

		/**
		 * 增减bullet数量
		 * */
		private void changeBulletNumber(int n) {

			// The offset stays inside the stored text, so adding n works directly on it. Only
			// positive changes go into gainedBulletNumber, so shots (-1) don't count as gains in
			// updateLevelInfo's used-bubble total.
			int num = Integer.parseInt(bulletNumber) + n;
			if (n > 0)
				gainedBulletNumber += n;

			bulletNumber = String.valueOf(num);
		}

		/**
		 * 获得bullet数 *
		 */
		private int getBulletNumber() {
			// Undoes the offset from setBulletNumber. Example: "87" - 57 = 30.
			return Integer.parseInt(bulletNumber) - ram;
		}

		/**
		 * 更新道具数目显示 *
		 */
		public void updateProNumShow() {
			// Reached from operate(4). It re-reads the account counts for ids 2..5 that are
			// already keys in proMap, writes them back, and rebuilds each button's count badge.
			DataHelper dataHelpter = new DataHelper(Director.getInstance()
					.getContext());
			UserAccount userAccount = dataHelpter.getUserAccout();

			int proNum = 0;
			for (int i = 0; i < 6; i++) {

				if (GameScene.this.proMap.containsKey(i)) {
					switch (i) {

						case 2:
							proNum = userAccount.getPropos_fenshan();
							break;
						case 3:
							proNum = userAccount.getPropos_boom();
							break;
						case 4:
							proNum = userAccount.getPropos_caiqiu();
							break;
						case 5:
							proNum = userAccount.getPropos_change();
							break;
					}
					GameScene.this.proMap.put(i, proNum);

					// Ids 1 and 7 get no count badge.
					if (i == 1 || i == 7)
						continue;
					// The old badge is removed first, so a count of 0 leaves the button bare
					// instead of showing a stale number.
					GameScene.this.userGameProArray.get(i).removeAllChildren(true);
					if (proNum == 0)
						continue;

					Sprite sp = generateSystemSprite(R.drawable.pronumbg,
							GameScene.this.userGameProArray.get(i),
							GameScene.this.userGameProArray.get(i).getWidth() - 14,
							GameScene.this.userGameProArray.get(i)
									.getHeight() - 14, 100);

					BitmapFontLabel bfl = loadFont(GameScene.this.proMap.get(i)
							.toString(), sp, 0.3f);
					bfl.setPosition(sp.getWidth() / 2, sp.getHeight() / 2);
				}
			}
		}

		/** 初始化界面 **/
		public void init() {

			// Example: planet 2 gives "images/game/play-2.jpg".
			String bgPath = gamePath + "play-" + planetId + ".jpg";
			spriteBG = generateBaseSpriteWidthJPG(bgPath, this, s.width / 2,
					s.height / 2);
			spriteBG.setZOrder(0);

			// A random offset from 0 to 199, chosen before setBulletNumber runs further down in
			// init.
			ram = m_random.nextInt(200);

			// Must come after spriteBG exists, because loadMap adds the SpriteFrame to it.
			loadMap();

			String upPath = gamePath + "game_bg_top.png";
			Sprite upSprite = generateBaseSprite(upPath, spriteBG, 0, s.height
					- (64 - 6), 37);
			upSprite.setAnchor(0, 0);

			String buttomPath = gamePath + "line-ingame-hd.png";
			Sprite buttomSprite = generateBaseSprite(buttomPath, spriteBG, 0,
					s.height - 70, 5);
			buttomSprite.setAnchor(0, 0);

			int levelFontId = R.raw.level;
			// Eight levels per planet with levelId starting at zero. Example: planet 2, levelId 3
			// gives (1*8)+3+1 = "LEVEL12".
			String levelPath = "LEVEL" + ((planetId - 1) * 8 + levelId + 1);
			loadRawFont(levelFontId, levelPath, spriteBG, 1, s.width - 120, 1024 - 256, 144);

			String shooterPath = gamePath + "shotter.png";
			shooter = generateBaseSprite(shooterPath, spriteBG, s.width / 2,
					155);

			String monsterPath = gamePath + "monsterDance-hd.png";
			Texture2D texMonster = Texture2D.makePNG(monsterPath);
			// Registers the frame sheets under plistDance and plistMonsterAnimation so the later
			// getFrameRect lookups by those names resolve.
			ZwoptexManager.addZwoptex(plistDance, R.raw.monsterdance_hd,
					texMonster);

			String monsterAnimationPath = gamePath + "monsterAnimation-hd.png";

			texMonsterAnimation = Texture2D.makePNG(monsterAnimationPath);
			ZwoptexManager.addZwoptex(plistMonsterAnimation,
					R.raw.monsteranimation_hd, texMonsterAnimation);

			monsterSpriteAnimation = Sprite.make(texMonsterAnimation, ZwoptexManager.getFrameRect("monster-start1.png"));

			// Starts at the right edge (x = s.width); startMonsterAnimation(0) walks it in to x
			// 340.
			monsterSpriteAnimation.setPosition(s.width, shooter.getPositionY() + 10);
			monsterSpriteAnimation.setScale(0.75f);

			spriteBG.addChild(monsterSpriteAnimation, 21);

			monsterSpriteDance = Sprite.make(texMonster, ZwoptexManager
					.getFrameRect("dance1_1.png"));
			monsterSpriteDance.setPosition(340, shooter.getPositionY() + 10);
			monsterSpriteDance.setScale(0.75f);
			spriteBG.addChild(monsterSpriteDance, 21);
			// Stays hidden until startMonsterDance swaps it in for the animation sprite.
			monsterSpriteDance.setVisible(false);

			String shooterPointPath = gamePath + "shooter2-hd.png";

			shooterPoint = generateBaseSprite(shooterPointPath, spriteBG,
					s.width / 2, 110, 37);
			shooterLineY = shooter.getPositionY() + 10;

			pauseButton = generateButton(gamePath + "pause-hd.png", s.width
					- 30, s.height - 27, this, "onPauseClick", spriteBG, 144);

			pauseButton.setScale(0.9f);
			// Enabled only when the ready-go animation ends, so pausing can't happen before
			// mTimeSelector exists.
			pauseButton.setEnabled(false);

			Texture2D texReady = Texture2D.makePNG(R.drawable.readygoanimation);
			// The "ready" frames are read by startReadyGoAnimation and removed once the first
			// launch bubble is in place.
			ZwoptexManager.addZwoptex("ready", R.raw.readygoanimation, texReady);

			DataHelper dataHelper = new DataHelper(Director.getInstance()
					.getContext());
			levelInfo = dataHelper.getLevelInfo(planetId, levelId);

			setBulletNumber(levelInfo.getBubbleNumber());

			BitmapFont font = BitmapFont.loadFont(R.raw.score, 1);
			labelScore = BitmapFontLabel.make(font, "0");
			labelScore.setAnchor(1, 1);
			labelScore.setPosition(s.width / 2, s.height - 8);
			labelScore.autoRelease();
			spriteBG.addChild(labelScore, 144);

			timeLabel = loadTimeRawFont(levelFontId, "00:00", 1);
			timeLabel.setVisible(false);
			timeLabel.setAnchor(0, 0);
			timeLabel.setPosition(20, s.height - 50);
			timeLabel.autoRelease();
			spriteBG.addChild(timeLabel, 144);

			setJavaVirtualMethods(this);
			setNoDraw(true);
		}

		ScrollableLayer layer;

		/**
		 * Called once, from the ready-go animation's end. It builds a horizontally scrolling bar
		 * of item buttons 1..5 below the shooter; item 2 appears only on planet 4. Missing ids are
		 * seeded from the account's stock. It then applies item 6 (double score) and item 7 (+5
		 * bubbles).
		 */
		public void generatePros() {

			if (proMap != null) {

				String valuePath = "images/game/game_bg_buttom.png";

				Sprite buttomSprite = generateBaseSprite(valuePath, spriteBG, 0,
						0, 144);
				buttomSprite.setAnchor(0, 0);

				layer = ScrollableLayer.make();
				layer.setContentSize(s.width, shooter.getPositionY()
						- shooter.getWidth() / 2 - 15);
				layer.setAnchor(0, 0);
				layer.setPosition(0, 0);
				layer.setHorizontal(true);
				this.addChild(layer);

				// Item 1 only counts as selected when the caller passed it in.
				if (GameScene.this.proMap.containsKey(1))
					m_isSelectZX = true;

				if (GameScene.this.userGameProArray == null)
					GameScene.this.userGameProArray = new SparseArray<Button>();

				int linenum = 0;
				int startx = 0;
				int proNum = 4;
				int start = 1;

				if (planetId == 4)
					proNum = 5;

				int proWidth = 79;
				// Gaps spread the buttons over 480 units. With 4 items: (480-316)/3 = 54. With 5
				// items on planet 4: (480-395)/4 = 21.
				int space = (480 - proWidth * proNum) / (proNum - 1);

				float height = 100f;

				DataHelper dataHelpter = new DataHelper(Director.getInstance().getContext());
				UserAccount userAccount = dataHelpter.getUserAccout();

				for (int i = start; i < 6; i++) {

					if (i == 2 && planetId != 4)
						continue;

					if (!GameScene.this.proMap.containsKey(i)) {

						int count = 0;
						switch (i) {

							case 2:
								count = userAccount.getPropos_fenshan();
								break;
							case 3:
								count = userAccount.getPropos_boom();
								break;
							case 4:
								count = userAccount.getPropos_caiqiu();
								break;
							case 5:
								count = userAccount.getPropos_change();
								break;
						}
						proMap.put(i, count);
					}

					String proPath = "images/game/btn-ingame-" + i + "-hd.png";
					// The real button width read below replaces 79 from the second button on,
					// while space keeps its first value. With width 79 and space 54 the x values
					// are 0, 133, 266, 399.
					startx = (proWidth + space) * linenum;

					Button btn = generateButtonWithParameter(proPath, this,
							"onGameProClick(int)", i, startx, 0);
					btn.setAnchor(0, 0);

					proWidth = (int) btn.getWidth();
					height = btn.getHeight();
					layer.addScrollableChild(btn);
					GameScene.this.userGameProArray.put(i, btn);

					// A nonzero count shows a number badge on items 2..5; item 1 instead gets its
					// "select" texture.
					if (!GameScene.this.proMap.get(i).toString().equals("0")) {

						if (i != 1) {

							Sprite sp = generateSystemSprite(R.drawable.pronumbg, btn,
									btn.getWidth() - 14, btn.getHeight() - 14, 100);

							BitmapFontLabel bfl = loadFont(GameScene.this.proMap
									.get(i).toString(), sp, 0.3f);
							bfl.setPosition(sp.getWidth() / 2,
									sp.getHeight() / 2);
						} else {

							String zhexianPath = "images/game/btn-ingame-"
									+ i + "-hd-select.png";

							btn.setTexture(TextureManagerUtil.getInstance()
									.createTextureFromPNG(zhexianPath, null),
									null, null, null);
						}
					}

					linenum++;
				}

				// The bar's content height becomes the last button's height.
				layer.setContentSize(s.width, height);

				linePoint = 18;

				// Two actions run on the banner at once. One moves it from the top centre to the
				// middle in 1 s, then to (30,120) in 0.5 s. The other scales it from 0.1 to 2,
				// then down to 0.5.
				if (GameScene.this.proMap.containsKey(6)) {

					m_isSelectDouble = true;
					Sprite sp = generateSystemSprite(
							R.drawable.choose_prop6_hd, spriteBG,
							spriteBG.getWidth() / 2, spriteBG.getHeight(), 144);

					IntervalAction action1 = MoveTo.make(1,
							spriteBG.getWidth() / 2, spriteBG.getHeight(),
							spriteBG.getWidth() / 2,
							spriteBG.getHeight() / 2);
					IntervalAction action2 = MoveTo.make(0.5f,
							spriteBG.getWidth() / 2, spriteBG.getHeight() / 2,
							30, 120);

					Action actiona = Sequence.make(action1, action2);

					IntervalAction action11 = ScaleTo.make(1, 0.1f, 2);
					IntervalAction action22 = ScaleTo.make(0.5f, 2, 0.5f);
					Action actionb = Sequence.make(action11, action22);

					sp.runAction(actiona);
					sp.runAction(actionb);

				}

				if (GameScene.this.proMap.containsKey(7)) {

					// Goes through changeBulletNumber, so the 5 extra bubbles are added to
					// gainedBulletNumber.
					changeBulletNumber(5);
				}

				updateBulletNumber();
			}
		}

		/**
		 * 切换发射的泡泡
		 * 
		 * @void
		 */
		public void swichLauchBbubble(int proId) {

			launchBubble.setVisible(false);
			launchBubble = null;
			launchBubble = new BubbleSprite(sf.mapBubble.get(proId));
			launchBubble.setAnchor(0.5f, 0.5f);
			launchBubble
					.setPosition(240, shooter.getPositionY() - 4);
			launchBubble.setContentSize(44, 44);
			launchBubble.setAutoFit(true);
			spriteBG.addChild(launchBubble, 17);
			launchBubble.registerBubbleRouteListener(this);

		}

		/**
		 * 使用道具
		 * 
		 * @void
		 */
		public void onGameProClick(int proId) {

			// proId must already be a key in proMap, which generatePros ensures for the bar's
			// buttons.
			int count = GameScene.this.proMap.get(proId);
			boolean isneedupdate = true;

			// Items can't be used while a shot is in flight, before the first launch bubble
			// exists, or with no bubbles left.
			if (isShoot || launchBubble == null || getBulletNumber() == 0)
				return;

			if (proId == 1 && m_isSelectZX) {
				return;
			}

			DataHelper dataHelpter = new DataHelper(Director.getInstance().getContext());

			dataHelpter.updatePlayerInfo(0, 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

			UserAccount userAccount = dataHelpter.getUserAccout();

			// With none in stock, the item is bought for its gold price. If gold is short, the
			// payment flow opens with this layer as its callback and nothing is used. After a
			// purchase, count becomes 1 and isneedupdate is false, so the account stock isn't
			// decremented later.
			if (count == 0) {

				if (userAccount.getGold() < priceProMap.get(proId)) {

					payactivity.gameDialogCallBack = this;
					payactivity.pay((Activity) Director
									.getInstance().getContext(), "sms",
							"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "6",
							Tools.getVersionName(Director.getInstance()
									.getContext()), "1000", "300021",
							"1_zhiyifu_", "1", "0", "开心跳跳兔");
					return;

				}

				dataHelpter.updateUserAccout(-1 * priceProMap.get(proId), 0, 0,
						0, 0, 0, 0);
				count = 1;
				isneedupdate = false;

			}

			// Item 1 only swaps its button texture and sets m_isSelectZX. It leaves count and the
			// account stock as they are.
			if (proId == 1) {

				m_isSelectZX = true;
				String zhexianPath = "images/game/btn-ingame-" + proId
						+ "-hd-select.png";

				userGameProArray.get(proId).setTexture(TextureManagerUtil
								.getInstance().createTextureFromPNG(
										zhexianPath, null),
						null, null, null);
				playSoundFromPath("powerup.mp3");
			} else if (launchBubble.getType() <= 10) {

				playSoundFromPath("powerup.mp3");
				switch (proId) {

					case 2:

						String fenshanPath = gamePath + "fanAnimation.png";
						Texture2D texFan = Texture2D.makePNG(fenshanPath);
						ZwoptexManager.addZwoptex(plistFenshan,
								R.raw.fananimation, texFan);

						Animation anim = new Animation(0);

						// 13 fan frames at 0.1 s each, about 1.3 s. The sprite hides itself when
						// the animation stops.
						for (int i = 1; i < 14; i++) {
							anim.addFrame(0.1f, ZwoptexManager
									.getFrameRect(plistFenshan,
											"fan-effects" + i + ".png"));
						}

						final Sprite fenshanSpriteAnimation = Sprite
								.make(texFan, ZwoptexManager
										.getFrameRect("fan-effects1.png"));
						fenshanSpriteAnimation.setPosition(s.width / 2,
								s.height / 2);
						Animate mate = (Animate) Animate.make(anim, true)
								.autoRelease();

						mate.setCallback(new Action.Callback() {

							@Override
							public void onUpdate(int tag, float delta) {

							}

							@Override
							public void onStop(int tag) {
								fenshanSpriteAnimation.setVisible(false);

							}

							@Override
							public void onStart(int tag) {

							}
						});

						playSoundFromPath("fan.mp3");

						spriteBG.addChild(fenshanSpriteAnimation, 21);
						fenshanSpriteAnimation.runAction(mate);
						sf.hideSmokeSprite();

						break;

					case 3:
						swichLauchBbubble(BaseApplication.bubble_boom);
						launchBubble.setType(BaseApplication.bubble_boom);
						break;

					case 4:
						swichLauchBbubble(BaseApplication.bubble_color);
						launchBubble.setType(BaseApplication.bubble_color);
						break;

					case 5:
						onSwichClick();
						break;
				}

				// The pre-decrement stores the reduced count, and the same value decides below
				// whether a badge is drawn.
				proMap.put(proId, --count);

				if (isneedupdate) {

					// Each item lowers its own account column by one; the order of the column
					// arguments follows DataHelper.updateUserAccout.
					switch (proId) {

						case 2:
							dataHelpter.updateUserAccout(0, 0, 0, -1, 0, 0, 0);
							break;
						case 3:
							dataHelpter.updateUserAccout(0, 0, 0, 0, -1, 0, 0);
							break;
						case 4:
							dataHelpter.updateUserAccout(0, 0, 0, 0, 0, 0, -1);
							break;
						case 5:
							dataHelpter.updateUserAccout(0, 0, 0, 0, 0, -1, 0);
							break;
					}
				}

				userGameProArray.get(proId).removeAllChildren(true);

				if (count == 0)
					return;

				Sprite sp = generateSystemSprite(R.drawable.pronumbg,
						userGameProArray.get(proId),
						userGameProArray.get(proId).getWidth() - 14,
						userGameProArray.get(proId).getHeight() - 14, 100);

				BitmapFontLabel bfl = loadFont(proMap.get(proId).toString(),
						sp, 0.3f);
				bfl.setPosition(sp.getWidth() / 2, sp.getHeight() / 2);
			}

		}

		/**
		 * 从tmx地图加载泡泡布局
		 * 
		 * @void
		 */
		public void loadMap() {

			String fileString = "images/" + "map/" + "map0" + planetId + "0"
					+ (levelId + 1) + ".tmx";

			Texture2D[] tilesetTextures = new Texture2D[1];
			tilesetTextures[0] = Texture2D.makePNG(R.drawable.transparent);

			TMXTileMap map = TMXTileMap.make(fileString, false, tilesetTextures);

			TMXObjectGroup bubbleGroup = map.getObjectGroup("BubbleLayer");

			// get the properties of this object group
			String rowNumber = bubbleGroup.getProperty("row-number");

			// The group's "row-number" property must be numeric text, or Integer.valueOf throws.
			sf = new SpriteFrame(Texture2D.makePNG(R.drawable.transparent),
					Integer.valueOf(rowNumber), this, planetId, levelId);
			sf.setAutoFit(true);
			sf.setBubbleRoute(this);
			spriteBG.addChild(sf, 17);

			for (int i = 0; i < bubbleGroup.getObjectCount(); ++i) {

				TMXObject tObj = bubbleGroup.getObjectAt(i);

				// Holds only the last object's special value once the loop ends.
				m_special = tObj.getProperty(mapSpecialProertyName);

				sf.addBubbleFromCoordi(tObj.getProperty(mapRowPropertyName),
						tObj.getProperty(mapColPropertyName),
						tObj.getProperty(mapTypePropertyName),
						tObj.getProperty(mapSpecialProertyName));
			}

		}

		/**
		 * While a tutorial tip is showing, the touch is consumed without aiming. The tip is closed
		 * in wyTouchesEnded.
		 */
		@Override
		public boolean wyTouchesBegan(MotionEvent event) {

			if (spriteTip == null) {
				m_isNeedDrawLine = true;
				computeAngel(event);
				if (!isShoot)
					drawLine();
				return super.wyTouchesBegan(event);
			}
			return true;
		}

		@Override
		public boolean wyTouchesMoved(MotionEvent event) {
			if (spriteTip == null) {
				computeAngel(event);
				if (!isShoot)
					drawLine();
				m_isNeedDrawLine = true;
				return true;
			}
			return true;
		}

		/**
		 * Math.atan2 takes dx first, so 0 degrees points straight up and right is positive.
		 * Example: a touch 100 right and 100 above the shooter gives atan2(100,100) = 0.785 rad,
		 * or 45 degrees. Touches outside the band from shooterLineY to 730 leave the previous
		 * angle in place.
		 */
		public void computeAngel(MotionEvent event) {

			if (!isShoot) {

				WYPoint wyPoint = Director.getInstance().convertToGL(
						event.getX(), event.getY());
				if (wyPoint.y > shooterLineY && wyPoint.y < 730) {

					angel = (float) (Math.atan2(wyPoint.x
									- shooter.getPositionX(), wyPoint.y
									- shooter.getPositionY()) * degreesPerRadian);

					shooter.setRotation(angel);
				}

			}

		}

		@Override
		public boolean wyTouchesEnded(MotionEvent event) {

			m_isNeedDrawLine = false;
			// Closing a tip opens the next unseen one in the order 4, 2, 5, 6. angel is set to -1
			// so the same release can't fire.
			if (spriteTip != null) {
				spriteTip.setVisible(false);
				TextureManager.getInstance().removeTexture(spriteTip.getTexture(), true);
				spriteTip = null;

				angel = -1;
				if (!isShowTipZhexian()) {
					loadTip(4);
				} else if (!isShowTipSwich()) {
					loadTip(2);
				} else if (!isShowTipChaiqu()) {
					loadTip(5);
				} else if (!isShowTipBomb()) {
					loadTip(6);
				}
				return true;

			} else {
				// Fires only with a valid aim, no shot in flight and the collision flag clear.
				if (angel != -1 && !isShoot && !BubbleSprite.isCollsion) {

					WYPoint wyPoint = Director.getInstance().convertToGL(
							event.getX(), event.getY());
					// Releasing below the line cancels the aim and turns the shooter back to 0
					// degrees.
					if (wyPoint.y < shooterLineY) {
						angel = -1;
						clearDrawLine();
						Action action = RotateTo.make(angel / 1000,
								angel, 0);
						shooter.runAction(action);
						return super.wyTouchesEnded(event);
					}
					// isShoot goes up first to block further aiming. The angle is copied before
					// angel is reset. The waiting bubble then slides in, one bubble is spent, and
					// shootBubble starts from point 0 of the path drawLine computed.
					isShoot = true;
					float curAngel = angel;
					angel = -1;
					prepareBubble.stopAllActions();
					launchBubble.setAngel(curAngel);

					startMonsterAnimation(1);

					prepareBubble.runAction(getMoveAction());
					// 点击射击之后，泡泡数减少
					changeBulletNumber(-1);
					updateBulletNumber();

					clearDrawLine();
					Calendar c = Calendar.getInstance();

					currentMillins = c.getTimeInMillis();

					posIndex = 0;
					shootBubble();

					AppSettings.getInstance().playSound("bubble_fire.mp3");

					Action action = RotateTo.make(angel / 1000,
							angel, 0);
					shooter.runAction(action);
				}
			}

			return super.wyTouchesEnded(event);
		}

		private int posIndex = 0;
		public int lastCombo = 0;

		/**
		 * Moves the launch bubble to each recorded point in turn; each move's onStop calls this
		 * method again. Each leg lasts the target y / 10000 seconds, e.g. 0.07 s for y 700. Once
		 * every point is used, sf.logic() settles the bubble.
		 */
		private void shootBubble() {
			if (posIndex == bubbleListLines.size()) {

				sf.logic();

			} else {

				Action action = MoveTo
						.make(bubbleListLines.get(posIndex).y / 10000,
								launchBubble.getPositionX(), launchBubble
										.getPositionY(),
								bubbleListLines.get(posIndex).x,
								bubbleListLines.get(posIndex).y);
				action.setCallback(new Action.Callback() {

					@Override
					public void onUpdate(int tag, float delta) {
					}

					@Override
					public void onStop(int tag) {
						shootBubble();

					}

					@Override
					public void onStart(int tag) {
					}
				});
				launchBubble.runAction(action);
			}
			// Runs after runAction, so posIndex already points at the next leg when the callback
			// fires.
			posIndex++;
		}

		/**
		 * Slides the waiting bubble sideways to the screen's centre x in 0.3 s, keeping its y.
		 */
		public Action getMoveAction() {
			Action action = MoveTo.make(0.3f, prepareBubble.getPositionX(),
					prepareBubble.getPositionY(), s.width / 2, prepareBubble
							.getPositionY());
			action.autoRelease();
			return action;
		}

		long currentMillins = 0;// 当前毫秒数

		/**
		 * Scheduled every 5 s by goSound. It skips while a shot is in flight or after the game
		 * ends, and otherwise plays one of four random dances.
		 */
		public void startMonsterDance(float delay) {
			long nowMillis = Calendar.getInstance().getTimeInMillis();
			if (isShoot || gameOver || nowMillis <= 10 * 12) {
				return;
			}

			if (random == null)
				random = new Random();

			int type = random.nextInt(4);

			startMonsterDance(type);

		}

		Random random;

		/**
		 * Hides the preview dots and drops the list, so the next drawLine rebuilds them with the
		 * current linePoint and launch-bubble texture.
		 */
		public void clearDrawLine() {
			if (listline != null) {

				for (BubbleSprite sprite : listline) {
					sprite.setVisible(false);
				}
				listline.clear();
				listline = null;
			}

		}

		/**
		 * Scheduled every second by goSound and gameResume, and stopped by onPauseClick and
		 * onBack.
		 */
		public void time(float delay) {
			if (!gameOver) {
				time += 1;
				timeLabel.setText(getTimeString(time));
			}

		}

		@Override
		public void jDraw() {
			if (isShoot) {
			}
		}

		/**
		 * minute comes from the argument while second comes from the time field. Callers pass that
		 * same field, so the two agree. Example: 125 gives "02:05".
		 */
		public String getTimeString(int time) {

			StringBuffer sb = new StringBuffer();

			int minute = time / 60;

			int second = this.time - minute * 60;
			if (minute >= 10) {
				sb.append(minute);
			} else
				sb.append("0").append(minute);

			sb.append(":");

			if (second >= 10) {
				sb.append(second);
			} else {
				sb.append("0" + second);
			}

			return sb.toString();
		}

		/**
		 * Works in two passes. First, an invisible probe steps from the shooter at speed 10
		 * through BubbleSprite.myRoute. Each change of direction (a wall bounce) and the final
		 * contact point go into bubbleListLines for shootBubble. Second, the preview dots are
		 * placed along the route from the shooter again.
		 */
		public void drawLine() {
			if (angel == -1) {
				return;
			}
			if (listline == null) {

				listline = new ArrayList<BubbleSprite>();

				Texture2D texture = sf.mapBubble.get(launchBubble.getType());
				for (int i = 0; i < linePoint; i++) {

					BubbleSprite bs = new BubbleSprite(texture);
					bs.setScale(0.2f);
					bs.setSpeed(33);
					bs.setPosition(shooter.getPositionX(),
							shooter.getPositionY());
					spriteBG.addChild(bs, 5);
					listline.add(bs);
				}
			}

			if (bubbleListLines == null) {
				bubbleListLines = new ArrayList<WYPoint>();

			}

			int num = 0;
			int direction = 1;
			// Direction starts as +1 when aiming right or straight up and -1 when aiming left.
			if (angel >= 0) {
				direction = 1;
			} else if (angel < 0) {
				direction = -1;
			}

			float x = shooter.getPositionX();
			float y = shooter.getPositionY();

			// 计算发射路线上的转折点和碰撞点
			boolean isCollsion = false;
			// The shared collision flag is cleared before and after the probe run, so the
			// simulation doesn't leave it set for the real shot.
			BubbleSprite.isCollsion = false;
			BubbleSprite probe = new BubbleSprite(sf.getRandomBubble().getTexture());
			probe.autoRelease();
			bubbleListLines.clear();

			// There is no step limit. The loop ends only when sf.isCollsionWith reports that the
			// probe touches something.
			while (!isCollsion) {
				probe.setAngel(angel);
				probe.setSpeed(10);
				probe.setPosition(x, y);
				int newDirection = probe.myRoute(num + 1, direction);

				x = probe.getPositionX();
				y = probe.getPositionY();

				if (direction != newDirection) {
					WYPoint point = WYPoint.make(x, y);
					bubbleListLines.add(point);
				}

				direction = newDirection;

				num++;

				isCollsion = sf.isCollsionWith(probe);
				if (isCollsion) {
					WYPoint point = WYPoint.make(x, y);
					bubbleListLines.add(point);
				}
			}
			BubbleSprite.isCollsion = false;

			// 画线
			if (angel >= 0) {
				direction = 1;
			} else if (angel < 0) {
				direction = -1;
			}

			x = shooter.getPositionX();
			y = shooter.getPositionY();

			for (int i = 0; i < listline.size(); i++) {
				BubbleSprite bs = listline.get(i);

				bs.setAngel(angel);
				bs.setPosition(x, y);

				int newDirection = bs.myRoute(i + 1, direction);

				x = bs.getPositionX();
				y = bs.getPositionY();

				// Without item 1, the dots keep the starting direction after a bounce; with it,
				// they follow the bounce.
				if (newDirection != direction) {
					if (m_isSelectZX)
						direction = newDirection;
				} else {
					direction = newDirection;
				}

			}

		}

		/**
		 * 游戏开始时播放ReadyGo动画，之后将准备的泡泡移到发射器
		 * 
		 * @void
		 */
		public void startReadyGoAnimation() {
			// 39 frames at 0.05 s, about 1.95 s. goSound runs after 1 s, so mTimeSelector already
			// exists when gameResume uses it at the end.
			Animation anim = new Animation(0);

			for (int i = 1; i <= 39; i++) {
				anim.addFrame(0.05f, ZwoptexManager.getFrameRect("ready",
						"ready-effects" + i + ".png"));
			}
			Animate mate = (Animate) Animate.make(anim).autoRelease();
			playSoundFromPath("ready.mp3");
			scheduleOnce(new TargetSelector(this, "goSound", null), 1);

			mate.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int tag, float delta) {

				}

				@Override
				public void onStop(int tag) {

					// The entrance sprite is replaced by one showing the first "pass" frame at x
					// 340, which then plays the firing animation.
					monsterSpriteAnimation.setVisible(false);
					monsterSpriteAnimation = Sprite.make(
							texMonsterAnimation, ZwoptexManager
									.getFrameRect("monster-pass1.png"));
					monsterSpriteAnimation.autoRelease();

					monsterSpriteAnimation.setPosition(340, shooter
							.getPositionY()
							+ 10);
					monsterSpriteAnimation.setScale(0.75f);

					spriteBG.addChild(monsterSpriteAnimation, 21);

					startMonsterAnimation(1);

					prepareBubble = generateShooterSprite(1);
					Action action = getMoveAction();
					action.setCallback(new Action.Callback() {

						@Override
						public void onUpdate(int tag, float delta) {

						}

						@Override
						public void onStop(int tag) {
							// The first bubble becomes the launch bubble only after its slide
							// ends, and a new waiting one is made at once. Touch is enabled only
							// after this, so shots can't start earlier.
							launchBubble = prepareBubble;
							prepareBubble = generateShooterSprite(1);
							gameResume();
							
							// On the first level of planets 1, 4 and 3, a tutorial tip is shown if
							// it hasn't been seen yet.
							if (planetId == 1) {

								if (levelId == 0 && !isShowTipKey())
									loadTip(1);
							} else if (planetId == 4) {

								if (levelId == 0 && !isShowTipFenshan())
									loadTip(7);
							} else if (planetId == 3) {

								if (levelId == 0 && !isShowTipHeidong())
									loadTip(3);
							}
							setTouchEnabled(true);

							ZwoptexManager.removeZwoptex("ready");
							TextureManager.getInstance().removeTexture(
									monsterSpriteAnimation.getTexture(), false);
						}

						@Override
						public void onStart(int tag) {

						}
					});

					prepareBubble.runAction(action);

					/**
					 * 进入游戏之后，开启暂停按钮
					 * */
					pauseButton.setEnabled(true);
					spriteReady.setVisible(false);
					spriteReady = null;

					sf.hideInvisableBubble();

					// The item bar is built here, after the ready-go animation.
					generatePros();

				}

				@Override
				public void onStart(int tag) {

				}
			});

			spriteReady = ZwoptexManager.makeSprite("ready-effects1.png");
			spriteReady.setPosition(s.width / 2, s.height / 2);
			spriteReady.autoRelease();
			this.addChild(spriteReady);
			spriteReady.runAction(mate);

			labelScore.setVisible(true);
			timeLabel.setVisible(true);

		}

		/**
		 * The isBeginGame check means the timers are scheduled and the third account column
		 * lowered by one only once. That column is the energy slot in updateLevelInfo's
		 * updateUserAccout call.
		 */
		public void goSound() {
			playSoundFromPath("go.mp3");

			if (!isBeginGame) {
				mTimeSelector = new TargetSelector(this, "time(float)",
						new Object[] { 0 });
				schedule(mTimeSelector, 1f);

				TargetSelector danceSelector = new TargetSelector(this,
						"startMonsterDance(float)", new Object[] { 0 });
				schedule(danceSelector, 5f);

				DataHelper dataHelper = new DataHelper(Director.getInstance()
						.getContext());

				dataHelper.updateUserAccout(0, 0, -1, 0, 0, 0, 0);

			}

			isBeginGame = true;
		}

		/**
		 * Always moves the SpriteFrame by 1 pixel, whatever xLenth is.
		 */
		public void stepMove(float xLenth) {
			sf.moveByPix(1);
		}

		/**
		 * Called when a fired bubble finishes its route. A lost key pays the lose reward and opens
		 * LoseKeyDialog. Otherwise the shot is scored and the waiting bubble moves onto the
		 * shooter.
		 */
		public void bubbleRouteEnd() {

			if (sf.loseKey) {

				DataHelper dataHelper = new DataHelper(context);

				Level level = dataHelper.getLevelInfo(planetId, levelId);

				level.setG(level.getLoseRewardG());

				level.setCurrentPoint(0);

				dataHelper.updateUserAccout(level.getLoseRewardG(), 0, 0, 0, 0,
						0, 0);
				new LoseKeyDialog(this, this, level).show(true);

			} else {

				// A combo bonus pops only when the combo is at least 3 and beats the last scored
				// one. Example: combos 4 then 4 pop once; 4 then 5 pop twice.
				if (sf.getCombo() >= 3) {

					if (sf.getCombo() > lastCombo) {
						int x = (int) (s.width / 2);
						int y = (int) (s.height / 2);
						showPopPoints(x, y);
						sf.computePointsFromType(sf.getCombo(), SpriteFrame.PointType.combo);

					}
					lastCombo = sf.getCombo();
				}
				

				updateSore();

				launchBubble = prepareBubble;

				launchBubble.setPosition(shooter.getPositionX(),
						shooter.getPositionY() - 4);
				// With only one bubble left, no new waiting bubble is made. prepareBubble then
				// still refers to the bubble now on the shooter.
				if (getBulletNumber() > 1)
					prepareBubble = generateShooterSprite(1);

				// With no bubbles left, the collision flag stays set, which blocks firing until a
				// dialog result (operate tag 0 or 2) arrives.
				if (getBulletNumber() == 0) {
					isOutOfBubbles = true;
					clearDrawLine();
					new NoMoreBubbleDialog(this, this, 1).show(true);
				} else {
					BubbleSprite.isCollsion = false;
				}

			}
		}

		public void updateSore() {
			labelScore.setText("" + sf.getBonusAll());
		}

		/**
		 * tag 0 places the bubble on the shooter; any other tag puts it at the waiting spot, x
		 * 340. The route listener is registered so bubbleRouteEnd fires for it.
		 */
		public BubbleSprite generateShooterSprite(int tag) {

			BubbleSprite bs = sf.getRandomBubble();
			bs.setAnchor(0.5f, 0.5f);
			bs.setContentSize(44, 44);
			bs.setAutoFit(true);
			if (tag == 0)
				bs.setPosition(shooter.getPositionX(), shooter
						.getPositionY() - 4);
			else
				bs.setPosition(340, shooter.getPositionY() - 2);

			spriteBG.addChild(bs, 37);
			bs.registerBubbleRouteListener(this);
			return bs;
		}

		/**
		 * 变色道具被点击
		 **/
		public void onSwichClick() {
			if (!isShoot) {

				playSoundFromPath("powerup.mp3");

				sf.swichClick();

			}

		}

		public void onStart(int tag) {

		}

		/**
		 * Action.Callback end for actions given this layer, such as the SpriteFrame move started
		 * in startGame. It begins the ready-go sequence.
		 */
		public void onStop(int tag) {
			beginGame();
		}

		public void onUpdate(int tag, float delta) {

		}

		public void generateProtype(int type) {

		}

		public void beginGame() {

			startReadyGoAnimation();

		}

		/**
		 * Creates the label under the shooter's pointer the first time, then only updates its
		 * text. It shows the real count, without ram.
		 */
		public void updateBulletNumber() {

			if (bulletNumberSprite == null) {

				bulletNumberSprite = loadBubbleNumberFont(String.valueOf(getBulletNumber()), shooterPoint, 0.6f);
			} else {
				bulletNumberSprite.setText(String.valueOf(getBulletNumber()));
			}
		}

		/**
		 * 点击暂停按钮
		 * 
		 * @void
		 */
		public void onPauseClick() {
			// The timer stops before the dialog opens; gameResume schedules it again.
			unschedule(mTimeSelector);
			new GamePauseDialog(this, this, isBeginGame).show(true);
		}

		public void gameResume() {
			schedule(mTimeSelector, 1f);
		}

		/**
		 * Resets the shared statics through goLevel before returning to the planet scene, so the
		 * next game starts clean.
		 */
		public void gameHome(PlanetSecne.GameStatus status) {
			PlanetSecne.currentGameStatus = status;

			GameScene.this.goLevel();
			BaseActivity.popScene(new PlanetSecne(planetId, levelId));
			AppSettings.getInstance().swichBgMusic(1);

		}

		@Override
		public boolean onBack() {

			if (isTouchEnabled()) {
				unschedule(mTimeSelector);
				new GamePauseDialog(this, this, isBeginGame).show(true);
			}
			return true;
		}

		/**
		 * Reached from the victory animation's end. It marks the game over, saves the results, and
		 * opens the success dialog with them.
		 */
		public void gameOver() {

			AppSettings.getInstance().swichBgMusic(2);
			gameOver = true;
			isShoot = false;

			updateSore();

			Level level = updateLevelInfo();

			new GameOverSucDialog(this, this, level).show(true);
		}

		/**
		 * Three challenges (score, time, bubbles used) each pay the challenge reward only the
		 * first time they are met, tracked by the Suc flags. The Temp flags mark whether this run
		 * met them. Best score and unlocks are then saved.
		 */
		public Level updateLevelInfo() {

			DataHelper data = new DataHelper(Director.getInstance()
					.getContext());

			Level level = data.getLevelInfo(planetId, levelId);

			int gold = level.getWinRewardG();
			int energy = 0;
			int p = 0;

			if (sf.getBonusAll() >= level.getChallengeScore()) {

				if (level.getChallengeScoreSuc() == 0) {

					gold += level.getChallengeRewardG();
					energy += level.getChallengeRewardE();
					p += level.getChallengeRewardP();
					level.setChallengeScoreSuc(1);

				}

				level.setTempChallengeScoreSuc(1);

			}

			if (time <= level.getChallengeTime()) {

				if (level.getChallengeTimeSuc() == 0) {

					gold += level.getChallengeRewardG();
					energy += level.getChallengeRewardE();
					p += level.getChallengeRewardP();
					level.setChallengeTimeSuc(1);
				}

				level.setTempChallengeTimeSuc(1);
			}

			// The number of bubbles used counts from the level's base allowance plus the extra
			// bubbles gained.
			int userBulletNumber = level.getBubbleNumber() + gainedBulletNumber - getBulletNumber();

			if (userBulletNumber <= level.getChallengeBall()) {

				if (level.getChallengeBallSuc() == 0) {
					gold += level.getChallengeRewardG();
					energy += level.getChallengeRewardE();
					p += level.getChallengeRewardP();
					level.setChallengeBallSuc(1);
				}

				level.setTempChallengeBallSuc(1);
			}

			if (gold != 0 || energy != 0 || p != 0)
				data.updateUserAccout(gold, p, energy, 0, 0, 0, 0);

			if (sf.getBonusAll() > level.getBestPoint()) {
				level.setBestPoint(sf.getBonusAll());
				level.setCreateNewRecord(true);
			}

			level.setSucces(true);

			data.updataLevelInfo(level);

			// levelId 7 is a planet's last level, so it unlocks the next planet's first level,
			// except on planet 4. Otherwise the next level gets its overall index, e.g. planet 2,
			// levelId 3 gives 12.
			if (levelId == 7) {
				if (planetId != 4) {
					Level nextPlanetlevel = data
							.getLevelInfo(planetId + 1, 0);

					nextPlanetlevel.setIsUnlock(planetId * 8);

					data.updataLevelInfo(nextPlanetlevel);
				}
			} else {
				Level nextLevel = data.getLevelInfo(planetId, levelId + 1);

				nextLevel
						.setIsUnlock((planetId - 1) * 8 + levelId + 1);

				data.updataLevelInfo(nextLevel);
			}

			// These values are set after saving and are carried to the success dialog through the
			// returned Level.
			level.setCurrentPoint(sf.getBonusAll());

			level.setG(gold);
			level.setE(energy);
			level.setP(p);

			return level;
		}

		/**
		 * Shows the combo bonus on a popup. The sprite and its label each run their own copy of
		 * the sequence: grow for 0.3 s, hold for 0.1 s, fade over 0.5 s.
		 */
		public void showPopPoints(float x, float y) {

			Sprite sp = Sprite.make(R.drawable.popclick);

			BitmapFont font12 = BitmapFont.loadFont(R.raw.scorepop, 1);

			// A local label that hides the score field of the same name.
			BitmapFontLabel labelScore = BitmapFontLabel.make(font12, ""
					+ sf.getComboBonus());
			labelScore.setPosition(sp.getWidth() / 2, -10);
			labelScore.setScale(0.3f);

			sp.setPosition(x - 8, y - 8);
			sp.autoRelease();

			sp.addChild(labelScore);

			sp.setScale(0.3f);
			labelScore.autoRelease();
			addChild(sp, 37);
			IntervalAction action11 = ScaleTo.make(0.3f, 0.8f, 1);
			IntervalAction action12 = ScaleTo.make(0.1f, 1, 1);
			IntervalAction action13 = FadeOut.make(0.5f);

			IntervalAction action21 = ScaleTo.make(0.3f, 0.8f, 1);
			IntervalAction action22 = ScaleTo.make(0.1f, 1, 1);
			IntervalAction action23 = FadeOut.make(0.5f);

			labelScore.runAction(Sequence.make(action21, action22, action23));
			sp.runAction(Sequence.make(action11, action12, action13));
		}

		/**
		 * Results from the dialogs. Tag 0 grants 10 bubbles and clears the out-of-bubbles state.
		 * Tag 1 wins: key animation, then gameOver. Tag 2 grants 10 bubbles and reloads the
		 * shooter. Tag 3 loses, and the failure animation opens the fail dialog. Tag 4 refreshes
		 * item counts.
		 */
		public void operate(int tag) {
			switch (tag) {
				case 0:
					isOutOfBubbles = false;
					changeBulletNumber(10);
					updateBulletNumber();
					break;
				case 1:
					updateSore();
					startVictoryAniamtion();
					gameOver = true;
					startMonsterAnimation(2);
					break;
				case 2:
					changeBulletNumber(10);
					updateBulletNumber();

					// Two bubbles are made here. The first becomes the launch bubble and the
					// second waits. Example: going from 0 to 10 bubbles passes both count checks.
					if (getBulletNumber() > 1)
						prepareBubble = generateShooterSprite(1);

					launchBubble = prepareBubble;

					launchBubble.setPosition(shooter.getPositionX(),
							shooter.getPositionY() - 4);

					if (getBulletNumber() > 1)
						prepareBubble = generateShooterSprite(1);
					BubbleSprite.isCollsion = false;
					break;

				case 3:
					setTouchEnabled(false);
					gameOver = true;
					startMonsterAnimation(3);
					break;
				case 4:
					updateProNumShow();

					break;
			}
		}

		/**
		 * The four dances run 12, 5, 14 and 11 frames at 0.2 s each; case 0 lasts 2.4 s. The dance
		 * sprite takes the animation sprite's place on screen.
		 */
		public void startMonsterDance(int type) {

			Animation anim = null;
			switch (type) {
				case 0:
					anim = new Animation(0);
					for (int i = 1; i < 13; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistDance, "dance_" + i + ".png"));
					}
					shakePrepareBubbble();
					break;
				case 1:
					anim = new Animation(0);
					for (int i = 1; i < 6; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistDance, "dance2_" + i + ".png"));
					}
					shakePrepareBubbble();
					break;
				case 2:
					anim = new Animation(0);
					for (int i = 1; i < 15; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistDance, "dance1_" + i + ".png"));
					}
					shakePrepareBubbble();
					break;
				case 3:
					anim = new Animation(0);
					for (int i = 1; i < 12; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistDance, "dance3_" + i + ".png"));
					}
					shakePrepareBubbble();
					break;
			}

			monsterSpriteAnimation.setVisible(false);
			monsterSpriteDance.setVisible(true);

			if (anim == null || monsterSpriteDance == null)
				return;
			Animate mate = (Animate) Animate.make(anim).autoRelease();
			monsterSpriteDance.runAction(mate);

		}

		public void shakePrepareBubbble() {

		}

		/**
		 * 0入场，1发射,2关卡胜利；3游戏失败 *
		 */
		public void startMonsterAnimation(int type) {

			Animation anim = null;
			switch (type) {
				case 0:
					anim = new Animation(0);
					for (int i = 1; i < 13; i++) {
						anim.addFrame(0.1f, ZwoptexManager.getFrameRect(
								plistMonsterAnimation, "monster-start" + i
										+ ".png"));
					}
					if (anim == null || monsterSpriteAnimation == null)
						return;
					Animate mate = (Animate) Animate.make(anim, true)
							.autoRelease();

					IntervalAction action11 = MoveTo.make(0.8f, s.width,
							shooter.getPositionY(), 340,
							shooter.getPositionY());

					monsterSpriteAnimation.runAction(Spawn.make(mate, action11));
					return;

				case 1:
					anim = new Animation(0);
					for (int i = 1; i < 8; i++) {
						anim.addFrame(0.05f, ZwoptexManager.getFrameRect(
								plistMonsterAnimation, "monster-pass" + i
										+ ".png"));
					}
					break;
				case 2:
					anim = new Animation(0);
					for (int i = 1; i < 13; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistMonsterAnimation, "monster-levelup" + i
										+ ".png"));
					}
					break;
				case 3:
					anim = new Animation(0);
					for (int i = 1; i < 8; i++) {
						anim.addFrame(0.2f, ZwoptexManager.getFrameRect(
								plistMonsterAnimation, "monster-fail" + i
										+ ".png"));
					}
					// When the failure frames end, the lose reward is paid, the best score is
					// updated, and the fail dialog opens.
					anim.setCallback(new Animation.IAnimationCallback() {
						@Override
						public void onAnimationFrameChanged(int frameIndex,
								int frame) {
						}

						@Override
						public void onAnimationEnded(int tag) {

							DataHelper dataHelper = new DataHelper(
									Director.getInstance().getContext());

							Level level = dataHelper.getLevelInfo(planetId,
									levelId);
							level.setG(level.getLoseRewardG());
							dataHelper.updateUserAccout(level.getLoseRewardG(),
									0, 0, 0, 0, 0, 0);

							if (sf.getBonusAll() > level.getBestPoint()) {
								level.setBestPoint(sf.getBonusAll());
							}
							level.setCurrentPoint(sf.getBonusAll());

							new GameOverFailDialog(GameLevel.this,
									GameLevel.this, level).show(true);
						}

					});

					if (anim == null || monsterSpriteAnimation == null)
						return;
					mate = (Animate) Animate.make(anim, true).autoRelease();
					monsterSpriteAnimation.runAction(mate);

					return;
			}

			// Types 1 and 2 reach here and switch back from the dance sprite before playing.
			monsterSpriteDance.setVisible(false);
			monsterSpriteAnimation.setVisible(true);

			if (anim == null || monsterSpriteAnimation == null)
				return;
			Animate mate = (Animate) Animate.make(anim).autoRelease();
			monsterSpriteAnimation.runAction(mate);

		}

		/**
		 * Any index 1..7 sets spriteTip, which makes the touch handlers swallow input until
		 * release. Other indices leave it unchanged.
		 */
		public void loadTip(int tipIndex) {

			switch (tipIndex) {

				case 1:
					spriteTip = generateSystemSprite(R.drawable.tutorial1_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 2:
					spriteTip = generateSystemSprite(R.drawable.tutorial2_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 3:
					spriteTip = generateSystemSprite(R.drawable.tutorial3_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 4:
					spriteTip = generateSystemSprite(R.drawable.tutorial4_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 5:
					spriteTip = generateSystemSprite(R.drawable.tutorial5_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 6:
					spriteTip = generateSystemSprite(R.drawable.tutorial6_hd,
							this, s.width / 2, s.height / 2, 48);
					return;
				case 7:
					spriteTip = generateSystemSprite(R.drawable.tutorial7_hd,
							this, s.width / 2, s.height / 2, 48);
					return;

			}

		}

		@Override
		public void stop() {

		}

		public String plistKey = "key";

		/**
		 * Plays 15 key frames at 0.1 s while the key scales from 0.2 to 2.5 over 1.5 s. When both
		 * finish, gameOver() saves the results and opens the success dialog.
		 */
		public void startVictoryAniamtion() {

			Texture2D texKey = Texture2D.makePNG(R.drawable.showkeyanimation);
			ZwoptexManager
					.addZwoptex(plistKey, R.raw.showkeyanimation, texKey);
			Animation anim = new Animation(0);
			for (int i = 1; i < 16; i++) {
				anim.addFrame(0.1f, ZwoptexManager.getFrameRect(plistKey,
						"key" + "-effects" + i + ".png"));
			}
			Animate mate = (Animate) Animate.make(anim).autoRelease();
			spriteKey = ZwoptexManager.makeSprite("key-effects1.png");
			spriteKey.setAnchor(0.5f, 0.5f);
			spriteKey.setPosition(getWidth() / 2, s.height / 2);
			spriteKey.setScale(0.7f);

			spriteKey.autoRelease();
			this.addChild(spriteKey, 21);

			Action action1 = Spawn.make(mate, ScaleTo.make(1.5f, 0.2f, 2.5f));

			action1.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int tag, float delta) {

				}

				@Override
				public void onStop(int tag) {
					gameOver();
					isShoot = false;
				}

				@Override
				public void onStart(int tag) {
				}
			});

			spriteKey.runAction(action1);

		}

		Sprite spriteKey;

		@Override
		protected void destory() {
			sf.recycle();
		}

	}

}
