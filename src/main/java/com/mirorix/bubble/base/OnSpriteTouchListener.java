/*
 * Callbacks fired by BaseSprite: down on touch begin, throttled moves with a running count, up on
 * end or cancel.
 */
package com.mirorix.bubble.base;

import android.view.MotionEvent;

public interface OnSpriteTouchListener {
	void onClickDownSprite(BaseSprite sprite,int tag,MotionEvent event);

	void onMoveSprite(BaseSprite sprite,int tag,int count,MotionEvent event);

	void onClickUpSprite(BaseSprite sprite,int tag,MotionEvent event);
}
