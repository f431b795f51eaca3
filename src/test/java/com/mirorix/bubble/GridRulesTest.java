package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mirorix.bubble.base.BubbleSprite;
import com.mirorix.bubble.util.GameUtils;

import org.junit.Test;

/** Rules the shots rest on: the wall bounce of a step, and landing inside the hex grid. */
public class GridRulesTest extends LevelTestBase {

	@Test
	public void aStepPastAWallEndsOnTheWallOnItsLineAndTurnsBack() {
		BubbleSprite probe = new BubbleSprite(null);
		probe.setAngel(30);
		probe.setPosition(452.5f, 200);
		assertEquals(BubbleSprite.DIRECTION_LEFT, probe.myRoute(1, BubbleSprite.DIRECTION_RIGHT));
		// 6.5 across to the wall at 30 degrees from vertical is 13 along, 11.26 up
		assertEquals(459, probe.getPositionX(), 0);
		assertEquals(211.26f, probe.getPositionY(), 0.01f);
		assertEquals(BubbleSprite.DIRECTION_LEFT, probe.myRoute(2, BubbleSprite.DIRECTION_LEFT));
		assertEquals(446.5f, probe.getPositionX(), 0.01f);
		probe.setPosition(30, 200);
		assertEquals(BubbleSprite.DIRECTION_RIGHT, probe.myRoute(3, BubbleSprite.DIRECTION_LEFT));
		assertEquals(21, probe.getPositionX(), 0);
		assertEquals(215.59f, probe.getPositionY(), 0.01f);
	}

	@Test
	public void shotsIntoTheTopRightCornerLandInsideTheGrid() {
		startLevel(1, 0);
		dismissTips();
		// into the hidden top row's last bubble (0,10) from below: odd row 1 has no column 10
		int first = GameScene.launchBubble.getType();
		shoot(382.0f, 528.9f);
		assertNull(cell(1, 10));
		assertEquals(first, cell(1, 9).getType());
		// into the side of (1,9) along the wall: the cell below takes it
		int second = GameScene.launchBubble.getType();
		shoot(389.2f, 526.1f);
		assertNull(cell(1, 10));
		assertEquals(second, cell(2, 10).getType());
		assertEquals(451, cell(2, 10).getPositionX() + 10, 0);
	}

	@Test
	public void aLandingPastTheRightEdgeStaysInItsRow() {
		GameScene.launchBubble = new BubbleSprite(null);
		GameScene.launchBubble.currentPosition = BubbleSprite.position.right;
		// odd rows end at column 9, even rows at 10
		assertEquals(9, GameUtils.judgeBubblePosition(1, 9).getY());
		assertEquals(10, GameUtils.judgeBubblePosition(2, 10).getY());
	}
}
