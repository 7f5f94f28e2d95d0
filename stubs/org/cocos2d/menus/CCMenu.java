/* Stand-in for the cocos2d-android engine: a layer of menu items that takes the touches on them. */
package org.cocos2d.menus;

import java.util.Collections;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CCMenu extends CCLayer {
	public static CCMenu menu(CCMenuItem... items) {
		CCMenu menu = new CCMenu();
		for (CCMenuItem item : items)
			menu.addChild(item);
		menu.setIsTouchEnabled(true);
		return menu;
	}

	/** Activates the topmost visible, enabled item under the point (in GL space), if any. */
	public boolean activateItemAt(CGPoint location) {
		if (!getVisible())
			return false;
		for (CCNode node = this; node != null; node = node.getParent())
			location = CGPoint.ccp(location.x - node.getPosition().x, location.y - node.getPosition().y);
		List<CCNode> children = getChildren();
		Collections.reverse(children);
		for (CCNode child : children) {
			CCMenuItem item = (CCMenuItem) child;
			if (item.getVisible() && item.isEnabled() && CGRect.containsPoint(item.getBoundingBox(), location)) {
				item.activate();
				return true;
			}
		}
		return false;
	}
}
