/* Stand-in for the cocos2d-android engine: an action that lasts a given time. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCIntervalAction extends CCAction {
	private final float duration;

	protected CCIntervalAction(float duration) {
		this.duration = duration;
	}

	public float getDuration() {
		return duration;
	}
}
