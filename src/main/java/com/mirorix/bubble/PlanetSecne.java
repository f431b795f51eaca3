/*
 * Builds the level-select screen: a vertically scrolling map with one bubble button per level
 * object read from a TMX file, each marked locked or unlocked from stored level data, plus fixed
 * menu buttons, an energy countdown and a loading spinner that hands over to the game. The
 * constructor turns the static currentGameStatus into the target planetId and levelId before
 * creating PlanetLayer, because building the buttons reads both values. When the layer is entered
 * it reacts to the same status, and stop and jOnExit set it back to begin. The energy countdown
 * lives in restTime: showTime seeds it from the time saved in AppSettings, TimeRunable ticks it on
 * the Director handler, and saveTime writes it back.
 */
package com.mirorix.bubble;

import android.app.Activity;
import android.util.Log;
import android.util.SparseArray;

import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.base.BaseScene;
import com.mirorix.bubble.base.BaseSprite;
import com.mirorix.bubble.callback.StartGameCallBack;
import com.mirorix.bubble.callback.UserAccountOperate;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.dialog.HelpDialog;
import com.mirorix.bubble.dialog.NoMoreEnergyDialog;
import com.mirorix.bubble.dialog.SettingDialog;
import com.mirorix.bubble.dialog.ShopDialog;
import com.mirorix.bubble.dialog.StartDialog;
import com.mirorix.bubble.dialog.UserAccountDialog;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.model.Planet;
import com.mirorix.bubble.model.UserInfo;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FadeIn;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.RotateBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.opengl.TextureManager;
import com.wiyun.engine.tmx.TMXObject;
import com.wiyun.engine.tmx.TMXObjectGroup;
import com.wiyun.engine.tmx.TMXTileMap;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

import java.util.HashMap;
import java.util.Map;

/**
 * 关卡选择场景
 */
public class PlanetSecne extends BaseScene {
    /**
     * Target planet and level for this visit. showAllLevelBtn uses them to pick the scroll
     * position, and jOnEnter passes them to onLevelClick.
     */
    public int planetId;
    public int levelId;
    /**
     * Assigned in showAllLevelBtn each time the level buttons are built.
     */
    public DataHelper dataHelper;
    /**
     * Static, so it is shared by every instance. onStartClick sets it and the constructor clears
     * it; while it is true the back button does nothing.
     */
    public static boolean m_isStartClick = false;

    /**
     * Returns true in every case, so the back press is always consumed, even when it is ignored
     * during loading.
     */
    @Override
    public boolean onBackButton() {
        if (!m_isStartClick) {
            MainActivity.popScene(new HomeScene());
        }
        return true;
    }

    /**
     * Example for nextLevelPop: pid 1, lid 3 gives 1/4; pid 2, lid 7 moves on to planet 3, level
     * 0; pid 4, lid 7 switches the status to tongguan and keeps 4/7. Every other status keeps pid
     * and lid unchanged.
     */
    public PlanetSecne(int pid, int lid) {
        this.autoRelease(true);
        this.m_isStartClick = false;
        switch (currentGameStatus) {
            case nextLevelPop:
                if (lid == 7) {
                    if (pid == 4) {
                        currentGameStatus = GameStatus.tongguan;
                        planetId = pid;
                        levelId = lid;
                    } else {
                        planetId = pid + 1;
                        levelId = 0;
                    }
                } else {
                    planetId = pid;
                    levelId = lid + 1;
                }
                break;
            default:
                planetId = pid;
                levelId = lid;
                break;
        }
        // Must come after planetId and levelId are set, because the PlanetLayer constructor builds
        // the buttons and computes the scroll offset from them.
        currentLayer = new PlanetLayer();
        addChild(currentLayer);
    }

    /**
     * jOnEnter has branches for begin, nextLevelPop, currentLevel and replayLevel only; nextPlanet
     * and tongguan fall through with no extra action.
     */
    public enum GameStatus {
        begin,//刚进入游戏
        nextLevelPop,//点击下一关
        currentLevel,//在当前关点击Home按键
        replayLevel,//重玩本关
        nextPlanet,
        tongguan
    }

    /**
     * Static and shared across scenes. Other screens set it before this scene is built, and stop
     * and jOnExit reset it to begin.
     */
    public static GameStatus currentGameStatus = GameStatus.begin;

