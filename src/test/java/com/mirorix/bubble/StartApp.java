/*
 * Launches the game, idles one second and prints the running scene's class, then its node tree,
 * with each child indented two spaces deeper than its parent.
 */
package com.mirorix.bubble;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

import org.junit.Test;

/**
 * The README's start command: launches MainActivity under Robolectric, runs it until the home
 * scene shows and prints what the screen holds, one node a line.
 */
public class StartApp extends GameTestBase {
	@Test
	public void run() {
		launch();
		idle(1);
		System.out.println("Running scene: " + scene().getClass().getSimpleName());
		print(scene(), "");
	}

	private static void print(Node node, String indent) {
		// A hidden node is left out together with its whole subtree.
		if (!node.isVisible()) {
			return;
		}
		Class<?> c = node.getClass();
		// Anonymous classes have an empty simple name, so the nearest named superclass is printed
		// instead.
		while (c.isAnonymousClass()) {
			c = c.getSuperclass();
		}
		StringBuilder line = new StringBuilder(indent).append(c.getSimpleName())
				.append(String.format(" at (%.0f, %.0f) %.0fx%.0f", node.getPositionX(), node.getPositionY(), node.getWidth(), node.getHeight()));
		if (node instanceof Sprite && ((Sprite) node).getTexture() != null) {
			line.append(" image ").append(((Sprite) node).getTexture().getName());
		}
		// Labels of all three kinds print their text. For any other node the text stays null and
		// is omitted.
		String text = node instanceof Label ? ((Label) node).getText() : node instanceof BitmapFontLabel ? ((BitmapFontLabel) node).getText()
				: node instanceof AtlasLabel ? ((AtlasLabel) node).getText() : null;
		if (text != null) {
			line.append(" text \"").append(text).append('"');
		}
		if (node instanceof Button) {
			line.append(" button");
		}
		System.out.println(line);
		for (Node child : node.getChildren()) {
			print(child, indent + "  ");
		}
	}
}
