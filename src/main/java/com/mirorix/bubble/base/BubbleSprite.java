/*
 * Bubble that carries its colour, grid row and column, and flies at a launch angle, bouncing
 * between two side walls. setAngel splits the angle into a sign-based direction and per-step x and
 * y displacements. logic() then queues one MoveTo tagged 100 with this object as its callback, and
 * onStop calls logic() again, so a flight is a chain of short moves that ends once the static
 * isCollsion flag is set. isCollsionWith measures the distance to a grid bubble, and judgePosition
 * records which side the hit landed on in currentPosition.
 */
package com.mirorix.bubble.base;

import com.mirorix.bubble.SpriteFrame;
import com.mirorix.bubble.callback.BubbleRoute;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.opengl.Texture2D;

public class BubbleSprite extends BaseSprite implements Action.Callback {

	/**
	 * @Fields type : 泡泡类型（颜色）
	 */
	public int type = -1;
	/**
	 * @Fields special : 属于正常泡泡还是带标记的泡泡
	 */
	public int special = 0;
	/**
	 * @Fields row : 泡泡所在行
	 */
	public int row;
	/**
	 * @Fields column : 泡泡所在列
	 */
	public int column;

	/**
	 * @Fields angel : 发射角度
	 */
	private float angel;
	/**
	 * @Fields speed : 发射速度
	 */
	private int speed = 25;
	/**
	 * @Fields direction : 发射方向
	 */
	public int direction = 0;
	/**
	 * @Fields DIRECTION_LEFT : 向左发射
	 */
	public final static int DIRECTION_LEFT = -1;
	/**
	 * @Fields DIRECTION_UP : 向上发射
	 */
	public final static int DIRECTION_UP = 2;
	/**
	 * @Fields DIRECTION_RIGHT : 向右发射
	 */
	public final static int DIRECTION_RIGHT = 1;
	/**
	 * @Fields DIRECTION_STOP : 停止移动
	 */
	public final static int DIRECTION_STOP = 0;
	/**
	 * @Fields DIRECTION_PREPARE : 准备移动
	 */
	public final static int DIRECTION_PREPARE = 3;
	/**
	 * @Fields zhongjainshu : 常量
	 */
	public double zhongjainshu = Math.PI / 180;
	/**
	 * @Fields GAME_AREA_RIGHT : 游戏空间右边界
	 */
	public int GAME_AREA_RIGHT = 480 - SpriteFrame.bubbleWidth / 2;
	/**
	 * @Fields GAME_AREA_LEFT : 游戏空间左边界
	 */
	public int GAME_AREA_LEFT = 0 + SpriteFrame.bubbleWidth / 2;
	/**
	 * @Fields cosValue : y方向上的速度
	 */
	public float cosValue;
	/**
	 * @Fields sinValue : x方向上的速度
	 */
	public float sinValue;
	public BubbleRoute bubbleRoute;
	/**
	 * Shared by every bubble: once any collision check succeeds, all further checks return false
	 * and onStop stops continuing flights until the flag is set back to false.
	 */
	public static boolean isCollsion = false;
	public String path;
	/**
	 * Length in seconds of each MoveTo step in logic(); the distance covered per step comes from
	 * prespeed or from the speed components.
	 */
	float duration = 0.003f;
	int prespeed = 40;
	/**
	 * Set to the first position passed to setPosition and used by resumeOriginalPosition; -1 marks
	 * that none has been recorded yet.
	 */
	public float originalX = -1;
	public float originalY = -1;

	public BubbleSprite(Texture2D tex) {
		super(tex);
	}

	public BubbleSprite(Texture2D tex, boolean isCanDrag) {
		super(tex, isCanDrag);
	}

	/**
	 * 获取泡泡所在列
	 * @return
	 */
	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	/**
	 * 获取泡泡类型（颜色）
	 * @return
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 获取泡泡是否属于特殊泡泡
	 * @return
	 */
	public int getSpecial() {
		return special;
	}

	public void setSpecial(int special) {
		this.special = special;
	}

	/**
	 * 获取泡泡发射角度
	 * @return
	 */
	public float getAngel() {
		return angel;
	}

