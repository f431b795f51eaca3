package com.mirorix.bubble.base;

import android.content.Context;
import android.graphics.Typeface;

import com.mirorix.bubble.R;
import com.mirorix.bubble.setting.AppSettings;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.wiyun.engine.dialog.Dialog;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.ColorLayer;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.INodeVirtualMethods;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.TargetSelector;

/**
 * 所有图层的基础只用来存放解析方法，无格式要求。
 * 任何可以全局复用的功能或者函数，都放在这里。不要轻易添加到派生类中，不方便统一管理。
 *
 */
public abstract class BaseLayer extends ColorLayer implements INodeVirtualMethods{

	protected Context context = null;

	/**
	 * 判断是否是纯色背景
	 */
	protected boolean isPurityColorBg = false;

	/**
	 * 获取当前设备分辨率
	 */
	protected WYSize s;

	public static final int TYPE_NEWONE = 1;
	/**
	 * 游戏所有贴图路径
	 */
	public String gamePath = "images/game/";
	
	/**
	 * initBase runs inside this constructor, before a subclass's field initializers. A subclass
	 * override must not rely on its own fields.
	 */
	protected BaseLayer() {
		super();
		s = Director.getInstance().getWindowSize();
		context = Director.getInstance().getContext();
		initBase();
		// This is registered last, so the jOnEnter/jOnExit callbacks reach the fully set-up layer.
		setJavaVirtualMethods(this);
	}
	
	protected BaseLayer(WYColor4B color) {
		super(color);
		// The color constructor marks the layer as a plain color background.
		isPurityColorBg = true;
		s = Director.getInstance().getWindowSize();
		context = Director.getInstance().getContext();
		initBase();
		setJavaVirtualMethods(this);
	}
	/**
	 * 初始化所有Layer层
	 */
	public void initBase() {
		
	}	
	
	/**
	 * 初始化所有Layer层暂停
	 */
	public void pause() {
		
	}	
	/**
	 * 初始化所有Layer层重启
	 */
	public void resume() {
		
	}
	
	/**
	 * 当本层被销毁时执行保存步骤
	 */
	protected void destory() {
		
	}

	/**
	 * 移除被移除时的方法
	 */
	public void onRemoved(){
	}

	/**
	 * 重进的时候，执行的方法
	 */
	public void onReAdd() {
	}

	
	public void btnOkClick_new(Object dialog) {
		((Dialog) dialog).dismiss(true);
    }
	
	/**
	 * 返回键的共用方法，用以接受物理键的退出点击操作
	 * @return 物理键事件是否执行
	 */
	public boolean onBack() {
		return false;
	}
	
    @Override
	public void jOnEnter() {
		// Entering the node calls resume, so resume runs both on entry and when BaseActivity
		// resumes.
		resume();
	}

	@Override
	public void jOnExit() {
		// Leaving the node runs the destory save step.
		destory();
	}

	@Override
	public void jOnEnterTransitionDidFinish() {
    }

    @Override
	public void jDraw() {
	}

    /**
     * 根据dp解析长度
     * @param dp
     * @return 返回实际长度
     */
	public static float DP(float dp) {
		return ResolutionIndependent.resolveDp(dp);
	}	
	
	protected void screenShot(String imagePath, Node node)  {
		if (node != null) {
			// With a null node the whole screen is captured. The file goes to imagePath.
			Director.getInstance().makeScreenshot(imagePath, node);
		}else {
			Director.getInstance().makeScreenshot(imagePath);
		}
		
	}
	
    /**
     * 通过assets资源生成sprite并添加到指定节点
     * @param file
     * @return
     */
	public BaseSprite generateBaseSprite(String file, Node parent, float x, float y) {
		Texture2D bg = TextureManagerUtil.getInstance().createTextureFromPNG(file, null);
		BaseSprite baseSprite = new  BaseSprite(bg);
		baseSprite.setPosition(x, y);
		// Only this overload auto-releases the texture as well as the sprite.
		bg.autoRelease();
		baseSprite.autoRelease();
		parent.addChild(baseSprite);
		return baseSprite;
	}

	public BaseSprite generateBaseSpriteWidthJPG(String file, Node parent, float x, float y) {
		Texture2D bg = TextureManagerUtil.getInstance().createTextureFromJPG(file, null);
		BaseSprite baseSprite = new  BaseSprite(bg);
		baseSprite.setPosition(x, y);
		baseSprite.autoRelease();
		parent.addChild(baseSprite);
		return baseSprite;
	}

	/**
	 * 通过assets资源生成sprite,带层级
	 * @param file
	 * @return
	 */
	public BaseSprite generateBaseSprite(String file, Node parent, float x,float y, int zOrder) {
		Texture2D bg = TextureManagerUtil.getInstance().createTextureFromPNG(file, null);
		BaseSprite baseSprite = new  BaseSprite(bg);
		baseSprite.setPosition(x, y);
		baseSprite.autoRelease();
		parent.addChild(baseSprite, zOrder);
		return baseSprite;
	}

