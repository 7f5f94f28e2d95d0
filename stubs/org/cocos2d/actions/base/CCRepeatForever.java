/* Stand-in for the cocos2d-android engine: an action repeated until it is stopped. */
package org.cocos2d.actions.base;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCRepeatForever extends CCAction {
	private final CCIntervalAction action;

	private CCRepeatForever(CCIntervalAction action) {
		this.action = action;
	}

	public static CCRepeatForever action(CCIntervalAction action) {
		return new CCRepeatForever(action);
	}
}
