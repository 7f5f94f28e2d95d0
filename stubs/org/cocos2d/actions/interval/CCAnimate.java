/* Stand-in for the cocos2d-android engine: an animation played once. */
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCAnimation;

public class CCAnimate extends CCIntervalAction {
	public static CCAnimate action(CCAnimation animation) {
		return new CCAnimate();
	}
}
