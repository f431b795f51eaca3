/*
 * Sprite base that adds drag handling, touch listener callbacks and shortcuts for running
 * repeated, sequential or parallel actions. Touch begin records the touch point in GL coordinates,
 * and each move shifts the sprite by the difference from that point and stores the new one. The
 * handlers therefore share oldX, oldY and count and rely on begin-move-end order. Every handler
 * returns isCompleteDown as its consumed result. bringToTop and restoreZOrder form a pair that
 * lifts the sprite and later puts back the saved z order.
 */
package com.mirorix.bubble.base;

import android.view.MotionEvent;

import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.Repeat;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYRect;

public class BaseSprite extends Sprite {
	protected boolean isCanDrag = false;					//是否可拖动
	protected boolean isDynamicSprite = false;

	protected float oldX = 0;
	protected float oldY = 0;
	protected OnSpriteTouchListener onSpriteTouchListener;	//触摸更新监听器
	/**
	 * Number of move events between onMoveSprite calls; with 10, the 10th and 20th moves fire with
	 * movecount 1 and 2.
	 */
	protected int movefrequency = 10;
	protected int count = 0;
	/**
	 * Running count of throttled move callbacks; touch begin resets count but not this, so it
	 * keeps growing across drags unless setMovecount resets it.
	 */
	protected int movecount = 0;
	protected boolean isWillToEat = false;
	protected boolean isCompleteDown = true;
	protected boolean isBringToFront = true;				//是否提到前面
	private int originalZOrder;

	public BaseSprite(int resource) {
		super(resource);
	}

	public BaseSprite(Texture2D tex) {
		super(tex);
	}

	public BaseSprite(Texture2D tex, WYRect rect) {
		super(tex, rect);
	}

	/**
	 * Both isCanDrag constructors also enable touch so the drag handlers receive events.
	 */
	public BaseSprite(Texture2D tex, WYRect rect, boolean isCanDrag) {
		super(tex,rect);
		this.isCanDrag = isCanDrag;
		this.setTouchEnabled(true);

	}
	public BaseSprite(Texture2D tex, boolean isCanDrag) {
		super(tex);
		this.isCanDrag = isCanDrag;
		this.setTouchEnabled(true);
	}

	/**
	 * 执行一个动作，并一直重复
	 * @param action
	 */
	public void runActionForever(FiniteTimeAction action) {
		// Wraps the action with autoRelease before running it, as do the three helpers below.
		runAction((Action) (RepeatForever.make(action).autoRelease()));
	}

	/**
	 * 执行一个重复动作
	 * @param action
	 * @param times
	 */
	public void runActionRepeat(FiniteTimeAction action, int times) {
		runAction((Action) (Repeat.make(action, times).autoRelease()));
	}

	/**
	 * 顺序执行多个动作
	 * @param one
	 * @param more
	 */
	public void runActionSeq(FiniteTimeAction one, FiniteTimeAction...more) {
		runAction((Action) (Sequence.make(one, more).autoRelease()));
	}

	/**
	 * 多个动作同时运行
	 * @param one
	 * @param more
	 */
	public void runActionSpawn(FiniteTimeAction one, FiniteTimeAction...more) {
		runAction((Action) (Spawn.make(one, more).autoRelease()));
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent event) {
		if (onSpriteTouchListener != null) {
			onSpriteTouchListener.onClickDownSprite(this, getTag(), event);
		}
		if (isCanDrag) {
			count = 0;
			WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
			oldX = p.x;
			oldY = p.y;
			// Bringing to the front goes through the parent, so the sprite must already be
			// attached when a drag starts.
			if (isBringToFront) {
				getParent().bringToFront(this);
			}
		}
		return isCompleteDown;
	}

	public int getMovecount() {
		return movecount;
	}

	public void setMovecount(int movecount) {
		this.movecount = movecount;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent event) {
		if (isCanDrag) {
			WYPoint p = Director.getInstance().convertToGL(event.getX(), event.getY());
			// Moves by the finger's delta rather than to the finger, so the offset between the
			// touch point and the sprite position is kept.
			setPosition(getPositionX() + (p.x - oldX), getPositionY() + (p.y - oldY));
			oldX = p.x;
			oldY = p.y;
			if (onSpriteTouchListener != null) {
				count++;
				if (count >= movefrequency) {
					movecount++;
					onSpriteTouchListener.onMoveSprite(this, getTag(), movecount, event);
					count = 0;
				}
			}
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent event) {
		if (onSpriteTouchListener != null) {
			onSpriteTouchListener.onClickUpSprite(this, getTag(), event);
		}
		return isCompleteDown;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent event) {
		if (onSpriteTouchListener != null) {
			onSpriteTouchListener.onClickUpSprite(this, getTag(), event);
		}
		return isCompleteDown;
	}

	public boolean isCompleteDown() {
		return isCompleteDown;
	}

	public void setCompleteDown(boolean isCompleteDown) {
		this.isCompleteDown = isCompleteDown;
	}

	public boolean isCanDrag() {
		return isCanDrag;
	}

	public void setCanDrag(boolean isCanDrag) {
		this.isCanDrag = isCanDrag;
	}

	public OnSpriteTouchListener getOnMKSpriteTouchListener() {
		return onSpriteTouchListener;
	}

	public void setOnMKSpriteTouchListener(
			OnSpriteTouchListener onSpriteTouchListener) {
		this.onSpriteTouchListener = onSpriteTouchListener;
		// Setting a listener turns touch on, so sprites that cannot be dragged still report down
		// and up events.
		this.setTouchEnabled(true);
	}

	public boolean isBringToFront() {
		return isBringToFront;
	}

	public void setBringToFront(boolean isBringToFront) {
		this.isBringToFront = isBringToFront;
	}

	public int getMovefrequency() {
		return movefrequency;
	}

	public void setMovefrequency(int movefrequency) {
		this.movefrequency = movefrequency;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}


    @Override
    public void setTexture(Texture2D tex) {
        super.setTexture(tex);
    }

    /**
     * Saves the current z order, raises it to 100 and redraws with visit; restoreZOrder puts back
     * the saved value, or 0 if bringToTop never ran.
     */
    public void bringToTop(){
		originalZOrder = getZOrder();
		setZOrder(100);
		visit();
	}
	public void restoreZOrder(){
		setZOrder(originalZOrder);
	}
}
