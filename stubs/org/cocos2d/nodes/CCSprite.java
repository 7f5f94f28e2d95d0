/* Stand-in for the cocos2d-android engine: a sprite, sized by its image in assets. */
package org.cocos2d.nodes;

import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCSprite extends CCNode {
	private ccColor3B color = ccColor3B.ccWHITE;

	protected CCSprite(CGSize size) {
		setContentSize(size);
		setAnchorPoint(0.5f, 0.5f);
	}

	public static CCSprite sprite(String filename) {
		return new CCSprite(new CCSpriteFrame(filename).getSize());
	}

	public void setColor(ccColor3B color) {
		this.color = color;
	}
}
