/* Stand-in for the cocos2d-android engine: a layer that may take touches. */
package org.cocos2d.layers;

import android.view.MotionEvent;

import org.cocos2d.nodes.CCNode;

public class CCLayer extends CCNode {
	private boolean touchEnabled;

	public void setIsTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	/** Called with a touch-down that no menu took, while touches are enabled. */
	public boolean ccTouchesBegan(MotionEvent event) {
		return false;
	}
}
