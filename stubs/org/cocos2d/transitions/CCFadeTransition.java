/* Stand-in for the cocos2d-android engine: a fade into a scene; the director shows that scene at once. */
package org.cocos2d.transitions;

import org.cocos2d.layers.CCScene;

public class CCFadeTransition extends CCScene {
	private final CCScene inScene;

	public CCFadeTransition(float duration, CCScene scene) {
		inScene = scene;
	}

	public CCScene getInScene() {
		return inScene;
	}
}
