/*
 * Wraps a wiyun engine PageControl node and registers this object as its callback in both
 * constructors. Pages and a two-texture dot indicator are added through the wrapper, and
 * getPageControl hands the node out for placing in a scene. The three callback methods are empty,
 * so page changes, clicks and position updates have no effect here.
 */
package com.mirorix.bubble.widget;

import com.mirorix.bubble.util.TextureManagerUtil;
import com.wiyun.engine.nodes.DotPageIndicator;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.PageControl;

public class MyPageControl implements PageControl.IPageControlCallback {

	PageControl pageControl ;
	
	
	public MyPageControl(){
		pageControl = PageControl.make();
		pageControl.setCallback(this);
	}
	
	/**
	 * Besides the spacing, this constructor sets initial page 0 and a relative anchor point; the
	 * no-argument constructor leaves both at the library defaults.
	 */
	public MyPageControl(int space){
		pageControl  = PageControl.make();
		pageControl.setCallback(this);
		pageControl.setPageSpacing(space);
		pageControl.setInitialPage(0);
		pageControl.setRelativeAnchorPoint(true);
	}
	
	public void addPage(Node node){
		// A null node is skipped without error, so the page count only grows for real nodes.
		if(null !=node){
			pageControl.addPage(node);
		}
	}
	public PageControl getPageControl(){
		return pageControl;
	}
	
	
	@Override
	public void onPageChanged(int i, int i1) {
		
		
	}

	@Override
	public void onPageClicked(int i, int i1) {
		
		
	}

	@Override
	public void onPagePositionChanged(int i, int i1, float v) {
		
		
	}
	
	/**
	 * Builds a dot indicator from two PNG textures loaded through the shared TextureManagerUtil.
	 * It positions the indicator at (x, y) and replaces any indicator already set on the page
	 * control.
	 */
	public void setIndicator(String normalPath,String selectedPath,float x,float y){
		DotPageIndicator indicator = DotPageIndicator.make(TextureManagerUtil.getInstance()
				.createTextureFromPNG(normalPath, null), TextureManagerUtil
				.getInstance().createTextureFromPNG(selectedPath, null));
		
		indicator.setPosition(x, y);
		pageControl.setPageIndicator(indicator);
	}
	
	public void setPageInitial(int pageinitial){
		pageControl.setInitialPage(pageinitial);
	}
	
	public void setPageDirection(boolean direction){
		
		pageControl.setVertical(direction);
	
	}
	
}
