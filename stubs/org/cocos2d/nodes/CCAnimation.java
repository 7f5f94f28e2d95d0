/* Stand-in for the cocos2d-android engine: the frames of an animation. */
package org.cocos2d.nodes;

import java.util.ArrayList;

public class CCAnimation {
	private final ArrayList<CCSpriteFrame> frames = new ArrayList<CCSpriteFrame>();

	public static CCAnimation animation(String name, float delay) {
		return new CCAnimation();
	}

	public void addFrame(String filename) {
		frames.add(new CCSpriteFrame(filename));
	}

	public ArrayList<CCSpriteFrame> frames() {
		return frames;
	}
}