    /**
     * Serves as the callback target for the start dialog and account updates, and is handed to
     * payactivity before each pay call.
     */
    public class PlanetLayer extends BaseLayer implements StartGameCallBack, UserAccountOperate, ScrollableLayer.IScrollableLayerCallback {
        public String plantBgPrefix = "images/planet/map-map";
        public String plantPrefix = "images/planet/btn-planet";
        public String unlockedPlanetSuffix = "@2x.png";
        public String lockedPlanetSuffix = "-dark@2x.png";
        public String basePath = "images/level/";
        public String lockPath = basePath + "key-hd.png";
        public String lightPath = basePath + "newlevellight-hd.png";
        public UserAccountDialog userAccountDialog;
        /**
         * Map height in TMX units. Each object's y is mirrored about it, and it is also the base
         * for the final scroll offset.
         */
        private static final float MAPH = 3200;

        /**
         * The scrollable layer is built first; the account dialog is created and refreshed
         * afterwards.
         */
        public PlanetLayer() {
            this.autoRelease(true);
            generateScrollableLayer();
            userAccountDialog = new UserAccountDialog(this);
            userAccountDialog.refreshUserAccountLabel();
        }

        /**
         * 返回主页
         */
        public void goBack() {
            this.playButtonSound();
            MainActivity.popScene(new HomeScene());
        }

        /**
         * Bound by name to the blinking button created in generateScrollableLayer.
         */
        public void showGift() {
            this.playButtonSound();
            payactivity.userAccountOperate = PlanetLayer.this;
            payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                    "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "1", Tools.getVersionName(Director.getInstance().getContext()),
                    "1200", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
        }

        /**
         * Builds none of the map, buttons or account dialog; only the no-argument constructor
         * does.
         */
        public PlanetLayer(WYColor4B color) {
            super(color);
        }

        @Override
        public void resume() {
            //刚切换回来的时候timeLabel是存在的，一开始是不存在的，所以刚开始进入游戏的时候会执行showTime
            if (timeLabel == null) {
                showTime();
            }
        }

        /**
         * Torn down and rebuilt by updateLevelBtnShow.
         */
        ScrollableLayer layer;
        /**
         * Screen width divided by DESIGN_SCREEN_WIDTH; for example, a 720-pixel-wide screen gives
         * 1.5. It scales the background and every button position.
         */
        float m_scale;
        /**
         * Digit atlas map, built once by getLevelNumber. jOnExit clears it together with texture.
         */
        CharMap map;
        /**
         * Last minute and second values written by getTimeString; saveTime persists them.
         */
        int minute;
        int second;
        Texture2D texture;
        /**
         * Null means no countdown is on screen. resume, TimeRunable and saveTime all test it.
         */
        BitmapFontLabel timeLabel;
        TargetSelector ts;

        /**
         * m_scale must be set before showAllLevelBtn runs, since every button position is
         * multiplied by it. The background is added as a scrollable child before the buttons, so
         * it draws beneath them.
         */
        public void generateScrollableLayer() {
            layer = ScrollableLayer.make();
            layer.setContentSize(s.width, s.height);
            layer.setRelativeAnchorPoint(true);
            layer.setPosition(s.width / 2, s.height / 2);
            layer.setVertical(true);
            layer.setHorizontal(false);
            layer.setCallback(this);
            layer.autoRelease(true);
            addChild(layer, -1);

            String upPath = gamePath + "game_bg_top.png";
            // Added to this layer rather than to the scrollable one, so the top strip stays fixed
            // while the map scrolls.
            generateBaseSprite(upPath, this, 0, s.height - 78, -1).setAnchor(0, 0);
            m_scale = s.width / DESIGN_SCREEN_WIDTH;

            Texture2D texture = TextureManagerUtil.getInstance().createTextureFromJPG("images/planet/level_bg.jpg", null);
            Sprite bg1 = Sprite.make(texture);
            bg1.setScale(m_scale);
            // Positioned at half its size, so its corner sits at the origin of the scrollable
            // content.
            bg1.setPosition(bg1.getWidth() / 2, bg1.getHeight() / 2);
            layer.addScrollableChild(bg1);
            showAllLevelBtn();
            // The four menu buttons form a fixed row at one fifteenth of the screen height, 118
            // units apart; they are also outside the scrollable layer.
            generateButton(R.drawable.btn_menu_settings_hd_hi, 0, 62, s.height / 15, this, "onSettingClick");
            generateButton(R.drawable.btn_menu_shop_hd_hi, 0, 180, s.height / 15, this, "onShopClick");
            generateButton(R.drawable.btn_menu_help_hd_hi, 0, 298, s.height / 15, this, "onHelpClick");
            generateButton(R.drawable.btn_menu_back_hd_hi, 0, 416, s.height / 15, this, "goBack");
            // The callback name "showGift" is looked up as a string, so renaming that method
            // breaks this button.
            Button btn = generateButton(R.drawable.play01, 0, getWidth() - 50, getHeight() - 130, this, "showGift");
            IntervalAction action1 = FadeIn.make(0.8F);
            IntervalAction action2 = FadeOut.make(0.8F);
            // A 0.8 s fade-in followed by a 0.8 s fade-out, repeated forever, makes the button
            // blink with a 1.6 s period.
            btn.runAction(RepeatForever.make(Sequence.make(action1, action2)));
        }

