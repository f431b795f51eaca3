/*
 * Builds a modal shop dialog with two tabs, coins and gems, each holding four rows of packages
 * whose buy buttons start an SMS payment through payactivity. The constructor disables the layer
 * underneath, then createShopDialog loads the background, attaches a ShopLayer of the same size
 * and fills iapMapName from string resources. Inside ShopLayer, the two tab sprites and the two
 * transparent list containers share state. Each tab's integer tag records whether it is selected,
 * and touching the unselected tab swaps both textures and tags and flips which container is
 * visible. Each buy button carries a code that onBuyClick maps to a fixed set of payment
 * arguments.
 */
package com.mirorix.bubble.dialog;

import android.app.Activity;
import android.view.MotionEvent;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.base.BaseSprite;
import com.mirorix.bubble.base.OnSpriteTouchListener;
import com.mirorix.bubble.payactivity;
import com.mirorix.bubble.util.TextureManagerUtil;
import com.mirorix.bubble.widget.BaseDialog;
import com.mirorix.recommend.Tools;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor4B;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.TargetSelector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 购买商店
 */
public class ShopDialog extends BaseDialog{

	/**
	 * Maps package numbers 1 to 10 to localized names. The keys share the numbering of the btnCode
	 * values that generateCoinRow builds: coin rows use 1 to 4 and gem rows use 6 to 9.
	 */
	public Map<Integer, String> iapMapName = new HashMap<Integer, String>();
	
	public ShopDialog(Node layer,boolean displayCoin) {
		this.baseLayer = layer;
		// Input to the underlying layer is switched off before the dialog is built, so touches
		// reach only the dialog.
		baseLayer.setEnabled(false);
		playButtonSound();
		createShopDialog(displayCoin);
	}
	
	public String bgPath = "images/shop/dialog-shop-hd.png";
	public Button btnCoin;
	public Button btnGem;
	
	/**
	 * displayCoin chooses the tab shown first: true opens the coin list and false opens the gem
	 * list.
	 */
	public void createShopDialog(boolean displayCoin){
	
		 WYSize windowSize = Director.getInstance().getWindowSize();
		 spriteBg = Sprite.make(TextureManagerUtil.getInstance().createTextureFromPNG(bgPath,null));
		 spriteBg.setPosition(windowSize.width / 2,windowSize.height / 2);
		 // The ShopLayer gets the background's own size, so its children are positioned in the
		 // background sprite's local coordinates.
		 spriteBg.addChild(new ShopLayer(spriteBg.getWidth(),spriteBg.getHeight(),displayCoin));
		 setBackground(spriteBg);
		 
		 // The close button sits 40 units in from the background's right edge and 30 in from its
		 // top, in the background's local coordinates.
		 generateCloseButton(spriteBg.getWidth() - 40, spriteBg.getHeight() - 30);
		
		 iapMapName.put(1,Director.getInstance().getContext().getString(R.string.package1));
		 iapMapName.put(2,Director.getInstance().getContext().getString(R.string.package2));
		 iapMapName.put(3,Director.getInstance().getContext().getString(R.string.package3));
		 iapMapName.put(4,Director.getInstance().getContext().getString(R.string.package4));
		 iapMapName.put(5,Director.getInstance().getContext().getString(R.string.package5));
		 iapMapName.put(6,Director.getInstance().getContext().getString(R.string.package6));
		 iapMapName.put(7,Director.getInstance().getContext().getString(R.string.package7));
		 iapMapName.put(8,Director.getInstance().getContext().getString(R.string.package8));
		 iapMapName.put(9,Director.getInstance().getContext().getString(R.string.package9));
		 iapMapName.put(10,Director.getInstance().getContext().getString(R.string.package10));
		 
	}
	
	public Sprite generateSprite(String filename, ArrayList<Texture2D> list,float x, float y) {
		Sprite sprite = Sprite.make(TextureManagerUtil.getInstance().createTextureFromPNG(filename,null));
		sprite.setPosition(x, y);
		sprite.autoRelease();
		return sprite;
	}
	
	/**
	 * 商店layer
	 */
	public class ShopLayer extends BaseLayer{
		