	/**
	 * 从系统资源生成自定义sprite
	 * @param resId 图片ID
	 * @param zOrder 遮罩层级
	 * @param x 横坐标
	 * @param y 纵坐标
	 * @return
	 */
	public Sprite generateSystemSprite(int resId, Node parent, float x, float y, int zOrder) {
		Sprite baseSprite = Sprite.make(resId);
		baseSprite.setPosition(x, y);
		baseSprite.autoRelease();
		parent.addChild(baseSprite, zOrder);
		return baseSprite;
	}

	/**
	 * 通用按钮点击事件，生成Dialog及Layer通用按钮
	 * @param normalResId
	 * @param selectedResId
	 * @param x
	 * @param y
	 * @param target
	 * @param selectorName
	 * @return
	 */
	public Button generateButton(int normalResId, int selectedResId, float x, float y, Node target, String selectorName) {
		Button baseButton = Button.make(normalResId, selectedResId, target, selectorName);
		baseButton.setPosition(x, y);
		baseButton.autoRelease();
		this.addChild(baseButton, BaseApplication.ZORDER_BUTTON);
		return baseButton;
	}

	/**
	 * 图片路径生成按钮
	 * @param normalResId
	 * @param x
	 * @param y
	 * @param target
	 * @param selectorName
	 * @return
	 */
	public Button generateButton(String normalResId, float x, float y, Node target, String selectorName) {
		// Only the normal-state sprite is given. The other button states are null.
		Button baseButton = Button.make(Sprite.make(Texture2D.makePNG(normalResId)), null,null,null, target, selectorName);
		baseButton.setPosition(x, y);
		baseButton.autoRelease();
		this.addChild(baseButton, BaseApplication.ZORDER_BUTTON);
		return baseButton;
	}
	
	/**
	 * 图片路径生成按钮
	 * @param normalResId
	 * @param x
	 * @param y
	 * @param target
	 * @param selectorName
	 * @return
	 */
	public Button generateButton(String normalResId, float x, float y, Node target, String selectorName, Node Baselayer) {
		Button baseButton = Button.make(Sprite.make(Texture2D.makePNG(normalResId)), null,null,null, target, selectorName);
		baseButton.setPosition(x, y);
		baseButton.autoRelease();
		Baselayer.addChild(baseButton, BaseApplication.ZORDER_BUTTON);
		return baseButton;
	}

	/**
	 * 图片路径生成按钮
	 *
	 * @param normalResId
	 * @param x
	 * @param y
	 * @param target
	 * @param selectorName
	 * @return
	 */
	public Button generateButton(String normalResId, float x, float y, Node target, String selectorName, Node Baselayer, int zOrder) {
		Button baseButton = Button.make(Sprite.make(Texture2D.makePNG(normalResId)), null, null, null, target, selectorName);
		baseButton.setPosition(x, y);
		baseButton.autoRelease();
		Baselayer.addChild(baseButton, zOrder);
		return baseButton;
	}

	/**
	 * 用assets中的字体生成文字标签并添加到本层
	 * @param parent
	 * @param text 文字内容
	 * @param textSize 字体大小
	 * @param fontPath 字体路径
	 * @param x
	 * @param y
	 */
	public Label generateLabel(Node parent, String text, float textSize, String fontPath, float x, float y) {
		// Only the typeface style reaches Label.make. The label is black and goes onto this layer.
		Label label = Label.make(text, textSize, Typeface.createFromAsset(context.getAssets(),fontPath).getStyle());
		label.setPosition(x, y);
		label.autoRelease();
		label.setColor(new WYColor3B(0, 0, 0));
		addChild(label, BaseApplication.ZORDER_TEXT);
		return label;
	}


	/**
	 * 初始化一个点击时带参数回调的按钮
	 * @param path 图片路径
	 * @param target 回调目标
	 * @param functionName 回调函数名
	 * @param argument 回调参数
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public  Button generateButtonWithParameter(String path,  Node target,  String functionName, Object argument, float x ,float y) {
		
		// The button is not added to any node, so the caller must add it. The click passes
		// argument to the callback.
		Button button = Button.make(
				Sprite.make(TextureManagerUtil.getInstance()
						.createTextureFromPNG(path, null)), null, null, null,
				new TargetSelector(target, functionName, new Object[] { argument }));
		button.autoRelease();
		button.setPosition(x, y);
		return button;
	}
	
	BitmapFont font;
	
	/**
	 * 通过字符串与Node获取BitmapFont
	 * @param text 显示的字符串
	 * @param node 父节点
	 * @param scale bit缩放倍数
	 * @return 字体标签
	 */
	public BitmapFontLabel loadFont(String text, Node node, float scale) {
		// The font is loaded once per layer and reused. The label sits 10 units in from the node's
		// right edge and 10 up.
		if (font == null) {
			font = BitmapFont.loadFont(R.raw.specialbubbletime1, 1);
		}
		BitmapFontLabel fontLabel = BitmapFontLabel.make(font, text);
		fontLabel.setPosition(node.getWidth()-10f, 10f);
		fontLabel.autoRelease();
		fontLabel.setScale(scale);
		node.addChild(fontLabel);
		return fontLabel;
	}

