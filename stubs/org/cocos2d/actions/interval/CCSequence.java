/* Stand-in for the cocos2d-android engine: actions one after the other. */
package org.cocos2d.actions.interval;

public class CCSequence extends CCIntervalAction {
	public static CCSequence actions(CCIntervalAction... actions) {
		return new CCSequence();
	}
}
