package com.mirorix.bubble;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseSprite;
import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.callback.BubbleRoute;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.sound.AndroidAudio;
import com.mirorix.bubble.util.GameUtils;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.Animate;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FadeTo;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Animation;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.particle.ParticleLoader;
import com.wiyun.engine.particle.ParticleSystem;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;
import com.wiyun.engine.utils.ZwoptexManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every bubble, particle burst, score label and smoke sprite is added as a child of this node, so
 * all their positions are in the node's own space and move with it when the board scrolls.
 */
public class SpriteFrame extends BaseSprite {

	/**
	 * Scoring categories for computePointsFromType: clear and heidong pay 12 per bubble, drop and
	 * eddy pay 360, and combo pays getComboBonus() whatever count is passed.
	 */
	public enum PointType {
		clear, drop, time, eddy, combo, heidong,
	}

	public static final int EMPTY_BUBBLE = -1;
	/**
	 * Left edge of the node; together with a content width of window width minus 20, this leaves a
	 * 10 px margin on each side.
	 */
	public static final int mapX = 10;
	/**
	 * Resting y of the node; move(callback) slides a tall board up to this value, and getMapStartY
	 * and getMapMinY both return it.
	 */
	public static final int mapY = 365;
	/**
	 * Static, so it is shared by every instance and reset to 10 by each constructor; addRow, logic
	 * and updateActualRowAndMove keep it in step with how many rows count as on screen.
	 */
	public static int visableRow = 0;
	/**
	 * Running total of vertical scroll: move(int) adds each distance as soon as it starts the
	 * action, and moveByPix subtracts its step. The collision cut-off in isCollsionWith and logic
	 * is moved by this value.
	 */
	public static float deleyY = 0;
	/**
	 * Horizontal spacing of cells; odd rows are offset by half of it (21 px).
	 */
	public static int bubbleWidth = 42;
	/**
	 * Row spacing, smaller than the width so the offset rows pack together; getRowHeight returns
	 * it.
	 */
	public static int bubbleHeight = 38;

	public BubbleRoute bubbleRoute;
	BitmapFont font12;
	/**
	 * Maps a bubble type to its texture; filled by mixColor and read whenever a bubble is made or
	 * recoloured by type.
	 */
	public Map<Integer, Texture2D> mapBubble;
	/**
	 * Smoke sprites keyed by the hashCode of the bubble they cover; created lazily in
	 * addBubbleFromCoordi, and xiaoquSmoke looks them up with the same key.
	 */
	public SparseArray<Sprite> mapSmokeSprite;
	/**
	 * Cell of the last bubble made by generateNewBubble; the no-match branch of logic shakes
	 * around this cell.
	 */
	int newColumn, newRow;
	Random random;
	Sprite spriteBoom;
	public Sprite spriteKeyAnimation1, spriteKeyAnimation2;
	public float shakeTime = 0.04f;
	/**
	 * True when the level has more than 11 rows; the node then starts lower and move(callback)
	 * slides it up once, resetting this flag.
	 */
	public boolean isMove = false;
	float ITEM_WIDTH = 0, ITEM_HEIGHT = 0;
	/**
	 * Number of columns scanned in even rows; odd rows use one fewer cell, since their last slot
	 * would sit past the right edge.
	 */
	public int column = 11;
	public boolean loseKey = false;
	private int bonusAll = 0;
	/**
	 * Raised by each clearing shot (other than a colour bullet) and by each eddy hit, lowered by
	 * one on a miss but never below 0; feeds getComboBonus.
	 */
	private int combo = 0;
	String bubbleImagePrefix = "images/game/bubble";
	WYRect[] bubbleRect = { frameAt(0, 2), frameAt(0, 3), frameAt(0, 5), frameAt(0, 6), };
	int planetid = 0, levelId = 0;
	/**
	 * Distinct colour types found while loading the level; getRandomBubble draws only from these,
	 * so shots match colours the board holds.
	 */
	public List<Integer> shooterListType = new ArrayList<Integer>();
	int count = 0;
	public String plistSmoke = "smoke", plistBoom = "boom";

	public GameDialogCallBack parentCallback;

	/**
	 * initRow is the row count the level was built with and never changes; actualRow counts rows
	 * in use, growing in addRow and shrinking in updateActualRowAndMove.
	 */
	public int initRow, actualRow;
	/**
	 * Row 0 is the top row and indices grow downward. Each row array has 11 slots, and a null slot
	 * is an empty cell. The list is never shortened, so it may hold more rows than actualRow
	 * counts.
	 */
	public ArrayList<BubbleSprite[]> targets;
	/**
	 * Indexed [row][column][0 for x, 1 for y], with centres in node space; covers only the initRow
	 * rows built by the constructor.
	 */
	public int[][][] cellPositions;
	/**
	 * points collects the cells of the current same-type group; added records the cells whose
	 * neighbours xiaoqu has already examined.
	 */
	private List<Point> points, added;

	/**
	 * Example: initRow 14 sets isMove, a content height of 14 * 38 = 532 and a start y of 315 - 3
	 * * 38 = 201; row 13 gets y 21 and row 0 gets y 13 * 38 + 21 = 515.
	 */
	public SpriteFrame(Texture2D tex, int row, GameDialogCallBack callback, int planetid, int levelid) {
		super(tex);
		parentCallback = callback;
		initRow = row;
		actualRow = initRow;
		this.planetid = planetid;
		this.levelId = levelid;

		// A board taller than 11 rows starts below its resting place and must be slid up with
		// move(callback).
		if (initRow > 11) {
			isMove = true;
		}

		targets = new ArrayList<BubbleSprite[]>();
		for (int i = 0; i < initRow; i++) {
			BubbleSprite[] bs = new BubbleSprite[11];
			for (int j = 0; j < column; j++) {
				bs[j] = null;
			}
			targets.add(i, bs);
		}

		cellPositions = new int[initRow][column][2];
		points = new ArrayList<Point>();
		added = new ArrayList<Point>();
		WYSize s = Director.getInstance().getWindowSize();
		// Ten pixels are left free on each side, matching the x position of mapX.
		float sw = s.width - 20;
		this.setContentSize(sw, initRow * bubbleHeight);
		setAnchor(0, 0);
		setPosition(mapX, getActualPositionY());

		for (int i = 0; i < cellPositions.length; i++) {
			// Rows are laid out top-down, so the last row sits lowest, with its centre half a
			// bubble width above the node's origin.
			int spriteY = bubbleHeight * (cellPositions.length - 1 - i) + bubbleWidth / 2;
			for (int j = 0; j < cellPositions[0].length; j++) {
				int spriteX = bubbleWidth * j + bubbleWidth / 2;
				// Odd rows shift right by half a bubble: column 0 is at x 21 in even rows and x 42
				// in odd rows.
				if (i % 2 == 0) {
					cellPositions[i][j][0] = spriteX;
					cellPositions[i][j][1] = spriteY;
				} else if (i % 2 == 1) {
					cellPositions[i][j][0] = bubbleWidth / 2 + spriteX;
					cellPositions[i][j][1] = spriteY;
				}
			}
		}
		// Static reset, so building a new board also restarts the visible-row count for any other
		// code that reads it.
		visableRow = 10;
		// Must run before addBubbleFromCoordi, which reads colour textures from mapBubble, and
		// loadPlist must run before smoke sprites or score labels are made.
		mixColor();
		loadPlist();
	}

	public static float getMapStartY() {
		return mapY;
	}

