/* Stand-in for the cocos2d-android engine: a menu item shown by images out of assets, sized by the normal one. */
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;

public class CCMenuItemImage extends CCMenuItem {
	private final CCSprite normalImage, selectedImage, disabledImage;

	private CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
		super(target, selector);
		// Read only for sizes here, never drawn; the engine shows the normal, selected or disabled
		// image.
		normalImage = CCSprite.sprite(normal);
		selectedImage = CCSprite.sprite(selected);
		disabledImage = disabled == null ? null : CCSprite.sprite(disabled);
		setContentSize(normalImage.getContentSize());
	}

	public static CCMenuItemImage item(String normal, String selected) {
		return new CCMenuItemImage(normal, selected, null, null, null);
	}

	public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
		return new CCMenuItemImage(normal, selected, null, target, selector);
	}

	public static CCMenuItemImage item(String normal, String selected, String disabled, Object target,
			String selector) {
		return new CCMenuItemImage(normal, selected, disabled, target, selector);
	}
}
