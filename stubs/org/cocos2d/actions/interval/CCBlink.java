/* Stand-in for the cocos2d-android engine: a blink. */
package org.cocos2d.actions.interval;

public class CCBlink extends CCIntervalAction {
	public static CCBlink action(float duration, int blinks) {
		return new CCBlink();
	}
}
