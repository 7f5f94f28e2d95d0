/* Stand-in for the cocos2d-android engine: a move to a place. */
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveTo extends CCIntervalAction {
	public static CCMoveTo action(float duration, CGPoint position) {
		return new CCMoveTo();
	}
}