	/********************************* 关卡编辑器 ********************************************/
	/**
	 * 通过row,column创建精灵
	 * 
	 * @param row
	 * @param coloum
	 * @return
	 */
	public BubbleSprite addBubbleFromCoordi(String row, String coloum, String typeString, String special) {
		// Only the seventh character of typeString is used as the type, so the string must be at
		// least 7 characters long. Level rows count up from the bottom: with initRow 12, row "11"
		// becomes grid row 0.
		BubbleSprite bubble;
		String type = new StringBuffer(typeString).substring(6, 7);

		int myRow = initRow - 1 - Integer.valueOf(row);

		int myColumn = Integer.valueOf(coloum);
		int myType = -1;
		if (type.equalsIgnoreCase("k")) {
			bubble = new BubbleSprite(Texture2D.makePNG(bubbleImagePrefix + "key-hd.png"));
			myType = BaseApplication.bubble_KEY;
			// The key gets two animations at its cell: a continuous 13-frame light loop and a key
			// animation that replays every 3.5 s; logic and removeBubble both drop them when the
			// key goes.
			spriteKeyAnimation1 = loadZwoptexManagerAnimation(this, 1, 13, "plistKey", "light_",
					"images/game/KeyAnimation.png", R.raw.keyanimation, true, cellPositions[myRow][myColumn][0],
					cellPositions[myRow][myColumn][1]);
			spriteKeyAnimation2 = loadZwoptexManagerAnimation(this, 1, 13, "plistKey", "key_",
					"images/game/KeyAnimation.png", R.raw.keyanimation, cellPositions[myRow][myColumn][0],
					cellPositions[myRow][myColumn][1]);

		} else if (type.equalsIgnoreCase("m")) {
			myType = BaseApplication.bubble_0;
			// ...创建精灵0
			bubble = new BubbleSprite(Texture2D.makePNG(bubbleImagePrefix + 0 + "-hd.png"));
		} else if (type.equalsIgnoreCase("e")) {
			bubble = new BubbleSprite(Texture2D.makePNG(bubbleImagePrefix + "eddy-hd.png"));
			myType = BaseApplication.bubble_eddy;
		} else {
			// In grid row 0 a "0" becomes an invisible bubble typed bubble_0_hide; elsewhere a "0"
			// uses texture 0 but keeps type -1, which logic treats like bubble_0 when a colour
			// bullet hits it. Any other character that is not a digit makes Integer.valueOf throw
			// NumberFormatException.
			if (myRow == 0) {
				if (Integer.valueOf(type) == 0) {
					bubble = new BubbleSprite(Texture2D.makePNG(bubbleImagePrefix + 0 + "-hd.png"));
					bubble.setVisible(false);
					myType = BaseApplication.bubble_0_hide;
				} else {
					myType = Integer.valueOf(type);
					bubble = new BubbleSprite(mapBubble.get(myType));
					if (!shooterListType.contains(myType)) {
						shooterListType.add(myType);
					}
				}
			} else {
				if (type.equalsIgnoreCase("0")) {
					bubble = new BubbleSprite(Texture2D.makePNG(bubbleImagePrefix + 0 + "-hd.png"));
				} else {
					myType = Integer.valueOf(type);
					bubble = new BubbleSprite(mapBubble.get(myType));
					if (!shooterListType.contains(myType)) {
						shooterListType.add(myType);
					}

				}
			}

		}
		bubble.setAnchor(0.5f, 0.5f);
		bubble.setPosition(cellPositions[myRow][myColumn][0], cellPositions[myRow][myColumn][1]);

		bubble.setColumn(myColumn);
		bubble.setRow(myRow);
		bubble.setType(myType);
		// Every grid bubble gets the same 44 by 44 content size with auto-fit, whatever its
		// texture's size.
		bubble.setContentSize(44, 44);
		bubble.setAutoFit(true);
		targets.get(myRow)[myColumn] = bubble;

		addChild(bubble, 16);

		// Special value 10 on planet 4 puts a looping smoke sprite over the bubble; the bubble is
		// tagged special 10 so xiaoquSmoke can find and remove the smoke later.
		if (special.equalsIgnoreCase("10") && GameScene.planetId == 4) {

			if (mapSmokeSprite == null) {
				mapSmokeSprite = new SparseArray<Sprite>();
			}
			mapSmokeSprite.put(bubble.hashCode(), startSmokeAnimation(bubble.getPositionX(), bubble.getPositionY()));
			bubble.setSpecial(10);

		}

		return bubble;

	}

	/******************************** 关卡编辑器 用于隐形 i星的星星 ***********************************/
	/**
	 * 存放烟雾精灵 用于让其隐藏
	 */
	public void hideSmokeSprite() {

		// Fades every smoke sprite to fully transparent over 1 s without removing it, then asks
		// for smokeTime to fade them back 15 s later.
		if (mapSmokeSprite != null) {
			Sprite sprite;
			int key;
			for (int i = 0; i < mapSmokeSprite.size(); i++) {

				key = mapSmokeSprite.keyAt(i);
				// get the object by the key.

				sprite = mapSmokeSprite.get(key);
				FadeTo fade = (FadeTo) FadeTo.make(1, 255, 0).autoRelease();
				sprite.runAction(fade);
			}

			// 15秒后让其重新显示
			this.scheduleOnce(new TargetSelector(this, "smokeTime", null), 15);
		}

	}

	/**
	 * Called by the scheduler by name through TargetSelector, so renaming it breaks
	 * hideSmokeSprite. Sprites deleted from the map in the meantime are no longer faded back in.
	 */
	public void smokeTime() {
		Sprite sprite;
		int key;
		for (int i = 0; i < mapSmokeSprite.size(); i++) {

			key = mapSmokeSprite.keyAt(i);
			// get the object by the key.

			sprite = mapSmokeSprite.get(key);
			FadeTo fade = (FadeTo) FadeTo.make(1, 0, 255).autoRelease();
			sprite.runAction(fade);
		}
	}

	/************************* 关卡编辑器 ************************************/
	public void mixColor() {
		// Loads the eight colour textures and names each "1" to "8"; logic passes these names on
		// as the colorType argument when it starts clear animations.
		Texture2D[] textureBubble = new Texture2D[8];
		mapBubble = new HashMap<Integer, Texture2D>();
		String path;
		for (int i = 0; i < 8; i++) {
			path = bubbleImagePrefix + (i + 1) + "-hd.png";
			textureBubble[i] = Texture2D.makePNG(path);
			textureBubble[i].setName("" + (i + 1));
		}

		Random rand = new Random();
		int swapInt;
		// Four shuffle passes over the first four slots: the first draw only decides whether a
		// swap happens, and the swap partner is a second random draw. The outcome is that colour
		// textures are spread over bubble_1 to bubble_8 differently in each game.
		for (int i = 0; i < 4; i++) {
			swapInt = rand.nextInt(8);
			if (i != swapInt) {
				swap(textureBubble, i, rand.nextInt(8));
			}
		}

		// 顺序必须对应~~~~~
		mapBubble.put(BaseApplication.bubble_1, textureBubble[0]);
		mapBubble.put(BaseApplication.bubble_2, textureBubble[1]);
		mapBubble.put(BaseApplication.bubble_3, textureBubble[2]);
		mapBubble.put(BaseApplication.bubble_4, textureBubble[3]);
		mapBubble.put(BaseApplication.bubble_5, textureBubble[4]);
		mapBubble.put(BaseApplication.bubble_6, textureBubble[5]);
		mapBubble.put(BaseApplication.bubble_7, textureBubble[6]);
		mapBubble.put(BaseApplication.bubble_8, textureBubble[7]);

		String path1 = "images/game/pros_3.png";
		String path2 = "images/game/pros_4.png";
		String path3 = "images/game/pros_6.png";
		// Bomb, colour-change and double-score items use fixed textures that are not shuffled.
		mapBubble.put(BaseApplication.bubble_boom, Texture2D.makePNG(path1));
		mapBubble.put(BaseApplication.bubble_color, Texture2D.makePNG(path2));
		mapBubble.put(BaseApplication.bubble_shuangbei, Texture2D.makePNG(path3));
	}

	void swap(Texture2D[] list, int i, int j) {
		Texture2D temp = list[i];
		list[i] = list[j];
		list[j] = temp;
	}

	/**
	 * Rect of grid cell (x, y) in an ITEM_WIDTH by ITEM_HEIGHT atlas.
	 */
	private WYRect frameAt(int x, int y) {
		return WYRect.make(x * ITEM_WIDTH, y * ITEM_HEIGHT, ITEM_WIDTH, ITEM_HEIGHT);
	}

	/********************************* 关卡移动 ********************************************/
	public void move(Action.Callback callback) {
		// Runs only once per board because the flag is cleared; example: initRow 14 slides from y
		// 201 to 365 over (14 - 11) * 0.2 = 0.6 s, and the caller's callback receives the action's
		// events.
		if (isMove) {
			isMove = false;
			float duration = (initRow - 11) * 0.2f;
			Action action = MoveTo.make(duration, getPositionX(), getPositionY(), getPositionX(), mapY);
			action.setCallback(callback);
			runAction(action);

		}
	}

