/*
 * Draws a bar across the top of a given layer showing gold, gems and energy read from the
 * database, with three buttons whose selectors are invoked on dependentLayer. updateUserAccount
 * writes a change only when gold would not drop below zero, then re-reads the account to refresh
 * the labels and the cached energy value.
 */
package com.mirorix.bubble.dialog;

import android.graphics.Typeface;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.base.BaseLayer;
import com.mirorix.bubble.dbhelper.DataHelper;
import com.mirorix.bubble.model.UserAccount;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;

public class UserAccountDialog {
	public BaseLayer dependentLayer;
	Label labelGold;
	Label labelGem;
	Label labelEnergy;	
	/**
	 * Energy as of the last database read, returned by getEnergy without a new query.
	 */
	private int energy=0;
	
	
	
	public UserAccountDialog(BaseLayer dependentLayer){
		this.dependentLayer=dependentLayer;
		init();
	}
	
	public void init(){
		WYSize s = Director.getInstance().getWindowSize();
		Sprite spriteBg=Sprite.make(R.drawable.transparent);
		spriteBg.setContentSize(s.width, 55);
	    spriteBg.setAnchor(0, 0);
		// The bar is 55 high and anchored at its bottom-left, so placing it at s.height minus its
		// height puts it flush with the top edge.
		spriteBg.setPosition(0, s.height-spriteBg.getHeight());
		dependentLayer.addChild(spriteBg);
		
		
		generateButton(R.drawable.map_coin_hd, 0, 92, 20, spriteBg, "onCoinClick");
		generateButton(R.drawable.map_gem_hd, 0, 258, 20, spriteBg, "onGemClick");
		generateButton(R.drawable.map_enery_hd, R.drawable.map_enery_hd, 403, 20, spriteBg, "onEneryClick");
	  
	    DataHelper dataHelp =new DataHelper(Director.getInstance().getContext()); 
	    UserAccount userAccount=dataHelp.getUserAccout();
	    labelGold=generateLabel(spriteBg, String.valueOf(userAccount.getGold()), 20, "font/BRLNSDB.TTF", 100, 22);
	    labelGem=generateLabel(spriteBg, String.valueOf(userAccount.getGem()), 20, "font/BRLNSDB.TTF", 260, 22);
	    labelEnergy=generateLabel(spriteBg, String.valueOf(userAccount.getEnergy()), 20, "font/BRLNSDB.TTF", 420, 22);
	    energy=userAccount.getEnergy();
	}
	
	/**
	 * 
	 * @param gold
	 * @param gem
	 * @param energy
	 * @return 更新成功与否，如果更新后的金币数小于0，不进行更新，返回false
	 */
	public boolean updateUserAccount(int gold,int gem,int energy){
		boolean success=false;
		DataHelper dataHelp=new DataHelper(Director.getInstance().getContext());
		UserAccount userInfo=dataHelp.getUserAccout();
		int goldPre=userInfo.getGold();
		// Only the gold total is checked: with 300 gold, a change of -400 is rejected and false is
		// returned with nothing written.
		if(goldPre+gold>=0){
			dataHelp.updateUserAccout(gold, gem, energy, 0, 0, 0, 0);
			refreshUserAccountLabel();
			success=true;
		}
		return success;
	}
	
	
	/**
	 * 更新账户数据后，刷新显示
	 */
	public void refreshUserAccountLabel(){
		DataHelper dataHelp=new DataHelper(Director.getInstance().getContext());
		UserAccount userInfo=dataHelp.getUserAccout();
		labelGold.setText(userInfo.getGold()+"");
		labelGem.setText(userInfo.getGem()+"");
		labelEnergy.setText(userInfo.getEnergy()+"");
		this.energy=userInfo.getEnergy();
	}
	
	public Button generateButton(int normal, int selected, float x, float y,
			Node node, String selector) {
		// Selectors are looked up on dependentLayer, not on node; node only becomes the button's
		// parent.
		Button button = Button.make(normal, selected, dependentLayer, selector);
		button.setPosition(x, y);
		button.autoRelease();
		node.addChild(button, BaseApplication.ZORDER_BUTTON);

		return button;
	}
	

	public Label generateLabel(Node root, String text, float fontSize,
			String fontPath, float x, float y) {
		// The font file is loaded on every call, and only its style value is passed to Label.make;
		// the label text is drawn in black.
		Label label = Label.make(text, fontSize, Typeface
				.createFromAsset(Director.getInstance().getContext().getAssets(), fontPath)
				.getStyle());
		label.setPosition(x, y);
		label.setColor(new WYColor3B(0, 0, 0));
		root.addChild(label, BaseApplication.ZORDER_TEXT);
		return label;
	}
	
	public int getEnergy(){
		return energy;
	}

}