		Sprite bgCoin;
		Sprite bgGem;
		public String shopPathPrefix = "images/shop/";
		public String shopCoinDown = shopPathPrefix + "btn_shop_buy_coin_down_hd.png";
		public String shopCoinUp = shopPathPrefix + "btn_shop_buy_coin_up_hd.png";
		public String shopGemDown = shopPathPrefix + "btn_shop_buy_gem_down_hd.png";
		public String shopGemUp = shopPathPrefix + "btn_shop_buy_gem_up_hd.png";
		BaseSprite spriteCoin;
		BaseSprite spriteGem;
		public int selected = 1;
		public int unselected = 0;
		/**对应的商品数量*/
		int[] coinNumber = {3200,16000,36000,100000,220000};
		int[] gemNumber = {16,80,180,500,1100};
		
		public boolean displayCoin;
		
		/**
		 * Sets up the two tabs and their touch handlers, then builds both lists. initCoinList must
		 * run before any tab can be touched, because the handlers toggle bgCoin and bgGem.
		 */
		public ShopLayer(float width, float height,boolean displayCoin) {
			this.displayCoin = displayCoin;
			// The starting tab gets the down texture and the selected tag, and the other gets the
			// up texture and unselected. This matches the visibility initCoinList later gives the
			// two lists.
			if (displayCoin){
				spriteCoin = generateBaseSprite(shopCoinDown, this, 85, 534);
				spriteCoin.setTag(selected);
				spriteGem = generateBaseSprite(shopGemUp, this, 179, 534);
				spriteGem.setTag(unselected);
			}else{
				spriteCoin = generateBaseSprite(shopCoinUp, this, 85, 534);
				spriteCoin.setTag(unselected);
				spriteGem = generateBaseSprite(shopGemDown, this, 179, 534);
				spriteGem.setTag(selected);
			}
			spriteCoin.setOnMKSpriteTouchListener(new OnSpriteTouchListener() {
				
				public void onMoveSprite(BaseSprite sprite, int id, int count,
						MotionEvent event) {}		
				
				
				public void onClickUpSprite(BaseSprite sprite, int id, MotionEvent event) {}
				
				public void onClickDownSprite(BaseSprite sprite, int id,
						MotionEvent event) {
					// Touching the tab that is already selected does nothing. Otherwise both tabs
					// swap textures and tags, and the coin list replaces the gem list.
					if (sprite.getTag() != selected){
						playButtonSound();
						sprite.setTag(selected);
						sprite.setTexture(TextureManagerUtil.getInstance().createTextureFromPNG(shopCoinDown,null));
						spriteGem.setTexture(TextureManagerUtil.getInstance().createTextureFromPNG(shopGemUp,null));
						spriteGem.setTag(unselected);
						bgCoin.setVisible(true);
						bgGem.setVisible(false);
					}
				}
			});
			
			spriteGem.setOnMKSpriteTouchListener(new OnSpriteTouchListener() {
				
				public void onMoveSprite(BaseSprite sprite, int id, int count,
						MotionEvent event) {}		
				
				
				public void onClickUpSprite(BaseSprite sprite, int id, MotionEvent event) {}
				
				public void onClickDownSprite(BaseSprite sprite, int id,
						MotionEvent event) {
					// Mirrors the coin handler: the gem tab becomes selected and the gem list is
					// shown in place of the coin list.
					if (sprite.getTag() != selected){
						playButtonSound();
						sprite.setTag(selected);
						sprite.setTexture(TextureManagerUtil.getInstance().createTextureFromPNG(shopGemDown,null));
						spriteCoin.setTexture(TextureManagerUtil.getInstance().createTextureFromPNG(shopCoinUp,null));
						spriteCoin.setTag(unselected);
						bgGem.setVisible(true);
						bgCoin.setVisible(false);
					}
				}
			});
				
			addChild(spriteCoin);
			initCoinList(width,height);
		}

		/**
		 * Only passes the color to BaseLayer, so no tabs or lists are built and the tab and list
		 * fields stay null.
		 */
		public ShopLayer(WYColor4B color) {
			super(color);
		}

