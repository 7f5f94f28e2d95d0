/* Stand-in for the cocos2d-android engine: actions one after the other. */
package org.cocos2d.actions.interval;

public class CCSequence extends CCIntervalAction {
	private CCSequence(float duration) {
		super(duration);
	}

	public static CCSequence actions(CCIntervalAction... actions) {
		float duration = 0;
		for (CCIntervalAction action : actions)
			duration += action.getDuration();
		return new CCSequence(duration);
	}
}