	/**
	 * Moves the node down by step pixels over 0.1 s and records the shift in deleyY at once.
	 */
	public void moveByPix(int step) {
		Action action = MoveTo.make(0.1f, getPositionX(), getPositionY(), getPositionX(), getPositionY() - step);
		runAction(action);

		deleyY = deleyY - step;
	}

	/**
	 * A positive row moves the node up and a negative one moves it down, 38 px and 0.2 s per row.
	 * Zero moves nothing and only clears GameScene.isShoot.
	 */
	public void move(int row) {
		if (row == 0) {
			GameScene.isShoot = false;
		} else {
			float duration = Math.abs(row * 0.2f);
			int distance = row * getRowHeight();
			// The 0.12 s delay (three shake times) lets the bounce from getShakeAction finish
			// before the board starts scrolling.
			IntervalAction action1 = DelayTime.make(3 * shakeTime);
			IntervalAction action2 = MoveBy.make(duration, 0, distance);
			IntervalAction action = Sequence.make(action1, action2);

			action.setCallback(new Action.Callback() {

				@Override
				public void onUpdate(int index, float elapsed) {

				}

				@Override
				public void onStart(int index) {

				}

				// Shooting is unlocked only when the scroll ends, and rows above the lowest 11 are
				// hidden first.
				@Override
				public void onStop(int index) {
					hideInvisableBubble();
					GameScene.isShoot = false;

				}
			});

			this.runActionSeq(action);
			// 因为此时是异步的 更新最后位置可能会有延迟 先自己加上delay距离
			refreshDeleyY(distance);

		}
	}

	private void refreshDeleyY(int distance) {
		deleyY = deleyY + distance;
	}

	public int getRowHeight() {
		return bubbleHeight;
	}

	/**
	 * Precondition: shooterListType holds at least one type, since Random.nextInt(0) throws
	 * IllegalArgumentException.
	 */
	public BubbleSprite getRandomBubble() {
		if (random == null) {
			random = new Random();
		}

		int index = random.nextInt(shooterListType.size());
		int type = shooterListType.get(index);
		BubbleSprite bs = new BubbleSprite(mapBubble.get(type));
		bs.setType(type);

		return bs;

	}

	/**
	 * For a board taller than 11 rows the start y drops one row height per extra row, e.g. 14 rows
	 * give 315 - 114 = 201, so that move(callback) can slide it up to mapY.
	 */
	public float getActualPositionY() {
		float positionY;

		if (isMove) {
			positionY = 315 - (initRow - 11) * bubbleHeight;
		} else {
			positionY = mapY;
		}
		return positionY;
	}

	/****************************** 逻辑判断 ************************************************/
	/**
	 * 判断泡泡是否与地图中的泡泡碰撞
	 * 
	 * @return 如果碰撞
	 */
	public boolean isCollsionWith(BubbleSprite bs) {

		float y = bs.getRelativeToMapY();
		boolean isCollsion = false;

		if (!(y < -(bubbleHeight / 2 * 3) - deleyY)) {
			int maxRowIndex = getMaxRowFromY((int) y) - 1;

			// The break below stops the scan after two rows: with maxRowIndex 9, only rows 9 and 8
			// are checked.
			for (int i = maxRowIndex; i >= 0; i--) {

				if (i < maxRowIndex - 1) {
					break;
				}

				for (int j = 0; j < column; j++) {

					if (targets.get(i)[j] != null) {
						if (bs.isCollsionWith(targets.get(i)[j])) {

							isCollsion = true;
							break;
						}
					}
				}
				if (isCollsion) {
					break;
				}
			}

		}
		return isCollsion;

	}

	/**
	 * 对其子弹运算
	 */
	public void logic() {
		float y = GameScene.launchBubble.getRelativeToMapY();
		if (!(y < -(GameScene.launchBubble.getHeight() / 2 * 3) - deleyY)) {
			int maxRowIndex = getMaxRowFromY((int) y) - 1;
			for (int i = maxRowIndex; i >= 0 && i >= maxRowIndex - 1; i--) {

				if (BubbleSprite.isCollsion) {
					// 这里我是做了一下优化 只去判断该行和上一行是否会碰撞 这样的效率高一点
					break;
				}

				for (int j = 0; j < column; j++) {
					if ((targets.get(i)[j] != null) && GameScene.launchBubble.isCollsionWith(targets.get(i)[j])) {
						BubbleSprite.isCollsion = true;

						// Stops the bullet's flight action, which is assumed to run under tag 100.
						GameScene.launchBubble.stopAction(100);

						// 这个方法很重要 用来判断泡泡放到座标点
						Point newPoint = GameUtils.judgeBubblePosition(i, j);
						// Points hold (row, column) as (getX, getY). Hitting next to a key ends
						// the shot: the key fades out and leaves the grid, the bullet is hidden
						// and never placed, loose bubbles fall, and the parent callback gets
						// operate(1).
						Point pointIsKEY = isHaveEddy(newPoint.getX(), newPoint.getY(), BaseApplication.bubble_KEY);
						if (pointIsKEY != null) // 如果带钥匙 则会是钥匙 不能进行任务的消去
						{

							targets.get(pointIsKEY.getX())[pointIsKEY.getY()].runAction((Action) FadeTo.make(0.5f, 255, 0).autoRelease());
							targets.get(pointIsKEY.getX())[pointIsKEY.getY()] = null;

							playSoundFromPath("remove3.mp3");

							startClearAniamtion(GameScene.launchBubble.getPositionX(), GameScene.launchBubble.getPositionY(), GameScene.launchBubble.getTexture().getName());

							GameScene.launchBubble.setVisible(false);

							if (spriteKeyAnimation1 != null) {
								spriteKeyAnimation1.setVisible(false);
								TextureManager.getInstance().removeTexture(spriteKeyAnimation1.getTexture(), false);
								spriteKeyAnimation1 = null;
								spriteKeyAnimation2.setVisible(false);
								TextureManager.getInstance().removeTexture(spriteKeyAnimation2.getTexture(), false);
								spriteKeyAnimation2 = null;

							}

							checkFall();
							parentCallback.operate(1);
							return;
						}

						// ....运算颜色转换
						boolean isColorBullet = GameScene.launchBubble.getType() == BaseApplication.bubble_color;
						// A colour bullet takes the type and texture of the bubble it hit, then is
						// placed and matched like a normal bubble. Plain, negative and eddy
						// targets give it a random level colour instead.
						if (isColorBullet) {

							if (targets.get(i)[j].getType() == BaseApplication.bubble_0 || targets.get(i)[j].getType() < 0 || targets.get(i)[j].getType() == BaseApplication.bubble_eddy) {
								// 如果是0 或者负数会给他随机一个已经攮存在的颜色 防止有隐形泡泡带来的问题~~~
								BubbleSprite temp = getRandomBubble();

								GameScene.launchBubble.setType(temp.getType());
								GameScene.launchBubble.setTexture(temp.getTexture());
							} else {

								GameScene.launchBubble.setType(targets.get(i)[j].getType());
								GameScene.launchBubble.setTexture(mapBubble.get(targets.get(i)[j].getType()));

							}

							// ...判断是否碰上了炸弹
						} else if (GameScene.launchBubble.getType() == BaseApplication.bubble_boom) {
							// The bomb clears its landing cell's neighbours through boom and is
							// never added to the grid; shooterOver then nulls
							// GameScene.launchBubble, so the loop must be left at once.
							playSoundFromPath("bomb.mp3");

							boom(newPoint.getX(), newPoint.getY());

							startBoomAniamtion(GameScene.launchBubble.getRelativeToMapX(), GameScene.launchBubble.getRelativeToMapY());

							shooterOver();
							break;
						}

						// ...判断是否碰上了涡流
						if (GameScene.planetId > 2) {
							Point point = isHaveEddy(newPoint.getX(), newPoint.getY(), BaseApplication.bubble_eddy);
							if (point != null) {
								combo++;
								eddyBegin(point.getX(), point.getY());

								startClearAniamtion(GameScene.launchBubble.getRelativeToMapX(), GameScene.launchBubble.getRelativeToMapY(), GameScene.launchBubble.getTexture().getName());

								computePointsFromType(1, PointType.eddy);
								computePointsFromType(1, PointType.clear);
								shooterOver();
								break;

							}
						}

						// ___断法___ 开始~~~()
						switch (GameScene.launchBubble.currentPosition) {
						// Left hits take the empty cell to the left when one exists; otherwise the
						// bullet drops to the lower-left cell. If that cell is taken too, nothing
						// is placed and points keeps its old contents.
						case left:
							if ((j - 1 >= 0) && (targets.get(i)[j - 1] == null)) {
								targets.get(i)[j - 1] = generateNewBubble(i, j - 1, GameScene.launchBubble);
								beginxiaoqu(i, j - 1);
							} else {
								operateLeftDown(i, j);
							}

							Log.e("test", "ij:" + i + ";" + j);

							break;
						case right:
							// Odd rows have one cell fewer, so their last column is 9.
							if ((j + 1 < column - i % 2) && (targets.get(i)[j + 1] == null)) {
								targets.get(i)[j + 1] = generateNewBubble(i, j + 1, GameScene.launchBubble);
								beginxiaoqu(i, j + 1);
							} else {
								operateRightDown(i, j);
							}

							break;
						case left_down:
							operateLeftDown(i, j);
							break;
						case right_down:
							operateRightDown(i, j);
							break;

						default:
							break;
						}

						// ...判断是否有三个以上相连
						if (points.size() >= 3) {

							// ...tag为6时分数加倍
							if (GameScene.launchBubble.getTag() == 6) {
								computePointsFromType(points.size() * 2, PointType.clear);
							} else {
								computePointsFromType(points.size(), PointType.clear);
							}

							if (!isColorBullet) {
								combo++;
							}

							if (random == null) {
								random = new Random();
							}
							// 在for循环之外~~~创建一下随机数
							int randomPath = random.nextInt(4);
							for (int n = 0; n < points.size(); n++) {

								String path = "remove" + randomPath + ".mp3";
								playSoundFromPath(path);

								// Every matched bubble is hidden, shows a 12-point label, loses
								// its smoke, gets a particle burst and leaves the grid; the lists
								// are then emptied so the next shot starts fresh.
								BubbleSprite bs = targets.get(points.get(n).getX())[points.get(n).getY()];

								bs.setVisible(false);
								// 显示12分的效果~~~
								show12Text(bs.getPositionX(), bs.getPositionY());
								xiaoquSmoke(bs);
								startClearAniamtion(bs.getPositionX(), bs.getPositionY(), bs.getTexture().getName());

								targets.get(points.get(n).getX())[points.get(n).getY()] = null;
							}

							points.clear();
							added.clear();
							checkFall();
							updateActualRowAndMove();

						} else {
							// 没有可消除的泡泡~~~
							playSoundFromPath("nomacth.mp3");
							if (combo > 0) {
								// 如果没有相同颜色的combo-1 如果等于零依旧原样
								combo--;
							}
							// Shakes around the last cell made by generateNewBubble. When 11 or
							// more rows count as visible, the board moves up one row, and the
							// move's stop callback clears isShoot.
							shakeBubble(newRow, newColumn);

							if (visableRow >= 11) {
								move(1);
								visableRow--;
							} else {
								GameScene.isShoot = false;
							}
						}

						// The route listener hears about the end of the shot in both the match and
						// no-match branches.
						if (bubbleRoute != null) {
							bubbleRoute.bubbleRouteEnd();
						}

						break;
					}
				}
			}
		}

	}