        /**
         * Only the scrollable layer is removed. The top strip and menu buttons that
         * generateScrollableLayer adds to this layer itself are added again on top of the existing
         * ones.
         */
        public void updateLevelBtnShow() {
            layer.removeAllChildren(true);
            this.removeChild(layer, true);
            generateScrollableLayer();
        }

        public void getMoreClick() {

        }

        @Override
        public void onStartFling(int i) {

        }

        @Override
        public void onEndFling(int i) {

        }

        @Override
        public void onScrollOffsetChanged(int i) {

        }

        @Override
        public void onScrollableChildNotVisible(int i, int i1) {

        }

        public void onSettingClick() {
            new SettingDialog(this).show(true);
        }

        public void onShopClick() {
            new ShopDialog(this, true).show(true);
        }

        public void onHelpClick() {
            new HelpDialog(this).show(true);
        }

        /**
         * Walks the level objects from the last index down to 0. Each button's planet and
         * in-planet index come from that reversed index, its locked state from DataHelper, and its
         * position from the TMX object.
         */
        private void showAllLevelBtn() {
            // The map is loaded only to read object positions; a transparent texture fills its
            // tiles.
            TMXTileMap mMap = TMXTileMap.make("images/planet/level_bg.tmx", false, new Texture2D[]{
                    Texture2D.makePNG(R.drawable.transparent),
            });
            TMXObjectGroup levelObjects = mMap.getObjectGroup("level_object");
            Button btnButtle;
            PlanetSecne.this.dataHelper = new DataHelper(Director.getInstance().getContext());
            // Because the loop starts at the highest index, the first unlocked button it meets is
            // the highest-indexed unlocked level.
            boolean ismaxlevel = false;
            // Flat index of the current level across planets: (planetId - 1) * 8 + levelId, e.g.
            // planet 2, level 3 gives 11.
            int curlevel = (planetId - 1) * 8 + levelId;
            float scrollY = 0;
            for (int i = 0; i < levelObjects.getObjectCount(); i++) {
                // With j = count - 1 - i: j = 31 gives planet 4, index 7; j = 8 gives planet 2,
                // index 0.
                int planetId2 = (levelObjects.getObjectCount() - 1 - i) / 8 + 1;
                Level level = PlanetSecne.this.dataHelper.getLevelInfo(planetId2, (levelObjects.getObjectCount() - 1 - i) % 8);
                TMXObject levelObject = levelObjects.getObjectAt(levelObjects.getObjectCount() - 1 - i);
                WYPoint pos = levelObject.getPosition();
                pos.y = MAPH - pos.y;
                // parseInt throws NumberFormatException if the object lacks a numeric "level"
                // property. The value becomes the button tag and is compared with curlevel + 1.
                int levelindex = Integer.parseInt(levelObject.getProperty("level"));
                // 未解锁
                if (level.getIsUnlock() != (levelindex - 1)) {
                    // The engine resolves "onLockLevelClick(int,int)" by its signature string and
                    // calls it with the planet and the in-planet index.
                    TargetSelector ts = new TargetSelector(this, "onLockLevelClick(int,int)", new Object[]{
                            planetId2, (levelObjects.getObjectCount() - 1 - i) % 8
                    });
                    btnButtle = Button.make(R.drawable.level_bubble_select2_hd, 0, 0, 0, ts);
                    btnButtle.setEnabled(true);
                    // The button position is read before setPosition below, so the key sprite is
                    // offset from the button's initial position inside the button.
                    BaseSprite lockSprite = generateBaseSprite(lockPath, btnButtle, btnButtle.getPositionX() + 11,
                            btnButtle.getPositionY() - 5);
                    lockSprite.setAnchor(0, 0);
                } else {
                    TargetSelector ts = new TargetSelector(this, "onLevelClick(int,int)", new Object[]{
                            planetId2, (levelObjects.getObjectCount() - 1 - i) % 8
                    });
                    //已解锁即为可玩
                    btnButtle = Button.make(R.drawable.level_bubble_select1_hd, 0, 0, 0, ts);

                    // The star image file name is built from the level's star key.
                    BaseSprite starSprite = generateBaseSprite(basePath + "star-progress-large-" + level.getStarKey() + "-hd.png", btnButtle, 0, 0);
                    starSprite.setAnchor(0, 0);
                    // Only the first unlocked level found gets the glow sprite and the default
                    // scroll target, and only that level is written back through updatePlayerInfo,
                    // once per build.
                    if (!ismaxlevel) {
                        scrollY = pos.y * m_scale;
                        ismaxlevel = true;
                        layer.addScrollableChild(showLightSprite(pos.x * m_scale,
                                pos.y * m_scale));
                        PlanetSecne.this.dataHelper.updatePlayerInfo(levelindex, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
                    }
                }
                btnButtle.setTag(levelindex);
                btnButtle.setPosition(pos.x * m_scale, pos.y * m_scale);
                layer.addScrollableChild(btnButtle);
                // Outside the begin status, the button right after the current level overrides the
                // scroll target, even if it is locked.
                if (levelindex == curlevel + 1 && currentGameStatus != GameStatus.begin) {
                    scrollY = pos.y * m_scale;
                }
                // Indexes 0 to 8 show numbers 1 to 9, drawn as a "0" plus a separate digit label;
                // for example, j = 4 shows "0" and "5". From j = 9 on, one label holds the whole
                // number, such as "10".
                if (levelObjects.getObjectCount() - 1 - i < 9) {
                    btnButtle.addChild(getLevelNumber("0", 13, 34));
                    btnButtle.addChild(getLevelNumber(String.valueOf(levelObjects.getObjectCount() - 1 - i + 1), 43, 37));
                } else {
                    btnButtle.addChild(getLevelNumber(String.valueOf(levelObjects.getObjectCount() - 1 - i + 1), 13, 34));
                }
            }
            // Scrolls so the chosen button sits in the middle of the screen.
            layer.setOffsetY(MAPH - scrollY - s.height / 2);
            layer.setOffsetX(0);
        }

        /**
         * The returned sprite pulses forever by running one ScaleTo and then its reverse. The
         * caller adds it to the scrollable layer.
         */
        public BaseSprite showLightSprite(float x, float y) {
            Texture2D texture = TextureManagerUtil.getInstance().createTextureFromPNG(lightPath, null);
            BaseSprite lightSprite = new BaseSprite(texture);
            lightSprite.setPosition(x, y);
            texture.autoRelease();
            lightSprite.autoRelease();
            lightSprite.setAnchor(0.5F, 0.5F);
            IntervalAction action1 = ScaleTo.make(1.0F, 1.0F, 0.68F);
            IntervalAction action2 = action1.reverse();
            lightSprite.runActionForever(Sequence.make(action1, action2));
            return lightSprite;
        }

        /**
         * 打开关卡
         *
         * @param planet     星球编号
         * @param levelIndex 星球内的关卡序号
         */
        public void onLevelClick(int planet, int levelIndex) {
            DataHelper helper = new DataHelper(Director.getInstance().getContext());
            UserInfo info = helper.getUserInfo();
            // Everything except planet 1 levels 0–2 goes to payment while the stored activation
            // value is not 123.
            if ((planet == 1 && levelIndex >= 3 || planet != 1) && info.getIsActiveAllLevel() != 123) {
                payactivity.userAccountOperate = PlanetLayer.this;
                payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                        "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "2", Tools.getVersionName(Director.getInstance().getContext()),
                        "600", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
            } else {
                this.playButtonSound();
                // A negative index is clamped to 0. This layer fills all three callback slots of
                // the dialog.
                new StartDialog(planet, levelIndex < 0 ? 0 : levelIndex, this, this, this).show(true);
            }
        }

        /**
         * 点击已锁住的按钮,未激活全部关卡时进入收费界面
         *
         * @param level 星球编号
         * @param index 星球内的关卡序号
         */
        public void onLockLevelClick(int level, int index) {
            DataHelper helper = new DataHelper(Director.getInstance().getContext());
            UserInfo info = helper.getUserInfo();
            if (info.getIsActiveAllLevel() != 123) {
                payactivity.userAccountOperate = PlanetLayer.this;
                payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                        "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "2", Tools.getVersionName(Director.getInstance().getContext()),
                        "600", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
            }
        }

        /**
         * The character map is built only once: ten cells of 37×45 dp arranged in two rows of five
         * across the sheet, with each cell mapped to one digit. One texture is shared by every
         * label until jOnExit clears map and releases texture.
         */
        public AtlasLabel getLevelNumber(String number, float x, float y) {
            if (map == null) {
                map = CharMap.make();
                map.autoRelease();
                map.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '7');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(37), 0, ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '4');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(74), 0, ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '9');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(111), 0, ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '3');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(148), 0, ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '6');

                map.mapChar(WYRect.make(0, ResolutionIndependent.resolveDp(45), ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '5');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45), ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '8');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(74), ResolutionIndependent.resolveDp(45), ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '2');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(111), ResolutionIndependent.resolveDp(45), ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '0');
                map.mapChar(WYRect.make(ResolutionIndependent.resolveDp(148), ResolutionIndependent.resolveDp(45), ResolutionIndependent.resolveDp(37), ResolutionIndependent.resolveDp(45)), '1');
                texture = TextureManagerUtil.getInstance().createTextureFromPNG(basePath + "levelselect-hd.png", null);
            }
            // The label is anchored at its corner at (x, y) in the parent button's coordinates and
            // shrunk to 90%.
            AtlasLabel label = AtlasLabel.make(number, texture, map);
            label.autoRelease();
            label.setAnchor(0, 0);
            label.setPosition(x, y);
            label.setScale(0.9F);
            return label;
        }

        /**
         * Planet buttons keyed by planet id, filled by generatePlantButton; a later button for the
         * same id replaces the earlier one.
         */
        public Map<Integer, Button> btnPlanetMap;

        /**
         * The scrollable layer must already exist. Planets are stacked from the bottom up: 4 at y
         * 350, 3 overlapping it by 70, 2 with a 70 gap above 3, and 1 directly on top of 2.
         */
        public void refreshFromDatabase() {
            btnPlanetMap = new HashMap<Integer, Button>();
            if (dataHelpter == null) {
                dataHelpter = new DataHelper(Director.getInstance().getContext());
            }
            // generatePlantButton reads btnPlanetMap and dataHelpter, which are set just above.
            Button planet4 = generatePlantButton(4);
            planet4.setPosition(0, 350);
            layer.addScrollableChild(planet4);
            Button planet3 = generatePlantButton(3);
            planet3.setPosition(0, planet4.getPositionY() + planet4.getHeight() - 70);
            layer.addScrollableChild(planet3);
            Button planet2 = generatePlantButton(2);
            planet2.setPosition(0, planet3.getPositionY() + planet3.getHeight() + 70);
            layer.addScrollableChild(planet2);

            Button planet1 = generatePlantButton(1);
            planet1.setPosition(0, planet2.getPositionY() + planet2.getHeight());
            layer.addScrollableChild(planet1);

            // Each planet image places its score and star labels at its own x and y offsets.
            generatePlantLabel(dataHelpter, 1, planet1, 122, 255, 63);
            generatePlantLabel(dataHelpter, 2, planet2, 105, 235, 85);
            generatePlantLabel(dataHelpter, 3, planet3, 105, 239, 86);
            generatePlantLabel(dataHelpter, 4, planet4, 110, 239, 160);
        }

        public void generatePlantLabel(DataHelper dataHelpter, int planetId, Button button, int scoreX, int starX, int y) {
            Planet planet = dataHelpter.getPlanetInfo(planetId);
            Label labelScore = Label.make(planet.getTotalScore(), 23, android.R.style.TextAppearance_DeviceDefault_Widget_TextView);
            labelScore.setRelativeAnchorPoint(false);
            labelScore.setPosition(scoreX, y);
            button.addChild(labelScore);

            Label labelStar = Label.make(planet.getTotalStar(), 23, android.R.style.TextAppearance_DeviceDefault_Widget_TextView);
            labelStar.setRelativeAnchorPoint(false);
            labelStar.setPosition(starX, y);
            button.addChild(labelStar);
        }

        public Button generatePlantButton(int id) {
            String actualPath;
            Planet planet = dataHelpter.getPlanetInfo(id);
            if (planet.isUnlock) {
                actualPath = id + unlockedPlanetSuffix;
            } else {
                actualPath = id + lockedPlanetSuffix;
            }
            Sprite sprite = Sprite.make(TextureManagerUtil.getInstance().createTextureFromPNG(plantPrefix + actualPath, null));
            // The engine calls onPlanetClicked(int) by this signature string, passing the id.
            TargetSelector ts = new TargetSelector(this, "onPlanetClicked(int)", new Object[]{id});
            Button btnPlanet = Button.make(sprite, null, null, null, ts);
            btnPlanet.setEnabled(planet.isUnlock);
            btnPlanetMap.put(id, btnPlanet);
            return btnPlanet;
        }

        /**
         * A separate helper from the scene's dataHelper, created lazily by refreshFromDatabase.
         */
        DataHelper dataHelpter;

        /**
         * Only plays the click sound; the planet id is not used.
         */
        public void onPlanetClicked(int plantId) {
            this.playButtonSound();
        }

        /**
         * 停止时重置状态并保存计时
         */
        @Override
        public void stop() {
            // The status is reset before saving the timer, the same order as in jOnExit.
            currentGameStatus = GameStatus.begin;
            saveTime();
        }

        @Override
        public boolean userAccountOperate(int gold, int gem, int energy) {
            // The result of the account dialog's update is passed back to the caller.
            return userAccountDialog.updateUserAccount(gold, gem, energy);
        }

        @Override
        public void refreshAccount() {
            userAccountDialog.refreshUserAccountLabel();
        }

        /**
         * Same call as onGemClick except for one argument.
         */
        public void onCoinClick() {
            payactivity.userAccountOperate = PlanetLayer.this;
            payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                    "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "6", Tools.getVersionName(Director.getInstance().getContext()),
                    "1000", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
        }

        public void onGemClick() {
            payactivity.userAccountOperate = PlanetLayer.this;
            payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                    "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "10", Tools.getVersionName(Director.getInstance().getContext()),
                    "1000", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
        }

        public void onEneryClick() {
            // This layer is passed for both constructor arguments.
            new NoMoreEnergyDialog(this, this).show(true);
        }

        /**
         * 显示下次获得体力所需要的时间
         */
        public void showTime() {
            // Nothing is shown or scheduled at 5 or more energy. The saved minute and second were
            // the time left on the countdown, so havePassTime is the number of seconds of the
            // current interval that had already passed when it was saved.
            if (userAccountDialog.getEnergy() < 5) {
                BitmapFont time = BitmapFont.loadFont(R.raw.time, 1);
                //最后保存的时间
                long lastTime = AppSettings.getInstance().loadEnergyTime();
                //上次保存的分钟数和秒数
                int minute = AppSettings.getInstance().getMinute();
                int seconds = AppSettings.getInstance().getSecond();
                //恢复BaseApplication.intervalMinute分钟一体力所消耗的秒数
                long havePassTime = BaseApplication.intervalMinute * 60 - minute * 60 - seconds;

                long durationTime = 0;
                String strTime;
                // A zero saved time means no countdown was saved, so a fresh full interval starts,
                // one second short.
                if (lastTime == 0) {
                    strTime = "19:59";
                    restTime = BaseApplication.intervalMinute * 60 - 1;
                } else {
                    // Both timestamps are in milliseconds and are divided by 1000 before
                    // subtracting. If intervalMinute were 20, energy were 2 and durationTime were
                    // 2700 s, that is 45 minutes and 2 whole intervals: energy rises to 4 and
                    // restTime becomes 1200 - 300 = 900.
                    durationTime = System.currentTimeMillis() / 1000 - lastTime / 1000 + havePassTime;
                    //经历的分钟数
                    int durationMinute = (int) (durationTime / 60);
                    // If the elapsed whole intervals would refill energy to 5, it is topped up
                    // exactly to 5, and no label or timer is created.
                    if (durationMinute / BaseApplication.intervalMinute + userAccountDialog.getEnergy() >= 5) {
                        userAccountDialog.updateUserAccount(0, 0, 5 - userAccountDialog.getEnergy());
                        return;//体力已经加满了
                    }

                    if (durationMinute / BaseApplication.intervalMinute > 0) {
                        userAccountDialog.updateUserAccount(0, 0, durationMinute / BaseApplication.intervalMinute);
                        restTime = BaseApplication.intervalMinute * 60 - durationTime % (BaseApplication.intervalMinute * 60);
                    } else {
                        // No full interval has passed; for example, with a 1200 s interval and
                        // durationTime 300, restTime is 900.
                        restTime = BaseApplication.intervalMinute * 60 - durationTime;
                    }
                    int showMinute = (int) (restTime / 60);
                    long showSecond = restTime - showMinute * 60;
                    // Not zero-padded (900 s shows as "15:0"); the first tick, 500 ms later,
                    // replaces it with getTimeString's padded form.
                    strTime = showMinute + ":" + showSecond;
                }
                timeLabel = BitmapFontLabel.make(time, strTime);
                timeLabel.setAnchor(0, 0);
                timeLabel.setPosition(400, 725);
                timeLabel.autoRelease();
                addChild(timeLabel, BaseApplication.ZORDER_TEXT);
                // The first tick comes after 500 ms; TimeRunable then reposts itself every 1000
                // ms.
                Director.getInstance().getHandler().postDelayed(TimeRunable, 500);
            }
        }

        /**
         * Seconds left until the next energy point; decremented once per tick.
         */
        long restTime = 0;
        /**
         * Each run decrements first and then formats. It reposts itself only while timeLabel
         * exists and getTimeString is non-null. If the first getTimeString call hits zero, it
         * resets restTime, so the second call does not add energy again.
         */
        Runnable TimeRunable = new Runnable() {
            @Override
            public void run() {
                restTime--;
                if (timeLabel != null) {
                    String timeString = getTimeString();
                    if (timeString != null) {
                        try {
                            timeLabel.setText(getTimeString());
                            Director.getInstance().getHandler().postDelayed(this, 1000);
                        } catch (Exception e) {
                            //getTimeString()在赋值过程中为null.防止异步导致的crash
                        }
                    }
                }
            }
        };

        /**
         * 获取时间的字符串
         *
         * @return 剩余时间字符串，体力已满时为null
         */
        public String getTimeString() {
            // At zero, one energy point is added and a new interval starts one second short. If
            // the stored energy is now 5 or more, the timer is cancelled, the saved time is
            // zeroed, the label is hidden and null is returned, which stops TimeRunable.
            if (restTime == 0) {
                userAccountDialog.updateUserAccount(0, 0, 1);
                restTime = BaseApplication.intervalMinute * 60 - 1;
                if (new DataHelper(Director.getInstance().getContext()).getUserAccout().getEnergy() >= 5) {
                    Director.getInstance().getHandler().removeCallbacks(TimeRunable);
                    AppSettings.getInstance().setTimeSeconds(0);
                    AppSettings.getInstance().setMinute(0);
                    AppSettings.getInstance().setSecond(0);
                    AppSettings.getInstance().saveEneryTime(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE));
                    if (timeLabel != null) {
                        timeLabel.setVisible(false);
                        timeLabel = null;
                    }
                    return null;
                }
            }

            // The output is padded to mm:ss; for example, restTime 65 gives minute 1, second 5 and
            // "01:05". The fields minute and second are updated as a side effect for saveTime.
            StringBuffer sb = new StringBuffer();
            minute = (int) (restTime / 60);
            second = (int) (restTime - minute * 60);
            if (minute >= 10) {
                sb.append(minute);
            } else {
                sb.append("0").append(minute);
            }
            sb.append(":");
            if (second >= 10) {
                sb.append(second);
            } else {
                sb.append("0" + second);
            }
            return sb.toString();
        }

        /**
         * 保存时间
         */
        public void saveTime() {
            // Pending ticks are removed first, so none runs after the label is cleared.
            Director.getInstance().getHandler().removeCallbacks(TimeRunable);
            if (timeLabel != null) {
                timeLabel.setVisible(false);
                timeLabel = null;
                // The current time is stored in milliseconds along with the minute and second
                // still left; showTime rebuilds elapsed time from these.
                AppSettings.getInstance().setTimeSeconds(System.currentTimeMillis());
                AppSettings.getInstance().setMinute(minute);
                AppSettings.getInstance().setSecond(second);
                AppSettings.getInstance().saveEneryTime(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE));
            } else {//没有计时时清零
                // Zeros here make showTime take its lastTime == 0 branch next time.
                AppSettings.getInstance().setTimeSeconds(0);
                AppSettings.getInstance().setMinute(0);
                AppSettings.getInstance().setSecond(0);
                AppSettings.getInstance().saveEneryTime(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs", Activity.MODE_PRIVATE));
            }
        }

        @Override
        public void jOnEnter() {
            super.jOnEnter();
            Log.e("test", "jonenter:" + planetId + ";" + levelId);
            // begin enables the layer and posts a pay call after 1.5 s. nextLevelPop and
            // replayLevel reopen planetId and levelId through onLevelClick after 1.5 s.
            // currentLevel only enables the layer.
            switch (currentGameStatus) {
                case begin:
                    PlanetLayer.this.setEnabled(true);
                    new DataHelper(Director.getInstance().getContext());
                    Director.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            payactivity.userAccountOperate = PlanetLayer.this;
                            payactivity.pay((Activity) Director.getInstance().getContext(), "sms", "PAY_KEY_PLACEHOLDER",
                                    "MERCHANT_ID_PLACEHOLDER", "APP_ID_PLACEHOLDER", "1", Tools.getVersionName(Director.getInstance().getContext()),
                                    "1200", "300021", "1_zhiyifu_", "1", "0", "开心跳跳兔");
                        }
                    }, 1500);
                    break;
                case nextLevelPop:
                    Director.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlanetLayer.this.onLevelClick(planetId, levelId);
                        }
                    }, 1500);
                    break;
                case currentLevel:
                    PlanetLayer.this.setEnabled(true);
                    break;
                case replayLevel:
                    Director.getInstance().getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlanetLayer.this.onLevelClick(planetId, levelId);
                        }
                    }, 1500);
                    break;
            }
        }

        @Override
        public void jOnExit() {
            super.jOnExit();
            // The reset, the timer save and the release of the digit atlas all happen on every
            // exit. Clearing map makes getLevelNumber rebuild both the map and the texture.
            currentGameStatus = GameStatus.begin;
            saveTime();
            if (map != null) {
                map = null;
                TextureManager.getInstance().removeTexture(texture, false);
            }
        }

        /**
         * Created in onStartClick and shown when the loading spin ends.
         */
        private GameScene gameScene;

        @Override
        public void onStartClick(int pid, int lid, Map<Integer, Integer> map, SparseArray<Integer> array) {
            // Input to the scene is disabled and the static flag set before loading, so the back
            // button and further clicks have no effect. The GameScene is built now, but the scene
            // switch waits for the spinner.
            PlanetSecne.this.setEnabled(false);
            m_isStartClick = true;
            gameScene = new GameScene(pid, lid, map, array);

            //显示loading转圈
            startLoadingAni();
        }

        private void startLoadingAni() {
            //开始绘制loading动画效果
            Action action1 = RotateBy.make(1f, 360);
            // One 360° turn per second, repeated twice, gives a 2 s spin.
            Action action2 = Repeat.make((FiniteTimeAction) action1, 2);
            action2.setCallback(new Action.Callback() {
                @Override
                public void onUpdate(int i, float v) {
                }

                @Override
                public void onStop(int i) {
                    // The scene is changed before startGame is called on the new scene's
                    // gameLevel.
                    MainActivity.changeScene(gameScene);
                    gameScene.gameLevel.startGame();
                }

                @Override
                public void onStart(int i) {
                }
            });
            action2.autoRelease();

            Sprite loading = Sprite.make(R.drawable.loading);
            loading.autoRelease();
            loading.setPosition(getWidth() / 2, getHeight() / 2);
            this.addChild(loading);
            loading.runAction(action2);
        }

    }

    static final int DESIGN_SCREEN_WIDTH = 480;
    static final int DESIGN_SCREEN_HEIGHT = 800;
}
