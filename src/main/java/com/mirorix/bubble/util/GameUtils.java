package com.mirorix.bubble.util;

import com.mirorix.bubble.GameScene;
import com.mirorix.bubble.Point;

/**
 * 游戏工具类，用于主要的流程
 * */
public class GameUtils {

	/**
	 * 判断泡泡掉落位置
	 * @param x 数组x下标
	 * @param y 数组y下标
	 * @return 泡泡应该在数组的位置
	 * */
	public static Point judgeBubblePosition(int x, int y) {
		int position_x = 0;
		int position_y = 0;
		switch (GameScene.launchBubble.currentPosition) {
		case left:
			position_x = x;
			position_y = y-1;
			break;
			
		case right:
			position_x = x;
			position_y = y+1;
			break;
		// Rows are offset, so the column of the cell below depends on whether row x is even. For
		// example, x=2, y=5 going left-down gives (3, 4), while x=3, y=5 gives (3, 5).
		case left_down:
			position_x = x+1;
			if (x%2 == 0) {
				position_y = y-1;
			} else {
				position_y = y;
			}
			break;
			
		case right_down:
			position_x = x+1;
			if (x%2 == 0) {
				position_y = y;
			} else {
				position_y = y+1;
			}
			break;
		default:
			break;
		}
		// Clamp to the grid: even rows allow columns 0 to 10, odd rows 0 to 9.
		if (position_x <= 0) {
			position_x = 0;
		}
		if (position_y <= 0) {
			position_y = 0;
		}
		if (position_x%2 == 0) {
			if (position_y >= 11) {
				position_y = 10;
			} 
		} else {
			if (position_y >= 10) {
				position_y = 9;
			}
			
		}
		return new Point(position_x, position_y);
	}
}