		/**
		 * Builds two full-size transparent containers, one per tab, each filled with four package
		 * rows. Only the container for the starting tab is visible.
		 */
		public void initCoinList(float width,float height){
			bgCoin = Sprite.make(R.drawable.transparent);
			bgCoin.setContentSize(width, height);
			bgCoin.setVisible(displayCoin);
			bgCoin.setRelativeAnchorPoint(false);
			addChild(bgCoin);
			// Type 0 makes coin rows, whose buy codes equal the row index.
			for (int i=1;i<=4;i++){
				generateCoinRow(i,0,bgCoin);
			}
			bgGem = Sprite.make(R.drawable.transparent);
			bgGem.setContentSize(width, height);
			bgGem.setVisible(!displayCoin);
			bgGem.setRelativeAnchorPoint(false);
			addChild(bgGem);
			// Type 1 makes gem rows, whose buy codes are offset by 5.
			for (int i=1;i<=4;i++){
				generateCoinRow(i,1,bgGem);
			}
		}
		
		public void generateCoinRow(int index,int type,Node root){
			int x = 230;
			// Rows step down 86 units per index, 70 for the row plus 16 of gap. For example, index
			// 1 gives y = 105 + 4*86 = 449 and index 4 gives 105 + 86 = 191, so row 1 is at the
			// top.
			int y = 105 + ((5-index)*70) + ((5-index)*16);
			String imgName;
			int btnCode;
			if (type == 0){
				btnCode = index;
				imgName = shopPathPrefix + "buy-coins-container-" + index + "-hd.png";
			}else{
				// Gem rows 1 to 4 become codes 6 to 9, so they never collide with coin codes 1 to
				// 4.
				btnCode = index + 5;
				imgName = shopPathPrefix + "buy-gems-container-" + index + "-hd.png";
			}
			BaseSprite container = generateBaseSprite(imgName, root,x,y);
			// The TargetSelector names onBuyClick(int) as a string and binds btnCode as its
			// argument. Renaming onBuyClick or changing its signature detaches every buy button.
			Button btnBuy= Button.make(R.drawable.btn_buy_coins_hd,
	                R.drawable.btn_buy_coins_hd_hi, 0, 0, new TargetSelector(ShopLayer.this, "onBuyClick(int)", new Object[] {btnCode}));
			// Anchor (1, 0) is the button's bottom-right corner, so the button ends up 5 units in
			// from the container's bottom-right corner.
			btnBuy.setAnchor(1, 0);
			btnBuy.setPosition(container.getWidth() - 5, 5);
			container.addChild(btnBuy);
		}	
		
		/**
		 * Receives the code bound in generateCoinRow. Codes 1 to 4 are coin packages and 6 to 9
		 * are gem packages. Each passes its own fixed pair of string arguments, plus the app
		 * version name, to payactivity.pay.
		 */
		public void onBuyClick(int btnCode){
			playButtonSound();
			switch (btnCode) {
			/**金币*/
			case 1://3200:
				// The Director's context is cast to Activity, so the cast fails if the context is
				// not an Activity when a buy button is pressed.
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "3",
						Tools.getVersionName(Director.getInstance().getContext()), "200", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 2://16000:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "4",
						Tools.getVersionName(Director.getInstance().getContext()), "400", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 3://36000:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "5",
						Tools.getVersionName(Director.getInstance().getContext()), "600", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 4://100000:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "6",
						Tools.getVersionName(Director.getInstance().getContext()), "1000", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 5:
			    break;
			    /**钻石*/
			case 6:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "7",
						Tools.getVersionName(Director.getInstance().getContext()), "200", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
				break;
			case 7:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "8",
						Tools.getVersionName(Director.getInstance().getContext()), "400", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 8:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "9",
						Tools.getVersionName(Director.getInstance().getContext()), "600", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 9:
				payactivity.pay( (Activity) Director.getInstance().getContext(), "sms",
						"YOUR_PAY_KEY", "YOUR_APP_ID", "YOUR_MERCHANT_ID", "10",
						Tools.getVersionName(Director.getInstance().getContext()), "1000", "300021",
						"1_zhiyifu_", "1", "0", "开心跳跳兔");
			    break;
			case 10:
			    break;
			default:
			    break;
			}
		}

		/**
		 * Empty override, so stopping this layer does no extra work.
		 */
		@Override
		public void stop() {
			
		}
	
	}
	
}