	/**
	 * 通过字符串与Node获取气泡数字BitmapFont
	 * @param text 显示的字符串
	 * @param node 父节点
	 * @param scale bit缩放倍数
	 * @return 字体标签
	 */
	public BitmapFontLabel loadBubbleNumberFont(String text, Node node, float scale) {
		// This loads the number font on every call and centers the label horizontally in node.
		BitmapFont font = BitmapFont.loadFont(R.raw.specialbubblenumber, 1);
		BitmapFontLabel fontLabel = BitmapFontLabel.make(font, text);
		fontLabel.setPosition(node.getWidth()/2f, 10f);
		fontLabel.autoRelease();
		fontLabel.setScale(scale);
		node.addChild(fontLabel);
		return fontLabel;
	}


	/**
	 * 加载和字符成时间器
	 * @param rawFontId 时间图贴
	 * @param timeString 当前时间字符串
	 * @param scale 修剪大小
	 * @return 字体标签
	 */
	public  BitmapFontLabel loadTimeRawFont(int rawFontId, String timeString, float scale) {
		// The label is returned without a position or parent.
		BitmapFont font = BitmapFont.loadFont(rawFontId, 1);
		BitmapFontLabel fontLabel = BitmapFontLabel.make(font, timeString);
		fontLabel.autoRelease();
		fontLabel.setScale(scale);
		return fontLabel;
	}


	/**
	 *  加载 raw bitmap font
	 * @param rawFontId
	 * @param text
	 * @param parent
	 * @param scale
	 * @param x
	 * @param y
	 * @param zOrder
	 * @return
	 */
	public BitmapFontLabel loadRawFont(int rawFontId, String text, Node parent, float scale, float x, float y, int zOrder) {
		BitmapFont font = BitmapFont.loadFont(rawFontId, 1);
		BitmapFontLabel fontLabel = BitmapFontLabel.make(font, text);
		fontLabel.setPosition(x, y);
		fontLabel.autoRelease();
		fontLabel.setScale(scale);
		parent.addChild(fontLabel, zOrder);
		return fontLabel;
	}

	/**
	 *  用assets中的字体生成文字标签
	 * @param text
	 * @param fontStyleFace
	 * @param fontSize
	 * @param x
	 * @param y
	 * @return
	 */
	public Label generateLabelFromAssert(String text, String fontStyleFace, int fontSize, int x, int y){
		// The label is orange-brown and is not added to any node.
		Label label = Label.make(String.valueOf(text),
				fontSize, Typeface.createFromAsset(context.getAssets(), fontStyleFace).getStyle());
		label.setPosition(x, y);
		label.setColor(new WYColor3B(195, 100, 17));
		label.autoRelease();
		return label;
	}
	
	/**
	 * 判断是否显示圆环提示
	 * @return
	 */
	public boolean isShowTipKey() {
        // The tip flag is stored under key "tip_key" in the shared "myCustomSharedPrefs" file.
        return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_key");
	}

	/**
	 * 判断是否显示弹射提示
	 * @return
	 */
	public boolean isShowTipSwich() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_swich");
	}

	/**
	 * 判断是否显示黑洞提示
	 * @return
	 */
	public boolean isShowTipHeidong() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_heidong" );
	}
	
	/**
	 * 判断是否显示tip_chaiqu对应的提示
	 * @return
	 */
	public boolean isShowTipChaiqu() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_chaiqu" );
	}

	/**
	 * 判断是否显示折线道具提示
	 * @return
	 */
	public boolean isShowTipZhexian() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_zhexian" );
	}

	/**
	 * 判断是否显示分散道具提示
	 * @return
	 */
	public boolean isShowTipFenshan() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_fenshan" );
	}

	/**
	 * 判断是否显示炸弹提示
	 * @return
	 */
	public boolean isShowTipBomb() {
		return AppSettings.getInstance().isShowTip(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"tip_bomb" );
	}

	/**
	 * 判断指定星球是否显示动画
	 * @return
	 */
	public boolean isShowAnimation(int planetid) {
		// The key is "cartoon_" plus the id, for example planet 3 gives "cartoon_3".
		return AppSettings.getInstance().isShowAnimation(Director.getInstance().getContext().getSharedPreferences("myCustomSharedPrefs",Context.MODE_PRIVATE),"cartoon_"+planetid );
	}

	public void playButtonSound() {
		AppSettings.getInstance().playSound("button.mp3");
	}

	public void playSoundFromPath(String path) {
		AppSettings.getInstance().playSound(path);
	}

	/**
	 * BaseActivity.onStop calls this on the current scene's layer.
	 */
	public abstract void stop();

}
