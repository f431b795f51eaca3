/*
 * Contract for sound effects: load them, play one by name, release them.
 */
package com.mirorix.bubble.sound;

public interface Audio {

	public abstract void loadSound();

	public abstract void playSound(String soundName);

	public abstract void dispose();

}
