/* Stand-in for the cocos2d-android engine: a fade to an opacity. */
package org.cocos2d.actions.interval;

public class CCFadeTo extends CCIntervalAction {
	public static CCFadeTo action(float duration, int opacity) {
		return new CCFadeTo();
	}
}