	/**
	 * Seeds the group with the starting cell so that xiaoqu's count includes the bubble just
	 * placed.
	 */
	public void beginxiaoqu(int i, int j) {

		points.clear();
		added.clear();
		points.add(new Point(i, j));
		xiaoqu(i, j);
	}

	/**
	 * 通过递归的方式来消除本队列
	 * 
	 * @param i
	 * @param j
	 */
	public void xiaoqu(int i, int j) {

		// Even rows are unshifted, so their upper neighbours are columns j-1 and j; row 0 has no
		// row above, which is why i != 0 is checked. Example: for (4, 3) this checks (3, 2) and
		// later (3, 3).
		if (i % 2 == 0 && i != 0) {
			// 123 全是靠近边沿的泡泡
			// 上一行
			// 第1个 [i-1][j-1]
			if ((j >= 1) && (targets.get(i - 1)[j - 1] != null) && (targets.get(i)[j].getType() == targets.get(i - 1)[j - 1].getType())) {
				if (!isAdded(new Point(i - 1, j - 1), points)) {
					points.add(new Point(i - 1, j - 1));

				}
			}

		} else if ((i % 2 == 1)) {
			// 456 全是不靠边沿的泡泡
			// 上一行
			// 第1个 [i-1][j]

			if ((targets.get(i - 1)[j] != null) && (targets.get(i)[j].getType() == targets.get(i - 1)[j].getType())) {
				if (!isAdded(new Point(i - 1, j), points)) {
					points.add(new Point(i - 1, j));

				}

			}

		}

		// ...2,3 本行的

		if (j >= 1 && (targets.get(i)[j - 1] != null) && (targets.get(i)[j].getType() == targets.get(i)[j - 1].getType())) {
			if (!isAdded(new Point(i, j - 1), points)) {
				points.add(new Point(i, j - 1));

			}
		}

		if (i % 2 == 0) {

			// 下一行的
			// 7 全是不靠边沿的泡泡
			// 第1个 [i+1][j-1]
			if ((j >= 1) && (i + 1 <= actualRow - 1) && (targets.get(i + 1)[j - 1] != null) && (targets.get(i)[j].getType() == targets.get(i + 1)[j - 1].getType())) {
				if (!isAdded(new Point(i + 1, j - 1), points)) {
					points.add(new Point(i + 1, j - 1));

				}
			}

		} else if ((i % 2 == 1)) {
			// 89 全是靠近边沿的泡泡

			// 第1个 [i+1][j]
			if ((i + 1 <= actualRow - 1) && (targets.get(i + 1)[j] != null) && (targets.get(i)[j].getType() == targets.get(i + 1)[j].getType())) {
				if (!isAdded(new Point(i + 1, j), points)) {
					points.add(new Point(i + 1, j));

				}

			}
		}

		if (i % 2 == 0 && i != 0) {
			// 123 全是靠近边沿的泡泡
			// 上一行
			// 第1个 [i-1][j]
			if ((targets.get(i - 1)[j] != null) && (targets.get(i)[j].getType() == targets.get(i - 1)[j].getType())) {
				if (!isAdded(new Point(i - 1, j), points)) {
					points.add(new Point(i - 1, j));

				}

			}
		} else if (i % 2 == 1) {

			// 第1个 [i-1][j+1]

			if ((j < 10) && (targets.get(i - 1)[j + 1] != null) && (targets.get(i)[j].getType() == targets.get(i - 1)[j + 1].getType())) {
				if (!isAdded(new Point(i - 1, j + 1), points)) {
					points.add(new Point(i - 1, j + 1));

				}
			}

		}

		if ((j < 10) && (targets.get(i)[j + 1] != null) && (targets.get(i)[j].getType() == targets.get(i)[j + 1].getType())) {
			if (!isAdded(new Point(i, j + 1), points)) {
				points.add(new Point(i, j + 1));

			}
		}

		if (i % 2 == 0) {
			// 下一行的
			// 7 全是不靠边沿的泡泡
			// 第1个 [i+1][j]

			if ((i + 1 <= actualRow - 1) && (targets.get(i + 1)[j] != null) && (targets.get(i)[j].getType() == targets.get(i + 1)[j].getType())) {
				if (!isAdded(new Point(i + 1, j), points)) {
					points.add(new Point(i + 1, j));

				}

			}
		} else if (i % 2 == 1) {
			// 89 全是靠近边沿的泡泡
			// 第1个 [i+1][j+1]

			if ((i + 1 <= actualRow - 1) && (j < 10) && (targets.get(i + 1)[j + 1] != null) && (targets.get(i)[j].getType() == targets.get(i + 1)[j + 1].getType())) {
				if (!isAdded(new Point(i + 1, j + 1), points)) {
					points.add(new Point(i + 1, j + 1));

				}

			}

		}

		// 添加到加载列表中...

		added.add(new Point(i, j));

		// points can grow inside the recursive calls; the size is read again on each pass, so
		// cells added deeper down are still expanded here if they were missed.
		for (int n = 0; n < points.size(); n++) {
			if (!isAdded(points.get(n), added))
				xiaoqu(points.get(n).getX(), points.get(n).getY());
		}

	}

