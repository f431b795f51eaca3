package com.mirorix.bubble;

/**
 * A cell of the bubble grid: x is the row index and y the column index.
 */
public class Point {

	/**
	 * Immutable: there are no setters, so a Point can be shared once it is made.
	 */
	private int x;
	private int y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
