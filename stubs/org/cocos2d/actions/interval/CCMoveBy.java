/* Stand-in for the cocos2d-android engine: a move by an offset. */
package org.cocos2d.actions.interval;

import org.cocos2d.types.CGPoint;

public class CCMoveBy extends CCIntervalAction {
	public static CCMoveBy action(float duration, CGPoint delta) {
		return new CCMoveBy();
	}
}
