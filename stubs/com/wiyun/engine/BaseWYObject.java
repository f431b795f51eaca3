/*
 * Stand-in for the WiEngine 2D engine, which no registry serves. Plain, not a renderer: nothing is
 * drawn. It keeps the node tree, time, actions, touches and back on Android's main looper, so that
 * the game runs under Robolectric.
 */
package com.wiyun.engine;

/**
 * Root of the engine objects: each has an int handle, the engine's stand-in for a native pointer.
 */
public class BaseWYObject {
	private static int sNextPointer = 1;

	protected int mPointer = sNextPointer++;

	public int getPointer() {
		return mPointer;
	}

	/** Memory is Java's here; the call only hands the object back. */
	public BaseWYObject autoRelease() {
		return this;
	}

	public BaseWYObject autoRelease(boolean release) {
		return this;
	}
}
