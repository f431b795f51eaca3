/*
 * Builds a dialog that shows a level's three challenge goals (a time, a ball count and a score),
 * each paired with the same two reward values, laid out to fit a localized background image. The
 * constructor hides and disables the layer it is given, plays the button sound, then runs init.
 * init centers the background sprite, adds the close button, and calls initNumberInfo last,
 * because that method draws onto the background and reads the level. initNumberInfo picks one
 * coordinate set by the default locale and places every label through one of the two generateLabel
 * overloads.
 */
package com.mirorix.bubble.dialog;

import android.graphics.Typeface;

import com.mirorix.bubble.R;
import com.mirorix.bubble.base.BaseApplication;
import com.mirorix.bubble.callback.GameDialogCallBack;
import com.mirorix.bubble.model.Level;
import com.mirorix.bubble.widget.BaseDialog;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYSize;

import java.util.Locale;

public class StarInfoDialog extends BaseDialog{
	
	/**
	 * Every label value is read from this level, so it must be set before init runs; a null level
	 * fails with a NullPointerException at the first getter call in initNumberInfo.
	 */
	Level level;

	public StarInfoDialog(Node inbaseLayer,Level inlevel) {
		this.baseLayer = inbaseLayer;
		this.baseLayer.setVisible(false);
		this.baseLayer.setEnabled(false);
		// Assigned before init() on purpose: moving it after the call would leave initNumberInfo
		// reading a null level.
		level = inlevel;
		playButtonSound();
		init();
	}

	private void init(){
		WYSize screen = Director.getInstance().getWindowSize();
		spriteBg = Sprite.make(R.drawable.dialog_star_info_hd);
		// Centers the dialog by placing the background's position at half the window width and
		// height.
		spriteBg.setPosition(screen.width/2, screen.height/2);
		setBackground(spriteBg);

		// The close button's coordinates come from the background's own width and height, so it
		// keeps the same offset from the image's corner if the image is resized.
		generateCloseButton(spriteBg.getWidth()-50, spriteBg.getHeight()-60);
		
		// Must run after setBackground: the labels are added as children of spriteBg, so their
		// coordinates are relative to the background rather than the screen, and they move with
		// it.
		initNumberInfo();
	}
	
	public GameDialogCallBack gameDialogCallBack;
	
	public void onCloseClick() {
		super.onCloseClick();
	}
	
	// Label positions follow the localized layout of the background image
	public void initNumberInfo(){
		// The country is lowercased so that a country code such as "CN" matches the lowercase
		// literal below.
		Locale defaultLocale = Locale.getDefault();
		String lang = defaultLocale.getLanguage();
		String country = defaultLocale.getCountry().toLowerCase();
		
		// Only zh with country cn gets this layout; other zh locales take the English fallback.
		if("zh".equals(lang) && "cn".equals(country)){
			// Every branch adds nine labels in three rows. Each row is one goal value followed by
			// getChallengeRewardG and getChallengeRewardP, so all three rows show the same pair of
			// reward numbers; only the x/y coordinates differ between locales.
			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",196,378);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",192,306);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",304,306);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",196,268);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",192,198);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",304,198);

			// The score goal is shortened to thousands, so 25000 is shown as "25k".
			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",196,158);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",192,88);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",304,88);

		}else if("ja".equals(lang)){

			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",215,445);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",215,324);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",320,210);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);

		}
		
		else if("fr".equals(lang)){
			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",310,437);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",310,319);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",329,202);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);
			
		}
		
		else if("es".equals(lang)){
			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",357,444);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",357,324);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",216,190);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);
			
		}
		
		else if("it".equals(lang)){
			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",365,444);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",377,324);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			// Unlike every other label in this method, the Italian score label uses size 15
			// instead of 20.
			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 15, "font/BRLNSDB.TTF",279,190);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);
		}
		
		else if("ko".equals(lang)){
			generateLabel(spriteBg, level.getChallengeTime(), 20, "font/BRLNSDB.TTF",215,438);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, level.getChallengeBall(), 20, "font/BRLNSDB.TTF",215,317);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			generateLabel(spriteBg, getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",310,201);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);
		}
		
		else{

			// The fallback covers zh outside cn and every language not listed above. It builds the
			// English sentence in code, so with a time of 30 the label reads "Get key in 30 secs".
			// The concatenation makes this call resolve to the String overload of generateLabel.
			generateLabel(spriteBg, "Get key in "+level.getChallengeTime()+" secs", 20, "font/BRLNSDB.TTF",255,438);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,378);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,378);

			generateLabel(spriteBg, "Get key in "+level.getChallengeBall()+" balls", 20, "font/BRLNSDB.TTF",255,317);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,261);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,261);

			// With a score of 12000 this reads "Get key & reach 12k".
			generateLabel(spriteBg, "Get key & reach "+getScoreK(level.getChallengeScore()), 20, "font/BRLNSDB.TTF",265,201);
			generateLabel(spriteBg, level.getChallengeRewardG(), 20, "font/BRLNSDB.TTF",250,143);
			generateLabel(spriteBg, level.getChallengeRewardP(), 20, "font/BRLNSDB.TTF",350,143);

		}
	}
	
	/**
	 * Integer division truncates toward zero: 12500 gives "12k", 999 gives "0k", and -1500 gives
	 * "-1k".
	 */
	public String getScoreK(int inScore){
		return inScore/1000+"k";
	}
	
	/**
	 * A new Typeface is loaded from assets on every call, and only its style value is passed to
	 * Label.make. The label is drawn black at ZORDER_TEXT and returned, so a caller could change
	 * it later; initNumberInfo ignores the return value.
	 */
	public Label generateLabel(Node root,int info,float size,String fontPath,float px,float py){
		Typeface face = Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), fontPath);
		Label label = Label.make(String.valueOf(info), size,face.getStyle());
		label.setPosition(px,py);
		label.setColor(new WYColor3B(0,0,0));
		root.addChild(label, BaseApplication.ZORDER_TEXT);
		return label;
	}
	
	/**
	 * This overload behaves the same as the int version. String.valueOf on a String argument
	 * resolves to valueOf(Object), so a null info is shown as the text "null" rather than
	 * throwing.
	 */
	public Label generateLabel(Node root,String info,float size,String fontPath,float px,float py){
		Typeface face = Typeface.createFromAsset(Director.getInstance().getContext().getAssets(), fontPath);
		Label label = Label.make(String.valueOf(info), size,face.getStyle());
		label.setPosition(px,py);
		label.setColor(new WYColor3B(0,0,0));
		root.addChild(label, BaseApplication.ZORDER_TEXT);
		return label;
	}
	
	
	
	
}
