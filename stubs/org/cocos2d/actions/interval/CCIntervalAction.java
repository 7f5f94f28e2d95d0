/* Stand-in for the cocos2d-android engine: an action that lasts a given time; nothing animates here. */
package org.cocos2d.actions.interval;

import org.cocos2d.actions.base.CCAction;

public class CCIntervalAction extends CCAction {
}
