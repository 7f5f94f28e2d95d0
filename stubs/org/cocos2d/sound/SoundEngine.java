/* Stand-in for the cocos2d-android sound engine: no sound here; it keeps the volumes and what it played last. */
package org.cocos2d.sound;

import android.content.Context;

public class SoundEngine {
	private static final SoundEngine sharedEngine = new SoundEngine();

	private float effectsVolume = 1, soundVolume = 1;
	private int lastEffect, lastSound;

	public static SoundEngine sharedEngine() {
		return sharedEngine;
	}

	public void playEffect(Context context, int resId) {
		lastEffect = resId;
	}

	public void playSound(Context context, int resId, boolean loop) {
		lastSound = resId;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	public void setSoundVolume(float volume) {
		soundVolume = volume;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}

	public float getSoundsVolume() {
		return soundVolume;
	}

	public int getLastEffect() {
		return lastEffect;
	}
}
