/*
 * Drives the app from launch with taps, back presses and idle time. It checks the home scene and
 * its menu music, the screen sizing, the turning light, and the way to the level map and back.
 */
package com.mirorix.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirorix.bubble.base.BaseApplication;

import org.junit.Test;

public class AppStartTest extends GameTestBase {
	@Test
	public void startsToHomeWithMenuMusic() {
		launch();
		assertTrue(scene() instanceof HomeScene);
		assertEquals("sound/menubgm.m4a", BaseApplication.musicPath);
		assertTrue(playing());
		assertEquals(480f, BaseApplication.SCREEN_WIDTH, 0);
		// the engine view keeps the 480x800 base's shape on a screen of another shape
		assertEquals(480f / 800f, (float) surface().getWidth() / surface().getHeight(), 0.01f);
		// The light's angle is read before idling, so the check after 1.5 s measures how far it
		// turned: 180 degrees, within 5.
		float angle = ((HomeScene.HomeLayer) ((HomeScene) scene()).getCurrentLayer()).spriteLight.getRotation();
		idle(1.5f);
		assertEquals(180f, ((HomeScene.HomeLayer) ((HomeScene) scene()).getCurrentLayer()).spriteLight.getRotation() - angle, 5f);
	}

	@Test
	public void playOpensTheLevelMapAndBackReturnsHome() {
		launch();
		tap(240, 200);
		assertTrue(scene() instanceof PlanetSecne);
		back();
		assertTrue(scene() instanceof HomeScene);
	}
}