	/**
	 * 判断该点是否已经被记录
	 * 
	 * @param point
	 * @param list
	 * @return
	 */
	public boolean isAdded(Point point, List<Point> list) {
		// Compares coordinates rather than object identity, so separate Point objects for the same
		// cell count as one.
		boolean isAdded = false;

		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getX() == point.getX() && list.get(i).getY() == point.getY()) {
				isAdded = true;
				break;
			}
		}

		return isAdded;
	}

	public int getTotalRow() {
		return initRow;
	}

	// 获得该行下的立即下落泡泡 子弹消失被int的位置代替
	public BubbleSprite generateNewBubble(int i, int j, BubbleSprite bullet) {
		newRow = i;
		newColumn = j;
		int y;
		int x;
		// Rows beyond the initial grid have no entry in cellPositions. Their centres are worked out
		// below the node's origin. For example, i = initRow gives y = -19.
		if (i <= initRow - 1) {

			x = cellPositions[i][j][0];
			y = cellPositions[i][j][1];

		} else {

			y = -(bubbleHeight / 2 + bubbleHeight * (i - initRow));
			if (i % 2 == 0) {
				x = bubbleWidth * j + bubbleWidth / 2;
			} else {
				x = bubbleWidth * j + bubbleWidth / 2 + bubbleWidth / 2;
			}
		}

		BubbleSprite newBubble = new BubbleSprite(bullet.getTexture());
		newBubble.setType(bullet.getType());
		newBubble.setAnchor(0.5f, 0.5f);
		newBubble.setPosition(x, y);
		newBubble.setColumn(j);
		newBubble.autoRelease();
		newBubble.setRow(newRow);
		newBubble.setContentSize(44, 44);
		newBubble.setAutoFit(true);
		// Tag 1 matches the "not yet linked" mark that checkFall sets; checkFall overwrites every
		// tag anyway.
		newBubble.setTag(1);
		addChild(newBubble);
		bullet.setVisible(false);
		return newBubble;
	}

	/********************************* 关卡移动 ********************************************/
	public void addRow() {
		actualRow++;
		visableRow++;
		// 添加到数组中

		BubbleSprite[] bs = new BubbleSprite[11];
		for (int j = 0; j < column; j++) {
			bs[j] = null;
		}

		targets.add(actualRow - 1, bs);

	}

	public void setBubbleRoute(BubbleRoute bubbleRoute) {
		this.bubbleRoute = bubbleRoute;
	}

	public float getMapMinY() {
		return mapY;
	}

	/**
	 * Turns a map-relative y into a row count: with initRow 12, y = 100 gives 12 - 2 = 10, and y =
	 * -50 gives 12 + 1 + 1 = 14. Either way the result is capped at targets.size(). Callers
	 * subtract 1 to get the lowest row index to test.
	 */
	public int getMaxRowFromY(int y) {
		int maxRow;
		int curRow = targets.size();
		if (y < 0) {
			int yushu = Math.abs(y) / bubbleHeight;
			maxRow = (initRow + yushu + 1);
		} else {
			int yushu = Math.abs(y) / bubbleHeight;
			maxRow = initRow - yushu;
		}
		if (maxRow > curRow) {
			maxRow = curRow;
		}

		return maxRow;
	}

	/******************** 逻辑判断 ***************************************************************************/

	public void operateLeftDown(int i, int j) {
		// 向左下方落 【i+1】[j-1] 偶数行
		GameScene.launchBubble.currentPosition = BubbleSprite.position.left_down;

		// Landing below the last counted row grows the grid first, so targets.get(i + 1) exists.
		if (i + 1 > actualRow - 1) {
			addRow();
		}

		// Even rows drop to column j-1. Column 0 of an even row has no lower-left cell, so it
		// falls through to column j, as odd rows do. An occupied target cell means nothing is
		// placed.
		if (i % 2 == 0 && j > 0) {
			if (targets.get(i + 1)[j - 1] == null) {
				targets.get(i + 1)[j - 1] = generateNewBubble(i + 1, j - 1, GameScene.launchBubble);
				beginxiaoqu(i + 1, j - 1);
			}
		} else {
			if (targets.get(i + 1)[j] == null) {
				targets.get(i + 1)[j] = generateNewBubble(i + 1, j, GameScene.launchBubble);
				beginxiaoqu(i + 1, j);
			}
		}

	}

	public void operateRightDown(int i, int j) {
		GameScene.launchBubble.currentPosition = BubbleSprite.position.right_down;

		// The last cell of an even row has no lower-right neighbour, so it takes the lower-left one.
		if (i % 2 == 0 && j == column - 1) {
			operateLeftDown(i, j);
			return;
		}

		if (i + 1 > actualRow - 1) {
			addRow();
		}

		// Even rows' lower-right neighbour is column j and odd rows' is j+1, following the
		// half-cell offset of odd rows.
		if (i % 2 == 0) {
			if (targets.get(i + 1)[j] == null) {
				targets.get(i + 1)[j] = generateNewBubble(i + 1, j, GameScene.launchBubble);
				beginxiaoqu(i + 1, j);
			}
		} else {
			if (targets.get(i + 1)[j + 1] == null) {
				targets.get(i + 1)[j + 1] = generateNewBubble(i + 1, j + 1, GameScene.launchBubble);
				beginxiaoqu(i + 1, j + 1);
			}
		}

	}

	/**
	 * The first line needs a bubble at (i, j), the cell just filled. Neighbours up to two columns
	 * away in the rows above and below, and up to one column away two rows up, are shaken;
	 * shakeAnimation skips cells off the grid.
	 */
	public void shakeBubble(int i, int j) {
		// 本行
		targets.get(i)[j].runAction(getShakeAction());
		shakeAnimation(i, j - 1);
		shakeAnimation(i, j - 2);
		shakeAnimation(i, j + 1);
		shakeAnimation(i, j + 2);

		// 上一行

		shakeAnimation(i - 2, j);
		shakeAnimation(i - 2, j + 1);
		shakeAnimation(i - 2, j - 1);
		if (i % 2 == 0) {
			// 123 全是靠近边沿的泡泡
			shakeAnimation(i - 1, j - 2);
			shakeAnimation(i - 1, j - 1);
			shakeAnimation(i - 1, j);
			shakeAnimation(i - 1, j + 1);
		} else {
			// 456 全是不靠边沿的泡泡
			shakeAnimation(i - 1, j - 1);
			shakeAnimation(i - 1, j);
			shakeAnimation(i - 1, j + 1);
			shakeAnimation(i - 1, j + 2);
		}

		// 下一行

		if (i % 2 == 0) {
			// 123 全是靠近边沿的泡泡
			shakeAnimation(i + 1, j - 2);
			shakeAnimation(i + 1, j - 1);
			shakeAnimation(i + 1, j);
			shakeAnimation(i + 1, j + 1);
		} else {
			// 456
			shakeAnimation(i + 1, j - 1);
			shakeAnimation(i + 1, j);
			shakeAnimation(i + 1, j + 1);
			shakeAnimation(i + 1, j + 2);
		}

	}

	/**
	 * Bounces 8 px up in 0.04 s and back in 0.02 s, leaving the bubble where it started.
	 */
	public Action getShakeAction() {
		IntervalAction action1 = (IntervalAction) MoveBy.make(shakeTime, 0, 8).autoRelease();
		IntervalAction action2 = (IntervalAction) MoveBy.make(shakeTime / 2, 0, -8).autoRelease();
		return (Action) Sequence.make(action1, action2).autoRelease();

	}

	// 爆炸
	public void startClearAniamtion(float x, float y, String colorType) {

		ParticleSystem emitter = ParticleLoader.load("bubble_explode_effect.plist");
		emitter.setTexture(Texture2D.makePNG("bubble.png"));
		emitter.setPosition(x, y);

		addChild(emitter, 145);

	}

	/**
	 * 显示12分的效果
	 */
	public void show12Text(float x, float y) {

		BitmapFontLabel labelScore = BitmapFontLabel.make(font12, "" + 12);
		labelScore.setPosition(x - 8, y - 8);
		labelScore.autoRelease();
		addChild(labelScore, BaseApplication.ZORDER_TEXT);

		labelScore.runAction(Sequence.make(DelayTime.make(0.2f), FadeOut.make(0.3f)));

	}

	/**
	 * Registers the smoke frames under plistSmoke and loads the score font used by show12Text; the
	 * constructor calls this before either is needed.
	 */
	public void loadPlist() {
		Texture2D tex = Texture2D.makePNG(R.drawable.smokeanimation);
		ZwoptexManager.addZwoptex(plistSmoke, R.raw.smokeanimation, tex);

		font12 = BitmapFont.loadFont(R.raw.scoreingame, 1);

	}

	/**
	 * 爆炸启动
	 */
	public void startBoomAniamtion(float x, float y) {

		ParticleSystem emitter = ParticleLoader.load("bomb_bubble.plist");
		emitter.setTexture(Texture2D.makePNG("dots.png"));
		emitter.setPosition(x, y);

		addChild(emitter, 144);

	}

	/**
	 * 添加烟雾显示
	 */
	public Sprite startSmokeAnimation(float x, float y) {
		Animation anim = new Animation(0);
		for (int i = 1; i < 10; i++) {
			anim.addFrame(0.2f, ZwoptexManager.getFrameRect(plistSmoke, "smoke-effects" + i + ".png"));
		}

		Animate mate = (Animate) Animate.make(anim).autoRelease();
		Sprite spriteSmoke = ZwoptexManager.makeSprite("smoke-effects1.png");
		spriteSmoke.setAnchor(0.5f, 0.5f);
		spriteSmoke.setPosition(x, y);
		spriteSmoke.autoRelease();
		spriteSmoke.setScale(1.5f);
		addChild(spriteSmoke, 21);

		spriteSmoke.runAction((Action) RepeatForever.make(mate).autoRelease());
		return spriteSmoke;

	}

	/**
	 * 判断是否有脱落的泡泡
	 */
	public void checkFall() {

		List<BubbleSprite> list = new LinkedList<BubbleSprite>();

		// 将所有泡泡的tag标志为1
		for (int i = 0; i < actualRow; i++) {

			for (int j = 0; j < column; j++) {
				if (targets.get(i)[j] != null) {
					targets.get(i)[j].setTag(1);
				}

			}

		}

		// 查找每一行与第0行有连通的则标为0
		for (int i = 0; i < 11; i++) {
			if (targets.get(1)[i] != null) {
				targets.get(1)[i].setTag(0);
				list.add(targets.get(1)[i]);
			}
		}

		// 若此列表不为空则对此列表中的泡泡上下左右遍历
		while (list.size() != 0) {
			BubbleSprite bs = list.get(0);
			int row = bs.getRow();
			int col = bs.getColumn();
			judgeConnect(row, col, list);
			list.remove(0);
		}

		// 销毁不为0的tag
		int fallNumber = 0;
		for (int i = 1; i < actualRow; i++) {

			for (int j = 0; j < column; j++) {
				if (targets.get(i)[j] != null && targets.get(i)[j].getTag() == 1) {

					// Loose eddies vanish without scoring. A loose key still calls operate(1).
					// Other bubbles lose their smoke, fall and count toward the drop score: e.g. 2
					// falling bubbles earn 720, or 1440 when doubled.
					if (targets.get(i)[j].getType() == BaseApplication.bubble_eddy) {
						targets.get(i)[j].setVisible(false);
						targets.get(i)[j] = null;
					} else {
						if (targets.get(i)[j].getType() == BaseApplication.bubble_KEY) {
							parentCallback.operate(1);
						}

						xiaoquSmoke(targets.get(i)[j]);
						targets.get(i)[j].runAction(getFallAction());
						targets.get(i)[j] = null;

						fallNumber++;

					}
				}
			}
		}
		computePointsFromType(fallNumber, PointType.drop);

		list.clear();

	}

	/**
	 * 查找下一行是否连通
	 * 
	 * @param i
	 * @param j
	 * @param list
	 */
	public void judgeConnect(int i, int j, List<BubbleSprite> list) {

		if (i + 1 <= actualRow - 1) {
			// 判断左右是否有没安排的泡泡
			if (i % 2 == 0) { // 先看左再看右

				for (int k = j - 1; k >= 0; k--) {
					if (targets.get(i + 1)[k] != null && targets.get(i + 1)[k].getTag() != 0 && targets.get(i + 1)[k].getTag() != 0) {
						targets.get(i + 1)[k].setTag(0);
						list.add(targets.get(i + 1)[k]);
					} else {
						break;
					}

				}
				for (int k = j; k < 11; k++) {
					if (targets.get(i + 1)[k] != null && targets.get(i + 1)[k].getTag() != 0 && targets.get(i + 1)[k].getTag() != 0) {
						targets.get(i + 1)[k].setTag(0);
						list.add(targets.get(i + 1)[k]);

					} else {
						break;
					}
				}

			} else {
				for (int k = j; k >= 0; k--) {
					if (targets.get(i + 1)[k] != null && targets.get(i + 1)[k].getTag() != 0 && targets.get(i + 1)[k].getTag() != 0) {
						targets.get(i + 1)[k].setTag(0);
						list.add(targets.get(i + 1)[k]);

					} else {

						break;
					}
				}

				for (int k = j + 1; k < 11; k++) {
					if (targets.get(i + 1)[k] != null && targets.get(i + 1)[k].getTag() != 0 && targets.get(i + 1)[k].getTag() != 0) {
						targets.get(i + 1)[k].setTag(0);
						list.add(targets.get(i + 1)[k]);

					} else {

						break;
					}
				}

			}

		}

	}

	/**
	 * // 当删除后更新当前行，并且向上移动
	 */
	public void updateActualRowAndMove() {
		// 此处没有判断是否有下落，若将计算的范围从初始行改为有效行（有效行为1-visableRow），此
		// 方法则可判断出下落的行数

		int count = 0;

		boolean isOver = false;
		for (int i = actualRow - 1; i >= 0; i--) {
			for (int j = 0; j < column; j++) {
				if (targets.get(i)[j] != null) {
					isOver = true;
					break;
				}
			}

			if (isOver) {
				break;
			}
			count++;

		}
		visableRow -= count;
		actualRow -= count;

		if (count == 0) {
			GameScene.isShoot = false;
		} else {

			if (visableRow < 10) {

				// Example: actualRow 14 and visableRow 11 with two empty bottom rows give 12 and
				// 9, so the board moves down one row and visableRow returns to 10.
				if (actualRow > 11) {
					move(-(10 - visableRow));
					visableRow = 10;
				} else if (actualRow > 10) {
					move(-(10 - visableRow));
					visableRow = 10;
					showVisableBubble();
				} else {
					// For short boards, visableRow becomes actualRow - 1. Example: actualRow 8 and
					// visableRow 7 give move(0), which only clears isShoot.
					move(-(actualRow - visableRow - 1));
					visableRow = visableRow + actualRow - visableRow - 1;
				}

			} else {
				GameScene.isShoot = false;
			}
			showVisableBubble();

		}
	}

	/**
	 * Drifts 0 to 290 px right while falling 800 px in 1 s, then fades over 0.5 s; random must
	 * already exist, as it is created lazily in getRandomBubble and logic.
	 */
	public Action getFallAction() {
		int driftSteps = random.nextInt(30);
		IntervalAction action1 = (IntervalAction) MoveBy.make(1, driftSteps * 10, -800).autoRelease();

		IntervalAction action2 = (IntervalAction) FadeOut.make(0.5f).autoRelease();

		return Sequence.make(action1, action2);

	}

	/**
	 * swich two bubble's color
	 */
	public void swichClick() {
		// Swaps type and texture between the launch and prepared bubbles; textures are looked up
		// again by type, so both types need entries in mapBubble.
		int tempType = GameScene.launchBubble.getType();
		GameScene.launchBubble.setType(GameScene.prepareBubble.getType());
		GameScene.launchBubble.setTexture(mapBubble.get(GameScene.prepareBubble.getType()));
		GameScene.prepareBubble.setType(tempType);
		GameScene.prepareBubble.setTexture(mapBubble.get(tempType));
	}

	/********************************* 关卡移动 ********************************************/
	public void hideInvisableBubble() {

		// Hides every row above the lowest 11 counted rows: with actualRow 14, rows 0 to 2.
		for (int i = 0; i < actualRow - 11; i++) {

			for (int j = 0; j < 11; j++) {
				if (targets.get(i)[j] != null) {
					targets.get(i)[j].setVisible(false);
				}

			}

		}
	}

	public void showVisableBubble() {
		// Shows the lowest 11 counted rows but never row 0, which holds the hidden bubbles; with
		// actualRow 14 that is rows 3 to 13.
		int startRow = actualRow - 11;
		if (startRow <= 0) {
			startRow = 1;
		}

		for (int i = startRow; i < actualRow; i++) {

			for (int j = 0; j < 11; j++) {
				if (targets.get(i)[j] != null) {
					targets.get(i)[j].setVisible(true);
				}

			}

		}
	}

	/**
	 * Used with both the eddy and key types. It returns the first neighbour of the landing cell
	 * holding the type, in this order: upper-left or upper, upper or upper-right, left, then
	 * right. The row below is never checked, nor row 0 from row 1, because of the i > 1 test.
	 */
	public Point isHaveEddy(int i, int j, int type) {

		if (i > 1) {

			if (i % 2 == 0) {

				if (j >= 1 && (targets.get(i - 1)[j - 1] != null)) {
					if (targets.get(i - 1)[j - 1].getType() == type) {
						return new Point(i - 1, j - 1);
					}
				}

			} else if (i % 2 == 1) {

				if ((targets.get(i - 1)[j] != null)) {
					if (targets.get(i - 1)[j].getType() == type) {
						return new Point(i - 1, j);
					}

				}

			}

		}

		if (i > 1) {
			if (i % 2 == 0 && j < 10) {
				if ((targets.get(i - 1)[j] != null)) {
					if (targets.get(i - 1)[j].getType() == type) {
						return new Point(i - 1, j);
					}

				}
			} else if (i % 2 == 1 && (j <= 9)) {
				if ((targets.get(i - 1)[j + 1] != null)) {
					if (targets.get(i - 1)[j + 1].getType() == type) {
						return new Point(i - 1, j + 1);
					}

				}

			}

		}

		if ((i <= actualRow - 1)) {

			if (j >= 1) {
				if (targets.get(i)[j - 1] != null) {
					if (targets.get(i)[j - 1].getType() == type) {
						return new Point(i, j - 1);
					}
				}
			}

			if (j < 10) {

				if (targets.get(i)[j + 1] != null) {
					if (targets.get(i)[j + 1].getType() == type) {
						return new Point(i, j + 1);
					}
				}

			}

		}

		return null;
	}

	/**
	 * 炸弹爆炸
	 * 
	 * @param i
	 * @param j
	 */
	public void boom(int i, int j) {
		int boom = 0;
		if (i > 1) {
			if (i % 2 == 0) {
				if (j >= 1 && (targets.get(i - 1)[j - 1]) != null) {
					targets.get(i - 1)[j - 1].setVisible(false);

					show12Text(targets.get(i - 1)[j - 1].getPositionX(), targets.get(i - 1)[j - 1].getPositionY());
					xiaoquSmoke(targets.get(i - 1)[j - 1]);

					targets.get(i - 1)[j - 1] = null;
					boom++;
				}

			} else if (i % 2 == 1 && targets.get(i - 1)[j] != null) {
				targets.get(i - 1)[j].setVisible(false);

				show12Text(targets.get(i - 1)[j].getPositionX(), targets.get(i - 1)[j].getPositionY());
				xiaoquSmoke(targets.get(i - 1)[j]);

				targets.get(i - 1)[j] = null;
				boom++;
			}

		}

		if (i > 1) {
			if (i % 2 == 0 && j < 10) {
				if (targets.get(i - 1)[j] != null) {
					targets.get(i - 1)[j].setVisible(false);

					show12Text(targets.get(i - 1)[j].getPositionX(), targets.get(i - 1)[j].getPositionY());
					xiaoquSmoke(targets.get(i - 1)[j]);

					targets.get(i - 1)[j] = null;
					boom++;
				}
			} else if (i % 2 == 1 && j < 10) {
				if (targets.get(i - 1)[j + 1] != null) {
					targets.get(i - 1)[j + 1].setVisible(false);

					show12Text(targets.get(i - 1)[j + 1].getPositionX(), targets.get(i - 1)[j + 1].getPositionY());
					xiaoquSmoke(targets.get(i - 1)[j + 1]);

					targets.get(i - 1)[j + 1] = null;
					boom++;
				}

			}

		}

		if ((i <= actualRow - 1)) {

			if (j >= 1) {
				if (targets.get(i)[j - 1] != null) {
					targets.get(i)[j - 1].setVisible(false);

					show12Text(targets.get(i)[j - 1].getPositionX(), targets.get(i)[j - 1].getPositionY());
					xiaoquSmoke(targets.get(i)[j - 1]);

					targets.get(i)[j - 1] = null;
					boom++;
				}
			}

			if (j < 10) {

				if (targets.get(i)[j + 1] != null) {
					if (targets.get(i)[j + 1] != null) {
						targets.get(i)[j + 1].setVisible(false);
						show12Text(targets.get(i)[j + 1].getPositionX(), targets.get(i)[j + 1].getPositionY());
						xiaoquSmoke(targets.get(i)[j + 1]);

						targets.get(i)[j + 1] = null;
						boom++;
					}
				}

			}

		}

		// .....敲自己
		xiaoquSmoke(GameScene.launchBubble);
		boom++;
		computePointsFromType((boom), PointType.clear);
	}

	/**
	 * 旋涡
	 * 
	 * @param i
	 * @param j
	 */
	public void eddyBegin(int i, int j) {
		ParticleSystem emitter = ParticleLoader.load("eddy_bubble.plist");
		emitter.setTexture(Texture2D.makePNG("fire.png"));
		emitter.setPosition(targets.get(i)[j].getPositionX(), targets.get(i)[j].getPositionY());

		addChild(emitter, 145);

		if (targets.get(i)[j] != null) {
			targets.get(i)[j].setVisible(false);
			targets.get(i)[j] = null;
		}

		removeBubble(i, j - 1);
		removeBubble(i, j - 2);
		removeBubble(i, j + 1);
		removeBubble(i, j + 2);

		removeBubble(i - 2, j);
		removeBubble(i - 2, j + 1);
		removeBubble(i - 2, j - 1);

		removeBubble(i + 2, j);
		removeBubble(i + 2, j + 1);
		removeBubble(i + 2, j - 1);

		// 上一行

		if (i % 2 == 0) {
			// 123 全是靠近边沿的泡泡
			removeBubble(i - 1, j - 2);
			removeBubble(i - 1, j - 1);
			removeBubble(i - 1, j);
			removeBubble(i - 1, j + 1);
		} else {
			// 456 全是不靠边沿的泡泡
			removeBubble(i - 1, j - 1);
			removeBubble(i - 1, j);
			removeBubble(i - 1, j + 1);
			removeBubble(i - 1, j + 2);
		}

		// 下一行

		if (i % 2 == 0) {
			// 123 全是靠近边沿的泡泡
			removeBubble(i + 1, j - 2);
			removeBubble(i + 1, j - 1);
			removeBubble(i + 1, j);
			removeBubble(i + 1, j + 1);
		} else {
			// 456
			removeBubble(i + 1, j - 1);
			removeBubble(i + 1, j);
			removeBubble(i + 1, j + 1);
			removeBubble(i + 1, j + 2);
		}
	}

	/**
	 * i,j周围的位置震动
	 * 
	 * @param i
	 * @param j
	 */
	public void shakeAnimation(int i, int j) {

		// Off-grid rows or negative columns are ignored. A column past the right edge is clamped
		// to the last cell (10 for even rows, 9 for odd), so j = 12 in an odd row shakes column 9.
		if (i < 0 || j < 0 || i > actualRow - 1) {

		} else {

			if (i % 2 == 0) {
				if (j >= 11) {
					j = 10;
				}

			} else {
				if (j >= 10) {
					j = 9;
				}

			}

			if (targets.get(i)[j] != null) {
				targets.get(i)[j].runAction(getShakeAction());
			}
		}

	}

	/**
	 * 消除泡泡
	 * 
	 * @param i
	 * @param j
	 */
	public void removeBubble(int i, int j) {

		// Uses the same bounds and clamping as shakeAnimation. Hidden row-0 bubbles are left
		// alone; any other bubble earns 12 heidong points, a label and smoke removal before it is
		// handled by type. Each removal of a plain or coloured bubble plays a sound with a 1-in-4
		// chance.
		if (i < 0 || j < 0 || i > actualRow - 1) {

		} else {

			if (i % 2 == 0) {
				if (j >= 11) {
					j = 10;
				}

			} else {
				if (j >= 10) {
					j = 9;
				}

			}

			if (targets.get(i)[j] != null) {

				if (targets.get(i)[j].getType() == BaseApplication.bubble_0_hide) {

				} else {
					computePointsFromType(1, PointType.heidong);

					BubbleSprite bs = targets.get(i)[j];
					show12Text(bs.getPositionX(), bs.getPositionY());
					xiaoquSmoke(bs);

					int tempType = bs.getType();

					if (tempType == BaseApplication.bubble_0) {
						targets.get(i)[j].runAction(FadeOut.make(0.5f));
						targets.get(i)[j] = null;
						int soundRoll = random.nextInt(4);
						if (soundRoll == 1) {
							playSoundFromPath("remove0.mp3");
						}
					}

					else if (tempType == BaseApplication.bubble_KEY) {

						// Losing the key to an area clear sets loseKey and removes both key
						// animations and their textures.
						targets.get(i)[j].setVisible(false);
						targets.get(i)[j] = null;
						loseKey = true;

						if (spriteKeyAnimation1 != null) {
							spriteKeyAnimation1.setVisible(false);
							TextureManager.getInstance().removeTexture(spriteKeyAnimation1.getTexture(), false);
							spriteKeyAnimation1 = null;
							spriteKeyAnimation2.setVisible(false);
							TextureManager.getInstance().removeTexture(spriteKeyAnimation2.getTexture(), false);
							spriteKeyAnimation2 = null;

						}
					}

					else if (tempType == BaseApplication.bubble_eddy) {
						eddyBegin(i, j);
					}

					else {
						// 做特殊处理
						if (planetid == 3 && levelId == 6) {

						} else {
							startClearAniamtion(bs.getPositionX(), bs.getPositionY(), bs.getTexture().getName());
						}

						int soundRoll = random.nextInt(4);

						if (soundRoll == 1) {
							playSoundFromPath("remove0.mp3");
						}

						targets.get(i)[j].setVisible(false);

						targets.get(i)[j] = null;
					}
				}
			}
		}

	}

	/******************************** 计算各种加分~~~ ***********************************/
	/**
	 * 加分
	 * 
	 * @param number
	 * @param type
	 */
	public void computePointsFromType(int number, PointType type) {
		// The double flag set on GameScene doubles every category except combo.
		int n = 1;
		if (GameScene.m_isSelectDouble) {
			n = 2;
		}

		switch (type) {
		case clear:
			bonusAll = bonusAll + (number * 12) * n;
			break;

		case drop:
			bonusAll = bonusAll + (number * 6 * 60) * n;
			break;
		case eddy:
			bonusAll = bonusAll + (number * 6 * 60) * n;
			break;
		case combo:
			bonusAll = bonusAll + getComboBonus();
			break;
		case heidong:
			bonusAll = bonusAll + (number * 12) * n;
			break;
		}

	}

	/**
	 * Ends a shot the bullet was not placed in: GameScene.launchBubble becomes null, so callers
	 * must not touch it afterwards. Shooting is unlocked right away, even when
	 * updateActualRowAndMove has started a scroll.
	 */
	public void shooterOver() {
		GameScene.launchBubble.setVisible(false);
		GameScene.launchBubble = null;
		checkFall();
		updateActualRowAndMove();
		GameScene.isShoot = false;

		if (bubbleRoute != null) {
			bubbleRoute.bubbleRouteEnd();
		}

	}

	/**
	 * 回收大量的smokeSprite
	 */
	public void xiaoquSmoke(BubbleSprite bs) {

		// Only planet 4 bubbles marked special 10 carry smoke; the entry is found under the
		// bubble's hashCode, as stored in addBubbleFromCoordi, and deleted after hiding.
		if (GameScene.planetId == 4 && bs.getSpecial() == 10) {

			Sprite sprite = mapSmokeSprite.get(bs.hashCode());
			sprite.setVisible(false);
			// 移除内存呀
			mapSmokeSprite.delete(bs.hashCode());

		}

	}

	public int getCombo() {
		return combo;
	}

	/**
	 * Grows with the square of the combo: 0 or 1 gives 120, 3 gives 30 * 3 * 2 + 120 = 300.
	 */
	public int getComboBonus() {
		return (30 * combo * (combo - 1) + 120);
	}

	public int getBonusAll() {
		return bonusAll;
	}

	/*************************************************************************************/
	/**
	 * 载入动画plist
	 * 
	 * @param node
	 * @param start
	 * @param end
	 * @param isForever
	 *            是否循环
	 * @param rawId
	 *            plist文件
	 */
	public Sprite loadZwoptexManagerAnimation(Node node, int start, int end, String plistString, String framePrefix, String filePath, int rawId, boolean isForever, int x, int y) {

		Texture2D tex = Texture2D.makePNG(filePath);
		ZwoptexManager.addZwoptex(plistString, rawId, tex);

		Animation anim = new Animation(0);
		// Frames start..end are inclusive. Each frame is named framePrefix + index + ".png" in the plist.
		for (int i = start; i <= end; i++) {
			anim.addFrame(0.3f, ZwoptexManager.getFrameRect(plistString, framePrefix + i + ".png"));
		}

		Animate mate = (Animate) Animate.make(anim).autoRelease();
		Sprite spriteReady = ZwoptexManager.makeSprite(framePrefix + 1 + ".png");
		spriteReady.setPosition(x, y);
		spriteReady.autoRelease();
		spriteReady.setScale(1.5f);

		spriteReady.setZOrder(99);
		node.addChild(spriteReady);

		if (!isForever) {

			spriteReady.runAction(mate);
		} else {
			spriteReady.runAction((Action) RepeatForever.make(mate).autoRelease());
		}

		return spriteReady;
	}

	/**
	 * 载入动画plist
	 * 
	 * @param node
	 * @param start
	 * @param end
	 * @param rawId
	 *            plist文件
	 */
	public Sprite loadZwoptexManagerAnimation(Node node, int start, int end, String plistString, String framePrefix, String filePath, int rawId, int x, int y) {

		Texture2D tex = Texture2D.makePNG(filePath);
		ZwoptexManager.addZwoptex(plistString, rawId, tex);

		Animation anim = new Animation(0);
		for (int i = start; i <= end; i++) {
			anim.addFrame(0.2f, ZwoptexManager.getFrameRect(plistString, framePrefix + i + ".png"));
		}

		Animate mate = (Animate) Animate.make(anim).autoRelease();
		Sprite spriteReady = ZwoptexManager.makeSprite(framePrefix + 1 + ".png");
		spriteReady.setPosition(x, y);
		spriteReady.autoRelease();
		spriteReady.setScale(1.5f);
		node.addChild(spriteReady);

		// 动画隔3.5秒播一次
		IntervalAction action = Sequence.make(DelayTime.make(3.5f), mate);
		spriteReady.runAction((Action) RepeatForever.make(action).autoRelease());

		return spriteReady;
	}

	/*******************************************************************************/
	public void playSoundFromPath(String path) {

		// The Director's context must be an Activity, or the cast throws ClassCastException.
		AndroidAudio.getInstance((Activity) Director.getInstance().getContext()).playSound(path);

	}

	/************************************** 回收地图资源 **********************************/
	public void recycle() {
		// Frees only the textures held in mapBubble (eight colours plus three items); key and
		// smoke textures are not included.
		for (Map.Entry<Integer, Texture2D> entry : mapBubble.entrySet()) {
			TextureManager.getInstance().removeTexture(entry.getValue(), false);
		}
	}
}