	/**
	 * 设置泡泡发射角度
	 * @param angel 发射角度
	 */
	public void setAngel(float angel) {
		// Positive or zero angles fly right and negative ones fly left; the stored angle is the
		// magnitude, so both sides use the same sine and cosine.
		if (angel >= 0) {
			direction = DIRECTION_RIGHT;
		} else if (angel < 0) {
			direction = DIRECTION_LEFT;
		}
		this.angel = Math.abs(angel);

		// The components use the speed current at this moment, so setSpeed must come before
		// setAngel to take effect.
		computeSinCosValue();
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	/**
	 * 计算速度再x，y方向上的分量
	 */
	private void computeSinCosValue() {
		// The angle is measured from vertical: at 30 degrees and speed 25, the x step is 12.5 and
		// the y step about 21.65.
		sinValue =(float) ( speed * Math.sin(angel * zhongjainshu));
		cosValue = (float)(speed * Math.cos(angel * zhongjainshu));
	}


	/**
	 * 根据方向计算泡泡移动路线
	 */
	public void logic() {
		// Each branch stops the previous tag-100 move before starting the next, so only one step
		// is queued; the callback on that step re-enters here through onStop.
		switch (direction) {
		case DIRECTION_RIGHT:
			float x = getPositionX() + (float)(prespeed * Math.sin(angel * zhongjainshu));
			float y = getPositionY() + (float)(prespeed * Math.cos(angel * zhongjainshu));

			// Below this height relative to the map top the bubble takes larger steps of prespeed
			// (40) units; otherwise it uses the speed-based sinValue and cosValue.
			if (getRelativeToMapY() < -getHeight()/2*3-SpriteFrame.deleyY) {
				// On reaching the wall, x is clamped and deltY is the distance along the path to
				// it, so y rises by cos(angle) times that; at 30 degrees with the wall 5 units
				// away, deltY is 10 and y rises about 8.66 before the direction flips.
				if (x >= GAME_AREA_RIGHT) {
					x = GAME_AREA_RIGHT;
					float deltY = (float)((x - getPositionX()) / Math.sin(angel
							* zhongjainshu));
					direction = DIRECTION_LEFT;
					stopAction(100);
					Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							x,(float) (getPositionY() + Math.cos(angel * zhongjainshu)*deltY));
					runAction(a);
					a.setCallback(this);
					a.setTag(100);
				} else {
					stopAction(100);
					Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							x, y);
					runAction(a);
					a.setCallback(this);
					a.setTag(100);
				}
			} else {
				 x = getPositionX()+sinValue;
				 if (x >= GAME_AREA_RIGHT) {
					 x = GAME_AREA_RIGHT;
					 float deltY = (float)((x - getPositionX()) / Math.sin(angel
							* zhongjainshu));
					 direction = DIRECTION_LEFT;
					 stopAction(100);
					 Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							 x, (float)(getPositionY() + Math.cos(angel * zhongjainshu)*deltY));  
					 runAction(a);
					 a.setCallback(this);
					 a.setTag(100);
				 } else {
					 stopAction(100);
					 Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							 x, getPositionY() + cosValue);
					 runAction(a);
					 a.setCallback(this);
					 a.setTag(100);
				 }
			}
			break;
		case DIRECTION_LEFT:
			x = getPositionX() - (float)(prespeed * Math.sin(angel * zhongjainshu));
			y = getPositionY() + (float)(prespeed * Math.cos(angel * zhongjainshu));

			if (getRelativeToMapY() < -getHeight()/2*3-SpriteFrame.deleyY) {
				if (x <= GAME_AREA_LEFT) {
					x = GAME_AREA_LEFT;
					float deltY = (float) ((getPositionX() - x) / Math.sin(angel *
							zhongjainshu));
					direction = DIRECTION_RIGHT;
					stopAction(100);
					Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							x,(float)(getPositionY() + Math.cos(angel * zhongjainshu)*deltY));
					runAction(a);
					a.setCallback(this);
					a.setTag(100);
				} else {
					stopAction(100);
					Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							x, y);
					runAction(a);
					a.setCallback(this);
					a.setTag(100);
				}
			} else {
				 x = getPositionX() - sinValue;
				 if (x <= GAME_AREA_LEFT) {
					 x = GAME_AREA_LEFT;
					 float deltY = (float) ((getPositionX() - x) / Math.sin(angel *
					 zhongjainshu));
					 direction = DIRECTION_RIGHT;
					 stopAction(100);
					 Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							 x, (float)(getPositionY() + Math.cos(angel * zhongjainshu)*deltY));
					 runAction(a);
					 a.setCallback(this);
					 a.setTag(100);
				 } else {
					 stopAction(100);
					 Action a = MoveTo.make(duration, getPositionX(), getPositionY(),
							 x, getPositionY() + cosValue);
					 runAction(a);
					 a.setCallback(this);
					 a.setTag(100);
				 }
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Moves the bubble at once by one speed step instead of queuing an action; the bounced
	 * direction is returned rather than stored in the field, so the caller must pass it back on
	 * the next call.
	 */
	public int myRoute(float delta,int direction) {
		switch (direction) {
		case DIRECTION_RIGHT:
			float x = getPositionX() + sinValue;
			float y = getPositionY() + cosValue;
			if (x >= GAME_AREA_RIGHT) {
				x = GAME_AREA_RIGHT;
				float deltY = (float)((x - getPositionX()) / Math.sin(angel
						* zhongjainshu));
				direction = DIRECTION_LEFT;
				y = (float)(getPositionY() + Math.cos(angel * zhongjainshu)*deltY);
			}
			setPosition(x, y);
			break;
		case DIRECTION_LEFT:
			x = getPositionX() - sinValue;
			 y = getPositionY() + cosValue;
			if (x <= GAME_AREA_LEFT) {
				x = GAME_AREA_LEFT;
				float deltY = (float)((getPositionX() - x) / Math.sin(angel *
						zhongjainshu));
				direction = DIRECTION_RIGHT;
				y = (float)(getPositionY() + Math.cos(angel * zhongjainshu)*deltY);
			}
			setPosition(x, y);
			break;

		default:
			break;
		}
		return direction;
	}


	public int getGAME_AREA_RIGHT() {
		return GAME_AREA_RIGHT;
	}

	public void setGAME_AREA_RIGHT(int gAME_AREA_RIGHT) {
		GAME_AREA_RIGHT = gAME_AREA_RIGHT;
	}

	public int getGAME_AREA_LEFT() {
		return GAME_AREA_LEFT;
	}

	public void setGAME_AREA_LEFT(int gAME_AREA_LEFT) {
		GAME_AREA_LEFT = gAME_AREA_LEFT;
	}

	/**
	 * 回调接口实现类的注入
	 * @param bubbleRoute 回调接口，用于监听当前泡泡的移动
	 */
	public void registerBubbleRouteListener(BubbleRoute bubbleRoute) {
		this.bubbleRoute = bubbleRoute;
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		if(originalX==-1) {
			originalX = x;
			originalY = y;
		}
	}

	public void resumeOriginalPosition(){
		setPosition(originalX,originalY);
	}

	/**
	 * 这是否会跟target碰撞
	 * @param target
	 * @return
	 */
	public boolean isCollsionWith(BubbleSprite target) {
		// A target of type -1 is an empty slot and never collides.
		boolean isCollision =false;
		if (target.getType() != -1) {
			if (!BubbleSprite.isCollsion) {
				double x1 = target.getPositionX();
				double y1 = target.getPositionY();
				// The target's position is compared with this bubble's map-relative position, and
				// the distance is truncated to an int: offsets of 30 and 20 give 36.06, so c is
				// 36, within the 40 limit.
				double x2 = getRelativeToMapX();
				double y2 = getRelativeToMapY();
				double d = Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
				int c = (int) (d);
				if (c <= 40) {
					isCollision = judgePosition(target, c);
					BubbleSprite.isCollsion = isCollision;
				} else {
					//距离过远不碰撞
					return false;
				}
			} else {
				//有了碰撞之后就不会再继续进行碰撞修正
				return false;
			}
		} else {
			// 目标位置无泡
			return false;
		}
		return isCollision;
	}

	/**
	 * 判断泡泡位置
	 * @param target
	 * @param bubbleDistance
	 * @return
	 */
	public boolean judgePosition(BubbleSprite target, int bubbleDistance) {
		// delta is the x offset that a hit at exactly 45 degrees would have; for c 36 it is about
		// 25.46.
		float delta = bubbleDistance / 1.414f;
		int delta_x = (int) (getRelativeToMapX() - target.getPositionX());

		// A zero offset counts as left. An offset larger than delta but under 1.7 radii is a side
		// hit, and a smaller one is a hit from below; with c 36, -10 gives left_down, and -30
		// gives left when 1.7 radii exceed 30. Outside these ranges the method returns false and
		// leaves currentPosition unchanged.
		if (delta_x <= 0) {// left
			if (delta_x < -delta && delta_x > - 1.7f
					* (getBubbleRadius())) {
				currentPosition = position.left;
				return true;
			} else if (delta_x >= -delta && delta_x <= 0) {
				currentPosition = position.left_down;
				return true;
			}
		} else {// right
			if (delta_x > delta && delta_x < 1.7f
					* (getBubbleRadius())) {
				currentPosition = position.right;
				return true;
			} else if (delta_x <= delta && delta_x >=  0) {
				currentPosition = position.right_down;
				return true;
			}
		}
		return false;
	}


	/**
	 * 获取相对于游戏区域顶端的y轴位置
	 * @return
	 */
	public float getRelativeToMapY() {
		return getPositionY() - SpriteFrame.mapY
				- SpriteFrame.deleyY;
	}
	/**
	 * 获取相对于游戏区域左端的x轴位置
	 * @return
	 */
	public float getRelativeToMapX() {
		return getPositionX() - SpriteFrame.mapX;
	}
	/**
	 * @return 返回泡泡半径
	 */
	public float getBubbleRadius()
	{
		// Integer division, so an odd bubbleWidth is rounded down.
		return SpriteFrame.bubbleWidth / 2;
	}

	public position currentPosition;

	public static enum position {
		left, right, left_up, right_up, left_down, right_down
	};


	@Override
	public void onStart(int tag) {
	}
	@Override
	public void onStop(int tag) {
		if (!isCollsion) {
			logic();
		}
	}
	@Override
	public void onUpdate(int tag, float t) {
	}
}
